/*
 * Carries one device registration id, set only by its constructor.
 */
package com.brilarel.android.classes;

public class APIDevice {

	private String regid;

	public APIDevice(String regid) {
		this.regid = regid;
	}
}
