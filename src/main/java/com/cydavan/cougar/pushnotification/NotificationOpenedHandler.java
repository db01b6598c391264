/*
 * Activity opened by a notification tap: it passes the push's JSON from the intent's
 * NotificationInfo to NotificationManager, then finishes at once.
 */
package com.cydavan.cougar.pushnotification;

import android.app.Activity;
import android.os.Bundle;

public class NotificationOpenedHandler extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationInfo info = (NotificationInfo) getIntent().getSerializableExtra("notification_info");
        NotificationManager.Instance().sendMessage(info.getJson());
        finish();
    }
}
