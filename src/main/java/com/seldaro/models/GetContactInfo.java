/*
 * Has no setters and no constructor arguments, so its values can only be filled by a reflective
 * parser. Until then every getter returns null.
 */
package com.seldaro.models;

/**
 * Contact card of the store and the company settings that registration reads. Every value is text.
 */
public class GetContactInfo {

	/**
	 * The field is named like its own type. Inside this class, ErrorMessage means the field in
	 * expressions and the nested class in type positions.
	 */
	private ErrorMessage ErrorMessage;
	private String ClientProfile;
	private String ClientStoreName;
	private String AddressLine1;
	private String AddressLine2;
	private String City;
	private String ZipCode;
	private String StorePhoneNumber;
	private String StoreTimings;
	private String WebSiteURL;
	private String SupportURL;
	private String TermsAndConditions;
	private String PrivacyAndPolicy;
	private String StoreEmail;
	/**
	 * The card length limits are kept as text. A caller has to parse them to numbers and handle
	 * null or non-numeric values.
	 */
	private String MemberCardMinLength;
	private String MemberCardMaxLength;
	private String AllowLinkCardRegistration;
	private String AllowNewRegistration;

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public String getClientProfile() {
		return ClientProfile;
	}

	public String getClientStoreName() {
		return ClientStoreName;
	}

	public String getAddressLine1() {
		return AddressLine1;
	}

	public String getAddressLine2() {
		return AddressLine2;
	}

	public String getCity() {
		return City;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public String getStorePhoneNumber() {
		return StorePhoneNumber;
	}

	public String getStoreTimings() {
		return StoreTimings;
	}

	public String getWebSiteURL() {
		return WebSiteURL;
	}

	public String getSupportURL() {
		return SupportURL;
	}

	public String getTermsAndConditions() {
		return TermsAndConditions;
	}

	public String getPrivacyAndPolicy() {
		return PrivacyAndPolicy;
	}

	public String getStoreEmail() {
		return StoreEmail;
	}

	public String getMemberCardMinLength() {
		return MemberCardMinLength;
	}

	public String getMemberCardMaxLength() {
		return MemberCardMaxLength;
	}

	public String getAllowLinkCardRegistration() {
		return AllowLinkCardRegistration;
	}

	public String getAllowNewRegistration() {
		return AllowNewRegistration;
	}

	/**
	 * A non-static inner class, so creating one by hand needs an enclosing GetContactInfo
	 * instance.
	 */
	public class ErrorMessage {
		private String ErrorCode;
		private String ErrorDetails;
		private String OfflineMessage;

		public String getErrorCode() {
			return ErrorCode;
		}

		public String getErrorDetails() {
			return ErrorDetails;
		}

		public String getOfflineMessage() {
			return OfflineMessage;
		}
	}
}
