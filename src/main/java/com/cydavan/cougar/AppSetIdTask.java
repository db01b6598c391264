/*
 * Fetches the app set ID from Play services, keeps it in a static field and then reports APPSETID
 * to DeviceInfo, which counts toward its readiness. On success the ID is stored before the report.
 * On a task failure the report happens with nothing stored. If the Play services field or class is
 * missing at runtime, a fixed placeholder is stored and reported at once on the calling thread.
 */
package com.cydavan.cougar;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class AppSetIdTask
{
    private static String AppSetId;

    public static void ExecuteAppSetId(Context ctx){

        try
        {
            AppSetIdClient client = AppSet.getClient(ctx);
            Task<AppSetIdInfo> task = client.getAppSetIdInfo();
            task.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>()
            {
                @Override
                public void onSuccess(AppSetIdInfo info)
                {
                    AppSetId = info.getId();
                    DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.APPSETID);
                }
            });
            // The failure listener leaves AppSetId unset, so GetAppSetID then returns its own null
            // placeholder.
            task.addOnFailureListener(e -> DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.APPSETID));
        }
        catch (NoSuchFieldError e)
        {
            e.printStackTrace();
            // Each caught error stores a different placeholder, which keeps it apart from the
            // never-set value returned by GetAppSetID.
            AppSetId = "00000000-0000-0000-0000-00000000001";
            DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.APPSETID);
        }
        catch (NoClassDefFoundError e)
        {
            e.printStackTrace();
            AppSetId = "00000000-0000-0000-0000-00000000002";
            DeviceInfo.Instance().DeviceInfoCallback(DeviceInfo.APPSETID);
        }

    }

    public static String GetAppSetID()
    {
        // Unlike GoogleAppIdTask.GetGAID, this returns the placeholder without storing it, so a
        // later successful lookup still shows.
        if(AppSetId == null)
        {
            return  "00000000-0000-0000-0000-00000000000";
        }
        return AppSetId;
    }
}
