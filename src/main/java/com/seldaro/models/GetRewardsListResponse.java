/*
 * Holds a rewards list response: two separate lists of LMRewards records, one under LMRewards and
 * one under LMRewardsForDepartment, plus an ErrorMessage record. Each LMRewards can carry its own
 * list of UnUsedRewardCoupons. Most accessors store or return a field unchanged, but several
 * getters substitute a default String when the stored value is missing, so those reads never
 * return null. Every class here implements Serializable. Because the nested classes are inner
 * classes, serializing one of them also serializes the enclosing GetRewardsListResponse.
 */
package com.seldaro.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming fields changes that value, and previously serialized copies then fail to deserialize
 * with InvalidClassException.
 */
public class GetRewardsListResponse implements Serializable {
    /**
     * Both lists hold the same LMRewards type but are independent fields. Setting one never
     * touches the other, and each is null until set.
     */
    private ArrayList<LMRewards> LMRewards;
    private ArrayList<LMRewards> LMRewardsForDepartment;
    private ErrorMessage ErrorMessage;

    public GetRewardsListResponse.ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(GetRewardsListResponse.ErrorMessage errorMessage) {
        ErrorMessage = errorMessage;
    }

    public ArrayList<GetRewardsListResponse.LMRewards> getLMRewardsForDepartment() {
        return LMRewardsForDepartment;
    }

    /**
     * The parameter shares the field's name, so this. is required. A bare name would assign the
     * parameter to itself and leave the field unchanged.
     */
    public void setLMRewardsForDepartment(ArrayList<GetRewardsListResponse.LMRewards> LMRewardsForDepartment) {
        this.LMRewardsForDepartment = LMRewardsForDepartment;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result affect this
     * response.
     */
    public ArrayList<GetRewardsListResponse.LMRewards> getLMRewards() {
        return LMRewards;
    }

    public void setLMRewards(ArrayList<GetRewardsListResponse.LMRewards> LMRewards) {
        this.LMRewards = LMRewards;
    }

    /**
     * Inner class holding a hidden reference to the enclosing response, so serializing a single
     * LMRewards also writes that whole response, both lists included. Amounts, quantities and
     * flags are all Strings, so numeric or boolean use needs parsing.
     */
    public class LMRewards implements Serializable {
        private String IsItQualifiedforReward;
        private String LMRewardId;
        private String RewardTypeId;
        private String RewardTypeName;
        private String Title;
        private String RewardDetails;
        private String RewardPurchasedAmountText;
        private String ValidUPCs;
        private String PurchasedQty;
        private String ImageUrl;
        private String PurchasedAmount;
        private String RoundedPurchasedAmount;
        private String PurchasedAmountString;
        private String PointsBasedRewardBarMaxValue;
        private String PointsBasedRewardBarMaxCheckPoints;
        private String PointsBasedRewardPointsToDollarInfo;
        private String PointsPerEachDollar;
        private String BuyQtyAmount;
        private String RewardTitle;
        private String RewardAdditionalDetails;
        private String IsPointsBased;

        /**
         * Coupons for this one reward, stored and returned by reference. No default is applied, so
         * it reads as null when never set.
         */
        private ArrayList<UnUsedRewardCoupons> UnUsedRewardCoupons;

        /**
         * TextUtils.isEmpty is true for null and for a zero-length String, so both cases return ""
         * here. Any other text, even a single space, is returned as stored. For example, null
         * gives "" and "true" gives "true".
         */
        public String getIsPointsBased() {
            if (!TextUtils.isEmpty(IsPointsBased))
                return IsPointsBased;
            else return "";
        }

        public void setIsPointsBased(String IsPointsBased) {
            this.IsPointsBased = IsPointsBased;
        }

        public ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> getUnUsedRewardCoupons() {
            return UnUsedRewardCoupons;
        }

        public void setUnUsedRewardCoupons(ArrayList<GetRewardsListResponse.UnUsedRewardCoupons> unUsedRewardCoupons) {
            UnUsedRewardCoupons = unUsedRewardCoupons;
        }

        public String getValidUPCs() {
            return ValidUPCs;
        }

        public void setValidUPCs(String ValidUPCs) {
            this.ValidUPCs = ValidUPCs;
        }

        public String getBuyQtyAmount() {
            return BuyQtyAmount;
        }

        public void setBuyQtyAmount(String buyQtyAmount) {
            BuyQtyAmount = buyQtyAmount;
        }

        /**
         * Falls back to "0" when the stored amount is null or empty, so parsing the result does
         * not fail on missing input. Non-numeric text such as "abc" still passes through
         * unchanged. For example, "" gives "0" and "12.50" gives "12.50".
         */
        public String getPurchasedAmount() {
            if (!TextUtils.isEmpty(PurchasedAmount))
                return PurchasedAmount;
            else return "0";
        }

        /**
         * Null or empty returns "false", so an unset flag reads the same as an explicit "false".
         * Any other stored text is returned as is, with no case change and no check that it is
         * "true" or "false".
         */
        public String getIsItQualifiedforReward() {
            if (!TextUtils.isEmpty(IsItQualifiedforReward))
                return IsItQualifiedforReward;
            else return "false";
        }

        public void setIsItQualifiedforReward(String isItQualifiedforReward) {
            IsItQualifiedforReward = isItQualifiedforReward;
        }

        /**
         * Stores the value as given, including null or ""; the "0" default is applied only when
         * getPurchasedAmount reads it.
         */
        public void setPurchasedAmount(String purchasedAmount) {
            PurchasedAmount = purchasedAmount;
        }

        /**
         * Same fallback as getPurchasedAmount: null or empty gives "0". The two amounts are stored
         * independently, and nothing here derives one from the other.
         */
        public String getRoundedPurchasedAmount() {
            if (!TextUtils.isEmpty(RoundedPurchasedAmount))
                return RoundedPurchasedAmount;
            else return "0";
        }

        public void setRoundedPurchasedAmount(String roundedPurchasedAmount) {
            RoundedPurchasedAmount = roundedPurchasedAmount;
        }

        public String getPurchasedAmountString() {
            return PurchasedAmountString;
        }

        public void setPurchasedAmountString(String purchasedAmountString) {
            PurchasedAmountString = purchasedAmountString;
        }

        public String getRewardTypeId() {
            return RewardTypeId;
        }

        public void setRewardTypeId(String rewardTypeId) {
            RewardTypeId = rewardTypeId;
        }

        public String getPurchasedQty() {
            return PurchasedQty;
        }

        public void setPurchasedQty(String purchasedQty) {
            PurchasedQty = purchasedQty;
        }

        public String getLMRewardId() {
            return LMRewardId;
        }

        public void setLMRewardId(String LMRewardId) {
            this.LMRewardId = LMRewardId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getRewardTypeName() {
            return RewardTypeName;
        }

        public void setRewardTypeName(String rewardTypeName) {
            RewardTypeName = rewardTypeName;
        }

        public String getRewardDetails() {
            return RewardDetails;
        }

        public void setRewardDetails(String rewardDetails) {
            RewardDetails = rewardDetails;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getPointsBasedRewardBarMaxCheckPoints() {
            return PointsBasedRewardBarMaxCheckPoints;
        }

        public void setPointsBasedRewardBarMaxCheckPoints(String pointsBasedRewardBarMaxCheckPoints) {
            PointsBasedRewardBarMaxCheckPoints = pointsBasedRewardBarMaxCheckPoints;
        }

        public String getPointsBasedRewardBarMaxValue() {
            return PointsBasedRewardBarMaxValue;
        }

        public void setPointsBasedRewardBarMaxValue(String pointsBasedRewardBarMaxValue) {
            PointsBasedRewardBarMaxValue = pointsBasedRewardBarMaxValue;
        }

        public String getPointsBasedRewardPointsToDollarInfo() {
            return PointsBasedRewardPointsToDollarInfo;
        }

        public void setPointsBasedRewardPointsToDollarInfo(String pointsBasedRewardPointsToDollarInfo) {
            PointsBasedRewardPointsToDollarInfo = pointsBasedRewardPointsToDollarInfo;
        }

        /**
         * Null or empty gives "0", so parsing the result yields zero rather than failing when no
         * rate was supplied.
         */
        public String getPointsPerEachDollar() {
            if (!TextUtils.isEmpty(PointsPerEachDollar))
                return PointsPerEachDollar;
            else return "0";
        }

        /**
         * this. distinguishes the field from the parameter of the same name.
         */
        public void setPointsPerEachDollar(String PointsPerEachDollar) {
            this.PointsPerEachDollar = PointsPerEachDollar;
        }

        public String getRewardAdditionalDetails() {
            return RewardAdditionalDetails;
        }

        public void setRewardAdditionalDetails(String rewardAdditionalDetails) {
            RewardAdditionalDetails = rewardAdditionalDetails;
        }

        public String getRewardPurchasedAmountText() {
            return RewardPurchasedAmountText;
        }

        public void setRewardPurchasedAmountText(String rewardPurchasedAmountText) {
            RewardPurchasedAmountText = rewardPurchasedAmountText;
        }

        public String getRewardTitle() {
            return RewardTitle;
        }

        public void setRewardTitle(String rewardTitle) {
            RewardTitle = rewardTitle;
        }

    }

    /**
     * Error record specific to this response, unrelated as a type to the other models'
     * ErrorMessage classes. As a Serializable inner class, it carries its enclosing response along
     * when serialized.
     */
    public class ErrorMessage implements Serializable {
        private String OfflineMessage;
        private String ErrorCode;
        private String ErrorDetails;

        public String getOfflineMessage() {
            return OfflineMessage;
        }

        public void setOfflineMessage(String offlineMessage) {
            OfflineMessage = offlineMessage;
        }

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
    }

    /**
     * One coupon inside an LMRewards entry's list. It is an inner class of GetRewardsListResponse,
     * not of LMRewards, so its hidden outer reference points to a response object. That object
     * need not be the response that owns the LMRewards holding this coupon.
     */
    public class UnUsedRewardCoupons implements Serializable {
        private String ExpiresOn;
        private String IsRedeem;
        private String SSNewsId;
        private String productId;
        private String Title;
        private String Amount;
        private String NoOfDaysLeftString;
        private String ExpiresOnDateString;
        private String IsFeatured;
        private String SendNotification;
        private String NCRPromotionCode;
        private String PLUCode;
        private String ProductCategoryId;
        private String ImagePath;
        private String Details;
        private String IsInCart;
        private String DiscountAmount;
        private String ProductName;
        private String IsInNCRImpressions;
        private String NewsCategoryId;
        private String ValidFromDate;
        private String DepartmentName;
        private String IsDiscountPercentage;

        public String getNewsCategoryId() {
            return NewsCategoryId;
        }

        public void setNewsCategoryId(String newsCategoryId) {
            NewsCategoryId = newsCategoryId;
        }

        public String getIsInNCRImpressions() {
            return IsInNCRImpressions;
        }

        public void setIsInNCRImpressions(String isInNCRImpressions) {
            IsInNCRImpressions = isInNCRImpressions;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getExpiresOn() {
            return ExpiresOn;
        }

        public void setExpiresOn(String expiresOn) {
            ExpiresOn = expiresOn;
        }

        public String getIsRedeem() {
            return IsRedeem;
        }

        public void setIsRedeem(String isRedeem) {
            IsRedeem = isRedeem;
        }

        public String getSSNewsId() {
            return SSNewsId;
        }

        /**
         * this. is needed because the parameter and field share the name SSNewsId.
         */
        public void setSSNewsId(String SSNewsId) {
            this.SSNewsId = SSNewsId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getIsInCart() {
            return IsInCart;
        }

        public void setIsInCart(String isInCart) {
            IsInCart = isInCart;
        }

        public String getDiscountAmount() {
            return DiscountAmount;
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }

        /**
         * Checks only for null, unlike the TextUtils.isEmpty getters in LMRewards. Null becomes
         * "", while an empty or blank stored value is returned unchanged. Either way the result is
         * never null, so concatenating it never produces the text "null".
         */
        public String getNoOfDaysLeftString() {
            if (NoOfDaysLeftString != null)
                return NoOfDaysLeftString;
            else return "";
        }

        public void setNoOfDaysLeftString(String noOfDaysLeftString) {
            NoOfDaysLeftString = noOfDaysLeftString;
        }

        /**
         * Same null-only fallback as getNoOfDaysLeftString: null gives "", and anything else,
         * including "", is returned as stored.
         */
        public String getExpiresOnDateString() {
            if (ExpiresOnDateString != null)
                return ExpiresOnDateString;
            else return "";
        }

        public void setExpiresOnDateString(String expiresOnDateString) {
            ExpiresOnDateString = expiresOnDateString;
        }

        public String getIsFeatured() {
            return IsFeatured;
        }

        public void setIsFeatured(String isFeatured) {
            IsFeatured = isFeatured;
        }

        public String getSendNotification() {
            return SendNotification;
        }

        public void setSendNotification(String sendNotification) {
            SendNotification = sendNotification;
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

        public void setNCRPromotionCode(String NCRPromotionCode) {
            this.NCRPromotionCode = NCRPromotionCode;
        }

        public String getPLUCode() {
            return PLUCode;
        }

        public void setPLUCode(String PLUCode) {
            this.PLUCode = PLUCode;
        }

        public String getProductCategoryId() {
            return ProductCategoryId;
        }

        public void setProductCategoryId(String productCategoryId) {
            ProductCategoryId = productCategoryId;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }

        public String getValidFromDate() {
            return ValidFromDate;
        }

        public void setValidFromDate(String validFromDate) {
            ValidFromDate = validFromDate;
        }

        public String getDepartmentName() {
            return DepartmentName;
        }

        public void setDepartmentName(String departmentName) {
            DepartmentName = departmentName;
        }

        /**
         * Returned as raw text with no default, so it is null when never set, unlike the
         * defaulting getters on the two date strings above.
         */
        public String getIsDiscountPercentage() {
            return IsDiscountPercentage;
        }

        public void setIsDiscountPercentage(String isDiscountPercentage) {
            IsDiscountPercentage = isDiscountPercentage;
        }
    }
}
