package com.brilarel.android.classes;

/**
 * The login answer: the credentials for later calls, the role and the user's school.
 */
public class APIUser {

	private String username;
	private String api_key;
	private String role;
	private String school;
	private String color;
	private String logo;
	private APIUrls urls;

	public String getUsername() {
		return username;
	}

	public String getApi_key() {
		return api_key;
	}

	public String getRole() {
		return role;
	}

	public String getSchool() {
		return school;
	}

	public String getColor() {
		return color;
	}

	public String getLogo() {
		return logo;
	}

	public APIUrls getUrls() {
		return urls;
	}
}
