/*
 * Sends new device info for a device id together with the user token, and the three Strings are
 * stored and returned as given, with no checks.
 */
package com.seldaro.models;

public class RequestUpdateDeviceInfo {

    private String UserToken;
    private String DeviceId;
    private String DeviceInfo;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        DeviceInfo = deviceInfo;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
