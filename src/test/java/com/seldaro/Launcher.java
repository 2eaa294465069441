/*
 * Drives the app from standard input inside a Robolectric test, so its real activities, dialogs
 * and services run with no device. main runs Session through JUnit, and Session.run hands stdin to
 * loop. loop starts the launcher intent, then for each line calls command, settle and print, in
 * that order. settle keeps the app moving: it runs the main looper, waits for the background tasks
 * counted in running, turns each started intent into a stack Entry, and removes finishing entries
 * while handing their results back. The stack, anyActivity, the toast count, the printed keys and
 * pages are shared by these steps, and only the session thread touches them.
 */
package com.seldaro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;
import com.seldaro.stubs.StubServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app in its host, Robolectric, against the stand-in web API server (stubs/), and plays
 * the device's part and no more: it sends the manifest's launcher intent, starts and finishes the
 * activities the app asks for and hands back their results, prints the screen after each step
 * (activity, then each visible view's id name and text, dialogs first) and reads commands:
 *
 * <pre>
 *   tap TARGET [#N]   click the (N-th) shown view whose id name or text is TARGET, or the
 *                     posted notification whose title is TARGET
 *   type ID TEXT      the keyboard puts TEXT in place of the field ID's text
 *   back              the back key
 *   enter ID          the keyboard's action key (Search, Done …) in the field ID
 *   swipe TARGET [#N] a finger drawn right to left across the (N-th) shown view TARGET
 *   scan CODE         the open scanner reads the barcode CODE
 *   push TITLE | BODY the store sends a push message (Firebase hands it to the app)
 *   shot FILE         a PNG of the screen
 *   quit
 * </pre>
 *
 * Intents for other apps (dialler, maps, mail, store, settings) are printed as "system:". As on a
 * device, only the front window (a shown dialog, else the activity) takes a touch.
 */
public class Launcher {

    /**
     * Exits with 0 only when the Session test passed, after printing each failure's trace behind
     * "!!". The property is set before JUnit loads the runner; it makes Robolectric instrument the
     * Android jars itself rather than use pre-instrumented ones.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("!! " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics make drawing into a Bitmap produce real pixels, which shot needs. The
     * qualifiers give every run the same 411 by 891 dp screen, so layouts and find results repeat
     * from run to run.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp")
    public static class Session {
        @Test
        public void run() throws Exception {
            new Launcher().loop(new BufferedReader(new InputStreamReader(System.in)));
        }
    }

    /** A command the launcher cannot carry out; the app goes on. */
    static class Refused extends RuntimeException {
        /**
         * loop catches it and prints its message after "! ", then settles and prints the screen as
         * it does after any command.
         */
        Refused(String message) {
            super(message);
        }
    }

    /** An activity of the back stack, with the intent that started it and who did. */
    static final class Entry {
        /**
         * caller is null and requestCode -1 for the launcher intent and for notification taps.
         * intent is kept as it was asked for, before start gave it an explicit component, and the
         * caller receives its result against it.
         */
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Entry caller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, Entry caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Runs from the bottom at index 0 to the top; the last entry is the activity shown, the one
     * that gets back, and the caller of any new start.
     */
    final List<Entry> stack = new ArrayList<>();
    /**
     * Counts background tasks submitted and not yet ended, and settle waits while it is above
     * zero. The cached pool gives each task its own thread at once, so one slow call never holds
     * up another.
     */
    final AtomicInteger running = new AtomicInteger();
    final ExecutorService pool = Executors.newCachedThreadPool();
    /** Any activity ever started: its shadow reads the list of started activities. */
    Activity anyActivity;
    /**
     * The number of toasts shown as of the last print; only a toast beyond it gets printed.
     */
    int toasts;
    /** The notifications already printed. */
    final Set<String> printed = new HashSet<>();

    void loop(BufferedReader in) throws Exception {
        // the app's background calls run on threads the launcher counts, so it can wait for them
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The count rises on the submitting thread before the task is queued, so settle cannot
            // see zero between submission and start. The finally lowers it even when the task
            // throws; without that, settle would wait out its two-minute cap.
            running.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        StubServer server = StubServer.shared();
        // with -Dlauncher.data=DIR the device keeps the app's data, and the server its state, from one start to the next
        String keep = System.getProperty("launcher.data");
        File prefs = new File(app.getDataDir(), "shared_prefs");
        File serverState = keep == null ? null : new File(keep, "server.json");
        // Saved preferences and server state go in before Firebase starts and before the first
        // activity, so nothing has read them yet. A missing server.json leaves the server in its
        // starting state.
        if (keep != null) {
            copy(new File(keep, "shared_prefs"), prefs);
            if (serverState.exists()) {
                server.restore(new String(Files.readAllBytes(serverState.toPath()), StandardCharsets.UTF_8));
            }
        }
        // what the manifest's FirebaseInitProvider does when the process starts
        FirebaseApp.initializeApp(app);
        try {
            // The launcher intent has no caller and -1 as its request code, so its activity never
            // hands back a result.
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
            settle();
            print();
            // Blank lines are skipped. Every other line is echoed after "> " before it runs, and
            // quit stops without another settle or print.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                System.out.println("> " + line);
                if (line.equals("quit")) {
                    break;
                }
                try {
                    command(line);
                } catch (Refused e) {
                    System.out.println("! " + e.getMessage());
                }
                settle();
                print();
            }
        } catch (Throwable e) {
            System.out.println("!! the app stopped: " + e);
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                for (StackTraceElement frame : cause.getStackTrace()) {
                    if (frame.getClassName().startsWith("com.seldaro.") && !frame.getClassName().startsWith(Launcher.class.getName())) {
                        System.out.println("!!   at " + frame);
                    }
                }
            }
        } finally {
            // State is saved even after a crash, as it stood at that moment; shutdownNow
            // interrupts background tasks still running.
            if (keep != null) {
                copy(prefs, new File(keep, "shared_prefs"));
                Files.write(serverState.toPath(), server.save().getBytes(StandardCharsets.UTF_8));
            }
            pool.shutdownNow();
            System.out.flush();
        }
    }

    /** Replaces the files of folder to with those of from. */
    static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File old : to.listFiles()) {
            old.delete();
        }
        for (File file : files) {
            Files.copy(file.toPath(), new File(to, file.getName()).toPath());
        }
    }

    void command(String line) throws Exception {
        // The command word is split from the rest at the first run of whitespace; arg is the
        // trimmed rest, or empty when there is none.
        String[] parts = line.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        switch (parts[0]) {
            case "tap":
                tap(arg);
                break;
            case "type": {
                // ID is the first word and TEXT is everything after it, spaces included; with no
                // TEXT the field is emptied. No #N suffix is read here, so the first match is
                // always used.
                String[] field = arg.split("\\s+", 2);
                View view = find(field[0], 1);
                if (!(view instanceof EditText)) {
                    throw new Refused(field[0] + " is not a text field");
                }
                view.requestFocus();
                // the keyboard's input replaces the text; as key input does, it clears the field's error
                InputConnection input = view.onCreateInputConnection(new EditorInfo());
                if (input == null) {
                    throw new Refused(field[0] + " takes no typing");
                }
                // Selecting the whole text and then committing replaces it in one step;
                // newCursorPosition 1 leaves the cursor after the new text.
                input.setSelection(0, ((EditText) view).length());
                input.commitText(field.length > 1 ? field[1] : "", 1);
                break;
            }
            case "back": {
                // The front dialog is the last one in dialogs(), so it takes the key before the
                // activity does; with neither, back does nothing. Any finish this causes is acted
                // on later by settle.
                List<Dialog> dialogs = dialogs();
                if (!dialogs.isEmpty()) {
                    dialogs.get(dialogs.size() - 1).onBackPressed();
                } else if (!stack.isEmpty()) {
                    top().activity().onBackPressed();
                }
                break;
            }
            case "scan":
                scan(arg);
                break;
            case "push":
                push(arg);
                break;
            case "enter": {
                View view = find(arg, 1);
                if (!(view instanceof EditText)) {
                    throw new Refused(arg + " is not a text field");
                }
                // the keyboard's action key (Search, Done, Go …) as the field's imeOptions name it
                ((EditText) view).onEditorAction(((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "swipe":
                swipe(arg);
                break;
            case "shot":
                shot(arg);
                break;
            default:
                throw new Refused("commands: tap TARGET [#N] | type ID TEXT | enter ID | swipe TARGET [#N] | back | scan CODE | push TITLE | BODY | shot FILE | quit");
        }
    }

    // ---- the system's part: starting and finishing activities, results ------------------------

    Entry top() {
        return stack.get(stack.size() - 1);
    }

    void start(Intent intent, Entry caller, int requestCode) throws ClassNotFoundException {
        // An explicit component wins; otherwise the package manager resolves the intent. An intent
        // that resolves to nothing, or to another package, is only printed, so no entry is made
        // and no result follows.
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(app.getPackageManager());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("  system: " + intent.toUri(0));
            return;
        }
        // CLEAR_TASK empties the whole stack. CLEAR_TOP removes the highest entry of the same
        // component along with everything above it, and a new instance then takes its place
        // instead of the old one receiving the intent.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.size() - 1);
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).activity().getComponentName().equals(component)) {
                    while (stack.size() > i) {
                        remove(stack.size() - 1);
                    }
                    break;
                }
            }
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Intent explicit = new Intent(intent).setComponent(component);
        Entry below = stack.isEmpty() ? null : top();
        // The lifecycle follows a device's: the activity below pauses, setup creates, starts and
        // resumes the new one, and only then does the one below stop.
        if (below != null) {
            below.controller.pause();
        }
        Entry entry = new Entry(Robolectric.buildActivity(type, explicit), intent, caller, requestCode);
        stack.add(entry);
        anyActivity = entry.activity();
        entry.controller.setup();
        if (below != null) {
            below.controller.stop();
        }
    }

    /** Destroys stack entry i; when it was on top, its caller gets its result and resumes. */
    void remove(int i) {
        Entry entry = stack.remove(i);
        // wasTop is read after the removal, since i equals the new size only when it was the last
        // index; remove(2) on three entries is such a case.
        boolean wasTop = i == stack.size();
        // The order a device keeps: the top entry pauses before its result goes out, the caller
        // gets onActivityResult before it restarts and resumes, and the finished entry stops and
        // is destroyed last.
        if (wasTop) {
            entry.controller.pause();
        }
        if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
            ShadowActivity finished = shadowOf(entry.activity());
            // as on a device, a tab's activity (a child of an ActivityGroup) gets the result it asked for
            Activity caller = entry.caller.activity();
            if (caller instanceof ActivityGroup && ((ActivityGroup) caller).getCurrentActivity() != null) {
                caller = ((ActivityGroup) caller).getCurrentActivity();
            }
            // The result code and data are the ones the finished activity set with setResult.
            shadowOf(caller).receiveResult(entry.intent, finished.getResultCode(), finished.getResultIntent());
        }
        // When the last activity goes, nothing resumes, and print reports that no activity of the
        // app is left.
        if (wasTop && !stack.isEmpty()) {
            top().controller.restart().resume();
        }
        // An entry below the top, removed by CLEAR_TOP or by its own finish, pauses only after its
        // result has been delivered.
        if (!wasTop) {
            entry.controller.pause();
        }
        entry.controller.stop().destroy();
    }

    /** Runs the main looper and waits for the background calls until nothing is left to do. */
    void settle() throws Exception {
        // Each round moves the main looper's clock on by 500 ms, draws, reports new pages, starts
        // requested activities and removes finishing ones. The loop ends after four rounds in a
        // row with no change, which is 2 s of app time past the last change. It also ends once
        // 120,000 ms of real sleep have gone to background tasks, at 25 ms per busy round.
        long waited = 0;
        for (int quiet = 0; quiet < 4 && waited < 120_000; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            draw();
            boolean changed = loadPages();
            ShadowActivity.IntentForResult next;
            // Every startActivity and startActivityForResult queued since the last round comes out
            // here, plain starts carrying -1. The current top of the stack is taken as their
            // caller.
            while (anyActivity != null && (next = shadowOf(anyActivity).getNextStartedActivityForResult()) != null) {
                start(next.intent, stack.isEmpty() ? null : top(), next.requestCode);
                changed = true;
            }
            // Walking down from the top removes a finishing activity before a finishing caller
            // below it, so the result still reaches that caller while it is on the stack. The
            // bounds check covers a stack that shrank during the walk.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (i < stack.size() && stack.get(i).activity().isFinishing()) {
                    remove(i);
                    changed = true;
                }
            }
            if (running.get() > 0) {
                Thread.sleep(25);
                waited += 25;
                changed = true;
            }
            quiet = changed ? 0 : quiet + 1;
        }
    }

    /**
     * Holds the last URL reported for each web view; weak keys let the web views of destroyed
     * activities be collected.
     */
    final Map<WebView, String> pages = new java.util.WeakHashMap<>();

    /** Web pages are outside the app: the device's web engine reports each page a web view is handed as loaded (blank here). */
    boolean loadPages() {
        boolean loaded = false;
        for (View root : roots()) {
            for (View view : shown(root)) {
                WebView web = view instanceof WebView ? (WebView) view : null;
                // pages.put returns the URL recorded before, so a page is reported only when the
                // URL differs from it. A report counts as a change, and settle then runs another
                // round.
                if (web != null && web.getUrl() != null && !web.getUrl().equals(pages.put(web, web.getUrl())) && shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                    loaded = true;
                }
            }
        }
        return loaded;
    }

    // ---- the screen ---------------------------------------------------------------------------

    /** Draws what is shown, as the display does each frame: drawing moves animations and drawers on. */
    void draw() {
        for (View root : roots()) {
            // Zero-sized windows are skipped, because createBitmap rejects a zero width or height;
            // each bitmap is dropped after its draw.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** The dialogs shown over the top activity (or one of its tabs); a gone screen's dialogs go with it. */
    List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context is often a wrapper around its activity, so wrappers are peeled
            // off until an Activity or a plain context remains. A dialog with no owning activity
            // always counts as on top.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            Activity owner = context instanceof Activity ? (Activity) context : null;
            Activity shown = stack.isEmpty() ? null : top().activity();
            boolean onTop = owner == null || owner == shown
                    || shown instanceof ActivityGroup && owner == ((ActivityGroup) shown).getLocalActivityManager().getCurrentActivity();
            // The dialogs keep the order in which they were shown, so the last one is treated as
            // the front. A dialog shown twice is listed only once.
            if (dialog.isShowing() && onTop && (owner == null || !owner.isDestroyed()) && !showing.contains(dialog)) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** What the user sees, front first: the dialogs, then the activity. */
    List<View> roots() {
        // Index 0 is always the front window: find and tap take touches only there, while print
        // and shot treat the last root as the activity whenever the stack is not empty.
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(top().activity().getWindow().getDecorView());
        }
        return roots;
    }

    void print() {
        System.out.println("==== " + (stack.isEmpty() ? "(no activity of the app)" : top().activity().getClass().getSimpleName()));
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            boolean dialog = i < roots.size() - 1 || stack.isEmpty();
            if (dialog) {
                System.out.println("  [dialog]");
            }
            for (View view : shown(roots.get(i))) {
                String line = describe(view);
                if (line != null) {
                    System.out.println((dialog ? "    " : "  ") + line);
                }
            }
        }
        // Only the latest toast is printed, and only once, so two toasts within one step show just
        // the second.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            // Each key is printed once per session, so a notification posted again under the same
            // key prints nothing new.
            if (printed.add(posted.getKey())) {
                Bundle extras = posted.getNotification().extras;
                System.out.println("  [notification] \"" + extras.getCharSequence(Notification.EXTRA_TITLE)
                        + "\" \"" + extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
            }
        }
        System.out.flush();
    }

    /** A view's id name and text, or null when it has neither. */
    String describe(View view) {
        String name = idName(view);
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            if (field.getText().length() > 0) {
                // as drawn: a password field shows dots
                CharSequence shown = field.getTransformationMethod() == null ? field.getText()
                        : field.getTransformationMethod().getTransformation(field.getText(), field);
                // The transformed text is copied out as characters, so a password field prints its
                // dots. Newlines print as \n so that each view stays on one line.
                text.append('"').append(new StringBuilder(shown).toString().replace("\n", "\\n")).append('"');
            } else if (view instanceof EditText && field.getHint() != null) {
                text.append("(").append(field.getHint()).append(")");
            }
            if (view instanceof CompoundButton) {
                text.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
            }
            if (field.getError() != null) {
                text.append(" error: ").append(field.getError());
            }
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            text.append("page: ").append(((WebView) view).getUrl());
        }
        if (name == null && text.length() == 0) {
            return null;
        }
        return (name == null ? "-" : name) + (text.length() > 0 ? " " + text : "");
    }

    /** The id name of a view, if it is one of the app's own ids (R.id), not a library's. */
    static String idName(View view) {
        // The entry-name check drops a number that the resources know under another name. Views
        // with no id, or with a library id, stop at the null check before any resource lookup.
        String name = APP_IDS.get(view.getId());
        // an id of R.java that no layout defines may share its number with a library's id
        return name != null && name.equals(view.getResources().getResourceEntryName(view.getId())) ? name : null;
    }

    static final Map<Integer, String> APP_IDS = new HashMap<>();

    static {
        // Filled once, when the class loads, with the int value and the name of every field of
        // R.id.
        for (Field field : R.id.class.getFields()) {
            try {
                APP_IDS.put(field.getInt(null), field.getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The views of a window that are visible and on the screen, in drawing order. */
    static List<View> shown(View root) {
        List<View> out = new ArrayList<>();
        collect(root, out, new Rect());
        return out;
    }

    static void collect(View view, List<View> out, Rect rect) {
        // A view that is not VISIBLE, or that has a width but no part on screen, is left out
        // together with all its children; views of zero width are kept. One Rect serves every
        // check.
        if (view.getVisibility() != View.VISIBLE || (view.getWidth() > 0 && !view.getGlobalVisibleRect(rect))) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, rect);
            }
        }
    }

    // ---- input --------------------------------------------------------------------------------

    /** The view "TARGET [#N]" names. */
    View find(String arg) {
        // lastIndexOf lets the target contain spaces: "Sign in #2" gives the target "Sign in" and
        // N 2. With no " #" after the first character, N is 1.
        int hash = arg.lastIndexOf(" #");
        return hash > 0 ? find(arg.substring(0, hash).trim(), Integer.parseInt(arg.substring(hash + 2).trim())) : find(arg, 1);
    }

    /** The N-th shown view called target (id name, or text), in the front window: the windows behind it take no touch. */
    View find(String target, int nth) {
        // Only the front window yields a view, and fewer than N matches there is refused. A match
        // found only in a window behind sends an ACTION_UP at (-100, -100) to the front dialog,
        // which cancels itself if set to close on outside touches. Either way the command is
        // refused and must be given again.
        List<View> roots = roots();
        for (int i = 0; i < roots.size(); i++) {
            List<View> named = named(roots.get(i), target);
            if (i == 0 && named.size() >= nth) {
                return named.get(nth - 1);
            } else if (i == 0 && !named.isEmpty()) {
                throw new Refused("only " + named.size() + " shown views are called " + target);
            } else if (!named.isEmpty()) {
                // the touch lands outside the front dialog, which closes if it closes on an outside touch
                List<Dialog> dialogs = dialogs();
                Dialog front = dialogs.get(dialogs.size() - 1);
                long now = SystemClock.uptimeMillis();
                front.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -100, -100, 0));
                throw new Refused(target + " is behind the dialog" + (front.isShowing() ? ", which takes the touch" : ": the touch outside closed the dialog"));
            }
        }
        throw new Refused("nothing shown is called " + target);
    }

    /** The shown views of a window whose id name or text (or an empty field's hint) is target. */
    static List<View> named(View root, String target) {
        List<View> named = new ArrayList<>();
        for (View view : shown(root)) {
            // An id name must match exactly, while text matches trimmed and ignoring case; a
            // field's hint counts only while the field is empty.
            boolean byText = view instanceof TextView && (((TextView) view).getText().toString().trim().equalsIgnoreCase(target)
                    || view instanceof EditText && ((TextView) view).getText().length() == 0
                    && ((TextView) view).getHint() != null && ((TextView) view).getHint().toString().trim().equalsIgnoreCase(target));
            if (target.equals(idName(view)) || byText) {
                named.add(view);
            }
        }
        return named;
    }

    void tap(String arg) throws ClassNotFoundException {
        List<View> roots = roots();
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            CharSequence title = posted.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE);
            // A notification's title counts only when the front window has no view by that name,
            // so a view on screen wins over a notification.
            if (title != null && title.toString().trim().equalsIgnoreCase(arg) && (roots.isEmpty() || named(roots.get(0), arg).isEmpty())) {
                // the system sends the notification's intent, and takes an auto-cancel notification away
                if ((posted.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(posted.getTag(), posted.getId());
                }
                start(shadowOf(posted.getNotification().contentIntent).getSavedIntent(), null, -1);
                return;
            }
        }
        View view = find(arg);
        // the tap lands on the view, or on the first clickable view or list row that holds it
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() && v.isEnabled()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new Refused(arg + " does not respond to a tap");
    }

    /** A finger drawn right to left across the (N-th) shown view called target, as to reveal a row's hidden control. */
    void swipe(String arg) {
        View view = find(arg);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The finger moves from 90 % to 10 % of the view's width, at half its height. For a view
        // at x 0 that is 400 px wide, that is 360 to 40 in ten moves of 32 px each, 16 ms apart,
        // lifting at 176 ms.
        float y = at[1] + view.getHeight() / 2f, from = at[0] + view.getWidth() * 0.9f, to = at[0] + view.getWidth() * 0.1f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // The events go to the window's root, so normal dispatch decides which view or scrolling
        // parent takes them.
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, to, y, 0));
    }

    void scan(String code) {
        // The search runs from the top of the stack down, so the highest scanner is the one used.
        // The result always carries the UPC_A format, whatever CODE holds. settle then removes the
        // finished scanner and hands the result to its caller.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity scanner = stack.get(i).activity();
            if (scanner instanceof CustomScannerActivity || scanner instanceof CaptureActivity) {
                // what zxing's capture screen returns once its camera has decoded a barcode
                scanner.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(new BarcodeResult(
                        new com.google.zxing.Result(code, null, null, BarcodeFormat.UPC_A), null), null));
                scanner.finish();
                return;
            }
        }
        throw new Refused("no scanner is open");
    }

    NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** Firebase's part: the store's server keeps and sends a message, Firebase hands it to the manifest's messaging service. */
    void push(String arg) throws ClassNotFoundException {
        // TITLE is the text before the first |, and BODY is everything after it, or empty when
        // there is no |.
        String[] text = arg.split("\\|", 2);
        String title = text[0].trim(), body = text.length > 1 ? text[1].trim() : "";
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (services.isEmpty()) {
            throw new Refused("the manifest has no messaging service");
        }
        // The service with the highest priority gets the message; on a tie, the first one listed
        // stays.
        ResolveInfo first = services.get(0);
        for (ResolveInfo service : services) {
            first = service.priority > first.priority ? service : first;
        }
        JsonArray messages = StubServer.shared().data().getAsJsonArray("Messages");
        // The new MessageId is one above the largest already held, stored as a string: ids 3 and 7
        // give "8", and an empty list gives "1". getAsInt reads digit strings as well as numbers.
        int id = 0;
        for (int i = 0; i < messages.size(); i++) {
            id = Math.max(id, messages.get(i).getAsJsonObject().get("MessageId").getAsInt());
        }
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", String.valueOf(id + 1));
        message.addProperty("Title", title);
        message.addProperty("Details", body);
        message.addProperty("isRead", "false");
        message.addProperty("_user", "");
        messages.add(message);
        // The service is created and its onMessageReceived is called directly on this thread with
        // a data-only message of title and body, so the app's own handler decides what to show or
        // post.
        Service service = Robolectric.buildService(Class.forName(first.serviceInfo.name).asSubclass(Service.class)).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage.Builder(app.getPackageName() + "@fcm.googleapis.com")
                .addData("title", title).addData("body", body).build());
    }

    void shot(String file) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            throw new Refused("nothing is shown");
        }
        // The activity's window is drawn first, at full size. Then, from back to front, each
        // dialog lays a translucent black layer (alpha 0x66) over everything below it and is drawn
        // centred on the screen, whatever its own gravity.
        View screen = roots.get(roots.size() - 1);
        // Math.max keeps the bitmap valid for a window that has not been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (int i = roots.size() - 2; i >= 0; i--) {
            View dialog = roots.get(i);
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the file path is taken
            // relative to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }
}
