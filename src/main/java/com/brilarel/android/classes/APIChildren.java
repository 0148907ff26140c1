/*
 * Wraps a children list; getObjects gives null when nothing filled it.
 */
package com.brilarel.android.classes;

import java.util.ArrayList;

public class APIChildren {

	private ArrayList<APIChild> objects;

	public ArrayList<APIChild> getObjects() {
		return objects;
	}
}
