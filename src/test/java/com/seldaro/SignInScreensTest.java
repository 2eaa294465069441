/*
 * Robolectric tests of the start and sign-in flows: splash routing, registration with and without
 * a loyalty card, log-in, forgotten PIN, guest entry, browsing before log-in, Home's tabs and
 * language choice. Each flow is walked screen by screen. A tap records the intent a screen
 * started, opened() picks it up, start() launches the next screen from it, and results are
 * delivered back by hand. Field checks are driven as tables of input, field and expected message,
 * so each step fixes one error and exposes the next. StubServer's shared data is changed directly
 * to set company settings and read back to check what the server recorded.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.seldaro.Utils.GuestUserDialog;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;
import com.seldaro.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start, log-in, registration, forgotten PIN, guest and language jobs, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest extends ScreenTest {

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        // Idles so that work posted by text watchers, such as search filtering or card validation,
        // runs before the next step.
        idle();
    }

    static String error(Activity screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        // Null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** The screen that the given one opened last (the notification permission request aside). */
    static Intent opened(Activity screen) {
        Intent last = null;
        // Drains every recorded intent in order and keeps the last one with a component; intents
        // with none, such as the permission request, are skipped. Reading consumes them, so a
        // later call sees only newer intents.
        for (Intent i = started(screen); i != null; i = started(screen)) {
            if (i.getComponent() != null) {
                last = i;
            }
        }
        return last;
    }

    static String openedName(Activity screen) {
        return opened(screen).getComponent().getClassName();
    }

    /** Taps a row of the list dialog in front (the preferred-store picker). */
    static void pick(int row) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The row index doubles as position and id; a null view is enough for the item listener.
        list.performItemClick(null, row, row);
        idle();
    }

    static void tapDialog(int button) {
        tap(ShadowDialog.getLatestDialog().findViewById(button));
    }

    /** Sign up's checks in order, each refusing its field with its message (name lengths when limited); then the form is complete. */
    void fillChecked(Activity screen, boolean lengthLimits) {
        // Each row gives the field to type into, the text, the field expected to show the error (0
        // means a dialog instead) and the message. Rows only add input, so each tap fails at the
        // next unmet check. For example, the fourth row leaves a valid first name and a
        // 16-character last name, so the 15-character limit message is expected on the last name.
        Object[][] steps = {
                {R.id.edt_fname, "", R.id.edt_fname, R.string.error_firstname},
                {R.id.edt_fname, "x".repeat(51), R.id.edt_fname, R.string.error_within_50_length},
                {R.id.edt_fname, "Cy", R.id.edt_lname, R.string.error_lastname},
                {R.id.edt_lname, "x".repeat(16), R.id.edt_lname, R.string.error_within_15_length},
                {R.id.edt_lname, "Park", R.id.edt_zip, R.string.enter_5_digit_zip_code},
                {R.id.edt_zip, "62702", 0, R.string.error_choose_store},
                {R.id.edt_email, "", R.id.edt_email, R.string.error_emailid},
                {R.id.edt_email, "cy@example", R.id.edt_email, R.string.error_valid_emailid},
                {R.id.edt_email, "cy@example.market", R.id.edt_pin, R.string.error_pin},
                {R.id.edt_email, "cy@example.com", R.id.edt_pin, R.string.error_pin},
                {R.id.edt_pin, "12", R.id.edt_pin, R.string.error_4_digit_pin},
                {R.id.edt_pin, "2468", R.id.edt_confirm_pin, R.string.error_confirm_pin},
                {R.id.edt_confirm_pin, "2467", R.id.edt_confirm_pin, R.string.key_matchPINValidation},
        };
        // A three-digit ZIP is typed first, so the ZIP check fails with the five-digit message as
        // soon as both names pass.
        type(screen, R.id.edt_zip, "123");
        for (Object[] step : steps) {
            // Rows that type over-long names start with "xx" and are skipped for screens without
            // length limits.
            if (!lengthLimits && step[1].toString().startsWith("xx")) {
                continue;
            }
            type(screen, (int) step[0], (String) step[1]);
            tap(screen.findViewById(R.id.txt_btn_signUp));
            String message = context.getString((int) step[3]);
            // The store check reports by dialog; after OK the picker is opened, and its second row
            // must become the shown store.
            if ((int) step[2] == 0) {
                assertEquals(message, dialogMessage());
                tapDialog(R.id.btnOk);
                tap(screen.findViewById(R.id.txt_pStore));
                pick(1);
                assertEquals("Riverside", text(screen, R.id.txt_pStore));
            } else {
                assertEquals(message, error(screen, (int) step[2]));
            }
        }
        // A matching confirmation completes the form; the caller then submits it.
        type(screen, R.id.edt_confirm_pin, "2468");
    }

    @Test
    public void startRoutesLoggedOutToLandingAndLoggedInToHome() {
        // Pass 0 runs logged out and must route to the landing screen; pass 1 runs after login
        // with the logout flag cleared and must route to Home.
        for (int i = 0; i < 2; i++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Advances the clock one second so that the splash's delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // the next frame draws once the splash is ready
            splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            assertEquals((i == 0 ? FirstVersionActivity.class : HomeActivity.class).getName(), openedName(splash));
            login("ann@example.com", "1234");
            PrefUtils.setPrefIsLogout(context, false);
        }
    }

    @Test
    public void registerChecksEachFieldThenLogsInAndOpensHome() {
        // Turning card registration off in the company settings makes sign-up open plain
        // registration instead of the loyalty card prompt.
        StubServer.shared().data().getAsJsonObject("CompanySettings").addProperty("AllowLinkCardRegistration", "false");
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txt_btn_new_user_sign_up));
        RegisterActivity screen = start(RegisterActivity.class, opened(landing));
        fillChecked(screen, true);
        tap(screen.findViewById(R.id.txt_btn_signUp));
        assertEquals(HomeActivity.class.getName(), openedName(screen));
        assertEquals("cy@example.com", PrefUtils.getUser(context).getUsername());
        // The second store picked during the checks is saved as client store id "2", and a member
        // number must be issued.
        assertEquals("2", PrefUtils.getUser(context).getClientStoreId());
        assertFalse(PrefUtils.getUser(context).getMemberNumber().isEmpty());
    }

    @Test
    public void registerWithCardValidatesTypedOrScannedCardThenLogsIn() {
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txt_btn_new_user_sign_up));
        assertEquals(context.getString(R.string.loyalty_card), dialogMessage());
        tapDialog(R.id.btnSave);
        RegisterWithMyCardActivity screen = start(RegisterWithMyCardActivity.class, opened(landing));
        tap(screen.findViewById(R.id.txt_btn_signUp));
        assertEquals(context.getString(R.string.error_enter_card_number), error(screen, R.id.edt_cardnumber));
        type(screen, R.id.edt_cardnumber, "4000");
        tap(screen.findViewById(R.id.txt_btn_signUp));
        // The length message is built from please_enter, the number 11 and digit, so an 11-digit
        // card is expected.
        assertEquals(context.getString(R.string.please_enter) + 11 + context.getString(R.string.digit), error(screen, R.id.edt_cardnumber));
        type(screen, R.id.edt_cardnumber, "40000000001");
        tap(screen.findViewById(R.id.txt_btn_signUp));
        assertEquals(context.getString(R.string.errore_enter_confirm_card_no), error(screen, R.id.edt_confirm_cardnumber));
        type(screen, R.id.edt_confirm_cardnumber, "40000000002");
        tap(screen.findViewById(R.id.txt_btn_signUp));
        assertEquals(context.getString(R.string.card_no_not_match), error(screen, R.id.edt_confirm_cardnumber));
        // a member's card is refused by the server: Done on the last field says so
        type(screen, R.id.edt_confirm_cardnumber, "40000000001");
        // The card is validated as the confirmation is typed: the status icon shows, and
        // isCardValid stays false for this number.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgCardNoStatus).getVisibility());
        assertFalse(screen.isCardValid);
        fillChecked(screen, false);
        ((TextView) screen.findViewById(R.id.edt_confirm_pin)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(context.getString(R.string.card_no_not_valid), dialogMessage());
        tapDialog(R.id.btnOk);
        // the camera hands back a code: letters are refused, the unlinked card is validated
        tap(screen.findViewById(R.id.txt_scan_rewardcard));
        Intent scanner = opened(screen);
        assertEquals(CustomScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // A scan containing letters is refused with a dialog; the 11-digit number scanned next is
        // validated, and sign-up must store it as the member number.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CARD-98"));
        idle();
        assertEquals(context.getString(R.string.lbl_scanno_only), dialogMessage());
        tapDialog(R.id.btnOk);
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "40000000098"));
        idle();
        assertTrue(screen.isCardValid);
        tap(screen.findViewById(R.id.txt_btn_signUp));
        assertEquals(HomeActivity.class.getName(), openedName(screen));
        assertEquals("40000000098", PrefUtils.getUser(context).getMemberNumber());
    }

    @Test
    public void logInRefusesBadInputAndWrongPinThenRemembersTheMember() {
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txt_btn_signin));
        LoginActivity screen = start(LoginActivity.class, opened(landing));
        // Rows are the username, the PIN, the field expected to show the error and the message id,
        // kept as strings and parsed back.
        String[][] steps = {
                {"", "", "" + R.id.edt_username, "" + R.string.error_emailid},
                {"ann", "", "" + R.id.edt_username, "" + R.string.error_valid_emailid},
                {"ann@example.com", "", "" + R.id.edt_pin, "" + R.string.error_pin},
                {"ann@example.com", "12", "" + R.id.edt_pin, "" + R.string.error_login_pin},
        };
        for (String[] step : steps) {
            type(screen, R.id.edt_username, step[0]);
            type(screen, R.id.edt_pin, step[1]);
            tap(screen.findViewById(R.id.txt_btn_signin));
            assertEquals(context.getString(Integer.parseInt(step[3])), error(screen, Integer.parseInt(step[2])));
        }
        type(screen, R.id.edt_pin, "1111");
        tap(screen.findViewById(R.id.txt_btn_signin));
        // The wrong-PIN message is the server's own text, shown in a dialog.
        assertEquals("The e-mail or PIN is not correct.", dialogMessage());
        tapDialog(R.id.btnOk);
        type(screen, R.id.edt_pin, "1234");
        // Remember me is ticked before the successful log-in, so a fresh LoginActivity must come
        // up pre-filled with the stored e-mail and PIN.
        tap(screen.findViewById(R.id.linCheckRememberMe));
        tap(screen.findViewById(R.id.txt_btn_signin));
        assertEquals(HomeActivity.class.getName(), openedName(screen));
        assertEquals("40000000001", PrefUtils.getUser(context).getMemberNumber());
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertEquals("ann@example.com", text(again, R.id.edt_username));
        assertEquals("1234", text(again, R.id.edt_pin));
    }

    @Test
    public void logInWithAStoreNotListedChoosesOneThroughLocations() {
        LoginActivity screen = start(LoginActivity.class, new Intent());
        type(screen, R.id.edt_username, "cal@example.com");
        type(screen, R.id.edt_pin, "2468");
        tap(screen.findViewById(R.id.txt_btn_signin));
        Intent locations = opened(screen);
        // This member's store is not listed, so log-in opens locations with AsNormalLogin instead
        // of Home.
        assertTrue(locations.getBooleanExtra("AsNormalLogin", false));
        // A copy is started so the recorded intent stays unchanged for receiveResult below.
        LocationActivity stores = start(LocationActivity.class, new Intent(locations));
        ListView list = stores.findViewById(R.id.allMessagesList);
        assertEquals(3, list.getAdapter().getCount());
        // Choosing the third store must finish with RESULT_OK and set that member's ClientStoreId
        // on the server to "3" before log-in continues.
        list.performItemClick(null, 2, 2);
        idle();
        assertTrue(stores.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
        assertEquals("3", StubServer.shared().data().getAsJsonArray("Users").get(2).getAsJsonObject().get("ClientStoreId").getAsString());
        shadowOf(screen).receiveResult(locations, Activity.RESULT_OK, null);
        idle();
        assertEquals(HomeActivity.class.getName(), openedName(screen));
        assertEquals("Hillcrest", PrefUtils.getUser(context).getClientStoreName());
    }

    @Test
    public void forgotPinChecksTheAddressThenSendsThePin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        tap(login.findViewById(R.id.txt_btn_forgot_pin));
        ForgotPinActivity screen = start(ForgotPinActivity.class, opened(login));
        tap(screen.findViewById(R.id.txt_btn_save));
        assertEquals(context.getString(R.string.error_emailid), error(screen, R.id.edt_email));
        type(screen, R.id.edt_email, "ann@example");
        tap(screen.findViewById(R.id.txt_btn_save));
        assertEquals(context.getString(R.string.error_valid_emailid), error(screen, R.id.edt_email));
        type(screen, R.id.edt_email, "ann@example.com");
        tap(screen.findViewById(R.id.txt_btn_save));
        assertEquals("Your PIN has been sent to ann@example.com.", dialogMessage());
        tapDialog(R.id.btnOk);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestChoosesAStoreThroughLocationsAndOpensHome() {
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txtContinueAsGuest));
        Intent locations = opened(landing);
        assertTrue(locations.getBooleanExtra("AsGuest", false));
        // The first visit is finished at once; the second must list the stores kept from it.
        start(LocationActivity.class, locations).finish();
        // the second visit lists the stores kept from the first; an emptied search shows them all
        LocationActivity stores = start(LocationActivity.class, locations);
        ListView list = stores.findViewById(R.id.allMessagesList);
        // Filtering and then clearing the search must bring back all 3 stores.
        type(stores, R.id.edt_search_product, "river");
        type(stores, R.id.edt_search_product, "");
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        idle();
        Intent home = opened(stores);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A guest gets the fixed mobileguest token and the id of the chosen store.
        assertEquals("mobileguest", PrefUtils.getPrefUserToken(context));
        assertEquals("2", PrefUtils.getUser(context).getClientStoreId());
        // the guest's first write, clipping on My Deals, offers the login sheet instead
        CouponActivity coupons = (CouponActivity) start(HomeActivity.class, home).getCurrentActivity();
        RecyclerView deals = coupons.findViewById(R.id.allProductListView);
        // The whole window is laid out so that the deals RecyclerView binds a holder for position
        // 0.
        layout(coupons.getWindow().getDecorView());
        tap(deals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_btn_add_to_card));
        // The offer appears as a fragment tagged GuestUserDialog.
        assertTrue(coupons.getSupportFragmentManager().findFragmentByTag("GuestUserDialog") instanceof GuestUserDialog);
    }

    @Test
    public void browsingBeforeLoginListsCouponsAndFiltersTheStores() {
        FirstVersionActivity landing = start(FirstVersionActivity.class, new Intent());
        tap(landing.findViewById(R.id.txt_btn_coupons));
        GetDepartmentWiseProductListActivity coupons = start(GetDepartmentWiseProductListActivity.class, opened(landing));
        // Before log-in the department coupon list must hold five entries.
        assertEquals(5, ((ListView) coupons.findViewById(R.id.allProductListView)).getAdapter().getCount());
        tap(landing.findViewById(R.id.txt_btn_location));
        LocationWithoutLoginActivity screen = start(LocationWithoutLoginActivity.class, opened(landing));
        ListView list = screen.findViewById(R.id.allMessagesList);
        assertEquals(3, list.getAdapter().getCount());
        type(screen, R.id.edt_search_product, "river");
        // Typing "river" must filter three stores down to one.
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the row straight from the adapter because the list was never laid out.
        assertEquals("Riverside", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtStoreName)).getText().toString());
    }

    /** The device's messaging service hands out a token (the placeholder Firebase project cannot). */
    @Implements(FirebaseMessaging.class)
    public static class DeviceToken {
        @Implementation
        protected Task<String> getToken() {
            // Returns an already completed task, so getToken listeners run at once; the test
            // expects the token stored on the server as the first user's DeviceInfo.
            return Tasks.forResult("device-token-1");
        }
    }

    @Test
    @Config(shadows = DeviceToken.class)
    public void homeOpensItsTabsAndRunsItsBackgroundCalls() {
        login("ann@example.com", "1234");
        HomeActivity home = start(HomeActivity.class, new Intent());
        Class<?>[] tabs = {CouponActivity.class, RewardsActivity.class, ShoppingListActivity.class, MyCardActivity.class,
                ProfileActivity.class, PumpPerksActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            // Each tab index must host the class at the same index, opened with IsHome, and record
            // the index in Utility.currentSelectTab.
            home.getTabHost().setCurrentTab(i);
            idle();
            assertEquals(tabs[i], home.getCurrentActivity().getClass());
            assertTrue(home.getCurrentActivity().getIntent().getBooleanExtra("IsHome", false));
            assertEquals(i, Utility.currentSelectTab);
        }
        // Home's background calls must store 3 stores, the weekly ad type and the store version in
        // preferences, and the device token on the server.
        assertEquals(3, PrefUtils.getStore(context).getGetClientStores().size());
        assertEquals("Gallery", PrefUtils.getPrefFlipDetails(context).getWeeklyAdType());
        assertEquals("1.0.4", PrefUtils.getPrefPlayStoreVersion(context));
        JsonObject device = StubServer.shared().data().getAsJsonArray("Users").get(0).getAsJsonObject().getAsJsonObject("_device");
        assertEquals("device-token-1", device.get("DeviceInfo").getAsString());
    }

    @Test
    public void languageChoiceFromLogInSavesTheLanguageAndContinues() {
        ChooseLanguageActivity screen = start(ChooseLanguageActivity.class, new Intent().putExtra("fromHome", false));
        // Continue starts hidden; choosing Spanish stores the locale "es", and Continue then
        // finishes the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.lblContinue).getVisibility());
        tap(screen.findViewById(R.id.relSpanishContainer));
        assertEquals("es", PrefUtils.getPrefLocale(context));
        tap(screen.findViewById(R.id.lblContinue));
        assertTrue(screen.isFinishing());
    }
}
