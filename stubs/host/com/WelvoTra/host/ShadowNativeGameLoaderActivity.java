/*
 * Stand-in for the native game library (libSolarSpade), first part: the lifecycle calls of
 * NativeGameLoaderActivity. Each call is logged under the tag "SolarSpade" with its arguments.
 */
package com.WelvoTra.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.WelvoTra.SolarSpade.NativeGameLoaderActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeGameLoaderActivity.class)
public class ShadowNativeGameLoaderActivity extends ShadowNativeActivity {
    static final String TAG = "SolarSpade";

    /**
     * Joins the name and arguments as a call would be written, with each argument in its string
     * form and a null shown as "null", so a first create with no saved state logs
     * JNInativeOnActivityCreated(<activity>, null).
     */
    static void call(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        Log.d(TAG, line.append(')').toString());
    }

    @Implementation
    protected static void JNInativeOnActivityCreated(Activity activity, Bundle savedInstanceState) {
        call("JNInativeOnActivityCreated", activity, savedInstanceState);
    }

    @Implementation
    protected static void JNInativeOnActivityDestroyed(Activity activity) {
        call("JNInativeOnActivityDestroyed", activity);
    }

    @Implementation
    protected static void JNInativeOnActivityPaused(Activity activity) {
        call("JNInativeOnActivityPaused", activity);
    }

    @Implementation
    protected static void JNInativeOnActivityResumed(Activity activity) {
        call("JNInativeOnActivityResumed", activity);
    }

    @Implementation
    protected static void JNInativeOnActivitySaveInstanceState(Activity activity, Bundle outState) {
        call("JNInativeOnActivitySaveInstanceState", activity, outState);
    }

    @Implementation
    protected static void JNInativeOnActivityStarted(Activity activity) {
        call("JNInativeOnActivityStarted", activity);
    }

    @Implementation
    protected static void JNInativeOnActivityStopped(Activity activity) {
        call("JNInativeOnActivityStopped", activity);
    }

    @Implementation
    protected static void JNInativeOnActivitySurfaceCreated(Activity activity) {
        call("JNInativeOnActivitySurfaceCreated", activity);
    }

    @Implementation
    protected static void JNInativeOnActivitySurfaceDestroyed(Activity activity) {
        call("JNInativeOnActivitySurfaceDestroyed", activity);
    }

    @Implementation
    protected static void JNInativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        call("JNInativeOnActivityResult", activity, requestCode, resultCode, data);
    }

    @Implementation
    protected static void JNInativeOnActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        call("JNInativeOnActivityWindowFocusChanged", activity, hasFocus);
    }
}
