/*
 * Pairs the user's token with a new user name, and both are plain Strings stored and returned
 * without checks.
 */
package com.seldaro.models;

public class RequestChangeUserName {

    private String UserToken;
    private String UserName;

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
