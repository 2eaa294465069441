/*
 * Models a product-list response: an error block, a list of Specials offers, and app version,
 * update, terms and settings-change fields, all kept as strings. Most getters return "" in place
 * of null so callers can compare the text directly. getSpecials, getErrorMessage, getIPhoneVersion
 * and the ErrorMessage getters return the raw field instead. The class and both inner classes
 * implement Serializable. Because the inner classes are non-static, serializing a Specials or
 * ErrorMessage also writes its enclosing response.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetAllProductListResponse implements Serializable {

    private ErrorMessage ErrorMessage;
    /**
     * Null when the response has no list; getSpecials passes that through, so callers must check
     * for null before iterating.
     */
    private ArrayList<Specials> Specials;
    /**
     * Unlike AndroidVersion, this field has no "" fallback in its getter.
     */
    private String iPhoneVersion;
    private String AndroidVersion;
    /**
     * Exposed through getRequiredAcceptTerms and setRequiredAcceptTerms rather than accessors
     * named after the field.
     */
    private String NewTermsAcceptanceRequired;
    private String RequiredAndroidAppUpdate;
    private String RequiredIOSAppUpdate;
    /**
     * Kept as text; nothing in this class parses or compares it as a date.
     */
    private String SettingsLastChangeDate;




    public ArrayList<Specials> getSpecials() {
        return Specials;
    }

    public void setSpecials(ArrayList<Specials> specials) {
        Specials = specials;
    }

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage message) {
        ErrorMessage = message;
    }

    /**
     * Returns null when unset, unlike the Android version and the flag getters.
     */
    public String getIPhoneVersion() {
        return iPhoneVersion;
    }

    public void setIPhoneVersion(String iPhoneVersion) {
        this.iPhoneVersion = iPhoneVersion;
    }

    /**
     * Maps null to "", so a call such as getAndroidVersion().equals(current) needs no null test. A
     * missing version and an empty one look the same to callers.
     */
    public String getAndroidVersion() {
        if (AndroidVersion != null) {
            return AndroidVersion;
        }
        return "";
    }

    /**
     * Stores null as given; the getter then reports "", so setting null and reading it back does
     * not return null.
     */
    public void setAndroidVersion(String androidVersion) {
        AndroidVersion = androidVersion;
    }


    /**
     * Reads NewTermsAcceptanceRequired. The flag is text, so callers compare strings rather than
     * booleans.
     */
    public String getRequiredAcceptTerms() {
        if (NewTermsAcceptanceRequired != null) {
            return NewTermsAcceptanceRequired;
        }
        return "";
    }

    public void setRequiredAcceptTerms(String newTermsAcceptanceRequired) {
        NewTermsAcceptanceRequired = newTermsAcceptanceRequired;
    }

    /**
     * Uses the same null-to-"" rule as getAndroidVersion. The Android and iOS update flags are
     * stored and read separately.
     */
    public String getRequiredAndroidAppUpdate() {
        if (RequiredAndroidAppUpdate != null) {
            return RequiredAndroidAppUpdate;
        }
        return "";
    }

    public void setRequiredAndroidAppUpdate(String requiredAndroidAppUpdate) {
        RequiredAndroidAppUpdate = requiredAndroidAppUpdate;
    }

    public String getRequiredIOSAppUpdate() {
        if (RequiredIOSAppUpdate != null) {
            return RequiredIOSAppUpdate;
        }
        return "";
    }

    public void setRequiredIOSAppUpdate(String requiredIOSAppUpdate) {
        RequiredIOSAppUpdate = requiredIOSAppUpdate;
    }


    /**
     * Returns the stored text or ""; no date handling happens here.
     */
    public String getSettingsLastChangeDate() {
        if (SettingsLastChangeDate != null) {
            return SettingsLastChangeDate;
        }
        return "";
    }

    public void setSettingsLastChangeDate(String settingsLastChangeDate) {
        SettingsLastChangeDate = settingsLastChangeDate;
    }


    /**
     * A separate type from CommonResponse.ErrorMessage and GetCategoriesForCoupons.ErrorMessage
     * despite having identical fields, so instances cannot be passed between them. Its getters
     * return the raw values, which may be null.
     */
    public class ErrorMessage implements Serializable {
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
     * One offer row. Every getter here returns "" for a null field, so reading an absent value
     * never gives null, while setters store whatever they receive, null included. Amounts, prices,
     * dates and flags such as IsRedeem and IsFeatured are all strings, so callers parse or compare
     * the text themselves.
     */
    public class Specials implements Serializable {
        private String CouponId;
        private String CustomerID;
        private String Details;
        private String Title;
        private String Amount;
        private String ExpiresOn;
        private String IsRedeem;
        private String ValidFromDate;
        /**
         * Stored alongside ExpiresOn and ValidFromDate; nothing here derives one value from
         * another.
         */
        private String NoOfDaysLeftString;
        private String ExpiresOnDateString;
        private String PLUCode;
        private String IsInCart;
        private String NewsCategoryId;
        private String ProductName;
        private String ProductCategoryId;
        private String DepartmentName;
        private String SendNotification;
        private String IsFeatured;
        private String IsWeeklyCoupons;
        /**
         * Kept as text together with IsDiscountPercentage and SpecialPrice; this class does no
         * arithmetic on them.
         */
        private String DiscountAmount;
        private String SpecialPrice;
        private String IsDiscountPercentage;
        private String NewsCategoryDescription;
        private String SSNewsId;

        public String getNoOfDaysLeftString() {
            if (NoOfDaysLeftString != null) {
                return NoOfDaysLeftString;
            }
            return "";
        }

        public void setNoOfDaysLeftString(String noOfDaysLeftString) {
            NoOfDaysLeftString = noOfDaysLeftString;
        }

        public String getExpiresOnDateString() {
            if (ExpiresOnDateString != null) {
                return ExpiresOnDateString;
            }
            return "";
        }

        public void setExpiresOnDateString(String expiresOnDateString) {
            ExpiresOnDateString = expiresOnDateString;
        }

        /**
         * For a Specials whose CouponId was never set, getCouponId().length() is 0 instead of
         * throwing.
         */
        public String getCouponId() {
            if (CouponId != null) {
                return CouponId;
            }
            return "";
        }

        public void setCouponId(String couponId) {
            CouponId = couponId;
        }

        public String getDetails() {
            if (Details != null) {
                return Details;
            }
            return "";
        }

        public void setDetails(String details) {
            Details = details;
        }

        public String getSSNewsId() {
            if (SSNewsId != null) {
                return SSNewsId;
            }
            return "";
        }

        public void setSSNewsId(String SSNewsId) {
            this.SSNewsId = SSNewsId;
        }

        public String getIsWeeklyCoupons() {
            if (IsWeeklyCoupons != null) {
                return IsWeeklyCoupons;
            }
            return "";
        }

        public void setIsWeeklyCoupons(String isWeeklyCoupons) {
            IsWeeklyCoupons = isWeeklyCoupons;
        }

        public String getDiscountAmount() {
            if (DiscountAmount != null) {
                return DiscountAmount;
            }
            return "";
        }

        public void setDiscountAmount(String discountAmount) {
            DiscountAmount = discountAmount;
        }


        /**
         * Same null-to-"" fallback as the other Specials getters, so an absent PLU code reads as
         * an empty string.
         */
        public String getPLUCode() {
            if (PLUCode != null) {
                return PLUCode;
            }
            return "";
        }

        public void setPLUCode(String PLUCode) {
            this.PLUCode = PLUCode;
        }

        public String getProductCategoryId() {
            if (ProductCategoryId != null) {
                return ProductCategoryId;
            }
            return "";
        }

        public void setProductCategoryId(String productCategoryId) {
            this.ProductCategoryId = productCategoryId;
        }

        public String getSendNotification() {
            if (SendNotification != null) {
                return SendNotification;
            }
            return "";
        }

        public void setSendNotification(String sendNotification) {
            this.SendNotification = sendNotification;
        }


        public String getSpecialPrice() {
            if (SpecialPrice != null) {
                return SpecialPrice;
            }
            return "";
        }

        public void setSpecialPrice(String specialPrice) {
            this.SpecialPrice = specialPrice;
        }

        public String getIsDiscountPercentage() {
            if (IsDiscountPercentage != null) {
                return IsDiscountPercentage;
            }
            return "";
        }

        public void setIsDiscountPercentage(String isDiscountPercentage) {
            this.IsDiscountPercentage = isDiscountPercentage;
        }

        public String getProductName() {
            if (ProductName != null) {
                return ProductName;
            }
            return "";
        }

        public void setProductName(String productName) {
            this.ProductName = productName;
        }

        public String getNewsCategoryDescription() {
            if (NewsCategoryDescription != null) {
                return NewsCategoryDescription;
            }
            return "";
        }

        public void setNewsCategoryDescription(String newsCategoryDescription) {
            this.NewsCategoryDescription = newsCategoryDescription;
        }

        public String getIsInCart() {
            if (IsInCart != null) {
                return IsInCart;
            }
            return "";
        }

        public void setIsInCart(String isInCart) {
            this.IsInCart = isInCart;
        }

        public String getDepartmentName() {
            if (DepartmentName != null) {
                return DepartmentName;
            }
            return "";
        }

        public void setDepartmentName(String deptName) {
            this.DepartmentName = deptName;
        }

        public String getAmount() {
            if (Amount != null) {
                return Amount;
            }
            return "";
        }

        public void setAmount(String amount) {
            Amount = amount;
        }

        public String getExpiresOn() {
            if (ExpiresOn != null) {
                return ExpiresOn;
            }
            return "";
        }

        public void setExpiresOn(String expiresOn) {
            ExpiresOn = expiresOn;
        }

        public String getIsRedeem() {
            if (IsRedeem != null) {
                return IsRedeem;
            }
            return "";
        }

        public void setIsRedeem(String isRedeem) {
            IsRedeem = isRedeem;
        }

        public String getNewsCategoryId() {
            if (NewsCategoryId != null) {
                return NewsCategoryId;
            }
            return "";
        }

        public void setNewsCategoryId(String newsCategoryId) {
            NewsCategoryId = newsCategoryId;
        }

        public String getIsFeatured() {
            if (IsFeatured != null) {
                return IsFeatured;
            }
            return "";
        }

        public void setIsFeatured(String featured) {
            IsFeatured = featured;
        }

        /**
         * CustomerName is declared at the bottom of the class; Java lets methods use fields
         * declared later, so this compiles regardless of order.
         */
        public String getCustomerName() {
            if (CustomerName != null) {
                return CustomerName;
            }
            return "";
        }

        public void setCustomerName(String customerName) {
            this.CustomerName = customerName;
        }

        public String getTitle() {
            if (Title != null) {
                return Title;
            }
            return "";
        }

        public void setTitle(String title) {
            Title = title;
        }

        /**
         * Backed by the lowercase productId field declared below, not by a ProductId field.
         */
        public String getProductId() {
            if (productId != null) {
                return productId;
            }
            return "";
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }


        public String getValidFromDate() {
            if (ValidFromDate != null) {
                return ValidFromDate;
            }
            return "";
        }

        public void setValidFromDate(String validFromDate) {
            this.ValidFromDate = validFromDate;
        }

        public String getCustomerID() {
            if (CustomerID != null) {
                return CustomerID;
            }
            return "";
        }

        public void setCustomerID(String customerID) {
            this.CustomerID = customerID;
        }

        /**
         * Returns "" when no promotion code was set, like the other fields declared after the
         * accessors.
         */
        public String getNCRPromotionCode() {
            if (NCRPromotionCode != null) {
                return NCRPromotionCode;
            }
            return "";
        }

        public void setNCRPromotionCode(String NCRPromotionCode) {
            this.NCRPromotionCode = NCRPromotionCode;
        }

        public String getRedeemDate() {
            if (RedeemDate != null) {
                return RedeemDate;
            }
            return "";
        }

        public void setRedeemDate(String redeemDate) {
            this.RedeemDate = redeemDate;
        }

        public String getIsInNCRImpressions() {
            if (IsInNCRImpressions != null) {
                return IsInNCRImpressions;
            }
            return "";
        }

        public void setIsInNCRImpressions(String isInNCRImpressions) {
            this.IsInNCRImpressions = isInNCRImpressions;
        }

        /**
         * Callers receive "" rather than null when no image path was set.
         */
        public String getImagePath() {
            if (ImagePath != null) {
                return ImagePath;
            }
            return "";
        }

        public void setImagePath(String imagePath) {
            this.ImagePath = imagePath;
        }


        /**
         * Declared after the accessors that use them; field order has no effect on these getters
         * and setters.
         */
        private String productId;
        private String CustomerName;
        private String NCRPromotionCode;
        private String RedeemDate;
        private String IsInNCRImpressions;
        private String ImagePath;

    }
}
