/*
 * Base for the app's tests. Before each test it clears the billing shadow's settings, adds shared
 * storage and launches the launcher activity. It also offers helpers to grant storage and to read
 * log messages by tag, through which tests check what the app did.
 */
package com.WelvoTra.SolarSpade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.WelvoTra.host.ShadowBillingNativeGameLoaderActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Each test starts with the launcher activity created, started and resumed, nothing granted. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
    protected Application app;
    protected ActivityController<FirebaseNativeGameLoaderActivity> controller;
    protected FirebaseNativeGameLoaderActivity activity;

    @Before
    public void launch() {
        // Shared static settings are cleared first, so bundle lists set by one test do not reach
        // the next.
        ShadowBillingNativeGameLoaderActivity.reset();
        ShadowEnvironment.addExternalDir("sdcard");
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(FirebaseNativeGameLoaderActivity.class).create().start().resume();
        activity = controller.get();
    }

    /**
     * Grants both storage permissions after launch; tests call it before steps that must write
     * prefab files.
     */
    protected void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The messages logged under a tag: "SolarSpade" for the calls into the native library. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static boolean logged(String tag, String start) {
        // Matches by prefix, so a caller can check a call whose later arguments vary, such as an
        // activity's text.
        return logs(tag).stream().anyMatch(m -> m.startsWith(start));
    }
}
