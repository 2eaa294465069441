/*
 * Holds one flyer product's id and name; with no setters or constructor, only deserialization by
 * field name fills them.
 */
package com.seldaro.models;

/**
 * One product of a flyer publication; the keys are the flyer kit's own names.
 */
public class ResponseGetCoupons {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
