/*
 * Drives the account screens under Robolectric using ScreenTest helpers such as login, start, tap,
 * started, text and dialogMessage. Each test logs a member in, then fills fields and taps buttons.
 * It checks field errors, dialog messages, saved preferences and the next activity started. The
 * PIN and username tests log in again afterwards, which shows that the server took the change and
 * not just the local preferences.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.seldaro.Utils.PrefUtils;
import com.seldaro.Utils.Utility;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ChangePinActivity, ChangeUserNameActivity, MyCardActivity and BaseActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTest {

    /**
     * Types all three PIN fields and taps submit, so each call is one whole attempt. Each call
     * overwrites the values the previous attempt left.
     */
    void fill(ChangePinActivity screen, String current, String pin, String confirm) {
        ((EditText) screen.findViewById(R.id.edt_current_pin)).setText(current);
        ((EditText) screen.findViewById(R.id.edt_new_pin)).setText(pin);
        ((EditText) screen.findViewById(R.id.edt_confirm_pin)).setText(confirm);
        tap(screen.findViewById(R.id.txt_btn_submit));
    }

    @Test
    public void changePinRefusesAWrongCurrentPinThenChangesIt() {
        login("ann@example.com", "1234");
        ChangePinActivity screen = start(ChangePinActivity.class, new Intent());
        // The rejections are tried in order: a wrong current PIN, then a new PIN equal to the
        // current one, then a confirmation that differs. Each sets its error on the field at
        // fault.
        fill(screen, "1111", "4321", "4321");
        assertEquals(context.getString(R.string.enter_correct_pin), ((EditText) screen.findViewById(R.id.edt_current_pin)).getError().toString());
        fill(screen, "1234", "1234", "1234");
        assertEquals(context.getString(R.string.different_pin), ((EditText) screen.findViewById(R.id.edt_new_pin)).getError().toString());
        fill(screen, "1234", "4321", "4322");
        assertEquals(context.getString(R.string.error_pin_not_match), ((EditText) screen.findViewById(R.id.edt_confirm_pin)).getError().toString());
        fill(screen, "1234", "4321", "4321");
        // Only the fourth attempt passes every check, and it shows the success dialog.
        assertEquals(context.getString(R.string.pin_change_successdully), dialogMessage());
        assertEquals("4321", PrefUtils.getPrefUserPIN(context));
        // The old PIN no longer logs in, which shows as a reply with no member number.
        assertNull(login("ann@example.com", "1234").getMemberNumber());
        assertEquals("40000000001", login("ann@example.com", "4321").getMemberNumber());
    }

    @Test
    public void changeUserNameRefusesAMismatchThenChangesIt() {
        login("ann@example.com", "1234");
        ChangeUserNameActivity screen = start(ChangeUserNameActivity.class, new Intent());
        EditText name = screen.findViewById(R.id.edt_new_username), confirm = screen.findViewById(R.id.edt_confirm_username);
        name.setText("ann.lee@example.com");
        confirm.setText("ann@example.com");
        // A mismatch puts its error on the confirmation field, not on the new-name field.
        tap(screen.findViewById(R.id.txt_btn_submit));
        assertEquals(context.getString(R.string.confirm_username_not_match), confirm.getError().toString());
        confirm.setText("ann.lee@example.com");
        tap(screen.findViewById(R.id.txt_btn_submit));
        assertEquals(context.getString(R.string.username_changed_successdully), dialogMessage());
        assertEquals("ann.lee@example.com", PrefUtils.getUser(context).getUsername());
        // Logging in under the new name gives the same member number, and the old name stops
        // working.
        assertEquals("40000000001", login("ann.lee@example.com", "1234").getMemberNumber());
        assertNull(login("ann@example.com", "1234").getMemberNumber());
    }

    @Test
    public void cardTabShowsTheMembersCardNumber() {
        login("ann@example.com", "1234");
        // The IsHome extra marks the screen as a home tab, which the test sees through
        // BaseActivity.isHomeScreenOpen.
        MyCardActivity screen = start(MyCardActivity.class, new Intent().putExtra("IsHome", true));
        assertEquals("40000000001", text(screen, R.id.txtMemberNo));
        assertTrue(BaseActivity.isHomeScreenOpen);
    }

    @Test
    public void drawerOpensScreensAndHomeTabs() {
        login("ann@example.com", "1234");
        MyCardActivity screen = start(MyCardActivity.class, new Intent());
        ListView drawer = screen.findViewById(R.id.left_drawer_list);
        // Row 7 is Messages. Its view is built from the adapter directly because the drawer list
        // has not been laid out.
        assertEquals(context.getString(R.string.menu_messages), ((android.widget.TextView) drawer.getAdapter().getView(7, null, drawer)
                .findViewById(R.id.item_name_txtview)).getText().toString());
        drawer.performItemClick(null, 7, 7);
        assertEquals(MessageActivity.class.getName(), started(screen).getComponent().getClassName());
        // Row 4 opens HomeActivity and sets Utility.currentSelectTab to 1.
        drawer.performItemClick(null, 4, 4);
        assertEquals(HomeActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals(1, Utility.currentSelectTab);
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAtTheLandingScreen() {
        login("ann@example.com", "1234");
        MyCardActivity screen = start(MyCardActivity.class, new Intent());
        ListView drawer = screen.findViewById(R.id.left_drawer_list);
        // The last row logs out, and it first asks for confirmation before anything changes.
        drawer.performItemClick(null, drawer.getCount() - 1, 0);
        assertEquals(context.getString(R.string.logout_confirmation), dialogMessage());
        // Confirming logout sets the logout flag, empties the token and leaves guest mode off.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSave));
        assertTrue(PrefUtils.getPrefIsLogout(context));
        assertEquals("", PrefUtils.getPrefUserToken(context));
        assertFalse(PrefUtils.getPrefIsGuestUser(context));
        // The intent that logout started is replayed into a SplashActivity.
        SplashActivity splash = start(SplashActivity.class, started(screen));
        // Advancing the main looper by one second runs the splash's posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A pre-draw pass is dispatched by hand, since no real drawing happens under Robolectric,
        // so any pre-draw listener the splash holds gets its call.
        splash.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        // With the session ended, the splash moves on to FirstVersionActivity.
        assertEquals(FirstVersionActivity.class.getName(), started(splash).getComponent().getClassName());
    }
}
