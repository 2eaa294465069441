/*
 * Holds a reward-tier result: a list of tiers the member may qualify for, summary reward details,
 * and an error record. Tiers carry their points and amounts as Strings, plus one local boolean for
 * selection. Tiers count as equal when their tier ids match, which drives ArrayList lookups such
 * as contains, indexOf and remove. getIsItQualifiedforReward defaults to "false" when empty.
 */
package com.seldaro.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class ResponseQualifiedRewardTiers
{
	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public ArrayList<QualifiedRewardTiers> getQualifiedRewardTiers() {
		return QualifiedRewardTiers;
	}

	public void setQualifiedRewardTiers(
			ArrayList<QualifiedRewardTiers> qualifiedRewardTiers) {
		QualifiedRewardTiers = qualifiedRewardTiers;
	}

	/**
	 * Null unless set; callers check it before reading error fields.
	 */
	private ErrorMessage ErrorMessage;

	
	
	/**
	 * May be null or empty; the class itself never creates the list.
	 */
	private ArrayList<QualifiedRewardTiers> QualifiedRewardTiers;

	
	public RewardDetails getRewardDetails() {
		return RewardDetails;
	}

	public void setRewardDetails(RewardDetails rewardDetails) {
		RewardDetails = rewardDetails;
	}

	/**
	 * Outer getter returns this object, while RewardDetails.getRewardDetails inside it returns a
	 * String, so the two calls differ by level.
	 */
	private RewardDetails RewardDetails;
	
	/**
	 * Unlike some other error records in this package, this one also carries an offline message.
	 */
	public class ErrorMessage {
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
		private String ErrorCode;
		private String ErrorDetails;
		private String OfflineMessage;
	}
	
	/**
	 * Non-static inner class, so each instance needs an enclosing ResponseQualifiedRewardTiers.
	 */
	public class QualifiedRewardTiers
	{
		/**
		 * Points, values and amounts are all kept as Strings, so any arithmetic or comparison
		 * needs parsing by the caller.
		 */
		private String TierTitle, LMrewardID, CouponValue, PointsRequired, LMRewardTierID, TierTitleDesc, PointsRequiredString,MinRequiredAmount, IsItQualifiedforReward,TierRewardCouponTypeId,CurrentPoints;

		/**
		 * This is the only boolean here and is not part of the string values. It starts false and
		 * changes only through setSelected, so it can track a local choice.
		 */
		private boolean isSelected;
		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getCurrentPoints() {
			return CurrentPoints;
		}

		public void setCurrentPoints(String currentPoints) {
			CurrentPoints = currentPoints;
		}

		public String getLMrewardID() {
			return LMrewardID;
		}

		public void setLMrewardID(String lMrewardID) {
			LMrewardID = lMrewardID;
		}

		public String getPointsRequired() {
			return PointsRequired;
		}

		public void setPointsRequired(String pointsRequired) {
			PointsRequired = pointsRequired;
		}

		public String getPointsRequiredString() {
			return PointsRequiredString;
		}

		public void setPointsRequiredString(String pointsRequiredString) {
			PointsRequiredString = pointsRequiredString;
		}

		public String getCouponValue() {
			return CouponValue;
		}

		public void setCouponValue(String couponValue) {
			CouponValue = couponValue;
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

		public void setLMRewardTierID(String lMRewardTierID) {
			LMRewardTierID = lMRewardTierID;
		}

		public String getTierTitleDesc() {
			return TierTitleDesc;
		}

		public void setTierTitleDesc(String tierTitleDesc) {
			TierTitleDesc = tierTitleDesc;
		}

		public String getMinRequiredAmount() {
			return MinRequiredAmount;
		}

		public void setMinRequiredAmount(String minRequiredAmount) {
			MinRequiredAmount = minRequiredAmount;
		}

		/**
		 * Null or empty gives "false", and any other text is returned unchanged. For example, null
		 * gives "false", "" gives "false", and "true" gives "true". This lets callers compare
		 * against the text without a null check.
		 */
		public String getIsItQualifiedforReward() {
			
			if(!TextUtils.isEmpty(IsItQualifiedforReward))
				return IsItQualifiedforReward;
			else
				return "false";
		}

		public void setIsItQualifiedforReward(String isItQualifiedforReward) {
			IsItQualifiedforReward = isItQualifiedforReward;
		}

		public String getTierRewardCouponTypeId() {
			return TierRewardCouponTypeId;
		}

		public void setTierRewardCouponTypeId(String tierRewardCouponTypeId) {
			TierRewardCouponTypeId = tierRewardCouponTypeId;
		}

		// Tiers are equal when their reward tier ids match
		@Override
		public boolean equals(Object o)
		{
			
			// A null o, an o of another type, or a null tier id on this object gives false unless
			// o is this same object.
			// hashCode is not overridden, so hash-based collections will not treat equal tiers as
			// one.
			if (!(o instanceof QualifiedRewardTiers))
				return false;
			// The cast cannot fail, because the instanceof test above has already returned false
			// for every other type.
			QualifiedRewardTiers qr =  (QualifiedRewardTiers)o;
			// Titles and points are ignored. For example, two tiers with tier id "7" are equal, so
			// list.indexOf on a new tier with id "7" finds the stored one.
			return qr == this || (getLMRewardTierID() != null && getLMRewardTierID().equals(qr.getLMRewardTierID()));
		}
	}
	
	/**
	 * Its field RewardDetails shares the class name; inside this class the name in expressions
	 * means that String field.
	 */
	public class RewardDetails
	{
		/**
		 * All reward values, including member points and their rounded form, are Strings with no
		 * conversion here.
		 */
		private String RewardTitle, MemberPoints, RewardDetails, MemberPointsString, RoundedMemberPoints, RewardOptionsNoteText, RewardAdditionalDetails, Title, LMRewardID;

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

		public String getMemberPointsString() {
			return MemberPointsString;
		}

		public void setMemberPointsString(String memberPointsString) {
			MemberPointsString = memberPointsString;
		}

		public String getRoundedMemberPoints() {
			return RoundedMemberPoints;
		}

		public void setRoundedMemberPoints(String roundedMemberPoints) {
			RoundedMemberPoints = roundedMemberPoints;
		}

		public String getRewardOptionsNoteText() {
			return RewardOptionsNoteText;
		}

		public void setRewardOptionsNoteText(String rewardOptionsNoteText) {
			RewardOptionsNoteText = rewardOptionsNoteText;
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

		public String getLMRewardID() {
			return LMRewardID;
		}

		public void setLMRewardID(String lMRewardID) {
			LMRewardID = lMRewardID;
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

		/**
		 * Declared apart from the other fields but part of the same record, reached through the
		 * last two accessor pairs.
		 */
		private String RewardOptionsText;
		private String RewardPointsText;
	}
	
}
