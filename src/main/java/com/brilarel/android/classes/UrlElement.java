package com.brilarel.android.classes;

/**
 * One URL row of the menu: its text and image resources, the URL, a tag and the badge count.
 */
public class UrlElement {

	private int text;
	private String url;
	private int image;
	private String tag;
	private int badge;

	public UrlElement(int text, String url, int image, String tag, int badge) {
		this.text = text;
		this.url = url;
		this.image = image;
		this.tag = tag;
		this.badge = badge;
	}

	public int getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}

	public int getImage() {
		return image;
	}

	public String getTag() {
		return tag;
	}

	public int getBadge() {
		return badge;
	}
}
