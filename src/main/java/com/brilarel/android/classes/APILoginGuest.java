/*
 * Holds one guest code, set only by its constructor.
 */
package com.brilarel.android.classes;

public class APILoginGuest {

	private String code;

	public APILoginGuest(String code) {
		this.code = code;
	}
}
