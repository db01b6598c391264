/*
 * Reads the advertising ID on a background thread, keeps it in a static field and reports GAID to
 * DeviceInfo. ExecuteGAIDInfo first installs a listener that stores the ID and reports. The
 * background task calls that listener only when limited ad tracking is off; otherwise it stores a
 * placeholder. Each caught error stores its own placeholder. Because the finally block also
 * reports, a successful read reports GAID twice, which DeviceInfo's flag absorbs.
 */
package com.cydavan.cougar;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class GoogleAppIdTask
{
    private static String gaid;

    public static void ExecuteGAIDInfo(Context ctx){

        setCompleteListener(new onCompleteListener() {
            @Override
            public void onComplete(String g) {
                SetGAID(g);
                DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.GAID);
            }
        });

        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs through
        // AsyncTask's shared executor.
        AsyncTask.execute(new Runnable(){
            @Override
            public void run() {
                try {

                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
                    // When the user has limited ad tracking, the real ID is not kept and the
                    // all-zero placeholder is stored instead.
                    if(!idInfo.isLimitAdTrackingEnabled())
                    {
                        if(completeListener != null)
                        {
                            completeListener.onComplete(idInfo.getId());
                        }
                    }
                    else
                    {
                        SetGAID("00000000-0000-0000-0000-00000000000");
                    }
                }
                catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                    SetGAID("00000000-0000-0000-0000-00000000000");
                }
                catch (IOException | GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                    SetGAID("00000000-0000-0000-0000-00000000001");
                }
                catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    SetGAID("00000000-0000-0000-0000-00000000002");
                } finally {
                    // Runs on every path, including the error ones, so DeviceInfo is always told
                    // that the GAID lookup has ended.
                    DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.GAID);
                }
            }
        });
    }

    public static void SetGAID(final String g){
        gaid = g;
    }

    public static String GetGAID(){

        if(gaid == null)
        {
            // Stores the placeholder, but a lookup that finishes later still overwrites it through
            // SetGAID.
            gaid = "00000000-0000-0000-0000-00000000000";
            return gaid;
        }

        return gaid;
    }

    /**
     * A single static slot, so each ExecuteGAIDInfo call replaces the listener set by the call
     * before it.
     */
    private static onCompleteListener completeListener;

    private interface onCompleteListener
    {
        void onComplete(String g);
    }

    public static void setCompleteListener(onCompleteListener listener){
        completeListener = listener;
    }
}
