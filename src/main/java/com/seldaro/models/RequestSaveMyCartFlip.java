/*
 * Holds a user token, a publication id and a FlippItemId for a cart save request, all as Strings.
 */
package com.seldaro.models;

public class RequestSaveMyCartFlip {

    String UserToken;
    String PublicationId;
    String FlippItemId;

    /**
     * This is the only constructor, so the class has no no-argument form and each instance must be
     * built with all three values. Any of them may still be null, and the setters can replace them
     * later.
     */
    public RequestSaveMyCartFlip(String userToken, String publicationId, String flippItemId) {
        this.UserToken = userToken;
        this.PublicationId = publicationId;
        this.FlippItemId = flippItemId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getPublicationId() {
        return PublicationId;
    }

    public void setPublicationId(String publicationId) {
        PublicationId = publicationId;
    }

    public String getFlippItemId() {
        return FlippItemId;
    }

    public void setFlippItemId(String flippItemId) {
        FlippItemId = flippItemId;
    }
}
