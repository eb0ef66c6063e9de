/*
 * Checks the static helpers the native game calls for configuration strings, app version, network
 * state, device type, gamepads, CPU features and toasts. Each is checked against a Robolectric
 * setting that the test changes.
 */
package com.WelvoTra.SolarSpade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.net.ConnectivityManager;
import android.view.InputDevice;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class GameCallsTest extends LaunchedApp {
    @Test
    public void configStringsAndVersionComeFromTheResourcesAndManifest() {
        assertEquals("In-app Items", NativeGameLoaderActivity.GetJavaConfigString("header_inapp"));
        // An unknown setting name must yield an empty string instead of failing.
        assertEquals("", NativeGameLoaderActivity.GetJavaConfigString("no_such_setting"));
        assertEquals("1.0", NativeGameLoaderActivity.GetJavaAppVersionNameString());
        assertEquals(1, NativeGameLoaderActivity.GetJavaAppVersionCode());
    }

    @Test
    public void networkIsConnectedOnlyWithAConnectedActiveNetwork() {
        assertTrue(NativeGameLoaderActivity.IsNetworkConnected());
        // With no active network, the helper must report false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(NativeGameLoaderActivity.IsNetworkConnected());
    }

    @Test
    public void deviceQueriesReportTelevisionGamepadAndCpu() {
        assertFalse(NativeGameLoaderActivity.IsRunningAndroidTV());
        // Switching the UI mode to television changes the answer without restarting the activity.
        shadowOf(activity.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        assertTrue(NativeGameLoaderActivity.IsRunningAndroidTV());

        assertFalse(NativeGameLoaderActivity.IsGamePadConnected());
        // A device whose sources include the joystick source counts as a gamepad.
        shadowOf(app.getSystemService(InputManager.class)).addInputDevice(
                InputDeviceBuilder.newBuilder().setId(5).setSources(InputDevice.SOURCE_JOYSTICK).build());
        assertTrue(NativeGameLoaderActivity.IsGamePadConnected());

        Map<String, String> cpu = NativeGameLoaderActivity.getCpuInfoMap();
        assertTrue(cpu.containsKey("processor"));
        // NEON support is tied to the parsed "Features" line, so the test holds on any host CPU.
        // String.valueOf turns a missing line into "null", which contains no "neon".
        assertEquals(String.valueOf(cpu.get("Features")).contains("neon"), NativeGameLoaderActivity.CpuSupportsNeon());
    }

    @Test
    public void toastsShowTheTextShortOrLong() {
        NativeGameLoaderActivity.DisplayJavaToastShort("short one");
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
        // The short and long helpers differ only in the toast duration.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        NativeGameLoaderActivity.DisplayJavaToastLong("long one");
        assertEquals("long one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
