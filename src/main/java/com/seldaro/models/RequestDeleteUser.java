/*
 * Identifies a user to delete by three values at once, the user token, the user detail id and the
 * member number. Each is a String with a plain getter and setter, and nothing here checks that
 * they refer to the same user.
 */
package com.seldaro.models;

public class RequestDeleteUser {

    private String UserToken;
    private String UserDetailId;
    private String MemberNumber;

    public String getUserDetailId() {
        return UserDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        UserDetailId = userDetailId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }
}
