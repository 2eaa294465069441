/*
 * Setters only. A caller fills in the fields, and they are read by reflection when the request is
 * serialized. Any field left unset stays null.
 */
package com.seldaro.models;

/**
 * Body of UpdateUserProfile: the names, phone and preferred store of the signed-in user.
 */
public class RequestUpdateProfile {

	private String UserToken;
	private String ClientStoreId;
	private String FirstName;
	private String LastName;
	private String PhoneNumber;

	public void setUserToken(String userToken) {
		this.UserToken = userToken;
	}

	public void setClientStoreId(String clientStoreId) {
		this.ClientStoreId = clientStoreId;
	}

	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}

	public void setLastName(String lastName) {
		this.LastName = lastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.PhoneNumber = phoneNumber;
	}
}
