/*
 * Classifies the screen by its size class: large and xlarge give "tablet", while normal and small
 * give "mobile". Any other value, such as an undefined size, leaves the empty string.
 */
package com.cydavan.cougar;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceType
{
    public static String GetDeviceType( Context context )
    {
        String deviceType = "";
        // The mask keeps only the size bits of screenLayout and drops the other layout flags
        // stored in the same int.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if( screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE
                || screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE )
        {
            deviceType = "tablet";
        }
        else if( screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL )
        {
            deviceType = "mobile";
        }

        return deviceType;
    }
}
