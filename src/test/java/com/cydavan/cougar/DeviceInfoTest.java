/*
 * Robolectric tests of DeviceInfo, each starting it the way the game does. The singleton is
 * cleared by reflection, a new activity is made current, and where identifiers are needed Init
 * runs while the main looper is drained until IsPrepared. The tests check the advertising and
 * app-set ids, the zeroed advertising id under limited ad tracking, and the device facts supplied
 * by Robolectric's settings, build, qualifiers and telephony shadow.
 */
package com.cydavan.cougar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /** The game starting anew: DeviceInfo on its activity, then, with init, Init and IsPrepared until true. */
    private static DeviceInfo startGame(boolean init) throws Exception {
        // Clearing the static _instance makes Instance() build a new DeviceInfo, so it sees the
        // activity and settings just set instead of reusing an earlier object.
        Field instance = DeviceInfo.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
        DeviceInfo info = DeviceInfo.Instance();
        if (init) {
            info.Init();
            // Polls at most 500 times, 10 ms apart (about five seconds), idling the main looper
            // each turn so work queued there can run. The assert then fails instead of waiting
            // forever.
            for (int i = 0; i < 500 && !info.IsPrepared(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(info.IsPrepared());
        }
        return info;
    }

    @Test
    public void identifiers() throws Exception {
        DeviceInfo info = startGame(true);
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(null).getId(), info.GetGAID());
        String appSetId = info.GetAppSetID();
        assertEquals(appSetId, UUID.fromString(appSetId).toString());
        // The app-set id must survive a UUID parse and print unchanged, so it is in canonical
        // lowercase form. It must also be neither all zeros in its first groups nor equal to the
        // GAID.
        assertFalse(appSetId.startsWith("00000000-0000-0000-0000-") || appSetId.equals(info.GetGAID()));

        AdvertisingIdClient.setLimitAdTracking(true);
        // With limited ad tracking, the GAID must come back as this zeroed value instead of the
        // stub's id. The flag is static in the stub, so it is switched off again for later tests.
        assertEquals("00000000-0000-0000-0000-00000000000", startGame(true).GetGAID());
        AdvertisingIdClient.setLimitAdTracking(false);
    }

    @Test
    @Config(qualifiers = "fr-rCA-xlarge")
    public void deviceFacts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "4f1c2d3e5a6b7c8d");
        ShadowBuild.setModel("Pixel Tablet");
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Orange");
        DeviceInfo info = startGame(false);

        assertEquals("4f1c2d3e5a6b7c8d", info.GetSSAID());
        assertEquals("fr", info.GetLanguage());
        assertEquals("CA", info.GetCountry());
        assertEquals("Pixel Tablet", info.GetDeviceModel());
        assertEquals("tablet", info.GetDeviceType());
        assertEquals("Orange", info.GetCarrier());

        // Switching to a small screen and starting afresh must turn the device type into mobile.
        RuntimeEnvironment.setQualifiers("small");
        assertEquals("mobile", startGame(false).GetDeviceType());
    }
}
