/*
 * Names one message to delete by its id, together with the caller's user token, and both are
 * unchecked Strings.
 */
package com.seldaro.models;

public class RequestDeleteMessage {

    private String UserToken;
    private String MessageId;

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
