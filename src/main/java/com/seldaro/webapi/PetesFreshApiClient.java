/*
 * Declares the synchronous Retrofit 1 service interface for the app's web API. A RestAdapter
 * builds an implementation at run time, and each method becomes one HTTP request. Its path is the
 * annotation's URL appended to the adapter's endpoint, with @Path values put into the braces,
 * @Query values added to the query string and the @Body object serialized by the adapter's
 * converter. Every method returns its response type directly instead of taking a Callback, so each
 * call blocks the calling thread until the reply is converted, and network or HTTP failures are
 * thrown from the call as RetrofitError. Many methods carry the user token as a URL path segment.
 */
package com.seldaro.webapi;

import com.google.gson.JsonElement;
import com.seldaro.models.ClippedBody;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.CommonResponse;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetCategoriesForCoupons;
import com.seldaro.models.GetContactInfo;
import com.seldaro.models.GetFlyerShoppingResponse;
import com.seldaro.models.GetLatestAppVersionResponse;
import com.seldaro.models.GetMyCardAndSaveAmountDetails;
import com.seldaro.models.GetPointsBasedRewardDetailsResponse;
import com.seldaro.models.GetPointsFromFueland;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.models.GetShoppingListResponse;
import com.seldaro.models.GetTermsList;
import com.seldaro.models.GetWeeklyAddSettingsResponse;
import com.seldaro.models.GetWeeklySalePDFResponse;
import com.seldaro.models.ProductSearchCouponDetailsResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.RequestAddedProductQuantity;
import com.seldaro.models.RequestChangePin;
import com.seldaro.models.RequestChangeUserName;
import com.seldaro.models.RequestCreatePointBasedRewardCoupon;
import com.seldaro.models.RequestDeleteMessage;
import com.seldaro.models.RequestDeleteUser;
import com.seldaro.models.RequestForgotPassword;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.RequestRegisterNewUser;
import com.seldaro.models.RequestRegisterUser;
import com.seldaro.models.RequestSaveAcceptTerms;
import com.seldaro.models.RequestSaveMyCartFlip;
import com.seldaro.models.RequestUpdateClientUserSetting;
import com.seldaro.models.RequestUpdateDeviceInfo;
import com.seldaro.models.RequestUpdateProfile;
import com.seldaro.models.ResponseContactList;
import com.seldaro.models.ResponseGetClientStore;
import com.seldaro.models.ResponseGetCoupons;
import com.seldaro.models.ResponseGetRewardsCountByDepart;
import com.seldaro.models.ResponseLogin;
import com.seldaro.models.ResponseMessages;
import com.seldaro.models.ResponseQualifiedRewardTiers;
import com.seldaro.models.ResponseSaveAcceptTerms;
import com.seldaro.models.ResponseSaveMyCartFlip;
import com.seldaro.models.ResponseWeeklyAdGallery;
import com.seldaro.models.SaveAddToProductResponse;
import com.seldaro.models.SearchProductInfoResponse;
import com.seldaro.models.ShoppingListAddItemRequest;
import com.seldaro.models.ValidateMemberNumberResponse;

import java.util.ArrayList;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The URL in each annotation, not the Java method name, decides which server operation runs. Two
 * server paths are declared twice here, each time with a different return type.
 */
public interface PetesFreshApiClient {
    /**
     * Takes no arguments, so the request carries only the fixed path, and the reply JSON is mapped
     * onto GetContactInfo.
     */
    @GET("/GetContactInfo")
    public GetContactInfo GetContactInfo();

    /**
     * The login credentials travel in the serialized RequestLogin body rather than in the URL.
     */
    @POST("/ValidateUser")
    public ResponseLogin createUserLogin(@Body RequestLogin requestLogin);


    /**
     * The Java name says pin but the server path is ChangePassword, so trace calls by the path
     * string.
     */
    @POST("/ChangePassword")
    public CommonResponse changePin(@Body RequestChangePin requestChangePin);

    /**
     * Both adding and removing a shopping-list item go through the single IsCartItemChecked
     * operation; what happens is decided by the request body.
     */
    @POST("/IsCartItemChecked")
    public CommonResponse shoppingListAddOrRemoveItem(@Body ShoppingListAddItemRequest shoppingListAddItemRequest);

    @POST("/UpdateUserProfile")
    public CommonResponse updateUserProfile(@Body RequestUpdateProfile requestUpdateProfile);

    @POST("/DeleteUser")
    public CommonResponse DeleteUser(@Body RequestDeleteUser requestDeleteUser);

    /**
     * The same RequestForgotPassword type is also posted to ForgotPasswordV2 further down, and the
     * caller picks the version by choosing the method.
     */
    @POST("/ForgotPassword")
    public CommonResponse forgotPin(@Body RequestForgotPassword requestLogin);

    @POST("/Register")
    public CommonResponse createUserRegistration(@Body RequestRegisterUser requestRegisterUser);

    @POST("/NewRegister")
    public CommonResponse createNewUserRegistration(@Body RequestRegisterNewUser requestRegisterNewUser);

    @POST("/ValidateMemberNumber/{CARD_NUMBER}")
    public ValidateMemberNumberResponse validateMemberNumberResponse(@Path("CARD_NUMBER") String card_number, @Body CommonPostRequest location_id);

    /**
     * The store segment is fixed at 1 in the annotation, so only the body varies between calls.
     */
    @POST("/GetClientStores/1")
    public ResponseGetClientStore getClientStore(@Body CommonPostRequest location_id);

    /**
     * Only STATIC_ID varies; the trailing 0 segment is fixed in the path.
     */
    @POST("/getclientstoresbyclientapp/{STATIC_ID}/0")
    public ResponseGetClientStore getClientStoresByClientApp(@Path("STATIC_ID") String staticID, @Body CommonPostRequest location_id);

    /**
     * For example, searchCouponInfoResponse("abc", "2", "0123", body) posts to
     * /SearchCoupons/abc/2/0123 with the location body as JSON.
     */
    @POST("/SearchCoupons/{USER_TOKEN}/{PRODUCT_TYPE}/{SCANNED_PRODUCT}")
    public GetAllProductListResponse searchCouponInfoResponse(@Path("USER_TOKEN") String user_token,
                                                              @Path("PRODUCT_TYPE") String product_type,
                                                              @Path("SCANNED_PRODUCT") String scanned_product,
                                                              @Body CommonPostRequest location_body);


    @POST("/SaveMyCart")
    public SaveAddToProductResponse addToCardProduct(@Body RequestAddToCardProduct requestAddTodCardProduct);

    @POST("/SaveMyCartProducts")
    public CommonResponse SearchProductAddRemoveQuantity(@Body RequestAddedProductQuantity requestAddedProductQuantity);

    /**
     * The product id comes before the user token here, the reverse of SearchCoupons. Swapped
     * arguments still build a valid URL, just one that names a different resource.
     */
    @POST("/RemoveFromCart/{PRODUCT_ID}/{USER_TOKEN}")
    public CommonResponse removeToCardResponse(
            @Path("PRODUCT_ID") String productId,
            @Path("USER_TOKEN") String userToken,
            @Body CommonPostRequest clientStoreId);


    /**
     * The segments are in the same order as SearchCoupons (token, type, scanned value), but the
     * reply is mapped to SearchProductInfoResponse.
     */
    @POST("/GetProductInfo/{USER_TOKEN}/{PRODUCT_TYPE}/{SCANNED_PRODUCT}")
    public SearchProductInfoResponse searchProductInfoResponse(
            @Path("USER_TOKEN") String userToken,
            @Path("PRODUCT_TYPE") String productType,
            @Path("SCANNED_PRODUCT") String scanned_product,
            @Body CommonPostRequest searchProductInfoRequest);


    /**
     * The whole cart is sent in the RequestSaveMyCartFlip body; no token appears in the URL.
     */
    @POST("/SaveMyCartForFlipp")
    public ResponseSaveMyCartFlip saveMyCartForFlip(
            @Body RequestSaveMyCartFlip requestSaveMyCartFlip);





    /**
     * A plain GET with the token as its only input; no body is sent.
     */
    @GET("/GetTerms/{USER_TOKEN}")
    public GetTermsList GetTermsList(@Path("USER_TOKEN") String user_token);

    @POST("/SaveAcceptTerms")
    public ResponseSaveAcceptTerms SaveAcceptTerms(@Body RequestSaveAcceptTerms requestSaveAcceptTerms);

    @POST("/GetCategoriesForCoupons/{USER_TOKEN}")
    public GetCategoriesForCoupons getCategoriesForCoupons(@Path("USER_TOKEN") String usr_tkn, @Body CommonPostRequest categoryPostRequestBody);


    /**
     * Sends the same request and response types as getCategoriesForCoupons; only the server path
     * differs.
     */
    @POST("/GetCategoriesForWeeklyAds/{USER_TOKEN}")
    public GetCategoriesForCoupons getCategoriesForWeekly(@Path("USER_TOKEN") String usr_tkn, @Body CommonPostRequest categoryPostRequestBody);

    @POST("/GetLMRewards/{USER_TOKEN}")
    public GetRewardsListResponse getRewardsList(@Path("USER_TOKEN") String usr_tkn, @Body CommonPostRequest categoryPostRequestBody);


    /**
     * Same argument and result types as the GetLMRewards call; only the path suffix V2 selects the
     * other server operation.
     */
    @POST("/GetLMRewardsV2/{USER_TOKEN}")
    public GetRewardsListResponse getRewardsV2List(@Path("USER_TOKEN") String usr_tkn, @Body CommonPostRequest categoryPostRequestBody);

    /**
     * DEPARTMENT_ID is a String and is placed, encoded, as the last path segment.
     */
    @GET("/GetAllRewardsForDepartment/{USER_TOKEN}/{DEPARTMENT_ID}")
    public GetRewardsListResponse GetAllRewardsForDepartment(@Path("USER_TOKEN") String usr_tkn, @Path("DEPARTMENT_ID") String departID);

    @GET("/GetRewardCountsByDepartment/{USER_TOKEN}")
    public ResponseGetRewardsCountByDepart GetRewardCountsByDepartment(@Path("USER_TOKEN") String usr_tkn);


    @GET("/GetQualifiedRewardTiers/{USER_TOKEN}/{MEMBER_NUMBER}/{REWARD_ID}")
    public ResponseQualifiedRewardTiers GetQualifiedRewardTiers(@Path("USER_TOKEN") String usr_tkn,
                                                                @Path("MEMBER_NUMBER") String memberNo,
                                                                @Path("REWARD_ID") String rewardTypeID);

    /**
     * Mirrors GetQualifiedRewardTiers with the same three segments in the same order; only the
     * path name differs.
     */
    @GET("/GetQualifiedRewardTiersV2/{USER_TOKEN}/{MEMBER_NUMBER}/{REWARD_ID}")
    public ResponseQualifiedRewardTiers GetQualifiedRewardTiersV2(@Path("USER_TOKEN") String usr_tkn,
                                                                  @Path("MEMBER_NUMBER") String memberNo,
                                                                  @Path("REWARD_ID") String rewardTypeID);


    @GET("/GetPointsBasedRewardDetails/{USER_TOKEN}/{MEMBER_NO}/{REWARD_TYPE_ID}")
    public GetPointsBasedRewardDetailsResponse GetPointsBasedRewardDetails(@Path("USER_TOKEN") String usr_tkn,
                                                                           @Path("MEMBER_NO") String memberNo,
                                                                           @Path("REWARD_TYPE_ID") String rewardTypeID);


    /**
     * The reward coupon is created from the body alone, and success is reported through the
     * generic CommonResponse.
     */
    @POST("/CreatePointsBasedRewardCouponForMemberNumber")
    public CommonResponse CreatePointsBasedRewardCouponForMemberNumber(@Body RequestCreatePointBasedRewardCoupon requestCreatePointBasedRewardCoupon);

    @GET("/GetMyCardAndSaveAmountInfo/{USER_TOKEN}")
    public GetMyCardAndSaveAmountDetails GetMyCardAndSaveAmountInfo(@Path("USER_TOKEN") String usr_tkn);

    @POST("/GetStoreWeeklyAdPDFFileUrls/{USER_TOKEN}")
    public GetWeeklySalePDFResponse GetStoreWeeklyAdPDFFileUrls(@Path("USER_TOKEN") String usr_tkn, @Body CommonPostRequest searchCouponRequest);


    @POST("/ChangeUserName")
    public CommonResponse ChangeUserName(@Body RequestChangeUserName requestChangeUserName);


    /**
     * Returns a raw JsonElement, so the caller must read the settings fields itself; no model
     * class checks their shape.
     */
    @GET("/GetCompanySettings/{USER_TOKEN}/{STORE_ID}")
    public JsonElement GetCompanySettings(@Path("USER_TOKEN") String userToken, @Path("STORE_ID") String storeId);

    /**
     * The same path and body are declared again below as GetCompanySettingsAndContactInfo. This
     * one keeps the whole reply as JsonElement, while that one maps it onto ResponseContactList,
     * where Gson drops any fields the model lacks.
     */
    @POST("/GetCompanySettingsAndContactInfoByStoreGroup")
    public JsonElement GetCompanySettingsAndContactInfoByStoreGroup(@Body RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup);

    @POST("/ForgotPasswordV2")
    public CommonResponse ForgotPasswordV2(@Body RequestForgotPassword requestForgotPassword);

    /**
     * Although named for use before login, the request still needs a token value for the path
     * segment, and null is rejected by Retrofit.
     */
    @GET("/GetAllCouponsBeforeLogIn/{USER_TOKEN}")
    public GetAllProductListResponse GetAllCouponsBeforeLogIn(@Path("USER_TOKEN") String usr_tkn);


    @GET("/GetLatestAppVersion/{USER_TOKEN}")
    public GetLatestAppVersionResponse GetLatestAppVersion(@Path("USER_TOKEN") String usr_tkn);

    @GET("/GetPointsFromFueland/{USER_TOKEN}/{MEMBER_NUMBER}")
    public GetPointsFromFueland GetPointsFromFueland(@Path("USER_TOKEN") String user_token,
                                                     @Path("MEMBER_NUMBER") String memberNo);


    @POST("/GetCompanySettingsAndContactInfoByStoreGroup")
    public ResponseContactList GetCompanySettingsAndContactInfo(@Body RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup);

    @GET("/WeeklyAdGallery/{USER_TOKEN}/{STORE_ID}")
    public ResponseWeeklyAdGallery GetWeeklyAdGallery(@Path("USER_TOKEN") String user_token,
                                                      @Path("STORE_ID") String storeId);


    /**
     * Has no parameters, so it is the one weekly-ads call that needs neither token nor body.
     */
    @GET("/GetWeeklyAdsBeforeLogin")
    public GetAllProductListResponse GetWeeklyAdsBeforeLogin();

    /**
     * isWeeklyCoupon is sent as text in the last segment, so whatever string the caller passes
     * appears there, encoded.
     */
    @POST("/GetDetailsForCoupons/{PRODUCT_ID}/{USER_TOKEN}/{IS_WEEKLY_COUPON}")
    public GetAllProductListResponse getAllProductListResponse(
            @Path("PRODUCT_ID") String productID,
            @Path("USER_TOKEN") String token,
            @Path("IS_WEEKLY_COUPON") String isWeeklyCoupon,
            @Body CommonPostRequest clientID);


    /**
     * Retrofit binds by annotation, not by parameter name. The first argument, named productID,
     * fills USER_TOKEN and the second, named token, fills PRODUCT_ID.
     */
    @POST("/GetProductCoupons/{USER_TOKEN}/{PRODUCT_ID}")
    public ProductSearchCouponDetailsResponse getCouponList(
            @Path("USER_TOKEN") String productID,
            @Path("PRODUCT_ID") String token,
            @Body CommonPostRequest request);


    /**
     * The first argument fills USER_TOKEN. GetFlipMyCartDetails below posts to the same path but
     * maps the reply onto GetFlyerShoppingResponse.
     */
    @POST("/GetMyCartDetails/{USER_TOKEN}")
    public GetShoppingListResponse GetMyCartDetails(@Path("USER_TOKEN") String productID,
                                                    @Body CommonPostRequest request);


    @POST("/GetMyCartDetails/{USER_TOKEN}")
    public GetFlyerShoppingResponse GetFlipMyCartDetails(@Path("USER_TOKEN") String productID,
                                                         @Body CommonPostRequest request);


    @POST("/UpdateClientUserSetting")
    public CommonResponse UpdateClientUserSetting(@Body RequestUpdateClientUserSetting requestUpdateClientUserSetting);

    @POST("/UpdateDeviceInfo")
    public CommonResponse UpdateDeviceInfo(@Body RequestUpdateDeviceInfo requestUpdateDeviceInfo);

    /**
     * The first argument fills KCLIENT_ID and the second, named location_id, fills USER_TOKEN.
     */
    @POST("/GetClientMessages/{KCLIENT_ID}/{USER_TOKEN}")
    public ResponseMessages getMessagesList(@Path("KCLIENT_ID") String token,
                                            @Path("USER_TOKEN") String location_id,
                                            @Body CommonPostRequest request);


    @POST("/DeleteUserMessage")
    public CommonResponse DeleteUserMessage(@Body RequestDeleteMessage requestDeleteMessage);


    @GET("/publications/{MERCHANT_IDENTIFIER}")
    public JsonElement getFlyerStoreList(@Path("MERCHANT_IDENTIFIER") String location_id,
                                         @Query("store_code") String store_code,
                                         @Query("locale") String locale,
                                         @Query("access_token") String access_token);

    /**
     * The return type makes Gson expect a top-level JSON array. An object reply fails conversion
     * and surfaces as RetrofitError.
     */
    @GET("/publication/{FLYER_ID}/products")
    public ArrayList<ResponseGetCoupons> getFlyerCouponList(@Path("FLYER_ID") String flyer_id,
                                                            @Query("access_token") String access_token,
                                                            @Query("display_type") String display_type);

    /**
     * Mixes query parameters with a JSON body. The token and postal code go in the URL, and the
     * ClippedBody is serialized as the POST body.
     */
    @POST("/coupons/get_clipped_coupons")
    public JsonElement getClippedCouponList(@Query("access_token") String authToken,
                                            @Query("postal_code") String postCode, @Body ClippedBody message1);

    /**
     * The argument named location_id fills the USER_TOKEN segment.
     */
    @POST("/GetWeeklyAdSettings/{USER_TOKEN}")
    public GetWeeklyAddSettingsResponse GetWeeklyAddSettingsResponse(@Path("USER_TOKEN") String location_id, @Body CommonPostRequest weeklyAddSettingRequest);


    /**
     * Uses the same segment order as GetDetailsForCoupons, so ("p1", "t", "true", body) posts to
     * /GetTrendingOffers/p1/t/true.
     */
    @POST("/GetTrendingOffers/{PRODUCT_ID}/{USER_TOKEN}/{IS_WEEKLY_COUPON}")
    public GetAllProductListResponse GetTrendingOffers(@Path("PRODUCT_ID") String productID,
                                                       @Path("USER_TOKEN") String userToken,
                                                       @Path("IS_WEEKLY_COUPON") String isWeekly,
                                                       @Body CommonPostRequest request);


}
