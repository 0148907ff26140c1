/*
 * Holds an email and a password, set only by the constructor.
 */
package com.brilarel.android.classes;

public class APILogin {

	private String email;
	private String password;

	public APILogin(String email, String pass) {
		this.email = email;
		this.password = pass;
	}
}
