/*
 * Exercises the message list, the message detail screen and the push-message service under
 * Robolectric, against the shared StubServer data after logging in as a seeded member. Each test
 * logs in, starts a screen through the inherited start helper, acts on its views with tap and
 * reads them back through text and layout. Screens load whatever StubServer holds when they start
 * or refresh, so edits to StubServer.shared().data() must come before the screen start or the push
 * they are meant to affect.
 */
package com.seldaro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.seldaro.Utils.NotificationUtils;
import com.seldaro.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MessageActivity, MessageDetailsActivity and the push messages service. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest extends ScreenTest {

    /**
     * A RecyclerView has no child views until a layout pass runs, so the list is laid out before
     * it is returned; without this getChildCount would read 0.
     */
    RecyclerView list(MessageActivity screen) {
        RecyclerView list = screen.findViewById(R.id.allMessagesList);
        layout(list);
        return list;
    }

    @Test
    public void messagesOpenAndASwipedDeleteStaysGone() {
        // Ann's stub data holds three messages, which is what the first count checks.
        login("ann@example.com", "1234");
        MessageActivity screen = start(MessageActivity.class, new Intent());
        RecyclerView list = list(screen);
        assertEquals(3, list.getChildCount());
        tap(list.getChildAt(2).findViewById(R.id.messageContainer));
        // The intent the tapped row launched is passed to a fresh start, so the detail screen gets
        // exactly the extras the row put in.
        MessageDetailsActivity details = start(MessageDetailsActivity.class, started(screen));
        assertEquals("Your reward is ready", text(details, R.id.txtMessageTitle));
        assertEquals("You have enough points for $10 off. Redeem it in Rewards.", text(details, R.id.txtMessageDetails));
        // Deletes the first row through its delete control; the list is laid out again so the
        // removed child no longer counts.
        tap(list.getChildAt(0).findViewById(R.id.tvDelete));
        layout(list);
        assertEquals(2, list.getChildCount());
        // The title is looked up on the whole screen, so it reads the first remaining row, which
        // is now the next message.
        assertEquals("Double points weekend", text(screen, R.id.txtMessageTitle));
        // A freshly started MessageActivity loads the list again, so a count of 2 shows the delete
        // lasts beyond the old screen's adapter.
        assertEquals(2, list(start(MessageActivity.class, new Intent())).getChildCount());
    }

    @Test
    public void noMessagesShowsTheEmptyText() {
        login("bob@example.com", "5678");
        // Each remove shifts the remaining entries down, so index 0 is removed twice to drop the
        // first two; this has to happen before the screen starts because the screen loads on
        // start.
        StubServer.shared().data().getAsJsonArray("Messages").remove(0);
        StubServer.shared().data().getAsJsonArray("Messages").remove(0);
        MessageActivity screen = start(MessageActivity.class, new Intent());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoMessage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.allMessagesList).getVisibility());
    }

    @Test
    public void pushShowsANotificationThatOpensMessagesAndRefreshesThem() {
        login("ann@example.com", "1234");
        MessageActivity screen = start(MessageActivity.class, new Intent());
        JsonObject message = new JsonObject();
        message.addProperty("MessageId", "4");
        message.addProperty("Title", "Fresh bread");
        message.addProperty("Details", "Sourdough is back.");
        message.addProperty("_user", "");
        // The new message goes into the server data before the push arrives, so the refresh the
        // push triggers finds it.
        StubServer.shared().data().getAsJsonArray("Messages").add(message);
        // setupService creates the service so onMessageReceived runs as on delivery; the title and
        // body data keys are what the notification text is checked against below.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("store@fcm.googleapis.com")
                .addData("title", "Fresh bread").addData("body", "Sourdough is back.").build());
        // Runs the queued work so the open MessageActivity finishes its refresh before the count
        // is read.
        idle();
        // Three seeded messages plus the one added above give 4.
        assertEquals(4, list(screen).getChildCount());
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(NotificationUtils.ANDROID_CHANNEL_ID, notification.getChannelId());
        assertEquals("Fresh bread", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sourdough is back.", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel's sound URI ends in a resource id; turning that id back into an entry name
        // checks which sound is used without depending on the generated number.
        String sound = manager.getNotificationChannel(NotificationUtils.ANDROID_CHANNEL_ID).getSound().getLastPathSegment();
        assertEquals("google_event", context.getResources().getResourceEntryName(Integer.parseInt(sound)));
        // The shadow of the PendingIntent returns the Intent it wraps, so the notification's tap
        // target can be checked directly.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opens.getComponent().getClassName());
    }
}
