/*
 * A serializable pair, carried in a notification's tap intent: the id the notification was posted
 * under and the push's data as JSON.
 */
package com.cydavan.cougar.pushnotification;

import java.io.Serializable;

public class NotificationInfo implements Serializable {

    private final int id;
    private final String json;

    public NotificationInfo(int id, String json) {
        this.id = id;
        this.json = json;
    }

    public int getId() { return id; }

    public String getJson() { return json; }
}
