/*
 * Models a coupon-category response: an error block plus a list of product categories, each with a
 * coupon count, an id, a name, a colour and an image URL stored as strings. No getter supplies a
 * default, so any field or the list itself may be null. Categories compare equal by id, so list
 * lookups treat two rows with the same ProductCategoryId as the same category.
 */
package com.seldaro.models;

import java.util.ArrayList;
import java.util.Objects;

public class GetCategoriesForCoupons {
    private ErrorMessage ErrorMessage;
    /**
     * The field has the same name as its element type; getGetProductCategories is its accessor.
     */
    private ArrayList<GetProductCategories> GetProductCategories;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(ErrorMessage message) {
        ErrorMessage = message;
    }

    public ArrayList<GetProductCategories> getGetProductCategories() {
        return GetProductCategories;
    }

    public void setGetProductCategories(ArrayList<GetProductCategories> getProductCategories) {
        GetProductCategories = getProductCategories;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GetCategoriesForCoupons.
     * DeptColor and DepartmentImageUrl are package-private and can be set directly within the
     * package as well as through the setters.
     */
    public class GetProductCategories {
        private String NoOfCoupons;
        private String ProductCategoryId;

        public String getDeptColor() {
            return DeptColor;
        }

        public void setDeptColor(String deptColor) {
            DeptColor = deptColor;
        }

        String DeptColor;

        public String getProductCategoryName() {
            return ProductCategoryName;
        }

        public void setProductCategoryName(String productCategoryName) {
            ProductCategoryName = productCategoryName;
        }

        private String ProductCategoryName;

        public String getDepartmentImageUrl() {
            return DepartmentImageUrl;
        }

        public void setDepartmentImageUrl(String departmentImageUrl) {
            DepartmentImageUrl = departmentImageUrl;
        }

        String DepartmentImageUrl;

        public String getNoOfCoupons() {
            return NoOfCoupons;
        }

        public void setNoOfCoupons(String noOfCoupons) {
            NoOfCoupons = noOfCoupons;
        }

        public String getProductCategoryId() {
            return ProductCategoryId;
        }

        public void setProductCategoryId(String deptID) {
            ProductCategoryId = deptID;
        }

        /**
         * Equality is by ProductCategoryId alone, so collection lookups such as contains or
         * indexOf match categories on id. A null argument or any other object type is never equal,
         * and null ids are compared without throwing. hashCode is not overridden to match.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof GetProductCategories))
                return false;
            GetProductCategories category = (GetProductCategories) obj;
            // Example: two categories with id "12" match even when their names and counts differ,
            // and two categories whose ids are both null also match.
            if (Objects.equals(getProductCategoryId(), category.getProductCategoryId()))
                return true;
            else
                return false;
        }
    }

    /**
     * Separate from the identically shaped ErrorMessage classes in CommonResponse and
     * GetAllProductListResponse; its getters return null when a value was never set.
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
}
