/*
 * Turns each Firebase push into a posted Android notification. The data map supplies the title,
 * the message and an optional image URL. The image is fetched and decoded on the thread that
 * delivers the message. The whole map, as JSON, rides in a NotificationInfo whose id is the
 * message id's hashCode, so a push repeating an id replaces the notification shown for it.
 */
package com.cydavan.cougar.pushnotification;

import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.cydavan.cougar.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PushListenerService extends FirebaseMessagingService {

    private static final String LOG_TAG = "PushListenerService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Bundle data = Utils.convert(remoteMessage.getData());
        PushMessage message = new PushMessage(data.getString("title"), data.getString("message"),
                R.drawable.cougar_ic_default_logo, loadImage(data.getString("imageUrl")));
        NotificationInfo info = new NotificationInfo(remoteMessage.getMessageId().hashCode(), Utils.convert(data));

        NotificationFactory factory = new NotificationFactory(this);
        Notification notification = factory.create(factory.configure(this, message), info);
        ((android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(info.getId(), notification);
    }

    private static Bitmap loadImage(String url) {
        if (url == null) {
            return null;
        }
        // A malformed URL or a failed read is an IOException and leaves the notification without a
        // picture. Bytes that are not an image make decodeStream return null.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.w(LOG_TAG, e);
            return null;
        }
    }
}
