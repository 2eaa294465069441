/*
 * Robolectric tests for the home screen's update prompt and push-token registration, run against
 * an in-process stub server. Each test logs in, puts a latest app version into the stub server's
 * data and starts HomeActivity through `home`. It then checks the visible update dialog, the
 * intent started from it, or the device token stored in prefs and on the server. `GivenToken`
 * makes Firebase return a fixed token.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.async.UpdateDeviceInfoAsync;
import com.seldaro.models.RequestUpdateDeviceInfo;
import com.seldaro.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** HomeActivity's update prompt and push registration. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.GivenToken.class, instrumentedPackages = "com.google.firebase.messaging")
public class HomeScreenTest extends ScreenTest {

    /** Firebase hands the app its registration token. */
    @Implements(FirebaseMessaging.class)
    public static class GivenToken {
        /**
         * Replaces `getToken` so every start receives "push-token-1" without a real Firebase; the
         * `instrumentedPackages` setting lets Robolectric apply this shadow to the Firebase
         * messaging package.
         */
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult("push-token-1");
        }
    }

    /**
     * Logs in and sets the server's version before the activity starts, then idles so queued
     * callbacks and requests finish before tests inspect dialogs or server data.
     */
    HomeActivity home(String latestVersion) {
        login("ann@example.com", "1234");
        StubServer.shared().data().addProperty("AndroidAppVersion", latestVersion);
        HomeActivity home = start(HomeActivity.class, new Intent());
        idle();
        return home;
    }

    static Dialog updateDialog() {
        // ShadowDialog remembers every dialog ever shown, so this keeps only one still showing
        // that has the update button; it returns null when there is none.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btnUpdateNow) != null).findFirst().orElse(null);
    }

    @Test
    public void aNewerVersionInTheStoreIsOfferedAndItsButtonOpensTheStore() {
        HomeActivity home = home("1.0.5");
        Dialog update = updateDialog();
        // Expects the localized prompt plus a space and the version, e.g. "<prompt> 1.0.5".
        assertEquals(context.getString(R.string.key_newVersionDialog) + " 1.0.5", ((TextView) update.findViewById(R.id.txtDialogMessage)).getText().toString());
        tap(update.findViewById(R.id.btnUpdateNow));
        assertEquals("market://details?id=com.seldaro", started(home).getDataString());
    }

    @Test
    public void noUpdateIsOfferedForTheSameVersionOrOnceAskedToday() {
        home("1.0.4");
        assertNull(updateDialog());
        // Storing today's day-of-year marks the prompt as already asked today, so even the newer
        // 1.0.5 yields no dialog.
        PrefUtils.setPrefUpdateDialogAppDate(context, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
        home("1.0.5");
        assertNull(updateDialog());
    }

    @Test
    public void theTokenFirebaseGivesReachesTheServer() {
        HomeActivity home = home("1.0.4");
        assertEquals("push-token-1", PrefUtils.getPrefDeviceToken(context));
        // The stub server keeps the token at Users[0]._device.DeviceInfo.
        assertEquals("push-token-1", StubServer.shared().data().getAsJsonArray("Users").get(0).getAsJsonObject()
                .getAsJsonObject("_device").get("DeviceInfo").getAsString());
        RequestUpdateDeviceInfo request = new RequestUpdateDeviceInfo();
        request.setUserToken(PrefUtils.getPrefUserToken(context));
        request.setDeviceInfo("push-token-2");
        new UpdateDeviceInfoAsync(home, request).execute();
        // Lets the async update reach the stub server before the stored token is checked.
        idle();
        assertEquals("push-token-2", StubServer.shared().data().getAsJsonArray("Users").get(0).getAsJsonObject()
                .getAsJsonObject("_device").get("DeviceInfo").getAsString());
    }
}
