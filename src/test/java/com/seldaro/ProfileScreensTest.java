/*
 * Covers the Account tab, the store screen and the store list, each started after a login against
 * StubServer data. Most tests go through profile(), which logs in, saves the client store list to
 * preferences and opens ProfileActivity as Home's tab. Store changes run through changeStore,
 * which carries a launched request to LocationActivity, picks a row and delivers the result back.
 * Server-side effects are checked by logging in again and reading the returned user, so each check
 * depends on the earlier action having reached StubServer.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.CommonPostRequest;
import com.seldaro.models.ResponseLogin;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ProfileActivity (Home's Account tab), MyStoreActivity and LocationActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends ScreenTest {

    /** Logged in, with the store list HomeActivity keeps. */
    ProfileActivity profile() {
        login("ann@example.com", "1234");
        // getClientStore is called straight on the API singleton and its body saved through
        // PrefUtils before the screen starts, so the screen finds a saved store list.
        PrefUtils.setStore(context, PetesFreshApiService.getInstance().getClientStore(new CommonPostRequest()).getBody());
        // The IsHome extra starts the screen as Home's Account tab, which is what makes
        // BaseActivity.isHomeScreenOpen true further down.
        return start(ProfileActivity.class, new Intent().putExtra("IsHome", true));
    }

    /** Taps a change-store control, picks a row of the store list it opens and hands the choice back. */
    void changeStore(Activity screen, int control, int row) {
        tap(screen.findViewById(control));
        // The same request intent both starts LocationActivity and is matched in receiveResult, so
        // the result comes back against the caller's own request.
        Intent request = started(screen);
        LocationActivity stores = start(LocationActivity.class, new Intent(request));
        ((ListView) stores.findViewById(R.id.allMessagesList)).performItemClick(null, row, row);
        // Picking a row must finish the list screen; that confirms the pick ended the screen and a
        // result is ready to hand back.
        assertTrue(stores.isFinishing());
        // Delivers the list screen's result code and intent to the caller, and idle then lets any
        // reload the result posts finish before the caller is checked.
        shadowOf(screen).receiveResult(request, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        idle();
    }

    static void confirm() {
        // Taps the save button of the newest dialog, which is how the confirmation dialogs in
        // these tests are accepted.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
    }

    @Test
    public void profileShowsTheMemberAndSavesTheNames() {
        ProfileActivity screen = profile();
        // The member line is the member string, a space and the member number.
        assertEquals(context.getString(R.string.member) + " 40000000001", text(screen, R.id.txtMemberNo));
        // A drawable on the barcode view shows a barcode image was set.
        assertNotNull(((ImageView) screen.findViewById(R.id.imgBarcode)).getDrawable());
        assertEquals("$12.50", text(screen, R.id.txtTotalSaving));
        assertEquals("Lee", text(screen, R.id.edt_lastname));
        assertEquals("ann@example.com", text(screen, R.id.txt_email));
        assertEquals("Main Street", text(screen, R.id.txt_store));
        assertTrue(BaseActivity.isHomeScreenOpen);
        ((EditText) screen.findViewById(R.id.edt_firstname)).setText("Annie");
        tap(screen.findViewById(R.id.txt_btn_save));
        assertEquals("Your profile has been updated.", dialogMessage());
        // Logging in again fetches the user from StubServer, so the new first name shows the save
        // reached the server.
        assertEquals("Annie", login("ann@example.com", "1234").getFirstName());
    }

    @Test
    public void profileRefusesEmptyOrLongNames() {
        ProfileActivity screen = profile();
        EditText first = screen.findViewById(R.id.edt_firstname), last = screen.findViewById(R.id.edt_lastname);
        // Each pair breaks one rule: empty first name, 51 characters against a 50 limit, empty
        // last name, 16 characters against a 15 limit.
        String[][] names = {{"", "Lee"}, {"A".repeat(51), "Lee"}, {"Ann", ""}, {"Ann", "L".repeat(16)}};
        int[] errors = {R.string.error_firstname, R.string.error_within_50_length, R.string.error_lastname, R.string.error_within_15_length};
        for (int i = 0; i < names.length; i++) {
            first.setText(names[i][0]);
            last.setText(names[i][1]);
            tap(screen.findViewById(R.id.txt_btn_save));
            // The first two cases put their error on the first-name field and the last two on the
            // last-name field.
            assertEquals(context.getString(errors[i]), (i < 2 ? first : last).getError().toString());
        }
        // The dialog count stays at one across the four refused saves, so invalid names are
        // reported on the fields rather than by a dialog per attempt.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void userNameChangeIsConfirmedFirst() {
        ProfileActivity screen = profile();
        tap(screen.findViewById(R.id.txt_change));
        assertEquals(context.getString(R.string.change_username_confirmation), dialogMessage());
        // Nothing is started before the dialog is accepted.
        assertNull(started(screen));
        confirm();
        assertEquals(ChangeUserNameActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void profileChangesTheStoreFromTheStoreList() {
        ProfileActivity screen = profile();
        changeStore(screen, R.id.txtChangeStore, 1);
        assertEquals("Riverside", text(screen, R.id.txt_store));
        // Row 1 of the store list is Riverside, whose id is "2", and a fresh login shows the
        // member's store id changed on the server.
        assertEquals("2", login("ann@example.com", "1234").getClientStoreId());
    }

    @Test
    public void myStoreCallsDirectsAndChangesTheStore() {
        profile();
        MyStoreActivity screen = start(MyStoreActivity.class, new Intent());
        assertEquals("Main Street", text(screen, R.id.txtAddressline1));
        tap(screen.findViewById(R.id.txtCallNo));
        Intent call = started(screen);
        // Calling opens the dialer with a tel URI for the store's number.
        assertEquals(Intent.ACTION_DIAL + " tel:2175550101", call.getAction() + " " + call.getDataString());
        tap(screen.findViewById(R.id.txtDirections));
        Intent map = started(screen);
        assertEquals(Intent.ACTION_VIEW + " geo", map.getAction() + " " + map.getScheme());
        // The map intent uses a geo URI whose query is the store address, lines joined by a
        // newline and the city and postcode joined by " - ".
        assertTrue(map.getDataString(), map.getDataString().endsWith("?q=100 Main St\nSpringfield - 62701"));
        changeStore(screen, R.id.txtChangeMyStore, 1);
        assertEquals("Riverside", text(screen, R.id.txtAddressline1));
        assertEquals("2", login("ann@example.com", "1234").getClientStoreId());
    }

    @Test
    public void storeLocatorFiltersOpensAStoreAndMakesItMine() {
        ProfileActivity home = profile();
        ((ListView) home.findViewById(R.id.left_drawer_list)).performItemClick(null, 9, 9);
        LocationActivity screen = start(LocationActivity.class, started(home));
        ((EditText) screen.findViewById(R.id.edt_search_product)).setText("river");
        ListView list = screen.findViewById(R.id.allMessagesList);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        MyStoreActivity store = start(MyStoreActivity.class, started(screen));
        assertEquals("Riverside", text(store, R.id.txtAddressline1));
        // The shown store is not the member's, so the control offers MAKE_MY_STORE; after the tap
        // it switches to CHANGE_MY_STORE and both the saved user and the server record the new
        // store.
        assertEquals(context.getString(R.string.MAKE_MY_STORE), text(store, R.id.txtChangeMyStore));
        tap(store.findViewById(R.id.txtChangeMyStore));
        assertEquals(context.getString(R.string.CHANGE_MY_STORE), text(store, R.id.txtChangeMyStore));
        assertEquals("Riverside", PrefUtils.getUser(context).getClientStoreName());
        assertEquals("2", login("ann@example.com", "1234").getClientStoreId());
    }

    @Test
    public void deleteAccountIsConfirmedThenEndsAtLogin() {
        ProfileActivity screen = profile();
        tap(screen.findViewById(R.id.txtDeleteAccount));
        assertEquals(context.getString(R.string.key_DeleteAccountMsg), dialogMessage());
        confirm();
        // Confirming deletion starts LoginActivity and finishes the profile screen.
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The member number is null on a fresh login after the deletion.
        assertNull(login("ann@example.com", "1234").getMemberNumber());
    }

    @Test
    public void manageNotificationsOpensTheAppsNotificationSettings() {
        ProfileActivity screen = profile();
        tap(screen.findViewById(R.id.txtManageNotification));
        Intent settings = started(screen);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings intent names this app's package so the system opens the app's own
        // notification settings.
        assertEquals(context.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void backOnHomeAsksThenLogsOutToTheLandingScreen() {
        profile();
        HomeActivity home = start(HomeActivity.class, new Intent());
        // Back on Home does not leave at once but asks for logout confirmation.
        home.onBackPressed();
        assertEquals(context.getString(R.string.logout_confirmation), dialogMessage());
        confirm();
        assertTrue(PrefUtils.getPrefIsLogout(context));
        // Confirming sets the logout flag in preferences and returns to SplashActivity.
        assertEquals(SplashActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void guestSeesOnlyTheLoginPanel() {
        PrefUtils.setPrefIsGuestUser(context, true);
        // A guest flag plus an empty ResponseLogin is enough to run the screen with no member
        // data.
        PrefUtils.setUser(context, new ResponseLogin());
        ProfileActivity screen = start(ProfileActivity.class, new Intent().putExtra("IsHome", true));
        // For a guest the profile container is hidden and only the login control stays reachable.
        assertEquals(View.GONE, screen.findViewById(R.id.linProfileContainer).getVisibility());
        tap(screen.findViewById(R.id.txtLogin));
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
