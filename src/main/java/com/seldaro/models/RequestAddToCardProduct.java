/*
 * Holds the values sent when adding an offer or product to a user's card: the caller's token,
 * offer and product identity, display text, dates and member details. Each field is a String read
 * and written through a plain getter and setter pair, with no checks, defaults or conversion, so
 * any field left unset stays null.
 */
package com.seldaro.models;

public class RequestAddToCardProduct {

    private String UserToken;
    private String OfferId;
    private String ProductName;

    /**
     * This flag is text, not a boolean, and whatever string the caller sets is passed on
     * unchanged, so the accepted spellings are decided by the code that fills and reads it.
     */
    private String IsInNCRImpressions;
    private String Title;
    /**
     * Amount, ExpiresOn and ValidFrom are also Strings, so no number or date parsing happens here,
     * and formatting and validation are left to callers.
     */
    private String Amount;
    private String ExpiresOn;
    private String UPC;
    private String NCRPromotionCode;
    private String CategoryId;

    private String Details;
    /**
     * UserFirstName and MemberNumber sit beside UserToken, so one request carries both the session
     * token and the member's identity, and nothing here checks that they match.
     */
    private String UserFirstName;
    private String MemberNumber;
    private String ValidFrom;

    public String getValidFrom() {
        return ValidFrom;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getExpiresOn() {
        return ExpiresOn;
    }

    public void setExpiresOn(String expiresOn) {
        ExpiresOn = expiresOn;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getNCRPromotionCode() {
        return NCRPromotionCode;
    }

    public void setNCRPromotionCode(String ncrPromotionCode) {
        NCRPromotionCode = ncrPromotionCode;
    }

    public String getUserFirstName() {
        return UserFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        UserFirstName = userFirstName;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getIsInNCRImpressions() {
        return IsInNCRImpressions;
    }

    public void setIsInNCRImpressions(String isInNCRImpressions) {
        IsInNCRImpressions = isInNCRImpressions;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String upc) {
        UPC = upc;
    }
}
