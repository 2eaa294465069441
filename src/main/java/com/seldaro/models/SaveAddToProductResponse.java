/*
 * Holds the result of adding a product, which carries only an error record. A null record means no
 * error was set.
 */
package com.seldaro.models;

public class SaveAddToProductResponse {

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	private ErrorMessage ErrorMessage;

	
	/**
	 * Error code and details as Strings; there is no offline message field here.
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
		private String ErrorCode;
		private String ErrorDetails;
	}
	
}
