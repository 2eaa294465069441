/*
 * Getters only. The ErrorMessage here carries just a code, with no details text, unlike the other
 * responses shown.
 */
package com.seldaro.models;

/**
 * The member card (number and barcode image) and the lifetime savings, as a numeric string.
 */
public class GetMyCardAndSaveAmountDetails {

	private ErrorMessage ErrorMessage;
	private String MemberNumber;
	private String BarCodeUrl;
	/**
	 * A string, so a caller has to parse it before doing any arithmetic.
	 */
	private String TotalSavingsAmount;

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public String getMemberNumber() {
		return MemberNumber;
	}

	public String getBarCodeUrl() {
		return BarCodeUrl;
	}

	public String getTotalSavingsAmount() {
		return TotalSavingsAmount;
	}

	public class ErrorMessage {
		private String ErrorCode;

		public String getErrorCode() {
			return ErrorCode;
		}
	}
}
