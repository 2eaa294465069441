/*
 * Holds the result of validating a member number: a list of matching member entries and an error
 * record. Only the nested error class implements Serializable. Each entry pairs a member number
 * and user id, both Strings, with an int user detail id.
 */
package com.seldaro.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidateMemberNumberResponse {

	public ArrayList<MemberNumberInfo> getMemberNumberInfo() {
		return MemberNumberInfo;
	}

	public void setMemberNumberInfo(ArrayList<MemberNumberInfo> memberNumberInfo) {
		MemberNumberInfo = memberNumberInfo;
	}

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	/**
	 * Null until set; several entries can be present, and the class does not pick one.
	 */
	private ArrayList<MemberNumberInfo> MemberNumberInfo;
	private ErrorMessage ErrorMessage;

	
	/**
	 * Error code and details as Strings.
	 */
	public class ErrorMessage implements Serializable {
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
		private String ErrorCode;
		private String ErrorDetails;
	}
	
	/**
	 * Non-static inner class, so each entry needs an enclosing ValidateMemberNumberResponse.
	 */
	public class MemberNumberInfo
	{
		private String MemberNumber, UserId;
		/**
		 * An int, unlike the String UserDetailId in ResponseLogin. An unset value reads as 0, not
		 * null.
		 */
		private int UserDetailId;
		public String getMemberNumber() {
			return MemberNumber;
		}
		public void setMemberNumber(String memberNumber) {
			MemberNumber = memberNumber;
		}
		public String getUserId() {
			return UserId;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public int getUserDetailId() {
			return UserDetailId;
		}
		public void setUserDetailId(int userDetailId) {
			UserDetailId = userDetailId;
		}
		
	}
	
}
