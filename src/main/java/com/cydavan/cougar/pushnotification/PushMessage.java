/*
 * Immutable content of one notification: title, text, small-icon resource id and a large picture
 * that is null when the push had none or it could not be loaded.
 */
package com.cydavan.cougar.pushnotification;

import android.graphics.Bitmap;

public class PushMessage {

    private final String title;
    private final String message;
    private final int icon;
    private final Bitmap image;

    public PushMessage(String title, String message, int icon, Bitmap image) {
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.image = image;
    }

    public String getTitle() { return title; }

    public String getMessage() { return message; }

    public int getIcon() { return icon; }

    public Bitmap getImage() { return image; }
}
