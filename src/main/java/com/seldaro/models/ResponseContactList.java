/*
 * Holds a store contact response made of three parts: company settings describing the store, an
 * error block, and a list of social media or contact entries. Each part is modelled by a
 * non-static inner class, so every inner instance is tied to an enclosing ResponseContactList.
 * Most getters return their fields as stored. Two differ: the social media list getter never
 * returns null, and the link-card flag getter turns null or empty into an empty string.
 */
package com.seldaro.models;

import android.text.TextUtils;

public class ResponseContactList {

    private CompanySettings CompanySettings;
    /**
     * This field is null until setErrorMessage is called, so callers must check getErrorMessage()
     * before reading its code or details.
     */
    private ErrorMessage ErrorMessage;
    /**
     * The full name java.util.ArrayList is written because the file imports only TextUtils, and
     * the field is null until it is set.
     */
    private java.util.ArrayList<SocialMediaSettings> SocialMediaSettings;

    public CompanySettings getCompanySettings() {
        return CompanySettings;
    }

    public void setCompanySettings(CompanySettings companySettings) {
        CompanySettings = companySettings;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    public java.util.ArrayList<SocialMediaSettings> getSocialMediaSettings() {
        // When the field is null, each call returns a new empty list that is not stored, so items
        // added to it are lost. A non-null list is returned as the same object, so changes made by
        // the caller alter this object's list.
        if (SocialMediaSettings == null) {
            return new java.util.ArrayList<SocialMediaSettings>();
        }
        return SocialMediaSettings;
    }

    public void setSocialMediaSettings(java.util.ArrayList<SocialMediaSettings> socialMediaSettings) {
        SocialMediaSettings = socialMediaSettings;
    }

    /**
     * This is a non-static inner class, so creating one with new needs an enclosing instance, as
     * in outer.new CompanySettings(). Every value is a String, including lengths and yes/no style
     * flags, and all stay null until set.
     */
    public class CompanySettings {

        private String StoreTimings;
        private String ClientProfile;
        private String ZipCode;
        private String ClientStoreName;
        private String SupportEmail;
        private String EnableStoreEvents;
        private String StoreEmail;
        private String City;
        private String ClientStoreId;
        /**
         * The min and max card lengths are text, so callers must parse them before using them as
         * bounds, and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String MemberCardMinLength;
        private String AddressLine2;
        private String AllowLinkCardRegistration;
        private String AddressLine1;
        private String MemberCardMaxLength;
        private String State;
        private String WebSiteURL;
        private String StorePhoneNumber;
        private String StoreTimingLable;
        private String AllowNewRegistration;
        private String WelcomeText;
        private String WelcomeTextHeading;

        public String getStoreTimings() {
            return StoreTimings;
        }

        public void setStoreTimings(String storeTimings) {
            StoreTimings = storeTimings;
        }

        public String getClientProfile() {
            return ClientProfile;
        }

        public void setClientProfile(String clientProfile) {
            ClientProfile = clientProfile;
        }

        public String getZipCode() {
            return ZipCode;
        }

        public void setZipCode(String zipCode) {
            ZipCode = zipCode;
        }

        public String getClientStoreName() {
            return ClientStoreName;
        }

        public void setClientStoreName(String clientStoreName) {
            ClientStoreName = clientStoreName;
        }

        public String getSupportEmail() {
            return SupportEmail;
        }

        public void setSupportEmail(String supportEmail) {
            SupportEmail = supportEmail;
        }

        public String getEnableStoreEvents() {
            return EnableStoreEvents;
        }

        public void setEnableStoreEvents(String enableStoreEvents) {
            EnableStoreEvents = enableStoreEvents;
        }

        public String getStoreEmail() {
            return StoreEmail;
        }

        public void setStoreEmail(String storeEmail) {
            StoreEmail = storeEmail;
        }

        public String getStorePhoneNumber() {
            return StorePhoneNumber;
        }

        public void setStorePhoneNumber(String storePhoneNumber) {
            StorePhoneNumber = storePhoneNumber;
        }

        public String getCity() {
            return City;
        }

        /**
         * Stores its argument in City, whatever the parameter is called.
         */
        public void setCity(String additionalInfo_value) {
            City = additionalInfo_value;
        }

        public String getClientStoreId() {
            return ClientStoreId;
        }

        public void setClientStoreId(String clientStoreId) {
            ClientStoreId = clientStoreId;
        }

        public String getMemberCardMinLength() {
            return MemberCardMinLength;
        }

        public void setMemberCardMinLength(String memberCardMinLength) {
            MemberCardMinLength = memberCardMinLength;
        }

        public String getAddressLine2() {
            return AddressLine2;
        }

        public void setAddressLine2(String addressLine2) {
            AddressLine2 = addressLine2;
        }

        public String getAllowLinkCardRegistration() {
            // TextUtils.isEmpty is true for both null and "", so both come back as "", while any
            // other value, such as "true", is returned unchanged. Callers can therefore compare
            // the result without a null check.
            if(!TextUtils.isEmpty(AllowLinkCardRegistration)){
                return AllowLinkCardRegistration;
            } else {
                return "";
            }

        }

        public void setAllowLinkCardRegistration(String allowLinkCardRegistration) {
            AllowLinkCardRegistration = allowLinkCardRegistration;
        }

        public String getAddressLine1() {
            return AddressLine1;
        }

        public void setAddressLine1(String addressLine1) {
            AddressLine1 = addressLine1;
        }

        public String getWelcomeTextHeading() {
            return WelcomeTextHeading;
        }

        public void setWelcomeTextHeading(String welcomeTextHeading) {
            WelcomeTextHeading = welcomeTextHeading;
        }

        public String getMemberCardMaxLength() {
            return MemberCardMaxLength;
        }

        public void setMemberCardMaxLength(String memberCardMaxLength) {
            MemberCardMaxLength = memberCardMaxLength;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getWebSiteURL() {
            return WebSiteURL;
        }

        public void setWebSiteURL(String webSiteURL) {
            WebSiteURL = webSiteURL;
        }

        /**
         * Unlike getAllowLinkCardRegistration, this flag getter returns null when the flag is
         * unset, so callers comparing it need a null-safe check.
         */
        public String getAllowNewRegistration() {
            return AllowNewRegistration;
        }

        public void setAllowNewRegistration(String allowNewRegistration) {
            AllowNewRegistration = allowNewRegistration;
        }

        public String getStoreTimingLable() {
            return StoreTimingLable;
        }

        public void setStoreTimingLable(String storeTimingLable) {
            StoreTimingLable = storeTimingLable;
        }

        public String getWelcomeText() {
            return WelcomeText;
        }

        public void setWelcomeText(String welcomeText) {
            WelcomeText = welcomeText;
        }


    }

    /**
     * Inner class for the response's error block: an error code, error details and an offline
     * message, all Strings and all null until set.
     */
    public class ErrorMessage {

        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public void setErrorDetails(String errorDetails) {
            ErrorDetails = errorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }
    }

    /**
     * Inner class for one contact or social entry, with a title, value, image URL, social media
     * flag and sequence number, where equality depends on the title alone.
     */
    public class SocialMediaSettings {

        private String IsSocialMedia;
        /**
         * SequenceNumber is a boxed Integer and can be null, so sorting by it or unboxing it
         * without a check throws NullPointerException.
         */
        private Integer SequenceNumber;
        private String Value;
        private String ImageURL;
        private String Title;

        public String getIsSocialMedia() {
            return IsSocialMedia;
        }

        /**
         * Stores its argument in IsSocialMedia, whatever the parameter is called.
         */
        public void setIsSocialMedia(String socialIconTitle) {
            IsSocialMedia = socialIconTitle;
        }

        public Integer getSequenceNumber() {
            return SequenceNumber;
        }

        public void setSequenceNumber(Integer sequenceNumber) {
            SequenceNumber = sequenceNumber;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }

        public String getImageURL() {
            return ImageURL;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Two entries are equal when their titles are equal. An obj of another type or null is
         * never equal, and null titles are compared without throwing. hashCode is
         * not overridden, so hashed collections do not use this equality.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SocialMediaSettings)) {
                return false;
            }
            SocialMediaSettings another = (SocialMediaSettings) obj;
            // TextUtils.equals returns true when both titles are null and false when only one of
            // them is.
            return TextUtils.equals(getTitle(), another.getTitle());
        }
    }
}
