/*
 * Carries only the user name for a forgotten-password request.
 */
package com.seldaro.models;

public class RequestForgotPassword {

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
