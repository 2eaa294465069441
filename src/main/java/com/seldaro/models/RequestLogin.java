/*
 * Gathers the credentials and device description sent at login: user name and password, customer
 * id, and the device's model, OS, OS version, id and registration id. Every field is a String that
 * is read and set directly, with no trimming, validation or defaults.
 */
package com.seldaro.models;

public class RequestLogin {
    private String UserName;
    private String Password;
    private String DeviceInfo;
    private String MobileModel;
    private String MobileOS;
    private String MobileOSVersion;
    private String CustomerId;
    /**
     * DeviceId is a String here, while RequestRegisterNewUser and RequestRegisterUser hold it as
     * an Integer, so code that copies it between them must convert the type.
     */
    private String DeviceId;
    private String DeviceRegistrationId;

    public String getDeviceRegistrationId() {
        return DeviceRegistrationId;
    }

    public void setDeviceRegistrationId(String deviceRegistrationId) {
        DeviceRegistrationId = deviceRegistrationId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getMobileOSVersion() {
        return MobileOSVersion;
    }

    public void setMobileOSVersion(String mobileOSVersion) {
        MobileOSVersion = mobileOSVersion;
    }

    public String getPassword() {
        return Password;
    }

    /**
     * Some setters assign through this and others do not, but the effect is the same, because Java
     * is case-sensitive and a parameter such as password does not hide the field Password.
     */
    public void setPassword(String password) {
        this.Password = password;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.DeviceInfo = deviceInfo;
    }

    public String getMobileOS() {
        return MobileOS;
    }

    public void setMobileOS(String mobileOS) {
        this.MobileOS = mobileOS;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getMobileModel() {
        return MobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.MobileModel = mobileModel;
    }
}
