/*
 * Records a user's acceptance of terms: the user token, the device id and device info, and the
 * moment of acceptance, all as unchecked Strings.
 */
package com.seldaro.models;

public class RequestSaveAcceptTerms {

    private String UserToken;
    private String DeviceId;
    private String DeviceInfo;
    /**
     * AcceptDateTime is a String, so its format is whatever the caller writes, and no date parsing
     * or time-zone handling happens here.
     */
    private String AcceptDateTime;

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

    public String getAcceptDateTime() {
        return AcceptDateTime;
    }

    public void setAcceptDateTime(String acceptDateTime) {
        AcceptDateTime = acceptDateTime;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
