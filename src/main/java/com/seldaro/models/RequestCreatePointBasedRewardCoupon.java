/*
 * Carries the identifiers for a reward coupon request: user token, member number, reward and tier
 * ids, and the coupon value, all as unchecked Strings.
 */
package com.seldaro.models;

public class RequestCreatePointBasedRewardCoupon {

    private String UserToken;
    private String MemberNumber;
    private String RewardID;
    private String TierID;
    /**
     * CouponValue is a String, so a value such as "5.00" travels exactly as written, with no
     * numeric parsing or rounding in this class.
     */
    private String CouponValue;

    public String getTierID() {
        return TierID;
    }

    public void setTierID(String tierID) {
        TierID = tierID;
    }

    public String getCouponValue() {
        return CouponValue;
    }

    public void setCouponValue(String couponValue) {
        CouponValue = couponValue;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        MemberNumber = memberNumber;
    }

    public String getRewardID() {
        return RewardID;
    }

    public void setRewardID(String rewardID) {
        RewardID = rewardID;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
