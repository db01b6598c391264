package com.cydavan.cougar;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceType
{
    public static String GetDeviceType( Context context )
    {
        String deviceType = "";
        int result = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if( result == Configuration.SCREENLAYOUT_SIZE_LARGE
                || result == Configuration.SCREENLAYOUT_SIZE_XLARGE )
        {
            deviceType = "tablet";
        }
        else if( result == Configuration.SCREENLAYOUT_SIZE_NORMAL
                || result == Configuration.SCREENLAYOUT_SIZE_SMALL )
        {
            deviceType = "mobile";
        }

        return deviceType;
    }
}
