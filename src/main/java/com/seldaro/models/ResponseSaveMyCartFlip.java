/*
 * Holds the result of a cart save: an error record and the user's cart count. The count is a
 * String, so it must be parsed before any arithmetic.
 */
package com.seldaro.models;

public class ResponseSaveMyCartFlip {

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	/**
	 * Returned as stored, possibly null; no numeric check is done here.
	 */
	public String getUserCartCount() {
		return UserCartCount;
	}

	public void setUserCartCount(String userCartCount) {
		UserCartCount = userCartCount;
	}

	private ErrorMessage ErrorMessage;
	private String UserCartCount;

	
	/**
	 * Non-static inner class carrying an error code, its details and an offline message, all as
	 * Strings.
	 */
	public class ErrorMessage {
		public String getErrorCode() {
			return ErrorCode;
		}
		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}
		public String getOfflineMessage() {
			return OfflineMessage;
		}
		public void setOfflineMessage(String offlineMessage) {
			OfflineMessage = offlineMessage;
		}
		public String getErrorDetails() {
			return ErrorDetails;
		}
		public void setErrorDetails(String errorDetails) {
			ErrorDetails = errorDetails;
		}
		private String ErrorCode;
		private String OfflineMessage;
		private String ErrorDetails;
	}
}
