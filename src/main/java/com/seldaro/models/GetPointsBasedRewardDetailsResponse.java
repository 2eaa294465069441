/*
 * Holds one points-based reward response as plain mutable state: a single RewardDetails record, a
 * list of RewardTiers records and an ErrorMessage record. Each is reached through a getter/setter
 * pair that reads or replaces the field with no checks or conversions. Every value inside the
 * nested records is a String, so points, amounts and IDs stay unparsed here. The nested classes
 * are inner (non-static) classes, so each instance is tied to an enclosing
 * GetPointsBasedRewardDetailsResponse and must be created through one, for example response.new
 * RewardTiers().
 */
package com.seldaro.models;

import java.util.ArrayList;

public class GetPointsBasedRewardDetailsResponse {

    /**
     * This field has the same name as its nested type. Inside the method bodies the bare name
     * RewardDetails means this field, because in Java a variable obscures a type of the same name.
     * It stays null until set.
     */
    private RewardDetails RewardDetails;
    /**
     * Holds the list reference exactly as passed to setRewardTiers. It is null until set, and an
     * empty list stays empty rather than becoming null.
     */
    private ArrayList<RewardTiers> RewardTiers;
    private ErrorMessage ErrorMessage;

    public GetPointsBasedRewardDetailsResponse.RewardDetails getRewardDetails() {
        return RewardDetails;
    }

    public void setRewardDetails(GetPointsBasedRewardDetailsResponse.RewardDetails rewardDetails) {
        RewardDetails = rewardDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this response's tiers.
     */
    public ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> getRewardTiers() {
        return RewardTiers;
    }

    /**
     * Keeps the caller's list without copying it, so later changes the caller makes to that list
     * also show up through getRewardTiers.
     */
    public void setRewardTiers(ArrayList<GetPointsBasedRewardDetailsResponse.RewardTiers> rewardTiers) {
        RewardTiers = rewardTiers;
    }

    public GetPointsBasedRewardDetailsResponse.ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(GetPointsBasedRewardDetailsResponse.ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Inner class that keeps an implicit reference to the outer response instance used to create
     * it. Every accessor stores or returns one String field unchanged, and any field never set
     * reads back as null.
     */
    public class RewardDetails {
        private String ImageUrl;
        private String RewardTitle;
        private String MemberPoints;
        /**
         * This String shadows the outer class's RewardDetails field throughout this class, so
         * getRewardDetails here returns this text and not the outer record.
         */
        private String RewardDetails;
        private String RewardPointsTextWithBalance;
        private String RoundedMemberPoints;
        private String RewardAdditionalTermsText;
        private String RewardAdditionalDetails;
        private String Title;
        private String RewardDetailsNoteText;
        private String LMRewardID;
        private String RewardOptionsText;
        private String RewardPointsText;

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getRewardTitle() {
            return RewardTitle;
        }

        public void setRewardTitle(String rewardTitle) {
            RewardTitle = rewardTitle;
        }

        public String getMemberPoints() {
            return MemberPoints;
        }

        public void setMemberPoints(String memberPoints) {
            MemberPoints = memberPoints;
        }

        public String getRewardDetails() {
            return RewardDetails;
        }

        public void setRewardDetails(String rewardDetails) {
            RewardDetails = rewardDetails;
        }

        public String getRewardPointsTextWithBalance() {
            return RewardPointsTextWithBalance;
        }

        public void setRewardPointsTextWithBalance(String rewardPointsTextWithBalance) {
            RewardPointsTextWithBalance = rewardPointsTextWithBalance;
        }

        public String getRoundedMemberPoints() {
            return RoundedMemberPoints;
        }

        public void setRoundedMemberPoints(String roundedMemberPoints) {
            RoundedMemberPoints = roundedMemberPoints;
        }

        public String getRewardAdditionalTermsText() {
            return RewardAdditionalTermsText;
        }

        public void setRewardAdditionalTermsText(String rewardAdditionalTermsText) {
            RewardAdditionalTermsText = rewardAdditionalTermsText;
        }

        public String getRewardAdditionalDetails() {
            return RewardAdditionalDetails;
        }

        public void setRewardAdditionalDetails(String rewardAdditionalDetails) {
            RewardAdditionalDetails = rewardAdditionalDetails;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getRewardDetailsNoteText() {
            return RewardDetailsNoteText;
        }

        public void setRewardDetailsNoteText(String rewardDetailsNoteText) {
            RewardDetailsNoteText = rewardDetailsNoteText;
        }

        public String getLMRewardID() {
            return LMRewardID;
        }

        /**
         * The parameter has the same name as the field, so this. is required. With a bare name the
         * assignment would write the parameter to itself and the field would stay null.
         */
        public void setLMRewardID(String LMRewardID) {
            this.LMRewardID = LMRewardID;
        }

        public String getRewardOptionsText() {
            return RewardOptionsText;
        }

        public void setRewardOptionsText(String rewardOptionsText) {
            RewardOptionsText = rewardOptionsText;
        }

        public String getRewardPointsText() {
            return RewardPointsText;
        }

        public void setRewardPointsText(String rewardPointsText) {
            RewardPointsText = rewardPointsText;
        }
    }

    /**
     * One entry of the tiers list; like RewardDetails it is an inner class. PointsRequired,
     * CouponValue and MinRequiredAmount are raw Strings, so arithmetic on them needs parsing
     * first. A null or non-numeric value makes a call such as Integer.parseInt throw.
     */
    public class RewardTiers {
        private String PointsRequiredString;
        private String TierTitleDesc;
        private String PointsRequired;
        private String CouponValue;
        private String MinRequiredAmount;
        private String TierTitle;
        private String LMRewardTierID;
        private String TierRewardCouponTypeId;


        public String getPointsRequiredString() {
            return PointsRequiredString;
        }

        public void setPointsRequiredString(String pointsRequiredString) {
            PointsRequiredString = pointsRequiredString;
        }

        public String getTierTitleDesc() {
            return TierTitleDesc;
        }

        public void setTierTitleDesc(String tierTitleDesc) {
            TierTitleDesc = tierTitleDesc;
        }

        public String getPointsRequired() {
            return PointsRequired;
        }

        public void setPointsRequired(String pointsRequired) {
            PointsRequired = pointsRequired;
        }

        public String getCouponValue() {
            return CouponValue;
        }

        public void setCouponValue(String couponValue) {
            CouponValue = couponValue;
        }

        public String getMinRequiredAmount() {
            return MinRequiredAmount;
        }

        public void setMinRequiredAmount(String minRequiredAmount) {
            MinRequiredAmount = minRequiredAmount;
        }

        public String getTierTitle() {
            return TierTitle;
        }

        public void setTierTitle(String tierTitle) {
            TierTitle = tierTitle;
        }

        public String getLMRewardTierID() {
            return LMRewardTierID;
        }

        /**
         * As with setLMRewardID, this. is what makes the assignment reach the field rather than
         * the same-named parameter.
         */
        public void setLMRewardTierID(String LMRewardTierID) {
            this.LMRewardTierID = LMRewardTierID;
        }

        public String getTierRewardCouponTypeId() {
            return TierRewardCouponTypeId;
        }

        public void setTierRewardCouponTypeId(String tierRewardCouponTypeId) {
            TierRewardCouponTypeId = tierRewardCouponTypeId;
        }
    }

    /**
     * Error record for this response type only. It is a distinct type from the ErrorMessage
     * classes nested in the other response models, even though the three fields match, so an
     * instance of one cannot be assigned where another is expected.
     */
    public class ErrorMessage {
        private String ErrorDetails;
        private String OfflineMessage;
        private String ErrorCode;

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
}
