/*
 * Wraps one URL set; getUrls gives null when it is absent.
 */
package com.brilarel.android.classes;

public class APIUrlsWrapper {

	private APIUrls urls;

	public APIUrls getUrls() {
		return urls;
	}
}
