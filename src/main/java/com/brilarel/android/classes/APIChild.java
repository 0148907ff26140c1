/*
 * Holds one child record as plain fields with getters and setters, filled either by callers or by
 * BrilarelSQLiteManager from a database row, whose column order matches the constructor's
 * parameter order. The classroom value is the only field that is reshaped: it is wrapped in a
 * one-element list and read back as a plain string. Equality and hashing use only the id, so two
 * objects with the same id count as the same child whatever their other fields hold.
 */
package com.brilarel.android.classes;

import java.util.ArrayList;
import java.util.List;

public class APIChild {

	private boolean active;
	private boolean allergies;
	private String allergies_observations;
	private String birth_date;
	private String created;
	private boolean diner;
	private String first_name;
	private String gender;
	private String guest_code;
	private Integer id;
	private String last_name;
	private String modified;
	private String observations;
	private String parents_observations;
	private boolean use_chat;
	private String picture;
	private String resource_uri;
	/**
	 * Either null, when the constructor received a null classroom, or a list holding exactly that
	 * one value; no setter changes it afterwards.
	 */
	private List<String> classroom;
		
	/**
	 * Parameter order matches the database column order that BrilarelSQLiteManager reads by index
	 * (active at 0 through classroom at 17), so reordering parameters here would misplace values
	 * read from storage.
	 */
	public APIChild(boolean active, boolean allergies, String allergies_observations, 
			String birth_date, String created, boolean diner, String first_name, String gender
			, String guest_code, Integer id, String last_name, String modified, String observations,
			String parents_observations, boolean use_chat, String picture, String resource_uri, String classroom) {
		
		this.active = active;
		this.allergies = allergies;
		this.allergies_observations = allergies_observations;
		this.birth_date = birth_date;
		this.created = created;
		this.diner = diner;
		this.first_name = first_name;
		this.gender = gender;
		this.guest_code = guest_code;
		this.id = id;
		this.last_name = last_name;
		this.modified = modified;
		this.observations = observations;
		this.parents_observations = parents_observations;
		this.use_chat = use_chat;
		this.picture = picture;
		this.resource_uri = resource_uri;
		
		// A null classroom leaves the list null; getClassroom then reports "" instead of failing.
		if (classroom != null){
			this.classroom = new ArrayList<String>();
			this.classroom.add(classroom);
		}
		
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isAllergies() {
		return allergies;
	}

	public void setAllergies(boolean allergies) {
		this.allergies = allergies;
	}
	
	public String getAllergies_observations() {
		return allergies_observations;
	}

	public void setAllergies_observations(String allergies_observations) {
		this.allergies_observations = allergies_observations;
	}

	public String getBirth_date() {
		return birth_date;
	}

	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public boolean isDiner() {
		return diner;
	}

	public void setDiner(boolean diner) {
		this.diner = diner;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public String getGuest_code() {
		return guest_code;
	}

	public void setGuest_code(String guest_code) {
		this.guest_code = guest_code;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getObservations() {
		return observations;
	}

	public void setObservations(String observations) {
		this.observations = observations;
	}

	public String getParents_observations() {
		return parents_observations;
	}

	public void setParents_observations(String parents_observations) {
		this.parents_observations = parents_observations;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getResource_uri() {
		return resource_uri;
	}

	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}

	public boolean isUse_chat() {
		return use_chat;
	}

	public void setUse_chat(boolean use_chat) {
		this.use_chat = use_chat;
	}
	
	/**
	 * Returns the first list element, or "" when there is no list or it is empty; for example,
	 * built with "3B" it returns "3B", built with null it returns "", and that "" is what
	 * insertOrUpdateChild stores.
	 */
	public String getClassroom() {
		return (classroom != null && classroom.size() > 0)? classroom.get(0) : "";
	}


	/**
	 * Identity is the id alone, matching hashCode, so collections treat a reloaded copy with
	 * changed names or observations as the same child.
	 */
	@Override
	public boolean equals(Object obj) {
	      if (obj == null) return false;
	      if (obj == this) return true;
	      if (!(obj instanceof APIChild)) return false;

	      APIChild child = (APIChild) obj;

	      if (child.getId().equals( this.getId() ))
	    	  return true;
	      else
	    	  	  	  return false;

	   };

	@Override
	public int hashCode() {
		// A null id hashes to 0; otherwise it uses the Integer's own hash, agreeing with the
		// id-only equals.
		return id == null ? 0 : id.hashCode();
	}
}
