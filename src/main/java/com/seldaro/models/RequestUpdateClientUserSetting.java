/*
 * Describes one setting change for a user: which setting and its new value, scoped by client id,
 * client app name, bundle id, device type id and user detail id, and sent with the user token.
 * Each field is stored and returned as given.
 */
package com.seldaro.models;

public class RequestUpdateClientUserSetting {

    private String ClientAppName;
    private String ClientId;
    private String SettingID;
    private String UserDetailID;
    private String DeviceTypeID;
    /**
     * SettingValue is text, so flags and numbers alike are sent as the caller writes them, and
     * this class does no conversion based on the setting named by SettingID.
     */
    private String SettingValue;
    private String UserToken;
    /**
     * Each of the eight fields is set independently, and nothing here checks that the ids belong
     * together or that any of them is present.
     */
    private String BundleID;

    public String getBundleID() {
        return BundleID;
    }

    public void setBundleID(String bundleID) {
        BundleID = bundleID;
    }

    public String getSettingValue() {
        return SettingValue;
    }

    public void setSettingValue(String settingValue) {
        SettingValue = settingValue;
    }

    public String getClientAppName() {
        return ClientAppName;
    }

    public void setClientAppName(String clientAppName) {
        ClientAppName = clientAppName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public String getSettingID() {
        return SettingID;
    }

    public void setSettingID(String settingID) {
        SettingID = settingID;
    }

    public String getUserDetailID() {
        return UserDetailID;
    }

    public void setUserDetailID(String userDetailID) {
        UserDetailID = userDetailID;
    }

    public String getDeviceTypeID() {
        return DeviceTypeID;
    }

    public void setDeviceTypeID(String deviceTypeID) {
        DeviceTypeID = deviceTypeID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
