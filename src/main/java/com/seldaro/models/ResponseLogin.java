/*
 * Holds the values returned for a login: the user's identity and token, the store, display and
 * feature settings, and a nested error record. Every value is kept as a String, including the
 * on/off settings, so callers compare text rather than booleans. Each getter returns its field as
 * stored, except getShowAddToCartForSpecials and getClientStoreId, which turn null or empty into
 * "". Setters simply overwrite, so no call order is required.
 */
package com.seldaro.models;

import android.text.TextUtils;

public class ResponseLogin {

	public String getCustomerCode() {
		return CustomerCode;
	}
	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}
	public String getMemberNumber() {
		return MemberNumber;
	}
	public void setMemberNumber(String memberNumber) {
		MemberNumber = memberNumber;
	}
	/**
	 * The token is stored as given; nothing here checks or trims it.
	 */
	public String getUserToken() {
		return UserToken;
	}
	public void setUserToken(String userToken) {
		UserToken = userToken;
	}
	/**
	 * The feature and display settings from here on are plain Strings, and this class never parses
	 * them. Any test such as "is it on" is made by the caller on the raw text.
	 */
	public String getEnableProductCouponPrice() {
		return EnableProductCouponPrice;
	}
	public void setEnableProductCouponPrice(String enableProductCouponPrice) {
		EnableProductCouponPrice = enableProductCouponPrice;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getMobileNumber() {
		return MobileNumber;
	}
	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}
	public String getSpecialsDisplayFormat() {
		return SpecialsDisplayFormat;
	}
	public void setSpecialsDisplayFormat(String specialsDisplayFormat) {
		SpecialsDisplayFormat = specialsDisplayFormat;
	}
	public String getCustomerId() {
		return CustomerId;
	}
	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}
	public String getAndroidVersion() {
		return AndroidVersion;
	}
	public void setAndroidVersion(String androidVersion) {
		AndroidVersion = androidVersion;
	}
	public String getUserDetailId() {
		return UserDetailId;
	}
	public void setUserDetailId(String userDetailId) {
		UserDetailId = userDetailId;
	}
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getAndroidHomeImage() {
		return AndroidHomeImage;
	}
	public void setAndroidHomeImage(String androidHomeImage) {
		AndroidHomeImage = androidHomeImage;
	}
	public String getClientStoreName() {
		return ClientStoreName;
	}
	public void setClientStoreName(String clientStoreName) {
		ClientStoreName = clientStoreName;
	}
	public String getEnableStoreManagement() {
		return EnableStoreManagement;
	}
	public void setEnableStoreManagement(String enableStoreManagement) {
		EnableStoreManagement = enableStoreManagement;
	}
	public String getShowPriceInSpecials() {
		return ShowPriceInSpecials;
	}
	public void setShowPriceInSpecials(String showPriceInSpecials) {
		ShowPriceInSpecials = showPriceInSpecials;
	}
	/**
	 * Callers can use the result without a null check, because a missing value comes back as an
	 * empty string.
	 */
	public String getShowAddToCartForSpecials() {

		// TextUtils.isEmpty is true for both null and a zero-length string. So null gives "", ""
		// gives "", and "Y" gives "Y". A single space is not empty and is returned unchanged.
		if(!TextUtils.isEmpty(ShowAddToCartForSpecials))
			return ShowAddToCartForSpecials;
		else
			return "";
	}
	public void setShowAddToCartForSpecials(String showAddToCartForSpecials) {
		ShowAddToCartForSpecials = showAddToCartForSpecials;
	}
	/**
	 * The backing field starts with a lower-case i, unlike the other fields, while the accessor
	 * names use IPhone.
	 */
	public String getIPhoneVersion() {
		return iPhoneVersion;
	}
	public void setIPhoneVersion(String iPhoneVersion) {
		this.iPhoneVersion = iPhoneVersion;
	}
	public String getMyCardBarCodeImagePath() {
		return MyCardBarCodeImagePath;
	}
	public void setMyCardBarCodeImagePath(String myCardBarCodeImagePath) {
		MyCardBarCodeImagePath = myCardBarCodeImagePath;
	}
	public String getEnableCustomersAlsoBoughtTheseItems() {
		return EnableCustomersAlsoBoughtTheseItems;
	}
	public void setEnableCustomersAlsoBoughtTheseItems(
			String enableCustomersAlsoBoughtTheseItems) {
		EnableCustomersAlsoBoughtTheseItems = enableCustomersAlsoBoughtTheseItems;
	}
	public String getEnableRecipes() {
		return EnableRecipes;
	}
	public void setEnableRecipes(String enableRecipes) {
		EnableRecipes = enableRecipes;
	}
	public String getIsPOSIntegrationEnabled() {
		return IsPOSIntegrationEnabled;
	}
	public void setIsPOSIntegrationEnabled(String isPOSIntegrationEnabled) {
		IsPOSIntegrationEnabled = isPOSIntegrationEnabled;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getEnableClubs() {
		return EnableClubs;
	}
	public void setEnableClubs(String enableClubs) {
		EnableClubs = enableClubs;
	}
	public String getIPhoneHomeImage() {
		return iPhoneHomeImage;
	}
	public void setIPhoneHomeImage(String iPhoneHomeImage) {
		this.iPhoneHomeImage = iPhoneHomeImage;
	}
	public String getShowTotalSavings() {
		return ShowTotalSavings;
	}
	public void setShowTotalSavings(String showTotalSavings) {
		ShowTotalSavings = showTotalSavings;
	}
	/**
	 * The field has the same name as the nested type. Java reads the name as the field where an
	 * expression is expected and as the type in declarations, so return statements here return the
	 * field.
	 */
	public ErrorMesasge getErrorMesasge() {
		return ErrorMesasge;
	}
	public void setErrorMesasge(ErrorMesasge errorMesasge) {
		ErrorMesasge = errorMesasge;
	}
	/**
	 * The result is never null: a null or empty id becomes "", and any other value is returned as
	 * stored. Code that builds requests from this id can therefore concatenate it directly.
	 */
	public String getClientStoreId() {
		if(TextUtils.isEmpty(ClientStoreId))
			return "";
		else
			return ClientStoreId;
	}
	public void setClientStoreId(String clientStoreId) {
		ClientStoreId = clientStoreId;
	}
	public String getTotalSavingsAmount() {
		return TotalSavingsAmount;
	}
	public void setTotalSavingsAmount(String totalSavingsAmount) {
		TotalSavingsAmount = totalSavingsAmount;
	}
	
	/**
	 * Until a setter runs, every field is null. The two defaulting getters are the only ones that
	 * hide that.
	 */
	private String AndroidHomeImage;
	private String AndroidVersion;
	private String iPhoneHomeImage;
	private String iPhoneVersion;
	private String ClientStoreId;
	private String ClientStoreName;
	private String CustomerCode;
	private String CustomerId;
	private String EnableProductCouponPrice;
	private String IsPOSIntegrationEnabled;
	private String EnableClubs;
	private String EnableCustomersAlsoBoughtTheseItems;
	private String EnableRecipes;
	private String EnableStoreManagement;
	private String FirstName;
	private String LastName;
	private String MemberNumber;
	private String MobileNumber;
	private String MyCardBarCodeImagePath;
	private String ShowPriceInSpecials;
	private String ShowAddToCartForSpecials;
	private String ShowTotalSavings;
	private String SpecialsDisplayFormat;
	private String TotalSavingsAmount;
	private String UserId;
	private String ZipCode;
	private String Username;
	private String UserDetailId;
	private String UserToken;
	/**
	 * Stays null unless a setter fills it, so callers must check it before reading an error code.
	 */
	private ErrorMesasge ErrorMesasge;

	/**
	 * Non-static inner class, so each instance is tied to an enclosing ResponseLogin and can only
	 * be created through one. It holds an error code and its detail text, both as Strings.
	 */
	public class ErrorMesasge
	{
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
