/*
 * Checks the rewarded-video ad flow through the messages logged under the "Ads" tag: what the
 * launched activity logs at start, what showing the ad logs and awards, and how lifecycle calls
 * reach the ad. Each test begins with the created, started and resumed activity from LaunchedApp.
 */
package com.WelvoTra.SolarSpade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdsTest extends LaunchedApp {
    @Test
    public void aRewardedVideoIsLoadedAtStartAndShownForTheReward() {
        assertEquals(List.of("initialize ca-app-pub-3940256099942544~3347511713",
                "loadAd ca-app-pub-3940256099942544/5224354917", "resume"), logs("Ads"));
        // Clearing the log makes the next assertion see only what showing the ad adds, in order.
        ShadowLog.clear();

        BillingNativeGameLoaderActivity.ShowRewardedVideoAd();

        // The expected order has a fresh loadAd right after show.
        assertEquals(List.of("show", "loadAd ca-app-pub-3940256099942544/5224354917"), logs("Ads"));
        assertTrue(ShadowToast.showedToast("Spades Awarded for viewing."));
        assertEquals(List.of("JNInativeRewardBaseCredit()"), logs("SolarSpade"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheAdAndARecreatedActivityLoadsANewOne() {
        ShadowLog.clear();
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("pause", "resume", "pause", "destroy"), logs("Ads"));
        ShadowLog.clear();

        // The new activity is only created and started, not resumed, so its expected log has no
        // "resume". It must initialize and load again before its own show.
        Robolectric.buildActivity(FirebaseNativeGameLoaderActivity.class).create().start();
        BillingNativeGameLoaderActivity.ShowRewardedVideoAd();

        assertEquals(List.of("initialize ca-app-pub-3940256099942544~3347511713",
                "loadAd ca-app-pub-3940256099942544/5224354917", "show", "loadAd ca-app-pub-3940256099942544/5224354917"), logs("Ads"));
    }
}
