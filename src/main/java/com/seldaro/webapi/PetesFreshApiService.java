/*
 * Wraps a Retrofit 1 REST client so that each public method makes one synchronous HTTP call and
 * returns a Result holding either the decoded response or the RetrofitError the call threw. Calls
 * go through one cached client proxy built by one of three private factories, each bound to a
 * different base URL from EnvironmentConfig: the main service, the flyer kit service and the
 * global contact service. Two static flags record which endpoint the cached proxy serves. Asking
 * for a different endpoint throws the proxy away and builds a new one, so mixing calls to
 * different endpoints rebuilds the proxy at each switch. Every request from these proxies carries
 * a JSON Content-Type header added by an interceptor.
 */
package com.seldaro.webapi;

import com.google.gson.JsonElement;
import com.seldaro.async.Result;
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
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

/**
 * Callers normally use the shared instance from getInstance. The endpoint flags are static, but
 * the cached proxy belongs to each instance, so the flags describe the proxy of whichever instance
 * last switched endpoints.
 */
public class PetesFreshApiService {

    /**
     * True while the cached proxy points at the flyer kit URL. getFlyerKitService sets it;
     * getService and getGlobalContactService clear it and drop the proxy so it is rebuilt.
     */
    public static boolean isFlyerKit = false;
    /**
     * True while the cached proxy points at the global service URL. getGlobalContactService sets
     * it; getService and getFlyerKitService clear it and drop the proxy. As long as only these
     * methods change the flags, the two are never both left true.
     */
    public static boolean isGlobalContact = false;
    /**
     * Lazily built Retrofit proxy for whichever endpoint the flags name. Null means the next
     * factory call must build one.
     */
    private PetesFreshApiClient service;
    /**
     * One configuration object shared by all instances. Its getters supply the base URLs, the log
     * level and the flip postal code. The merchant identifier, access token and client store value
     * come from static EnvironmentConfig methods instead.
     */
    private static final EnvironmentConfig CONFIG = new EnvironmentConfig();
    public static String TAG = PetesFreshApiService.class.getSimpleName();
    /**
     * Created eagerly during class initialisation, so getInstance normally hands back this one
     * object together with its cached proxy.
     */
    private static PetesFreshApiService petesFreshApiService = new PetesFreshApiService();

    /**
     * Returns the eager instance. The null branch would hand out a new instance without storing
     * it, and that caller would then not share the cached proxy.
     */
    public static PetesFreshApiService getInstance() {
        return ((petesFreshApiService == null) ? new PetesFreshApiService() :
                petesFreshApiService);
    }

    /**
     * Set on every proxy the three factories build, so every request from this class carries a
     * JSON Content-Type header whatever its body.
     */
    private static class LODRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Content-Type", "application/json");
        }
    }

    /**
     * Builds a new OkHttpClient with library defaults on each call, so each rebuilt proxy gets its
     * own client object.
     */
    public static OkClient getOkClient() {
        return new OkClient(new OkHttpClient());
    }

    /**
     * Returns a proxy for the main base URL. If the cached proxy was built for the flyer kit or
     * global contact endpoint, the matching flag is cleared and the proxy discarded before the
     * null check, so a new one is built against CONFIG.getBaseUrl(). Example: after
     * getFlyerStoreList the flyer flag is true, so the next getClientStore call rebuilds. A second
     * getClientStore call then finds both flags false and reuses that proxy.
     */
    private PetesFreshApiClient getService() {
        // Without these resets, a call meant for the main endpoint would go to the last flyer kit
        // or global contact URL.
        if (isFlyerKit) {
            isFlyerKit = false;
            service = null;
        }
        if (isGlobalContact) {
            isGlobalContact = false;
            service = null;
        }

        // Built only when nothing usable is cached. The log level comes from CONFIG, so request
        // logging follows the environment.
        if (service == null) {
            OkClient client = getOkClient();
            service =
                    new RestAdapter.Builder().setClient(client)
                            .setEndpoint(CONFIG.getBaseUrl())
                            .setLogLevel(CONFIG.getRetrofitLogLevel())
                            .setRequestInterceptor(new LODRequestInterceptor())
                            .build().create(PetesFreshApiClient.class);
        }
        return service;
    }

    /**
     * Returns a proxy for the flyer kit URL and rebuilds only on the first flyer kit call after
     * another endpoint was used, so consecutive flyer kit calls share one proxy. The method relies
     * on isFlyerKit matching the cached proxy: if the flag is already true, it does not check
     * which URL the proxy was built with.
     */
    private PetesFreshApiClient getFlyerKitService() {
        // The global contact flag is cleared too, so a later global call rebuilds its proxy.
        if (!isFlyerKit) {
            isFlyerKit = true;
            isGlobalContact = false;
            service = null;
        }

        // Same builder settings as the main proxy except the endpoint, so the client, header and
        // logging behave the same across endpoints.
        if (service == null) {
            OkClient client = getOkClient();
            service =
                    new RestAdapter.Builder().setClient(client)
                            .setEndpoint(CONFIG.getFlyerKitUrl())
                            .setLogLevel(CONFIG.getRetrofitLogLevel())
                            .setRequestInterceptor(new LODRequestInterceptor())
                            .build().create(PetesFreshApiClient.class);
        }
        return service;
    }

    /**
     * Mirrors getFlyerKitService for the global service URL. The three methods that call it
     * (UpdateClientUserSetting and the two company settings and contact info calls) share one
     * proxy when they run back to back.
     */
    private PetesFreshApiClient getGlobalContactService() {
        // The flyer kit flag is cleared too, so a later flyer kit call rebuilds its proxy.
        if (!isGlobalContact) {
            isGlobalContact = true;
            isFlyerKit = false;
            service = null;
        }

        if (service == null) {
            OkClient client = getOkClient();
            service =
                    new RestAdapter.Builder().setClient(client)
                            .setEndpoint(CONFIG.getGlobalServiceUrl())
                            .setLogLevel(CONFIG.getRetrofitLogLevel())
                            .setRequestInterceptor(new LODRequestInterceptor())
                            .build().create(PetesFreshApiClient.class);
        }
        return service;
    }

    /*
      this function use to CreateUserLogin
     */
    public Result<ResponseLogin> createUserLogin(RequestLogin login) {
        // The client method runs synchronously, blocking the calling thread, and its decoded body
        // goes into a success Result. Retrofit 1 throws RetrofitError for network failures,
        // non-2xx HTTP statuses and body conversion errors; that error is returned inside a Result
        // instead of propagating. Other runtime exceptions are not caught. Every wrapper below
        // follows this pattern, so callers check the Result rather than catching exceptions.
        try {
            return new Result<ResponseLogin>(getService().createUserLogin(login));
        } catch (RetrofitError e) {
            return new Result<ResponseLogin>(e);
        }
    }

    /*
     this function use to createUserRegistration
    */
    public Result<CommonResponse> createUserRegistration(RequestRegisterUser user) {
        try {
            // Posts the whole RequestRegisterUser as given. The reply decodes into the shared
            // CommonResponse type used by most write calls in this class.
            return new Result<CommonResponse>(getService().createUserRegistration(user));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
       this function use to getClientStore
      */
    public Result<ResponseGetClientStore> getClientStore(CommonPostRequest commonPostRequest) {
        try {
            // Store list from the main endpoint. Compare getClientStoreByClientApp, which reaches
            // a different client method with an extra configured argument.
            return new Result<ResponseGetClientStore>(getService().getClientStore(commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<ResponseGetClientStore>(e);
        }
    }

    public Result<ResponseGetClientStore> getClientStoreByClientApp(CommonPostRequest commonPostRequest) {
        try {
            // The first argument is not supplied by the caller. It is read from the static
            // EnvironmentConfig.GetClientStore() on every call, so changing that configuration
            // value changes the request without touching callers.
            return new Result<ResponseGetClientStore>(getService().getClientStoresByClientApp(EnvironmentConfig.GetClientStore(),
                    commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<ResponseGetClientStore>(e);
        }
    }

    /*
       this function use to getCategoriesForCoupons
      */
    public Result<GetCategoriesForCoupons> getCategoriesForCoupons(String clientStoreId, CommonPostRequest commonPostRequest) {
        try {
            // clientStoreId and the request body pass through unchanged, and a failed call yields
            // a Result holding the RetrofitError.
            return new Result<GetCategoriesForCoupons>(getService().getCategoriesForCoupons(clientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetCategoriesForCoupons>(e);
        }
    }

    /*
       this function use to getCategeriesForWeekly
      */
    public Result<GetCategoriesForCoupons> getCategoriesForWeekly(String clientStoreId, CommonPostRequest commonPostRequest) {
        try {
            // Decodes into the same GetCategoriesForCoupons type as the coupon category call, so
            // the two category lists share one model.
            return new Result<GetCategoriesForCoupons>(getService().getCategoriesForWeekly(clientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetCategoriesForCoupons>(e);
        }
    }

    /*
       this function use to getAllProductListResponse
      */
    public Result<GetAllProductListResponse> getAllProductListResponse(String clientStoreId, String pageNo, String pageSize, CommonPostRequest commonPostRequest) {
        try {
            // Page number and page size travel as strings and are not validated here, so an empty
            // or non-numeric value reaches the server unchanged.
            return new Result<GetAllProductListResponse>(getService().getAllProductListResponse(clientStoreId, pageNo, pageSize, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }

    /*
       this function use to addToCardProductResponse
      */
    public Result<SaveAddToProductResponse> addToCardProduct(RequestAddToCardProduct requestAddToCardProduct) {
        try {
            // Sends the full request object. The reply is a SaveAddToProductResponse, unlike the
            // CommonResponse that removeToCardProduct returns.
            return new Result<SaveAddToProductResponse>(getService().addToCardProduct(requestAddToCardProduct));
        } catch (RetrofitError e) {
            return new Result<SaveAddToProductResponse>(e);
        }
    }

    /*
       this function use to removeToCardResponse
      */
    public Result<CommonResponse> removeToCardProduct(String ClientMyCartProductTypeId, String ClientStoreId, CommonPostRequest commonPostRequest) {
        try {
            // Removal is keyed by the cart product type id and store id, with the common request
            // body alongside. The wrapper name differs from the client method
            // removeToCardResponse.
            return new Result<CommonResponse>(getService().removeToCardResponse(ClientMyCartProductTypeId, ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
       this function use to getDepartmentWiseProductList
      */
    public Result<GetAllProductListResponse> getDepartmentWiseProductList(String ClientStoreId, String DepartmentId, String pageSize, CommonPostRequest commonPostRequest) {
        try {
            return new Result<GetAllProductListResponse>(getService().getAllProductListResponse(ClientStoreId, DepartmentId, pageSize, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }

    /*
    this function use to GetStoreWeeklyAdPDFFileUrls
    */
    public Result<GetWeeklySalePDFResponse> GetStoreWeeklyAdPDFFileUrls(String ClientStoreId, CommonPostRequest commonPostRequest) {
        try {
            // Returns only what the server sends for the store's weekly ad; nothing is downloaded
            // here.
            return new Result<GetWeeklySalePDFResponse>(getService().GetStoreWeeklyAdPDFFileUrls(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetWeeklySalePDFResponse>(e);
        }
    }

    /*
    this function use to GetMyCartDetails
    */
    public Result<GetShoppingListResponse> GetMyCartDetails(String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // Cart details decode into GetShoppingListResponse. GetFlipMyCartDetails, further
            // down, returns GetFlyerShoppingResponse from the main endpoint instead.
            return new Result<GetShoppingListResponse>(getService().GetMyCartDetails(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetShoppingListResponse>(e);
        }
    }


    /*
    this function use to shoppingListAddOrRemoveItem
    */
    public Result<CommonResponse> shoppingListAddOrRemoveItem(ShoppingListAddItemRequest shoppingListAddItemRequest) {

        try {
            // The wrapper takes no flag of its own, so whatever distinguishes the requested change
            // travels inside ShoppingListAddItemRequest.
            return new Result<CommonResponse>(getService().shoppingListAddOrRemoveItem(shoppingListAddItemRequest));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
   this function use to searchCouponInfoResponse
   */
    public Result<GetAllProductListResponse> searchCouponInfoResponse(String clientStoreId, String pageNumber, String pageSize, CommonPostRequest commonPostRequest) {

        try {
            // Coupon search reuses the GetAllProductListResponse model, so callers parse it
            // exactly like a product page.
            return new Result<GetAllProductListResponse>(getService().searchCouponInfoResponse(clientStoreId, pageNumber, pageSize, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }

    /*
   this function use to searchProductInfoResponse
   */
    public Result<SearchProductInfoResponse> searchProductInfoResponse(String clientStoreId, String pageNumber, String pageSize, CommonPostRequest commonPostRequest) {

        try {
            // Unlike the coupon search above, results decode into SearchProductInfoResponse.
            return new Result<SearchProductInfoResponse>(getService().searchProductInfoResponse(clientStoreId, pageNumber, pageSize, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<SearchProductInfoResponse>(e);
        }
    }

    /*
    this function use to SearchProductAddRemoveQuantity
    */
    public Result<CommonResponse> SearchProductAddRemoveQuantity(RequestAddedProductQuantity requestAddedProductQuantity) {

        try {
            // This class keeps no cart state, so callers must update any local quantity themselves
            // after checking the Result.
            return new Result<CommonResponse>(getService().SearchProductAddRemoveQuantity(requestAddedProductQuantity));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
   this function use to UpdateUserProfile
   */
    public Result<CommonResponse> UpdateUserProfile(RequestUpdateProfile requestUpdateProfile) {

        try {
            // The public name starts with an upper case letter but delegates to the client's
            // updateUserProfile.
            return new Result<CommonResponse>(getService().updateUserProfile(requestUpdateProfile));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to changePin
    */
    public Result<CommonResponse> changePin(RequestChangePin requestChangePin) {

        try {
            // The reply comes back as CommonResponse. A non-2xx answer from the server reaches the
            // caller as a Result holding the RetrofitError.
            return new Result<CommonResponse>(getService().changePin(requestChangePin));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to ForgotPasswordV2
    */
    public Result<CommonResponse> ForgotPasswordV2(RequestForgotPassword ForgotPassword) {

        try {
            // Uses the client's ForgotPasswordV2 method, the only password recovery call in this
            // class.
            return new Result<CommonResponse>(getService().ForgotPasswordV2(ForgotPassword));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to ForgotPin
    */
    public Result<CommonResponse> forgotPin(RequestForgotPassword requestForgotPin) {

        try {
            // Reuses RequestForgotPassword as the request type for PIN recovery, so both recovery
            // flows build the same object.
            return new Result<CommonResponse>(getService().forgotPin(requestForgotPin));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to getMessagesList
    */
    public Result<ResponseMessages> getMessagesList(String pageNumber, String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // Argument order differs from most wrappers: the page number comes first, then the
            // store id and the request body, and all three are forwarded in that order.
            return new Result<ResponseMessages>(getService().getMessagesList(pageNumber, ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<ResponseMessages>(e);
        }
    }

    /*
    this function use to getRewardsList
    */
    public Result<GetRewardsListResponse> getRewardsList(String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // getRewardsV2List below takes the same arguments and returns the same
            // GetRewardsListResponse type through a different client method.
            return new Result<GetRewardsListResponse>(getService().getRewardsList(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetRewardsListResponse>(e);
        }
    }

    /*
    this function use to getRewardsV2List
    */
    public Result<GetRewardsListResponse> getRewardsV2List(String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // Same parameters and response type as getRewardsList, so callers can switch between
            // the two without changing how they parse the result.
            return new Result<GetRewardsListResponse>(getService().getRewardsV2List(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetRewardsListResponse>(e);
        }
    }

    /*
    this function use to GetPointsBasedRewardDetails
    */
    public Result<GetPointsBasedRewardDetailsResponse> GetPointsBasedRewardDetails(String rewardCatalogId, String memberNumber, String clientStoreId) {

        try {
            // Sends no request body object; the reward catalog id, member number and store id are
            // passed as three strings.
            return new Result<GetPointsBasedRewardDetailsResponse>(getService().GetPointsBasedRewardDetails(rewardCatalogId, memberNumber, clientStoreId));
        } catch (RetrofitError e) {
            return new Result<GetPointsBasedRewardDetailsResponse>(e);
        }
    }

    /*
    this function use to getCouponList
    */
    public Result<ProductSearchCouponDetailsResponse> getCouponList(String ClientStoreId, String maxCouponPerPage, CommonPostRequest commonPostRequest) {

        try {
            // The second value is a maximum coupon count per page, given as a string and forwarded
            // untouched.
            return new Result<ProductSearchCouponDetailsResponse>(getService().getCouponList(ClientStoreId, maxCouponPerPage, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<ProductSearchCouponDetailsResponse>(e);
        }
    }

    /*
    this function use to createNewUserRegistration
    */
    public Result<CommonResponse> createNewUserRegistration(RequestRegisterNewUser requestRegisterNewUser) {

        try {
            // Uses RequestRegisterNewUser, which is separate from the RequestRegisterUser used by
            // createUserRegistration. The two calls reach different client methods.
            return new Result<CommonResponse>(getService().createNewUserRegistration(requestRegisterNewUser));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to validateMemberNumberResponse
    */
    public Result<ValidateMemberNumberResponse> validateMemberNumberResponse(String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // A transport or HTTP failure is not a validation answer and arrives on the error side
            // of the Result instead.
            return new Result<ValidateMemberNumberResponse>(getService().validateMemberNumberResponse(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<ValidateMemberNumberResponse>(e);
        }
    }

    /*
    this function use to GetPointsFromFueland
   */
    public Result<GetPointsFromFueland> GetPointsFromFueland(String memberNumber, String clientStoreId) {

        try {
            // Only the member number and store id are sent, with no request body.
            return new Result<GetPointsFromFueland>(getService().GetPointsFromFueland(memberNumber, clientStoreId));
        } catch (RetrofitError e) {
            return new Result<GetPointsFromFueland>(e);
        }
    }


    /*
    this function use to GetContactInfo
   */
    public Result<GetContactInfo> GetContactInfo() {

        try {
            // Takes no arguments, so the request depends only on the main base URL and the fixed
            // header.
            return new Result<GetContactInfo>(getService().GetContactInfo());
        } catch (RetrofitError e) {
            return new Result<GetContactInfo>(e);
        }
    }

    /*
    this function use to GetMyCardAndSaveAmountInfo
   */
    public Result<GetMyCardAndSaveAmountDetails> GetMyCardAndSaveAmountInfo(String myCardId) {

        try {
            // Looks up details by a single card id string, with no store id or request body.
            return new Result<GetMyCardAndSaveAmountDetails>(getService().GetMyCardAndSaveAmountInfo(myCardId));
        } catch (RetrofitError e) {
            return new Result<GetMyCardAndSaveAmountDetails>(e);
        }
    }


    /*
    this function use to GetWeeklyAddSettingsResponse
   */
    public Result<GetWeeklyAddSettingsResponse> GetWeeklyAddSettingsResponse(String ClientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // Weekly ad settings for one store, fetched from the main endpoint like the other
            // weekly ad calls.
            return new Result<GetWeeklyAddSettingsResponse>(getService().GetWeeklyAddSettingsResponse(ClientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetWeeklyAddSettingsResponse>(e);
        }
    }

    /*
    this function use to GetWeeklyAdGallery
   */
    public Result<ResponseWeeklyAdGallery> GetWeeklyAdGallery(String ClientStoreId, String id) {

        try {
            // The second argument is forwarded as given after the store id, and neither value is
            // checked.
            return new Result<ResponseWeeklyAdGallery>(getService().GetWeeklyAdGallery(ClientStoreId, id));
        } catch (RetrofitError e) {
            return new Result<ResponseWeeklyAdGallery>(e);
        }
    }

    /*
    this function use to SaveAcceptTerms
   */
    public Result<ResponseSaveAcceptTerms> SaveAcceptTerms(RequestSaveAcceptTerms RequestSaveAcceptTerms) {

        try {
            // Returns its own ResponseSaveAcceptTerms type rather than the shared CommonResponse.
            return new Result<ResponseSaveAcceptTerms>(getService().SaveAcceptTerms(RequestSaveAcceptTerms));
        } catch (RetrofitError e) {
            return new Result<ResponseSaveAcceptTerms>(e);
        }
    }

    /*
    this function use to GetTermsList
   */
    public Result<GetTermsList> GetTermsList(String ClientStoreId) {
        try {
            // Fetches terms by store id alone, with no request body.
            return new Result<GetTermsList>(getService().GetTermsList(ClientStoreId));
        } catch (RetrofitError e) {
            return new Result<GetTermsList>(e);
        }
    }

    /*
    this function use to getFlyerStoreList
   */
    public Result<JsonElement> getFlyerStoreList(String postalCode) {

        try {
            // Switches the cached proxy to the flyer kit endpoint, so the next main-endpoint call
            // rebuilds it. Apart from the postal code, the merchant identifier and access token
            // come from static EnvironmentConfig methods, and the locale is fixed to en-US. The
            // reply stays a raw JsonElement, so callers parse the store list themselves.
            return new Result<JsonElement>(getFlyerKitService().getFlyerStoreList(EnvironmentConfig.getMerchantIdentifier(), postalCode, "en-US", EnvironmentConfig.getFlipAccessToken()));
        } catch (RetrofitError e) {
            return new Result<JsonElement>(e);
        }
    }

    /**
     * Flyer API's
     */

    /*
    this function use to getFlyerCouponList
   */
    public Result<ArrayList<ResponseGetCoupons>> getFlyerCouponList(String storeId) {

        try {
            // Also uses the flyer kit proxy, so calling it right after getFlyerStoreList reuses
            // the same proxy. The third argument is a fixed string sent unchanged on every call,
            // and the access token is read from configuration each time.
            return new Result<ArrayList<ResponseGetCoupons>>(getFlyerKitService().getFlyerCouponList(storeId, EnvironmentConfig.getFlipAccessToken(), "1,3,5"));
        } catch (RetrofitError e) {
            return new Result<ArrayList<ResponseGetCoupons>>(e);
        }
    }

    /*
    this function use to getClippedCouponList
   */
    public Result<JsonElement> getClippedCouponList(ClippedBody clippedBody) {

        try {
            // The postal code comes from the CONFIG instance, not from the caller, so clipped
            // coupons are always requested for the configured postal code. The ClippedBody goes
            // along as given.
            return new Result<JsonElement>(getFlyerKitService().getClippedCouponList(EnvironmentConfig.getFlipAccessToken(), CONFIG.getFlipPostalCode(), clippedBody));
        } catch (RetrofitError e) {
            return new Result<JsonElement>(e);
        }
    }

    /*
    this function use to GetFlipMyCartDetails
   */
    public Result<GetFlyerShoppingResponse> GetFlipMyCartDetails(String clientStoreId, CommonPostRequest commonPostRequest) {

        try {
            // Though named for flip cart details, this goes through getService. It therefore
            // clears the flyer kit flag and rebuilds the proxy if the previous call was a flyer
            // kit call. Example: getFlyerCouponList, then this call, then getClippedCouponList
            // builds three proxies in turn.
            return new Result<GetFlyerShoppingResponse>(getService().GetFlipMyCartDetails(clientStoreId, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetFlyerShoppingResponse>(e);
        }
    }

    public Result<GetAllProductListResponse> GetWeeklyAdsBeforeLogin() {

        try {
            // Sends no arguments at all. Unlike getAllCouponsBeforeLogin, it does not take a store
            // id.
            return new Result<GetAllProductListResponse>(getService().GetWeeklyAdsBeforeLogin());
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }

    /*
    this function use to SaveMyCartFlip
   */
    public Result<ResponseSaveMyCartFlip> saveMyCartForFlip(RequestSaveMyCartFlip RequestSaveMyCartFlip) {

        try {
            // Saves through the main endpoint, not the flyer kit one, so it too switches the proxy
            // back to the base URL.
            return new Result<ResponseSaveMyCartFlip>(getService().saveMyCartForFlip(RequestSaveMyCartFlip));
        } catch (RetrofitError e) {
            return new Result<ResponseSaveMyCartFlip>(e);
        }
    }

    /*
    this function use to GetCompanySettings
    */
    public Result<JsonElement> GetCompanySettings(String ClientStoreId, String GlobalClientStoreId) {
        try {
            // Both store ids are forwarded as given, with no request body, and the reply stays raw
            // JSON for the caller to parse. Compare GetCompanySettingsAndContactInfoByStoreGroup,
            // which uses the global endpoint.
            return new Result<JsonElement>(getService().GetCompanySettings(ClientStoreId, GlobalClientStoreId ));
        } catch (RetrofitError e) {
            return new Result<JsonElement>(e);
        }
    }

    /*
    this function use to DeleteUserMessage
   */
    public Result<CommonResponse> DeleteUserMessage(RequestDeleteMessage RequestDeleteMessage) {

        try {
            // The request is described entirely by RequestDeleteMessage, and the returned
            // CommonResponse is the only sign of success.
            return new Result<CommonResponse>(getService().DeleteUserMessage(RequestDeleteMessage));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to ChangeUserName
   */
    public Result<CommonResponse> ChangeUserName(RequestChangeUserName RequestChangeUserName) {

        try {
            // Returns the shared CommonResponse. This class stores no login state, so any cached
            // user name must be refreshed by the caller.
            return new Result<CommonResponse>(getService().ChangeUserName(RequestChangeUserName));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }


    /*
    this function use to UpdateDeviceInfo
   */
    public Result<CommonResponse> UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo) {

        try {
            // Goes to the main endpoint and, like the other writes here, reports failure only
            // through the Result.
            return new Result<CommonResponse>(getService().UpdateDeviceInfo(requestUpdateDeviceInfo));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }


    /*
    this function use to GetAllCouponsBeforeLogIn
  */
    public Result<GetAllProductListResponse> getAllCouponsBeforeLogin(String ClientStoreId) {

        try {
            // The wrapper name is lower camel case while the client method is
            // GetAllCouponsBeforeLogIn. The store id is the only input.
            return new Result<GetAllProductListResponse>(getService().GetAllCouponsBeforeLogIn(ClientStoreId));
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }

    /*
    this function use to UpdateClientUserSetting
  */
    public Result<CommonResponse> UpdateClientUserSetting(RequestUpdateClientUserSetting requestUpdateClientUserSetting) {

        try {
            // Uses the global contact proxy. After a run of main-endpoint calls, this rebuilds the
            // proxy against the global service URL, and the next main-endpoint call rebuilds it
            // again.
            return new Result<CommonResponse>(getGlobalContactService().UpdateClientUserSetting(requestUpdateClientUserSetting));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to GetCompanySettingsAndContactInfoByStoreGroup
  */
    public Result<JsonElement> GetCompanySettingsAndContactInfoByStoreGroup(RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup) {

        try {
            // Also uses the global contact proxy, so calling it right after
            // UpdateClientUserSetting reuses that proxy. The reply is raw JSON.
            return new Result<JsonElement>(getGlobalContactService().GetCompanySettingsAndContactInfoByStoreGroup(requestGetCompanySettingsByStoreGroup));
        } catch (RetrofitError e) {
            return new Result<JsonElement>(e);
        }
    }

    /*
    this function use to GetRewardCountsByDepartment
  */
    public Result<ResponseGetRewardsCountByDepart> GetRewardCountsByDepartment(String clientStoreId) {

        try {
            // Counts per department for one store. GetAllRewardsForDepartment fetches the rewards
            // of one chosen department.
            return new Result<ResponseGetRewardsCountByDepart>(getService().GetRewardCountsByDepartment(clientStoreId));
        } catch (RetrofitError e) {
            return new Result<ResponseGetRewardsCountByDepart>(e);
        }
    }

    /*
    this function use to GetAllRewardsForDepartment
  */
    public Result<GetRewardsListResponse> GetAllRewardsForDepartment(String clientStoreId, String departmentStoredId) {

        try {
            // The department id travels as a string after the store id, and both reach the client
            // unchanged.
            return new Result<GetRewardsListResponse>(getService().GetAllRewardsForDepartment(clientStoreId, departmentStoredId));
        } catch (RetrofitError e) {
            return new Result<GetRewardsListResponse>(e);
        }
    }

    /*
    this function use to GetTrendingOffers
  */
    public Result<GetAllProductListResponse> GetTrendingOffers(String ClientStoreId, String MaxTrendingProductsToSend, String MaxProductPerPage, CommonPostRequest commonPostRequest) {

        try {
            // Sends two limits as strings, a count of trending products and a page size. Nothing
            // here checks how the two relate.
            return new Result<GetAllProductListResponse>(getService().GetTrendingOffers(ClientStoreId, MaxTrendingProductsToSend, MaxProductPerPage, commonPostRequest));
        } catch (RetrofitError e) {
            return new Result<GetAllProductListResponse>(e);
        }
    }


    /*
    this function use to GetCompanySettingsAndContactInfo
  */
    public Result<ResponseContactList> GetCompanySettingsAndContactInfo(RequestGetCompanySettingsByStoreGroup RequestGetCompanySettingsByStoreGroup) {

        try {
            // Takes the same request type as the store group call but decodes into
            // ResponseContactList instead of raw JSON. Both run on the global contact proxy.
            return new Result<ResponseContactList>(getGlobalContactService().GetCompanySettingsAndContactInfo(RequestGetCompanySettingsByStoreGroup));
        } catch (RetrofitError e) {
            return new Result<ResponseContactList>(e);
        }
    }

    /*
    this function use to DeleteUser
  */
    public Result<CommonResponse> DeleteUser(RequestDeleteUser requestDeleteUser) {

        try {
            // Goes through the main endpoint and reports only a CommonResponse. This class keeps
            // no user state to clear afterwards.
            return new Result<CommonResponse>(getService().DeleteUser(requestDeleteUser));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }

    /*
    this function use to GetLatestAppVersion
  */
    public Result<GetLatestAppVersionResponse> GetLatestAppVersion(String packageName) {

        try {
            // Sends the package name string as given, so the caller chooses which app identifier
            // is checked.
            return new Result<GetLatestAppVersionResponse>(getService().GetLatestAppVersion(packageName));
        } catch (RetrofitError e) {
            return new Result<GetLatestAppVersionResponse>(e);
        }
    }

    /*
    this function use to GetQualifiedRewardTiers
  */
    public Result<ResponseQualifiedRewardTiers> GetQualifiedRewardTiers(String rewardCatalogId, String memberNumber, String ClientStoreId) {

        try {
            // Takes the same three string arguments as GetPointsBasedRewardDetails, in the same
            // order.
            return new Result<ResponseQualifiedRewardTiers>(getService().GetQualifiedRewardTiers(rewardCatalogId, memberNumber, ClientStoreId));
        } catch (RetrofitError e) {
            return new Result<ResponseQualifiedRewardTiers>(e);
        }
    }

    /*
  this function use to GetQualifiedRewardTiersV2
*/
    public Result<ResponseQualifiedRewardTiers> GetQualifiedRewardTiersV2(String rewardCatalogId, String memberNumber, String ClientStoreId) {

        try {
            // Identical arguments and response type to GetQualifiedRewardTiers but a different
            // client method, so callers can swap the two.
            return new Result<ResponseQualifiedRewardTiers>(getService().GetQualifiedRewardTiersV2(rewardCatalogId, memberNumber, ClientStoreId));
        } catch (RetrofitError e) {
            return new Result<ResponseQualifiedRewardTiers>(e);
        }
    }

    /*
   this function use to CreatePointsBasedRewardCouponForMemberNumber
 */
    public Result<CommonResponse> CreatePointsBasedRewardCouponForMemberNumber(RequestCreatePointBasedRewardCoupon requestCreatePointBasedRewardCoupon) {
        try {
            // Runs through the main endpoint. As with every wrapper here, a failure returns a
            // Result holding the RetrofitError rather than throwing.
            return new Result<CommonResponse>(getService().CreatePointsBasedRewardCouponForMemberNumber(requestCreatePointBasedRewardCoupon));
        } catch (RetrofitError e) {
            return new Result<CommonResponse>(e);
        }
    }
}
