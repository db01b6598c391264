/*
 * Passes push-notification JSON to Unity's DidReceivePushNotification on
 * Cougar.Notification.AndroidNotification. Until EnableNotification is called, messages wait in a
 * queue; the call then delivers them in arrival order. The singleton and its queue have no
 * locking, so calls are expected on a single thread.
 */
package com.cydavan.cougar.pushnotification;

import com.unity3d.player.UnityPlayer;

import java.util.LinkedList;
import java.util.Queue;

public class NotificationManager {

    static NotificationManager _instance = null;
    boolean canReceiveMessage = false;
    private final Queue<String> deferred = new LinkedList<>();

    private final String receiveClass = "Cougar.Notification.AndroidNotification";
    private final String receiveMethod = "DidReceivePushNotification";

    public static NotificationManager Instance(){

        if(_instance == null)
        {
            _instance = new NotificationManager();
        }

        return _instance;
    }

    public void EnableNotification(){
        canReceiveMessage = true;
        // canReceiveMessage is set first so that each sendMessage here delivers instead of
        // queueing again; remove() takes the oldest message.
        while(!deferred.isEmpty()){
            sendMessage(deferred.remove());
        }
    }

    public void sendMessage(String json) {
        if(canReceiveMessage) {
            UnityPlayer.UnitySendMessage(receiveClass, receiveMethod, json);
        }
        else {
            deferred.add(json);
        }
    }
}
