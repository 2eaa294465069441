/*
 * Base for Robolectric screen tests. Every test starts from a reset StubServer, with AsyncTask
 * work run on the calling thread, so a screen's web calls finish inside the tap that starts them.
 * The helpers start activities, click a view and then drain the main looper, and read back text,
 * dialog messages and started intents. login stores a member in preferences the way a successful
 * sign-in does, so screens that read the stored user can be opened directly.
 */
package com.seldaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.seldaro.Utils.PrefUtils;
import com.seldaro.models.RequestLogin;
import com.seldaro.models.ResponseLogin;
import com.seldaro.stubs.StubServer;
import com.seldaro.webapi.PetesFreshApiService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Screens started as the app starts them, against the stand-in; web API calls finish at once. */
public abstract class ScreenTest {

    final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void standIn() {
        // Clears StubServer's shared state so that data written by one test never reaches the
        // next.
        StubServer.shared().reset();
        // Runs AsyncTasks synchronously on the caller's thread; otherwise results would wait on an
        // executor and assertions made after a tap would see old state.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // what the manifest's FirebaseInitProvider does when the process starts
        FirebaseApp.initializeApp(context);
    }

    /** What a log-in leaves behind: the stored member, token and PIN. */
    ResponseLogin login(String email, String pin) {
        RequestLogin request = new RequestLogin();
        request.setUserName(email);
        request.setPassword(pin);
        // Calls the API singleton directly, not through a screen, and keeps only the response
        // body.
        ResponseLogin user = PetesFreshApiService.getInstance().createUserLogin(request).getBody();
        PrefUtils.setUser(context, user);
        PrefUtils.setPrefUserPIN(context, pin);
        return user;
    }

    <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the given intent at the screen, so an intent captured from another
        // screen can be reused; setup drives create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    static void tap(View view) {
        view.performClick();
        // Drains the main looper so that posted callbacks and UI updates settle before the caller
        // asserts.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View view) {
        // Fixed 1080 by 1920 exact specs make RecyclerView and ListView create their child rows,
        // which getChildAt needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the dialog in front (AlertUtil's). */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtDialogMessage)).getText().toString();
    }

    static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }
}
