/*
 * Bundles the old and new password with a customer id and user token for a password change, each
 * with a plain getter and setter.
 */
package com.seldaro.models;

public class RequestChangePin {

    /**
     * These fields have no access modifier, so code in the same package can read or write them
     * directly without going through the setters.
     */
    String OldPassword;
    String NewPassword;
    String CustomerId;
    String UserToken;

    public String getOldPassword() {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword) {
        OldPassword = oldPassword;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
