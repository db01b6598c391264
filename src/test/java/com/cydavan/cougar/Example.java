/*
 * A runnable walk through the plug-in from the game's side that prints each result instead of
 * asserting it. It fakes an Android id and a carrier and waits for DeviceInfo to finish preparing.
 * It then connects the purchase service with a printing listener and has PushListenerService post
 * a notification for a push carrying a small PNG. Next it replays the notification's tap through
 * NotificationOpenedHandler. Only after that does it enable notifications and print each message
 * the Unity stub logged for the game.
 */
package com.cydavan.cougar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cydavan.cougar.pushnotification.NotificationManager;
import com.cydavan.cougar.pushnotification.NotificationOpenedHandler;
import com.cydavan.cougar.pushnotification.PushListenerService;
import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the game's part, as its scripts do, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = game;
        // Robolectric's device has no Android id nor operator: give it a phone's.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d04b6e57");
        shadowOf(game.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Vodafone");

        DeviceInfo info = DeviceInfo.Instance();
        info.Init();
        // This wait has no cap on the number of turns. Each turn idles the main looper so that
        // work queued there can complete.
        while (!info.IsPrepared()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("GAID " + info.GetGAID() + "\nAppSetID " + info.GetAppSetID() + "\nSSAID " + info.GetSSAID()
                + "\nLanguage " + info.GetLanguage() + "\nCountry " + info.GetCountry() + "\nModel " + info.GetDeviceModel()
                + "\nType " + info.GetDeviceType() + "\nCarrier " + info.GetCarrier());

        new AndroidPurchaseService(new IAndroidPurchasesUpdatedListener() {
            public void onSuccess(String json) { System.out.println("Purchased " + json); }

            public void onFail(String json) { System.out.println("Purchase failed " + json); }
        });
        // Nothing has been bought, because the billing stub completes a purchase only when the
        // caller asks it to.
        System.out.println("Billing connected, nothing purchased");

        // Firebase's part: one push with a picture, then a tap on its notification.
        File png = File.createTempFile("push", ".png");
        // The temporary file is removed when the JVM exits, not right after the push.
        png.deleteOnExit();
        // A 64 by 32 image, so the picture size printed below should read 64x32 if the download
        // and decode worked.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        PushListenerService service = Robolectric.setupService(PushListenerService.class);
        service.onMessageReceived(new RemoteMessage.Builder("game@fcm.googleapis.com").setMessageId("example").setData(
                Map.of("title", "Daily bonus", "message", "Your chips are waiting", "imageUrl", png.toURI().toString())).build());
        Notification notification = shadowOf(game.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        System.out.println("Notification " + notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                + notification.extras.getString(Notification.EXTRA_TEXT) + " / picture " + picture.getWidth() + "x" + picture.getHeight());
        // The last saved intent is the one a tap starts on top, the one for
        // NotificationOpenedHandler.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Robolectric.buildActivity(NotificationOpenedHandler.class, tap[tap.length - 1]).setup();

        // The tap happened before this call. PushNotificationTest shows such a tap reaches the
        // game only once notifications are enabled, so its message is logged from here on.
        NotificationManager.Instance().EnableNotification();
        // The Unity stub logs each UnitySendMessage under the tag "Unity", so these entries are
        // what reached the game.
        for (ShadowLog.LogItem sent : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("To the game: " + sent.msg);
        }
    }
}
