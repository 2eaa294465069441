/*
 * Carries one flyer publication's id, display name, first-page thumbnail link and validity bounds
 * as read-only strings, filled only by deserialization that matches the snake_case field names.
 */
package com.seldaro.models;

/**
 * One publication of the flyer kit; the keys are the flyer kit's own snake_case names.
 */
public class ResponseGetFlyerStoreList {

	private String id;
	private String first_page_thumbnail_400h_url;
	private String external_display_name;
	/**
	 * The validity bounds stay as the raw strings received; nothing here parses them into dates.
	 */
	private String valid_from;
	private String valid_to;

	public String getId() {
		return id;
	}

	public String getFirst_page_thumbnail_400h_url() {
		return first_page_thumbnail_400h_url;
	}

	public String getExternal_display_name() {
		return external_display_name;
	}

	public String getValid_from() {
		return valid_from;
	}

	public String getValid_to() {
		return valid_to;
	}
}
