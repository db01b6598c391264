/*
 * Robolectric tests of the push path end to end. A push handed to PushListenerService must become
 * a posted notification with the right title, text, icon and picture. Its tap intent must open
 * NotificationOpenedHandler with the push data as JSON. Taps must reach the game, as seen in the
 * Unity stub's log, only after notifications are enabled and in the order tapped. Before each test
 * the NotificationManager singleton is cleared and a launcher activity is registered.
 */
package com.cydavan.cougar.pushnotification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.cydavan.cougar.R;
import com.google.firebase.messaging.RemoteMessage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void gameInstalled() {
        // Clearing the singleton gives each test a new NotificationManager, which holds taps until
        // EnableNotification is called.
        NotificationManager._instance = null;
        ComponentName launcher = new ComponentName(context, Activity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers Activity as the app's MAIN/LAUNCHER entry, which tap() expects as the first
        // intent a notification starts.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Plays Firebase: hands the service a push and returns the notification it posted. */
    private Notification push(String id, String title, String imageUrl) {
        // A HashMap copy is needed because Map.of is immutable and would reject the put below.
        Map<String, String> data = new HashMap<>(Map.of("title", title, "message", title + " text"));
        // Leaving the key out covers the no-picture case.
        if (imageUrl != null) data.put("imageUrl", imageUrl);
        Robolectric.setupService(PushListenerService.class).onMessageReceived(
                new RemoteMessage.Builder("game@fcm.googleapis.com").setMessageId(id).setData(data).build());
        // The service posts under the message id's hashCode, so the notification is found by the
        // same value; "1", for example, gives 49.
        return shadowOf(context.getSystemService(android.app.NotificationManager.class)).getNotification(id.hashCode());
    }

    /** The intent a tap starts on top, above the game's launcher activity. */
    private static Intent tap(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(Intent.ACTION_MAIN, intents[0].getAction());
        // Index 1 is the handler's intent, started on top of the launcher start at index 0.
        return intents[1];
    }

    @Test
    public void pushBecomesNotification() throws Exception {
        File png = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Notification notification = push("1", "Daily bonus", png.toURI().toString());

        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Daily bonus text", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.cougar_ic_default_logo, notification.getSmallIcon().getResId());
        assertNotNull(context.getDrawable(R.drawable.cougar_ic_default_logo));
        // The picture must keep the 6-pixel width of the 6x4 PNG, showing that the file URL was
        // read and decoded.
        assertEquals(6, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        Intent tap = tap(notification);
        assertEquals(NotificationOpenedHandler.class.getName(), tap.getComponent().getClassName());
        String json = ((NotificationInfo) tap.getSerializableExtra("notification_info")).getJson();
        // The JSON in the tap holds the push's own data keys, including imageUrl.
        assertEquals(png.toURI().toString(), new JSONObject(json).getString("imageUrl"));
        png.delete();

        notification = push("2", "Tournament", null);
        // Without an image URL, the notification must carry neither a big picture nor a large
        // icon.
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNull(notification.getLargeIcon());
    }

    @Test
    public void tapsReachTheGameInOrderOnceEnabled() throws Exception {
        Robolectric.buildActivity(NotificationOpenedHandler.class, tap(push("3", "First", null))).setup();
        // Before EnableNotification, the tap has not reached the game, so nothing is logged under
        // "Unity".
        assertEquals(List.of(), ShadowLog.getLogsForTag("Unity"));

        NotificationManager.Instance().EnableNotification();
        Robolectric.buildActivity(NotificationOpenedHandler.class, tap(push("4", "Second", null))).setup();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        // After enabling, the held first tap and the new second one both arrive, first before
        // second.
        assertEquals(2, sent.size());
        // The Unity stub writes each line as object.method followed by ": " and the message, so
        // removing this prefix leaves the JSON.
        String to = "Cougar.Notification.AndroidNotification.DidReceivePushNotification: ";
        assertEquals("First", new JSONObject(sent.get(0).msg.replace(to, "")).getString("title"));
        assertEquals("Second", new JSONObject(sent.get(1).msg.replace(to, "")).getString("title"));
    }
}
