/*
 * Holds the email of a password restore request, set once.
 */
package com.brilarel.android.classes;

public class APIRestorePassword {

	private String email;

	public APIRestorePassword(String email) {
		this.email = email;
	}
}
