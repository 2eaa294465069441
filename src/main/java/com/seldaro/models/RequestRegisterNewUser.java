/*
 * Holds the details for registering a new account: credentials, first and last name, device type,
 * zip code and member number, plus device, customer and client store ids. Values are stored and
 * returned unchanged, with no validation.
 */
package com.seldaro.models;

public class RequestRegisterNewUser {

    /**
     * These fields have no access modifier, so classes in the same package can set them directly
     * and bypass the setters.
     */
    String UserName;
    String Password;
    String FirstName;
    String LastName;
    String DeviceType;
    /**
     * DeviceId, CustomerId and ClientStoreId are boxed Integers, so they are null until set, and
     * unboxing one of them into an int in that state throws NullPointerException.
     */
    Integer DeviceId;
    Integer CustomerId;
    Integer ClientStoreId;
    /**
     * MemberNumber stays a String, so a value such as "00123" keeps its leading zeros, which a
     * numeric type would drop.
     */
    String MemberNumber;
    String ZipCode;

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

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

    public Integer getClientStoreId() {
        return ClientStoreId;
    }

    public void setClientStoreId(Integer clientStoreId) {
        ClientStoreId = clientStoreId;
    }
}
