/*
 * Converts a push notification's string map into a Bundle, and a Bundle into a JSON object string.
 */
package com.cydavan.cougar.pushnotification;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String LOG_TAG = "Utils";

    static Bundle convert( Map< String, String > pushNotificationMap ) {
        // The map size serves only as a capacity hint; each entry is copied as a string.
        Bundle bundle = new Bundle( pushNotificationMap.size() );

        for( Map.Entry< String, String > entry : pushNotificationMap.entrySet() ) {
            bundle.putString( entry.getKey(), entry.getValue() );
        }

        return bundle;
    }

    static String convert( Bundle bundle ) {
        JSONObject object = new JSONObject();

        for( String key : bundle.keySet() ) {
            try {
                // JSONObject.wrap exists from KitKat on and converts collections, arrays and maps
                // into JSON types; older versions put the raw value.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) {
                    object.put( key, bundle.get( key ) );
                } else {
                    object.put( key, JSONObject.wrap( bundle.get( key ) ) );
                }
            } catch( JSONException e ) {
                // A key whose value JSONObject rejects is logged and left out, and the remaining
                // keys are still converted.
                Log.w( LOG_TAG, e );
            }
        }

        return object.toString();
    }

    private Utils() { }
}
