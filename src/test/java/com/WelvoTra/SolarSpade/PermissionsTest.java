/*
 * Checks the permissions dialog fragment added at launch. It covers how the fragment resolves the
 * system's answer to the storage request on resume and what each follow-up dialog's buttons do.
 * Results are handed to the fragment directly with request code 11. The rationale flag, set
 * beforehand, chooses between the retry dialog and the app-settings dialog.
 */
package com.WelvoTra.SolarSpade;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionsTest extends LaunchedApp {
    private PermissionsDialogFragment fragment() {
        // The fragment is found with its class name as tag; null means it has removed itself.
        return (PermissionsDialogFragment) activity.getFragmentManager().findFragmentByTag(PermissionsDialogFragment.class.getName());
    }

    /** The system's answer arrives while the activity is paused; the fragment resolves it on resume. */
    private AlertDialog answer(boolean rationale, int result) {
        return answer(rationale, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, new int[] {result, result});
    }

    private AlertDialog answer(boolean rationale, String[] permissions, int[] results) {
        // The rationale flag decides which dialog follows a denial: true gives retry, false gives
        // app settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, rationale);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        // Pausing before the answer and resuming after it matches a system permission screen
        // covering the activity.
        controller.pause();
        fragment().onRequestPermissionsResult(11, permissions, results);
        controller.resume();
        // Idling the main looper runs posted work, so any dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the launch's own request, so tests see only activities started by the dialogs.
        shadowOf(activity).clearNextStartedActivities();
        // The result is null when no dialog was shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nothingIsResolvedBeforeAResult() {
        assertNotNull(fragment());
        controller.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(logged("SolarSpade", "JNInativeFinishApp"));
    }

    @Test
    public void grantedPermissionsDismissTheFragment() {
        assertNull(answer(false, PackageManager.PERMISSION_GRANTED));
        assertNull(fragment());
        assertFalse(logged("SolarSpade", "JNInativeFinishApp"));
    }

    @Test
    public void anInterruptedRequestOffersRetry() {
        // Empty arrays, as for an interrupted request, still lead to the retry dialog.
        AlertDialog dialog = answer(false, new String[0], new int[0]);
        assertEquals("Required Permissions Were Declined", shadowOf(dialog).getTitle().toString());
        assertNotNull(fragment());
    }

    @Test
    public void aDenialWithRationaleOffersRetryThenCancelFinishesTheApp() {
        AlertDialog dialog = answer(true, PackageManager.PERMISSION_DENIED);
        assertEquals("Required Permissions Were Declined", shadowOf(dialog).getTitle().toString());
        // Back must not dismiss the dialog; a button has to be chosen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // Retry asks again, which shows up as a new activity started for result, and the app keeps
        // running.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(logged("SolarSpade", "JNInativeFinishApp"));

        // Cancel on the retry dialog ends the app through the game.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logged("SolarSpade", "JNInativeFinishApp"));
    }

    @Test
    public void aDenialWithoutRationaleOpensTheAppSettingsAndDeclines() {
        AlertDialog dialog = answer(false, PackageManager.PERMISSION_DENIED);
        assertEquals("Permissions Required", shadowOf(dialog).getTitle().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button opens this app's details page in Settings and still ends the app.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.WelvoTra.SolarSpade", settings.getDataString());
        assertTrue(logged("SolarSpade", "JNInativeFinishApp"));
    }

    @Test
    public void cancellingTheAppSettingsDialogDeclines() {
        // Cancelling ends the app without opening Settings.
        click(answer(false, PackageManager.PERMISSION_DENIED), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logged("SolarSpade", "JNInativeFinishApp"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
