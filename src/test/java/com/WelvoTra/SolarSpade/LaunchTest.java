/*
 * Relaunches the activity and checks what a launch does. It clears and recreates the cached
 * pickups folder, shows an initializing toast and asks for both storage permissions. It also
 * reports each lifecycle and surface step to the game and turns on sticky immersive mode.
 */
package com.WelvoTra.SolarSpade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class LaunchTest extends LaunchedApp {
    @Test
    public void launchPreparesTheCacheAsksForStorageAndTellsTheGame() throws Exception {
        File pickups = new File(app.getCacheDir(), "Prefabs/InventoryPickups");
        File stale = new File(pickups, "old.vprefab");
        // A stale prefab placed before the relaunch shows by its removal that the folder is
        // cleared on launch.
        assertTrue(stale.createNewFile());
        // The inherited activity is torn down so that a fresh launch runs its setup again.
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(FirebaseNativeGameLoaderActivity.class).create().start().resume().get();

        assertTrue(pickups.isDirectory());
        assertFalse(stale.exists());
        assertTrue(ShadowToast.showedToast("Solar Spade Initializing"));
        // The permission request shows up as an activity started for result, with the requested
        // names in this extra.
        String[] asked = shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked));
        assertTrue(logged("SolarSpade", "JNInativeOnActivityCreated(" + activity));
        assertTrue(logged("SolarSpade", "JNInativeOnActivityStarted(" + activity));
        assertTrue(logged("SolarSpade", "JNInativeOnActivityResumed(" + activity));
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // A plain SurfaceView supplies a holder, and the surface callbacks are called directly.
        SurfaceView surface = new SurfaceView(activity);
        activity.surfaceCreated(surface.getHolder());
        activity.surfaceDestroyed(surface.getHolder());
        assertTrue(logged("SolarSpade", "JNInativeOnActivitySurfaceCreated(" + activity));
        assertTrue(logged("SolarSpade", "JNInativeOnActivitySurfaceDestroyed(" + activity));
    }
}
