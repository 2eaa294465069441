/*
 * Stand-in for the store's web API: the endpoints the app's webapi client calls, computed from the
 * requests over an in-memory state seeded from stubs/data.json. Keys starting with "_" stay inside
 * the stand-in; every other key is sent as the app's models name it.
 */
package com.seldaro.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class StoreApi {

    static final String GUEST = "mobileguest";
    /** ErrorCode of every refusal: neither "1" nor "0", the two success codes. */
    static final String REFUSED = "-1";

    /** A business refusal: HTTP 200 with the code REFUSED and this text as ErrorDetails. */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** An HTTP error status (unknown path, bad flyer-kit access token). */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final String server;
    JsonObject db;
    private int nextId;

    StoreApi(String server) {
        this.server = server;
        reset();
    }

    void reset() {
        try (InputStream in = StoreApi.class.getResourceAsStream("data.json")) {
            load(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the state from a saved copy (or the seed), where "{server}" stands for this server. */
    void load(String text) {
        db = JsonParser.parseString(text.replace("{server}", server)).getAsJsonObject();
        nextId = db.has("_nextId") ? db.get("_nextId").getAsInt() : 9000;
    }

    /** The state, to be taken up again by load. */
    String save() {
        db.addProperty("_nextId", nextId);
        return db.toString().replace(server, "{server}");
    }

    JsonElement call(String prefix, String[] p, JsonObject body, Map<String, String> query) {
        if (prefix.equals(StubServer.FLYER_KIT)) {
            return flyerKit(p, query);
        }
        JsonObject reply;
        try {
            reply = (prefix.equals(StubServer.GLOBAL) ? global(p, body) : base(p, body)).json;
        } catch (Refused e) {
            reply = reply(REFUSED, e.getMessage()).json;
        }
        if (p[0].equals("ValidateUser")) {
            reply.add("ErrorMesasge", reply.remove("ErrorMessage"));
        }
        return reply;
    }

    // ---- the global URL -------------------------------------------------------------------

    private Reply global(String[] p, JsonObject b) {
        switch (p[0]) {
            case "GetCompanySettingsAndContactInfoByStoreGroup": {
                JsonObject settings = db.getAsJsonObject("CompanySettings").deepCopy();
                JsonObject store = find(arr("Stores"), "ClientStoreId", str(b, "StoreId"));
                if (store != null) {
                    store.entrySet().forEach(e -> settings.add(e.getKey(), e.getValue().deepCopy()));
                }
                return ok().with("CompanySettings", settings).with("SocialMediaSettings", arr("SocialMediaSettings").deepCopy());
            }
            case "UpdateClientUserSetting": {
                JsonObject u = member(str(b, "UserToken"));
                child(u, "_settings").addProperty(str(b, "SettingID"), str(b, "SettingValue"));
                if (str(b, "SettingID").equals(str(db, "ZipSettingId"))) {
                    u.addProperty("ZipCode", str(b, "SettingValue"));
                }
                return reply("1", "Your settings have been saved.");
            }
            default:
                throw new Status(404, "no such path");
        }
    }

    // ---- the base URL ---------------------------------------------------------------------

    private Reply base(String[] p, JsonObject b) {
        switch (p[0]) {
            // account
            case "ValidateUser": {
                JsonObject u = byEmail(str(b, "UserName"));
                if (u == null || !str(u, "_pin").equals(str(b, "Password"))) {
                    throw new Refused("The e-mail or PIN is not correct.");
                }
                if (str(u, "_token").isEmpty()) {
                    u.addProperty("_token", UUID.randomUUID().toString());
                }
                JsonObject device = child(u, "_device");
                for (String key : new String[] {"DeviceInfo", "DeviceId", "MobileModel", "MobileOS", "MobileOSVersion"}) {
                    device.addProperty(key, str(b, key));
                }
                Reply reply = ok();
                pub(u).entrySet().forEach(e -> reply.with(e.getKey(), e.getValue()));
                return reply.with("Username", str(u, "UserName")).with("UserToken", str(u, "_token"))
                        .with("ClientStoreName", str(find(arr("Stores"), "ClientStoreId", str(u, "ClientStoreId")), "ClientStoreName"))
                        .with("MyCardBarCodeImagePath", barcode(u)).with("ShowAddToCartForSpecials", "true").with("CustomerId", "1");
            }
            case "Register":
                newUser(b, "4" + String.format("%010d", Integer.parseInt(next())));
                return reply("1", "Your account has been created.");
            case "NewRegister": {
                String card = str(b, "MemberNumber");
                if (!arr("UnlinkedCards").contains(new JsonPrimitive(card))) {
                    throw new Refused("This card number is not valid or is already registered.");
                }
                newUser(b, card);
                arr("UnlinkedCards").remove(new JsonPrimitive(card));
                return reply("1", "Your account has been created.");
            }
            case "ValidateMemberNumber": {
                if (!arr("UnlinkedCards").contains(new JsonPrimitive(p[1]))) {
                    throw new Refused(find(arr("Users"), "MemberNumber", p[1]) != null
                            ? "This card is already registered." : "This card number was not found.");
                }
                JsonArray info = new JsonArray();
                info.add(prop("MemberNumber", p[1]));
                return ok().with("MemberNumberInfo", info);
            }
            case "ForgotPassword":
                if (byEmail(str(b, "UserName")) == null) {
                    throw new Refused("No account uses this e-mail.");
                }
                return reply("1", "Your PIN has been sent to " + str(b, "UserName") + ".");
            case "ChangePassword": {
                JsonObject u = member(str(b, "UserToken"));
                if (!str(u, "_pin").equals(str(b, "OldPassword"))) {
                    throw new Refused("Your current PIN is not correct.");
                }
                u.addProperty("_pin", str(b, "NewPassword"));
                return reply("1", "Your PIN has been changed.");
            }
            case "ChangeUserName": {
                JsonObject u = member(str(b, "UserToken"));
                JsonObject other = byEmail(str(b, "UserName"));
                if (other != null && other != u) {
                    throw new Refused("An account with this e-mail already exists.");
                }
                u.addProperty("UserName", str(b, "UserName").trim());
                return reply("1", "Your user name has been changed.");
            }
            case "UpdateUserProfile": {
                JsonObject u = member(str(b, "UserToken"));
                if (b.has("ClientStoreId") && find(arr("Stores"), "ClientStoreId", str(b, "ClientStoreId")) == null) {
                    throw new Refused("This store was not found.");
                }
                for (String[] key : new String[][] {{"FirstName", "FirstName"}, {"LastName", "LastName"},
                        {"PhoneNumber", "MobileNumber"}, {"ClientStoreId", "ClientStoreId"}}) {
                    if (b.has(key[0])) {
                        u.addProperty(key[1], str(b, key[0]));
                    }
                }
                return reply("1", "Your profile has been updated.");
            }
            case "DeleteUser":
                arr("Users").remove(member(str(b, "UserToken")));
                return reply("1", "Your account has been deleted.");
            case "GetMyCardAndSaveAmountInfo": {
                JsonObject u = member(p[1]);
                return ok().with("MemberNumber", u.get("MemberNumber")).with("BarCodeUrl", barcode(u))
                        .with("TotalSavingsAmount", u.get("TotalSavingsAmount"));
            }
            case "UpdateDeviceInfo": {
                JsonObject u = user(str(b, "UserToken"));
                JsonObject device = u == null ? child(child(db, "_guestDevices"), str(b, "DeviceId")) : child(u, "_device");
                device.addProperty("DeviceInfo", str(b, "DeviceInfo"));
                device.addProperty("DeviceId", str(b, "DeviceId"));
                return ok();
            }
            case "GetTerms":
                user(p[1]);
                return ok().with("Terms", arr("Terms").deepCopy());
            case "SaveAcceptTerms": {
                String date = str(b, "AcceptDateTime");
                member(str(b, "UserToken")).addProperty("_terms", date.isEmpty() ? day(0, "MM/dd/yyyy") : date);
                return ok();
            }

            // stores and settings
            case "GetClientStores":
                return ok().with("GetClientStores", arr("Stores").deepCopy());
            case "GetContactInfo": {
                Reply reply = ok();
                db.getAsJsonObject("CompanySettings").entrySet().forEach(e -> reply.with(e.getKey(), e.getValue().deepCopy()));
                return reply;
            }
            case "GetWeeklyAdSettings":
                user(p[1]);
                return ok().with("WeeklyAdSettings", db.get("WeeklyAdSettings").deepCopy());
            case "GetLatestAppVersion":
                user(p[1]);
                return ok().with("MobileAppVersion", prop("Androidappversion", str(db, "AndroidAppVersion")));

            // coupons, weekly-ad items and clipping
            case "GetDetailsForCoupons":
            case "GetTrendingOffers": {
                JsonObject u = user(p[2]);
                boolean trending = p[0].equals("GetTrendingOffers");
                return specials(u, o -> inList(o, p[1], p[3]) && (!trending || has(o, "_trending")));
            }
            case "GetAllCouponsBeforeLogIn":
                return specials(null, o -> inList(o, "0", "0"));
            case "GetWeeklyAdsBeforeLogin":
                return specials(null, o -> inList(o, "0", "1"));
            case "SearchCoupons": {
                JsonObject u = user(p[1]);
                String text = p[3].trim().toLowerCase(Locale.ROOT);
                JsonArray byUpc = new JsonArray();
                for (JsonElement product : arr("Products")) {
                    if (str(product, "ProductUPC").equals(p[3].trim())) {
                        byUpc.addAll(product.getAsJsonObject().getAsJsonArray("_offers"));
                    }
                }
                return specials(u, o -> p[2].equals("U") ? byUpc.contains(o.get("SSNewsId"))
                        : (str(o, "Title") + " " + str(o, "ProductName") + " " + str(o, "Details")).toLowerCase(Locale.ROOT).contains(text));
            }
            case "GetCategoriesForCoupons":
            case "GetCategoriesForWeeklyAds": {
                user(p[1]);
                String weekly = p[0].equals("GetCategoriesForWeeklyAds") ? "1" : "0";
                JsonArray departments = new JsonArray();
                for (JsonElement d : arr(weekly.equals("1") ? "WeeklyDepartments" : "CouponDepartments")) {
                    JsonObject department = pub(d.getAsJsonObject());
                    String id = str(d, "ProductCategoryId");
                    department.addProperty("NoOfCoupons", String.valueOf(offers(null, o -> inList(o, id, weekly)).size()));
                    departments.add(department);
                }
                return reply("0", "").with("GetProductCategories", departments);
            }
            case "SaveMyCart": {
                JsonObject u = member(str(b, "UserToken"));
                JsonObject offer = offer(u, str(b, "OfferId"));
                if (offer == null) {
                    throw new Refused("This offer is no longer available.");
                }
                if (!child(u, "_clips").has(str(offer, "SSNewsId"))) {
                    child(u, "_clips").addProperty(str(offer, "SSNewsId"), "false");
                }
                return reply("1", "Added to your list.");
            }
            case "RemoveFromCart": {
                JsonObject u = member(p[2]);
                JsonObject offer = offer(u, p[1]);
                child(u, "_clips").remove(offer == null ? p[1] : str(offer, "SSNewsId"));
                return reply("1", "Removed from your list.");
            }

            // shopping list and products
            case "GetMyCartDetails": {
                JsonObject u = user(p[1]);
                JsonArray clipped = new JsonArray(), lines = new JsonArray();
                if (u != null) {
                    for (Map.Entry<String, JsonElement> clip : child(u, "_clips").entrySet()) {
                        JsonObject line = render(offer(u, clip.getKey()), u);
                        line.addProperty("OfferId", clip.getKey());
                        line.addProperty("MyCartId", clip.getKey());
                        line.addProperty("CategoryId", str(line, "ProductCategoryId"));
                        line.addProperty("IsChecked", clip.getValue().getAsString());
                        clipped.add(line);
                    }
                    lines(u).forEach(line -> lines.add(pub(line.getAsJsonObject())));
                }
                return ok().with("MyCartInfo", clipped).with("MyCartProductInfo", lines);
            }
            case "SaveMyCartProducts": {
                JsonObject u = member(str(b, "UserToken"));
                String lineId = str(b, "MyCartProductId"), productId = str(b, "ProductId"), name = str(b, "UserAddedItem").trim();
                JsonObject line = line(u, lineId, productId, name);
                if (str(b, "IsRemoveProductFromMyCart").equals("1")) {
                    if (line == null) {
                        throw new Refused("This item is not on your list.");
                    }
                    lines(u).remove(line);
                    return reply("1", "Removed from your list.");
                }
                if (line == null) {
                    JsonObject product = real(productId) ? find(arr("Products"), "ProductId", productId) : null;
                    if (real(lineId) || (real(productId) && product == null) || (!real(productId) && name.isEmpty())) {
                        throw new Refused("This item is not available.");
                    }
                    line = newLine(u, product == null ? name : str(product, "ProductName"), str(product, "ProductImage"), checked(str(b, "IsChecked")));
                    line.addProperty("ProductId", product == null ? "0" : productId);
                }
                line.addProperty("Quantity", str(b, "Quantity").matches("\\d+") ? str(b, "Quantity") : "1");
                return reply("1", "Your list has been updated.");
            }
            case "IsCartItemChecked": {
                JsonObject u = member(str(b, "UserToken"));
                String state = checked(str(b, "IsChecked"));
                if (str(b, "IsCheckedFromMyCart").equals("1")) {
                    JsonObject offer = offer(u, str(b, "SSNewsId"));
                    if (offer == null || !child(u, "_clips").has(str(offer, "SSNewsId"))) {
                        throw new Refused("This coupon is not on your list.");
                    }
                    child(u, "_clips").addProperty(str(offer, "SSNewsId"), state);
                } else {
                    JsonObject line = line(u, "0", str(b, "ProductId"), str(b, "UserAddedItem").trim());
                    if (line == null) {
                        throw new Refused("This item is not on your list.");
                    }
                    line.addProperty("IsChecked", state);
                }
                return ok();
            }
            case "GetProductInfo": {
                JsonObject u = user(p[1]);
                String text = p[3].trim().toLowerCase(Locale.ROOT);
                JsonArray found = new JsonArray();
                for (JsonElement e : arr("Products")) {
                    JsonObject product = e.getAsJsonObject();
                    if (p[2].equals("U") ? str(product, "ProductUPC").equals(p[3].trim()) : str(product, "ProductName").toLowerCase(Locale.ROOT).contains(text)) {
                        JsonObject info = pub(product);
                        JsonObject line = u == null ? null : find(lines(u), "ProductId", str(product, "ProductId"));
                        info.addProperty("IsInCart", String.valueOf(line != null));
                        info.addProperty("IsChecked", line == null ? "false" : str(line, "IsChecked"));
                        info.addProperty("Quantity", line == null ? "0" : str(line, "Quantity"));
                        info.addProperty("MyCartProductId", line == null ? "0" : str(line, "MyCartProductId"));
                        info.addProperty("IsCouponsAvailable", String.valueOf(product.getAsJsonArray("_offers").size() > 0));
                        found.add(info);
                    }
                }
                return reply("0", found.size() == 0 ? "No products found." : "").with("ProductInfo", found);
            }
            case "GetProductCoupons": {
                JsonObject u = user(p[1]);
                JsonObject product = find(arr("Products"), "ProductId", p[2]);
                if (product == null) {
                    throw new Refused("This product was not found.");
                }
                JsonArray ids = product.getAsJsonArray("_offers");
                return reply("0", "").with("CouponsInfo", offers(u, o -> ids.contains(o.get("SSNewsId"))));
            }

            // rewards
            case "GetLMRewardsV2":
                return ok().with("LMRewards", rewards(user(p[1]), null));
            case "GetAllRewardsForDepartment":
                return ok().with("LMRewardsForDepartment", rewards(user(p[1]), p[2]));
            case "GetRewardCountsByDepartment": {
                user(p[1]);
                JsonArray counts = new JsonArray();
                for (JsonElement d : arr("CouponDepartments")) {
                    long n = arr("Rewards").asList().stream().filter(r -> str(r, "_department").equals(str(d, "ProductCategoryId"))).count();
                    if (n > 0) {
                        JsonObject count = prop("DepartmentId", str(d, "ProductCategoryId"));
                        count.addProperty("DepartmentName", str(d, "ProductCategoryName"));
                        count.addProperty("DepartmentImageUrl", str(d, "DepartmentImageUrl"));
                        count.addProperty("NoOfRewards", String.valueOf(n));
                        counts.add(count);
                    }
                }
                return reply("0", "").with("RewardCountsByDepartment", counts);
            }
            case "GetQualifiedRewardTiersV2":
            case "GetPointsBasedRewardDetails": {
                JsonObject u = member(p[1]);
                JsonObject reward = pointsReward(u, p[2], p[3]);
                int points = points(u, p[3]);
                JsonObject details = pub(reward);
                details.addProperty("LMRewardID", p[3]);
                details.addProperty("MemberPoints", String.valueOf(points));
                details.addProperty("RoundedMemberPoints", String.valueOf(points));
                details.addProperty("MemberPointsString", String.format(Locale.US, "%,d", points));
                details.addProperty("RewardPointsTextWithBalance", String.format(Locale.US, "You have %,d points", points));
                JsonArray tiers = new JsonArray();
                for (JsonElement t : reward.getAsJsonArray("_tiers")) {
                    JsonObject tier = t.getAsJsonObject().deepCopy();
                    tier.addProperty("LMrewardID", p[3]);
                    tier.addProperty("PointsRequiredString", String.format(Locale.US, "%,d points", Integer.parseInt(str(t, "PointsRequired"))));
                    tier.addProperty("IsItQualifiedforReward", String.valueOf(points >= Integer.parseInt(str(t, "PointsRequired"))));
                    tier.addProperty("CurrentPoints", String.valueOf(points));
                    tiers.add(tier);
                }
                boolean v2 = p[0].equals("GetQualifiedRewardTiersV2");
                return ok().with("RewardDetails", details).with(v2 ? "QualifiedRewardTiers" : "RewardTiers", tiers);
            }
            case "CreatePointsBasedRewardCouponForMemberNumber": {
                JsonObject u = member(str(b, "UserToken"));
                String rewardId = str(b, "RewardID");
                JsonObject reward = pointsReward(u, str(b, "MemberNumber"), rewardId);
                JsonObject tier = find(reward.getAsJsonArray("_tiers"), "LMRewardTierID", str(b, "TierID"));
                if (tier == null) {
                    throw new Refused("Please choose a reward.");
                }
                int cost = Integer.parseInt(str(tier, "PointsRequired")), points = points(u, rewardId);
                if (points < cost) {
                    throw new Refused("You do not have enough points for this reward.");
                }
                child(child(u, "_progress"), rewardId).addProperty("Points", String.valueOf(points - cost));
                JsonObject coupon = new JsonObject();
                coupon.addProperty("SSNewsId", next());
                coupon.addProperty("Title", str(tier, "TierTitle"));
                coupon.addProperty("Details", str(reward, "Title") + " reward: " + str(tier, "TierTitleDesc"));
                coupon.addProperty("NewsCategoryId", "3");
                coupon.addProperty("ProductCategoryId", str(reward, "_department"));
                coupon.addProperty("Amount", str(tier, "CouponValue"));
                coupon.addProperty("DiscountAmount", str(tier, "CouponValue"));
                coupon.addProperty("ImagePath", str(reward, "ImageUrl"));
                coupon.addProperty("IsWeeklyCoupons", "0");
                coupon.addProperty("_reward", rewardId);
                coupon.addProperty("_days", "30");
                list(u, "_coupons").add(coupon);
                return reply("1", "Your reward coupon \"" + str(tier, "TierTitle") + "\" is ready.");
            }
            case "GetPointsFromFueland": {
                JsonObject u = member(p[1]);
                if (!p[2].equals(str(u, "MemberNumber"))) {
                    throw new Refused("This card number is not yours.");
                }
                return ok().with("Points", u.get("_fuel"));
            }

            // messages
            case "GetClientMessages": {
                JsonObject u = user(p[2]);
                JsonArray messages = new JsonArray();
                for (JsonElement m : arr("Messages")) {
                    if (visible(u, m.getAsJsonObject())) {
                        messages.add(pub(m.getAsJsonObject()));
                    }
                }
                return ok().with("GetClientMessages", messages);
            }
            case "DeleteUserMessage": {
                JsonObject u = member(str(b, "UserToken"));
                JsonObject message = find(arr("Messages"), "MessageId", str(b, "MessageId"));
                if (message == null || !visible(u, message)) {
                    throw new Refused("This message was not found.");
                }
                list(u, "_deleted").add(str(b, "MessageId"));
                return reply("1", "The message has been deleted.");
            }

            // weekly ad
            case "WeeklyAdGallery": {
                user(p[1]);
                JsonObject gallery = find(arr("Galleries"), "StoreId", p[2]);
                if (gallery == null) {
                    throw new Refused("There is no weekly ad for this store.");
                }
                JsonArray pages = new JsonArray();
                for (int i = 1; i <= gallery.get("_pages").getAsInt(); i++) {
                    JsonObject page = prop("URL", server + "/images/ad-" + p[2] + "-" + i + ".png");
                    page.addProperty("PageNumber", String.valueOf(i));
                    page.addProperty("GalleryType", str(gallery, "GalleryType"));
                    pages.add(page);
                }
                return ok().with("GalleryType", gallery.get("GalleryType")).with("AdStartDate", day(-1, "MM/dd/yyyy"))
                        .with("AdEndDate", day(5, "MM/dd/yyyy")).with("GalleryItems", pages);
            }
            case "SaveMyCartForFlipp": {
                JsonObject u = member(str(b, "UserToken"));
                JsonObject item = find(arr("FlyerItems"), "id", str(b, "FlippItemId"));
                if (item == null || !str(item, "flyer_id").equals(str(b, "PublicationId"))) {
                    throw new Refused("This flyer item was not found.");
                }
                JsonObject line = find(lines(u), "_flipp", str(item, "id"));
                if (line == null) {
                    line = newLine(u, str(item, "name"), str(item, "image_url"), "false");
                    line.addProperty("ProductId", "0");
                    line.addProperty("Quantity", "0");
                    line.addProperty("_flipp", str(item, "id"));
                }
                line.addProperty("Quantity", String.valueOf(Integer.parseInt(str(line, "Quantity")) + 1));
                return ok().with("UserCartCount", String.valueOf(child(u, "_clips").size() + lines(u).size()));
            }
            default:
                throw new Status(404, "no such path");
        }
    }

    // ---- the flyer-kit URL ----------------------------------------------------------------

    private JsonElement flyerKit(String[] p, Map<String, String> query) {
        if (!str(db.get("WeeklyAdSettings"), "AccessToken").equals(query.get("access_token"))) {
            throw new Status(401, "invalid access token");
        }
        JsonArray out = new JsonArray();
        if (p.length == 2 && p[0].equals("publications")) {
            String store = query.get("store_code");
            DateTimeFormatter flipp = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            for (JsonElement e : arr("FlyerPublications")) {
                if (str(e, "_merchant").equals(p[1]) && (store == null || store.isEmpty() || str(e, "_store").equals(store))) {
                    JsonObject publication = pub(e.getAsJsonObject());
                    publication.addProperty("valid_from", LocalDate.now().minusDays(2).atStartOfDay(ZoneId.systemDefault()).format(flipp));
                    publication.addProperty("valid_to", LocalDate.now().plusDays(5).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).format(flipp));
                    out.add(publication);
                }
            }
        } else if (p.length == 3 && p[0].equals("publication") && p[2].equals("products")) {
            if (find(arr("FlyerPublications"), "id", p[1]) == null) {
                throw new Status(404, "no such publication");
            }
            String types = query.get("display_type");
            for (JsonElement e : arr("FlyerItems")) {
                if (str(e, "flyer_id").equals(p[1]) && (types == null || Arrays.asList(types.split(",")).contains(str(e, "display_type")))) {
                    out.add(pub(e.getAsJsonObject()));
                }
            }
        } else {
            throw new Status(404, "no such path");
        }
        return out;
    }

    // ---- state ----------------------------------------------------------------------------

    /** The user of a token; null for the guest; refused for an unknown or deleted one. */
    private JsonObject user(String token) {
        if (token.equals(GUEST)) {
            return null;
        }
        // a member with no session has no token: an empty one is nobody's
        JsonObject u = token.isEmpty() ? null : find(arr("Users"), "_token", token);
        if (u == null) {
            throw new Refused("Your session has ended. Please log in again.");
        }
        return u;
    }

    /** The user of a token, for the calls a guest may not make. */
    private JsonObject member(String token) {
        JsonObject u = user(token);
        if (u == null) {
            throw new Refused("Please log in or register to use this feature.");
        }
        return u;
    }

    private JsonObject byEmail(String email) {
        for (JsonElement u : arr("Users")) {
            if (str(u, "UserName").equalsIgnoreCase(email.trim())) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private void newUser(JsonObject b, String memberNumber) {
        if (byEmail(str(b, "UserName")) != null) {
            throw new Refused("An account with this e-mail already exists.");
        }
        if (find(arr("Stores"), "ClientStoreId", str(b, "ClientStoreId")) == null) {
            throw new Refused("Please choose your store.");
        }
        JsonObject u = new JsonObject();
        u.addProperty("UserId", next());
        u.addProperty("UserDetailId", next());
        u.addProperty("UserName", str(b, "UserName").trim());
        u.addProperty("_pin", str(b, "Password"));
        for (String key : new String[] {"FirstName", "LastName", "ZipCode", "ClientStoreId"}) {
            u.addProperty(key, str(b, key));
        }
        u.addProperty("MobileNumber", str(b, "PhoneNumber"));
        u.addProperty("MemberNumber", memberNumber);
        u.addProperty("TotalSavingsAmount", "0.00");
        u.addProperty("_fuel", "0");
        arr("Users").add(u);
    }

    private String barcode(JsonObject u) {
        return server + "/images/card-" + str(u, "MemberNumber") + ".png";
    }

    /** An offer by SSNewsId (or CouponId): the store's, or one of the user's reward coupons. */
    private JsonObject offer(JsonObject u, String id) {
        for (JsonElement o : u == null ? arr("Offers") : concat(arr("Offers"), list(u, "_coupons"))) {
            if (!id.isEmpty() && (str(o, "SSNewsId").equals(id) || str(o, "CouponId").equals(id))) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    /** Coupons (weekly "0") or weekly-ad items ("1"): all (0), My Deals (10001), featured (10002), or a department. */
    private static boolean inList(JsonObject o, String id, String weekly) {
        if (!str(o, "IsWeeklyCoupons").equals(weekly.equals("1") ? "1" : "0")) {
            return false;
        }
        switch (id) {
            case "0":
                return true;
            case "10001":
                return has(o, "_personal");
            case "10002":
                return has(o, "IsFeatured");
            default:
                return str(o, "ProductCategoryId").equals(id);
        }
    }

    private JsonArray offers(JsonObject u, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement o : arr("Offers")) {
            if (keep.test(o.getAsJsonObject())) {
                out.add(render(o.getAsJsonObject(), u));
            }
        }
        return out;
    }

    private Reply specials(JsonObject u, Predicate<JsonObject> keep) {
        return ok().with("Specials", offers(u, keep))
                .with("NewTermsAcceptanceRequired", String.valueOf(u != null && str(u, "_terms").isEmpty()))
                .with("SettingsLastChangeDate", str(db, "SettingsLastChangeDate"));
    }

    /** An offer as the app reads it: defaults, dates from today, and this user's clip and zip state. */
    private JsonObject render(JsonObject o, JsonObject u) {
        JsonObject all = db.getAsJsonObject("OfferDefaults").deepCopy();
        o.entrySet().forEach(e -> all.add(e.getKey(), e.getValue()));
        int days = all.get("_days").getAsInt();
        JsonObject s = pub(all);
        s.addProperty("ValidFromDate", day(-3, "MM/dd/yyyy"));
        s.addProperty("ExpiresOn", day(days, "MM/dd/yyyy"));
        s.addProperty("ExpiresOnDateString", day(days, "MMM d, yyyy"));
        s.addProperty("NoOfDaysLeftString", String.valueOf(days));
        s.addProperty("IsInCart", String.valueOf(u != null && child(u, "_clips").has(str(o, "SSNewsId"))));
        s.addProperty("SendNotification", String.valueOf(u == null || !str(u, "ZipCode").isEmpty()));
        s.addProperty("CustomerName", str(db, "ZipPrompt"));
        s.addProperty("CustomerID", str(db, "ZipSettingId"));
        return s;
    }

    private static JsonArray lines(JsonObject u) {
        return list(u, "_lines");
    }

    /** A list line by its id, else by product id, else a free-text line by name. */
    private static JsonObject line(JsonObject u, String lineId, String productId, String name) {
        if (real(lineId)) {
            return find(lines(u), "MyCartProductId", lineId);
        }
        if (real(productId)) {
            return find(lines(u), "ProductId", productId);
        }
        for (JsonElement line : lines(u)) {
            if (str(line, "ProductId").equals("0") && str(line, "ProductName").equalsIgnoreCase(name)) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newLine(JsonObject u, String name, String image, String checked) {
        JsonObject line = new JsonObject();
        line.addProperty("MyCartProductId", next());
        line.addProperty("ProductName", name);
        line.addProperty("ProductImage", image);
        line.addProperty("IsChecked", checked);
        lines(u).add(line);
        return line;
    }

    /** Rewards with this member's progress (none for a guest), optionally of one department. */
    private JsonArray rewards(JsonObject u, String department) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("Rewards")) {
            JsonObject r = e.getAsJsonObject();
            if (department != null && !department.equals(str(r, "_department"))) {
                continue;
            }
            String id = str(r, "LMRewardId");
            JsonObject progress = u == null ? new JsonObject() : child(child(u, "_progress"), id);
            int qty = Integer.parseInt(or(str(progress, "PurchasedQty"), "0")), points = u == null ? 0 : points(u, id);
            double amount = Double.parseDouble(or(str(progress, "PurchasedAmount"), "0"));
            int goal = Integer.parseInt(str(r, "BuyQtyAmount"));
            boolean pointsBased = has(r, "IsPointsBased");
            JsonObject reward = pub(r);
            reward.addProperty("PurchasedQty", String.valueOf(qty));
            reward.addProperty("PurchasedAmount", String.format(Locale.US, "%.2f", amount));
            reward.addProperty("RoundedPurchasedAmount", String.valueOf((int) amount));
            reward.addProperty("PurchasedAmountString", pointsBased ? String.format(Locale.US, "%,d", points) : String.format(Locale.US, "$%.2f", amount));
            boolean qualified = pointsBased ? r.getAsJsonArray("_tiers").asList().stream().anyMatch(t -> points >= Integer.parseInt(str(t, "PointsRequired")))
                    : str(r, "RewardTypeId").equals("1") ? qty >= goal : amount >= goal;
            reward.addProperty("IsItQualifiedforReward", String.valueOf(qualified));
            JsonArray coupons = new JsonArray();
            if (u != null) {
                for (JsonElement c : list(u, "_coupons")) {
                    if (str(c, "_reward").equals(id)) {
                        coupons.add(render(c.getAsJsonObject(), u));
                    }
                }
            }
            reward.add("UnUsedRewardCoupons", coupons);
            out.add(reward);
        }
        return out;
    }

    private JsonObject pointsReward(JsonObject u, String memberNumber, String rewardId) {
        if (!memberNumber.equals(str(u, "MemberNumber"))) {
            throw new Refused("This card number is not yours.");
        }
        JsonObject reward = find(arr("Rewards"), "LMRewardId", rewardId);
        if (reward == null || !has(reward, "IsPointsBased")) {
            throw new Refused("This reward was not found.");
        }
        return reward;
    }

    private static int points(JsonObject u, String rewardId) {
        return Integer.parseInt(or(str(child(child(u, "_progress"), rewardId), "Points"), "0"));
    }

    private static boolean visible(JsonObject u, JsonObject message) {
        String to = str(message, "_user");
        return (to.isEmpty() || (u != null && to.equals(str(u, "UserId"))))
                && (u == null || !list(u, "_deleted").contains(message.get("MessageId")));
    }

    private String next() {
        return String.valueOf(nextId++);
    }

    // ---- JSON helpers ---------------------------------------------------------------------

    /** A reply under construction: the envelope plus fields. */
    private static final class Reply {
        final JsonObject json;

        Reply(JsonObject json) {
            this.json = json;
        }

        Reply with(String key, JsonElement value) {
            json.add(key, value);
            return this;
        }

        Reply with(String key, String value) {
            json.addProperty(key, value);
            return this;
        }
    }

    private static Reply ok() {
        return reply("1", "");
    }

    private static Reply reply(String code, String details) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("ErrorDetails", details);
        error.addProperty("OfflineMessage", "");
        JsonObject reply = new JsonObject();
        reply.add("ErrorMessage", error);
        return new Reply(reply);
    }

    private JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    /** An object with one property. */
    private static JsonObject prop(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject child(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static JsonArray concat(JsonArray a, JsonArray b) {
        JsonArray c = new JsonArray();
        c.addAll(a);
        c.addAll(b);
        return c;
    }

    /** A copy without the stand-in's own "_" keys. */
    private static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> c.add(e.getKey(), e.getValue().deepCopy()));
        return c;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e, key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A string property, "" when missing. */
    private static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean has(JsonObject o, String flag) {
        return str(o, flag).equals("true");
    }

    private static boolean real(String id) {
        return !id.isEmpty() && !id.equals("0");
    }

    private static String or(String s, String fallback) {
        return s.isEmpty() ? fallback : s;
    }

    /** The app sends "1"/"0" (or the "true"/"false" it read); the app reads "true"/"false". */
    private static String checked(String flag) {
        return String.valueOf(flag.equals("1") || flag.equalsIgnoreCase("true"));
    }

    private static String day(int offset, String pattern) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }
}
