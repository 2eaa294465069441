/*
 * Holds the result of saving a terms acceptance, which carries only an error record. A null error
 * record means nothing was reported.
 */
package com.seldaro.models;

public class ResponseSaveAcceptTerms {

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	private ErrorMessage ErrorMessage;

	
	/**
	 * Holds an error code, its details and an offline message.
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
