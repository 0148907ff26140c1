/*
 * Keeps eight strings, one per app section, set once in the constructor with no setters. Every
 * getter replaces null with "", so callers always receive a non-null string and can test for an
 * absent entry with an emptiness check.
 */
package com.brilarel.android.classes;

public class APIUrls {

	private String agenda;
	private String menus;
	private String chat;
	private String achievements;
	private String pictures;
	private String communication;
	private String calendar;
	private String contact;
	
	/**
	 * Arguments are stored as given, nulls included; the substitution with "" happens only when
	 * reading.
	 */
	public APIUrls(String agenda, String menus, String chat, String achievements,
			String pictures, String communication, String calendar, String contact) {
		
		this.agenda = agenda;
		this.menus = menus;
		this.chat = chat;
		this.achievements = achievements;
		this.pictures = pictures;
		this.communication = communication;
		this.calendar = calendar;
		this.contact = contact;
	}
	
	public String getAgenda() {
		return (agenda == null)? "" : agenda;
	}
	
	public String getMenus() {
		return (menus == null)? "" : menus;
	}

	public String getChat() {
		return (chat == null)? "" : chat;
	}
	
	public String getAchievements() {
		return (achievements == null)? "" : achievements;
	}
	
	public String getPictures() {
		return (pictures == null)? "" : pictures;
	}
	
	public String getCommunication() {
		return (communication == null)? "" : communication;
	}
	
	public String getCalendar() {
		return (calendar == null)? "" : calendar;
	}
	
	public String getContact() {
		return (contact == null)? "" : contact;
	}
	
}
