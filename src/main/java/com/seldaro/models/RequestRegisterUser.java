/*
 * Holds sign-up details for a user: credentials, names, phone number, zip code, device type and
 * id, customer id, client store id and an existing member number. It implements Serializable, so
 * an instance can be written and read back with Java object serialization, and every field type it
 * uses is itself serializable.
 */
package com.seldaro.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's structure. Adding,
 * removing or retyping a field therefore changes it, and serialized copies made with the older
 * shape then fail to deserialize.
 */
public class RequestRegisterUser implements Serializable{

    String UserName;
    String Password;
    String FirstName;
    String LastName;
    String DeviceType;
    Integer DeviceId;
    /**
     * CustomerId and DeviceId are boxed Integers that may be null, while ClientStoreId is a String
     * here, unlike the Integer used in RequestRegisterNewUser.
     */
    Integer CustomerId;
    String ClientStoreId;
    /**
     * These fields have no access modifier, so same-package code can read and write them without
     * the setters.
     */
    String ExistingMemberNumber;
    String ZipCode;
    String PhoneNumber;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public Integer getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(Integer deviceId) {
        DeviceId = deviceId;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public Integer getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(Integer customerId) {
        CustomerId = customerId;
    }

    public String getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        ClientStoreId = clientStoreId;
    }

    public String getExistingMemberNumber() {
        return ExistingMemberNumber;
    }

    public void setExistingMemberNumber(String existingMemberNumber) {
        ExistingMemberNumber = existingMemberNumber;
    }
}
