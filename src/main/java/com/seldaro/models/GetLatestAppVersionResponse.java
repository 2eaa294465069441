/*
 * Wraps a result code and details together with a MobileAppVersion that holds the Android version
 * string. Both parts are inner classes with getters only.
 */
package com.seldaro.models;

/**
 * The app version the store currently publishes.
 */
public class GetLatestAppVersionResponse {

	private ErrorMessage ErrorMessage;
	private MobileAppVersion MobileAppVersion;

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public MobileAppVersion getMobileAppVersion() {
		return MobileAppVersion;
	}

	public class ErrorMessage {
		private String ErrorCode;
		private String ErrorDetails;

		public String getErrorCode() {
			return ErrorCode;
		}

		public String getErrorDetails() {
			return ErrorDetails;
		}
	}

	public class MobileAppVersion {
		/**
		 * Kept as text. Comparing it with the installed version is left to the caller.
		 */
		private String Androidappversion;

		public String getAndroidappversion() {
			return Androidappversion;
		}
	}
}
