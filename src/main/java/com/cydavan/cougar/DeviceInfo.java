/*
 * Lazily created singleton that gathers device attributes for the Unity side. Init starts the
 * advertising ID and app set ID lookups, and each of them calls DeviceInfoCallback with its type
 * when it finishes. IsPrepared turns true once both types have reported, in either order. The
 * context captured when Instance is first called is used by Init, GetSSAID, GetDeviceType and
 * GetCarrier. That first call must therefore happen while UnityPlayer.currentActivity is set.
 */
package com.cydavan.cougar;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class DeviceInfo {

    private boolean _GAIDFlag = false;
    private boolean _AppSetIdFlag = false;
    /**
     * volatile because it is written inside the synchronized callback, often from background
     * threads, but read by IsPrepared without a lock.
     */
    private volatile boolean _IsPrepared = false;

    static final int GAID = 1;
    static final int APPSETID = 2;

    private static DeviceInfo _instance = null;
    private static Context _context = null;

    /**
     * synchronized so that a first call from a background lookup callback and one from the main
     * thread cannot create two instances.
     */
    public static synchronized DeviceInfo Instance(){

        if(_instance == null)
        {
            _instance = new DeviceInfo();
            _context = UnityPlayer.currentActivity;
        }

        return _instance;
    }

    public void Init(){
        GoogleAppIdTask.ExecuteGAIDInfo(_context);
        AppSetIdTask.ExecuteAppSetId(_context);
    }

    public String GetGAID() { return GoogleAppIdTask.GetGAID(); }

    public String GetSSAID(){
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String GetAppSetID(){
        return AppSetIdTask.GetAppSetID();
    }

    public String GetLanguage(){ return Locale.getDefault().getLanguage();}

    public String GetCountry(){ return Locale.getDefault().getCountry();}

    public String GetDeviceModel(){ return Build.MODEL;}

    public String GetDeviceType(){ return DeviceType.GetDeviceType(_context);}

    /**
     * Reads the name of the currently registered network operator; this can be an empty string,
     * for example with no SIM.
     */
    public String GetCarrier(){
        TelephonyManager telephonyManager = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }

    public boolean IsPrepared(){

        return _IsPrepared;
    }

    /**
     * Callbacks may come from different threads, and the same type may report more than once.
     * Repeats only set a flag that is already true. An idType other than GAID or APPSETID changes
     * nothing.
     */
    public synchronized void DeviceInfoCallback(int idType){
        switch(idType)
        {
            case GAID:
                _GAIDFlag = true;
                break;
            case APPSETID:
                _AppSetIdFlag = true;
                break;
        }

        if(_GAIDFlag && _AppSetIdFlag) {
            _IsPrepared = true;
        }
    }

}
