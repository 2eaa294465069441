/*
 * Calls PetesFreshApiService directly, as the screens would, and checks each reply against the
 * StubServer data reset before every test. Most checks read ErrorCode "1" as success and anything
 * else as a refusal. A few calls are followed by a read-back that shows the change really took
 * place, such as clipping, list lines, rewards and message deletes. login and token give a fresh
 * user token, and clip builds the clipping request the coupon tests send.
 */
package com.seldaro.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.seldaro.BaseActivity;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.GetAllProductListResponse;
import com.seldaro.models.GetRewardsListResponse;
import com.seldaro.models.GetShoppingListResponse;
import com.seldaro.models.GetWeeklyAddSettingsResponse;
import com.seldaro.models.RequestAddToCardProduct;
import com.seldaro.models.RequestAddedProductQuantity;
import com.seldaro.models.RequestCreatePointBasedRewardCoupon;
import com.seldaro.models.RequestDeleteMessage;
import com.seldaro.models.RequestGetCompanySettingsByStoreGroup;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.RequestRegisterUser;
import com.seldaro.models.RequestSaveMyCartFlip;
import com.seldaro.models.RequestUpdateClientUserSetting;
import com.seldaro.models.ResponseLogin;
import com.seldaro.models.ShoppingListAddItemRequest;
import com.seldaro.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's web API service, as the screens call it, against the stand-in server in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PetesFreshApiServiceTest {

    /**
     * One shared empty request is passed wherever a call needs a CommonPostRequest body. No test
     * sets anything on it.
     */
    static final CommonPostRequest EMPTY = new CommonPostRequest();
    PetesFreshApiService api;

    @Before
    public void setUp() {
        StubServer.shared().reset();
        api = PetesFreshApiService.getInstance();
    }

    ResponseLogin login(String email, String pin) {
        RequestLogin request = new RequestLogin();
        request.setUserName(email);
        request.setPassword(pin);
        // The body is returned whatever its error code, so callers can check refused logins too.
        return api.createUserLogin(request).getBody();
    }

    String token() {
        return login("ann@example.com", "1234").getUserToken();
    }

    RequestAddToCardProduct clip(String token, String offerId) {
        RequestAddToCardProduct request = new RequestAddToCardProduct();
        request.setUserToken(token);
        request.setOfferId(offerId);
        return request;
    }

    static List<String> inCart(GetAllProductListResponse list) {
        // Returns the SSNewsIds of the specials whose IsInCart is the string "true", in list
        // order. An empty list means nothing in that reply is clipped.
        return list.getSpecials().stream().filter(s -> s.getIsInCart().equals("true")).map(s -> s.getSSNewsId()).collect(Collectors.toList());
    }

    @Test
    public void account() {
        RequestRegisterUser user = new RequestRegisterUser();
        user.setUserName("cara@example.com");
        user.setPassword("4321");
        user.setFirstName("Cara");
        user.setClientStoreId("2");
        assertEquals("1", api.createUserRegistration(user).getBody().getErrorMessage().getErrorCode());

        // The e-mail differs in case from the one registered, so this expects e-mail matching to
        // ignore case.
        ResponseLogin cara = login("Cara@example.com", "4321");
        assertEquals("1", cara.getErrorMesasge().getErrorCode());
        assertEquals("Riverside", cara.getClientStoreName());
        assertFalse(cara.getMemberNumber().isEmpty());
        // The member number handed out at registration must be the one the card screen call
        // returns for the same token.
        assertEquals(cara.getMemberNumber(), api.GetMyCardAndSaveAmountInfo(cara.getUserToken()).getBody().getMemberNumber());

        ResponseLogin wrong = login("cara@example.com", "1234");
        // The wrong PIN is refused: the code is not "1", and the details carry a message for the
        // screen.
        assertNotEquals("1", wrong.getErrorMesasge().getErrorCode());
        assertFalse(wrong.getErrorMesasge().getErrorDetails().isEmpty());
    }

    @Test
    public void storesAndSettings() {
        assertEquals(3, api.getClientStore(EMPTY).getBody().getGetClientStores().size());
        RequestGetCompanySettingsByStoreGroup group = new RequestGetCompanySettingsByStoreGroup();
        group.setStoreGroupId("1");
        group.setStoreId("2");
        // Store id "2" is the store Cara registered with above, so both calls name it "Riverside".
        assertEquals("Riverside", api.GetCompanySettingsAndContactInfo(group).getBody().getCompanySettings().getClientStoreName());
        assertEquals("1.0.4", api.GetLatestAppVersion("mobileguest").getBody().getMobileAppVersion().getAndroidappversion());

        // bob has no zip code: My Deals asks for it until the setting is saved
        String bob = login("bob@example.com", "5678").getUserToken();
        // "10001" is the My Deals list. For a user without a zip code, each special has
        // SendNotification "false". The special also carries, as CustomerID, the setting id under
        // which the zip code is saved.
        GetAllProductListResponse.Specials first = api.getDepartmentWiseProductList("10001", bob, "0", EMPTY).getBody().getSpecials().get(0);
        assertEquals("false", first.getSendNotification());
        RequestUpdateClientUserSetting zip = new RequestUpdateClientUserSetting();
        zip.setUserToken(bob);
        zip.setSettingID(first.getCustomerID());
        zip.setSettingValue("62702");
        assertEquals("1", api.UpdateClientUserSetting(zip).getBody().getErrorMessage().getErrorCode());
        // Once the zip setting is saved, the same list reports "true".
        assertEquals("true", api.getDepartmentWiseProductList("10001", bob, "0", EMPTY).getBody().getSpecials().get(0).getSendNotification());

        // The same setting sent with the guest token is refused.
        zip.setUserToken("mobileguest");
        assertNotEquals("1", api.UpdateClientUserSetting(zip).getBody().getErrorMessage().getErrorCode());
    }

    @Test
    public void couponsAndClipping() {
        String t = token();
        assertEquals("1", api.addToCardProduct(clip(t, "503")).getBody().getErrorMessage().getErrorCode());
        // One clip must show as in the cart in every listing that contains offer 503. That covers
        // the full list, department "8", and a UPC search (mode "U").
        assertEquals(List.of("503"), inCart(api.getAllProductListResponse("0", t, "0", EMPTY).getBody()));
        assertEquals(List.of("503"), inCart(api.getDepartmentWiseProductList("8", t, "0", EMPTY).getBody()));
        assertEquals(List.of("503"), inCart(api.searchCouponInfoResponse(t, "U", "012345678929", EMPTY).getBody()));
        // Category index 1 is expected to report 1 coupon.
        assertEquals("1", api.getCategoriesForCoupons(t, EMPTY).getBody().getGetProductCategories().get(1).getNoOfCoupons());

        // The remove reply is not checked. The name search that follows (mode "N") is what shows
        // the clip is gone.
        api.removeToCardProduct("503", t, EMPTY);
        assertEquals(List.of(), inCart(api.searchCouponInfoResponse(t, "N", "strawberries", EMPTY).getBody()));

        // A guest cannot clip.
        assertNotEquals("1", api.addToCardProduct(clip("mobileguest", "503")).getBody().getErrorMessage().getErrorCode());
    }

    @Test
    public void shoppingListAndProducts() {
        String t = token();
        api.addToCardProduct(clip(t, "501"));
        RequestAddedProductQuantity yogurt = new RequestAddedProductQuantity();
        yogurt.setUserToken(t);
        // The product id comes from a name search, so the yogurt line is tied to a catalog
        // product. With MyCartProductId "0", no existing line is named, so a new one is added with
        // quantity 2.
        yogurt.setProductId(api.searchProductInfoResponse(t, "N", "yogurt", EMPTY).getBody().getProductInfo().get(0).getProductId());
        yogurt.setMyCartProductId("0");
        yogurt.setQuantity("2");
        yogurt.setIsRemoveProductFromMyCart("0");
        api.SearchProductAddRemoveQuantity(yogurt);
        RequestAddedProductQuantity towels = new RequestAddedProductQuantity();
        towels.setUserToken(t);
        // ProductId "0" with a UserAddedItem makes a free-text line for "paper towels".
        towels.setProductId("0");
        towels.setMyCartProductId("0");
        towels.setUserAddedItem("paper towels");
        towels.setQuantity("1");
        towels.setIsRemoveProductFromMyCart("0");
        assertEquals("1", api.SearchProductAddRemoveQuantity(towels).getBody().getErrorMessage().getErrorCode());
        ShoppingListAddItemRequest check = new ShoppingListAddItemRequest();
        check.setUserToken(t);
        check.setProductId("0");
        check.setUserAddedItem("paper towels");
        // IsCheckedFromMyCart "0" targets a list line, found by its product id "0" and its text,
        // rather than a clipped coupon. "1" marks it checked.
        check.setIsChecked("1");
        check.setIsCheckedFromMyCart("0");
        assertEquals("1", api.shoppingListAddOrRemoveItem(check).getBody().getErrorMessage().getErrorCode());

        GetShoppingListResponse list = api.GetMyCartDetails(t, EMPTY).getBody();
        assertEquals("501", list.getMyCartInfo().get(0).getOfferId());
        List<String> lines = new ArrayList<>();
        list.getMyCartProductInfo().forEach(l -> lines.add(l.getProductName() + " " + l.getQuantity() + " " + l.getIsChecked()));
        // Lines come back in the order added, with checked flags read as "true" or "false" even
        // though "1" was sent.
        assertEquals(List.of("Greek Yogurt, 32 oz 2 false", "paper towels 1 true"), lines);
        // A UPC search for the yogurt product reports IsInCart "true" because it has a list line,
        // not because of a clip.
        assertEquals("true", api.searchProductInfoResponse(t, "U", "012345678912", EMPTY).getBody().getProductInfo().get(0).getIsInCart());
        assertEquals("502", api.getCouponList(t, "78", EMPTY).getBody().getCouponsInfo().get(0).getSSNewsId());

        check.setUserAddedItem("napkins");
        // "napkins" has no line on the list, so checking it is refused.
        assertNotEquals("1", api.shoppingListAddOrRemoveItem(check).getBody().getErrorMessage().getErrorCode());
    }

    @Test
    public void rewards() {
        ResponseLogin ann = login("ann@example.com", "1234");
        String t = ann.getUserToken();
        // Entry 2 of the reward list is points-based. Its progress string is the point balance
        // with grouping, "1,250", and it qualifies because at least one tier is within reach.
        GetRewardsListResponse.LMRewards points = api.getRewardsV2List(t, EMPTY).getBody().getLMRewards().get(2);
        assertEquals("1,250", points.getPurchasedAmountString());
        assertEquals("true", points.getIsItQualifiedforReward());
        List<String> qualified = new ArrayList<>();
        api.GetQualifiedRewardTiersV2(t, ann.getMemberNumber(), "13").getBody().getQualifiedRewardTiers().forEach(tier -> qualified.add(tier.getIsItQualifiedforReward()));
        // Tiers for reward "13" in order: the first two are within 1,250 points and the third is
        // not.
        assertEquals(List.of("true", "true", "false"), qualified);

        RequestCreatePointBasedRewardCoupon redeem = new RequestCreatePointBasedRewardCoupon();
        redeem.setUserToken(t);
        redeem.setMemberNumber(ann.getMemberNumber());
        redeem.setRewardID("13");
        redeem.setTierID("132");
        // Redeeming tier "132" leaves "250" points, so that tier cost 1,000 (1,250 − 1,000 = 250).
        // It also adds an unused coupon titled "$10 off your order" to the reward.
        assertEquals("1", api.CreatePointsBasedRewardCouponForMemberNumber(redeem).getBody().getErrorMessage().getErrorCode());
        points = api.getRewardsV2List(t, EMPTY).getBody().getLMRewards().get(2);
        assertEquals("250", points.getPurchasedAmountString());
        assertEquals("$10 off your order", points.getUnUsedRewardCoupons().get(0).getTitle());

        redeem.setTierID("131");
        // With 250 points left, a request for tier "131" is refused.
        assertNotEquals("1", api.CreatePointsBasedRewardCouponForMemberNumber(redeem).getBody().getErrorMessage().getErrorCode());
    }

    @Test
    public void messagesAndContact() {
        String t = token();
        assertEquals(3, api.getMessagesList("1", t, EMPTY).getBody().getGetClientMessages().size());
        RequestDeleteMessage delete = new RequestDeleteMessage();
        delete.setUserToken(t);
        delete.setMessageId("3");
        // Deleting message "3" hides it for this user, 3 → 2. A second delete of the same id is
        // refused because it is no longer visible.
        assertEquals("1", api.DeleteUserMessage(delete).getBody().getErrorMessage().getErrorCode());
        assertEquals(2, api.getMessagesList("1", t, EMPTY).getBody().getGetClientMessages().size());
        assertNotEquals("1", api.DeleteUserMessage(delete).getBody().getErrorMessage().getErrorCode());

        assertEquals("2175550101", api.GetContactInfo().getBody().getStorePhoneNumber());
        // The body here is raw JSON, read as an object, rather than a typed model.
        JsonObject contact = api.GetCompanySettingsAndContactInfoByStoreGroup(new RequestGetCompanySettingsByStoreGroup()).getBody().getAsJsonObject();
        assertTrue(contact.getAsJsonObject("CompanySettings").get("AllowLinkCardRegistration").getAsBoolean());
        assertEquals(5, contact.getAsJsonArray("SocialMediaSettings").size());
    }

    @Test
    public void weeklyAdAndFlyer() {
        String t = token();
        GetWeeklyAddSettingsResponse.WeeklyAdSettings settings = api.GetWeeklyAddSettingsResponse(t, EMPTY).getBody().getWeeklyAdSettings();
        // The seed data starts with the Gallery kind; the screen tests change it by editing the
        // server data.
        assertEquals("Gallery", settings.getWeeklyAdType());
        assertEquals(3, api.GetWeeklyAdGallery(t, "1").getBody().getGalleryItems().size());
        // The weekly category call reports ErrorCode "0" rather than "1", and is still expected to
        // succeed.
        assertEquals("0", api.getCategoriesForWeekly(t, EMPTY).getBody().getErrorMessage().getErrorCode());
        // Department "21" with the weekly flag "1" holds 2 specials, the count the department
        // screen test expects for it.
        assertEquals(2, api.getDepartmentWiseProductList("21", t, "1", EMPTY).getBody().getSpecials().size());

        // The flyer calls read these statics, so they are copied from the settings reply, which
        // keeps the token in step with the server.
        BaseActivity.flipp_access_token = settings.getAccessToken();
        BaseActivity.flipp_MerchantID = settings.getMerchantID();
        assertEquals(2, api.getFlyerStoreList(settings.getDefaultStoreID()).getBody().getAsJsonArray().size());
        assertEquals(3, api.getFlyerCouponList("9101").getBody().size());
        // Saving flyer item "92011" of publication "9101" for a fresh user gives a cart count of
        // "1".
        assertEquals("1", api.saveMyCartForFlip(new RequestSaveMyCartFlip(t, "9101", "92011")).getBody().getUserCartCount());

        BaseActivity.flipp_access_token = "expired";
        // An expired token gives an HTTP 401 carried in getError rather than a body.
        assertEquals(401, api.getFlyerCouponList("9101").getError().getResponse().getStatus());
    }

    @Test
    public void eachCallReachesItsOwnUrlInAnyOrder() {
        RequestGetCompanySettingsByStoreGroup group = new RequestGetCompanySettingsByStoreGroup();
        BaseActivity.flipp_access_token = "flyer-token-1";
        BaseActivity.flipp_MerchantID = "seldaro";
        // every switch between two URLs, and back and forth between global and flyer kit
        for (char url : "BGFGFBFGB".toCharArray()) {
            Object body = url == 'B' ? api.GetLatestAppVersion("mobileguest").getBody()
                    : url == 'G' ? api.GetCompanySettingsAndContactInfo(group).getBody() : api.getFlyerStoreList("1").getBody();
            assertTrue("call to " + url, body != null);
        }
        // After ending on a base call, a further base call must come back with no error.
        assertNull(api.getClientStore(EMPTY).getError());
    }
}
