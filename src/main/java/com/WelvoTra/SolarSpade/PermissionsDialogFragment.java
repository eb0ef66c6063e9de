/*
 * Asks for external storage read and write permissions as soon as it is created and turns the
 * answer into one of three outcomes for the host activity. onRequestPermissionsResult only records
 * flags. The next onResume reads them and shows an app settings dialog, shows a retry dialog, or
 * reports success and closes. The host is reached through PermissionsCallbacks when the context it
 * attaches to implements that interface, and both the context and the listener are dropped on
 * detach.
 */
package com.WelvoTra.SolarSpade;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public class PermissionsDialogFragment extends DialogFragment
{
    private static String TAG = "SS PermissionsDlgFrag";
    /**
     * Implemented by the host activity: Granted fires once all requested permissions are granted,
     * and Declined fires when the user cancels or is sent to the settings screen.
     */
    public interface PermissionsCallbacks
    {
        void PermissionsGrantedCallback();
        void PermissionsDeclinedCallback();
    }

    /**
     * Set in onAttach and used to build the alert dialogs and start the settings screen, so those
     * dialogs need the fragment to be attached.
     */
    private Context context;
    private final int PERMISSION_REQUEST_CODE = 11;
    private PermissionsCallbacks listener;

    /**
     * Set once a permission result has arrived and cleared when onResume resolves it, so onResume
     * does nothing before a result and resolves each result once.
     */
    private boolean shouldResolve;
    /**
     * True when a permission was denied but can still be asked for again, or when the result
     * arrays were empty.
     */
    private boolean shouldRetry;
    /**
     * True when a denied permission can no longer show a rationale; onResume checks it before
     * shouldRetry, so it wins when both are set.
     */
    private boolean externalGrantNeeded;

    public static PermissionsDialogFragment newInstance()
    {
        PermissionsDialogFragment fragment = new PermissionsDialogFragment();
        return fragment;
    }

    public PermissionsDialogFragment()
    {

    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
        if (context instanceof PermissionsCallbacks) {
            listener = (PermissionsCallbacks) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PermissionsDialogFragmentStyle);
        // Together with setCancelable(false) on both alert dialogs, this means the user can leave
        // only through a button.
        setCancelable(false);

        // Requesting here means every new instance, including one the framework recreates, starts
        // a fresh request.
        requestNecessaryPermissions();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (shouldResolve)
        {
            shouldResolve = false;
            if (externalGrantNeeded)
            {
                showAppSettingsDialog();
            }
            else if (shouldRetry)
            {
                showRetryDialog();
            }
            else
            {
                // The grant path reports and dismisses only when a listener is attached.
                if (listener != null)
                {
                    listener.PermissionsGrantedCallback();
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        context = null;
        listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The first denied permission decides the outcome. A permission that is both denied and
        // has no rationale to show can only be granted from the app settings screen.
        // Empty arrays mean the request was interrupted, which counts as declined and offers retry.
        shouldResolve = true;
        shouldRetry = grantResults.length == 0;

        // Worked case: with READ granted and WRITE denied while a rationale can still be shown,
        // the loop stops at i = 1 with shouldRetry set, which leads to the retry dialog. With both
        // permissions granted, the loop runs out with neither flag set, which leads to the grant
        // callback.
        for (int i = 0; i < permissions.length; i++)
        {
            String permission = permissions[i];
            int result = grantResults[i];

            // The rationale check alone is not enough, because it also returns false for granted
            // permissions, so each branch tests the result as well.
            if (!shouldShowRequestPermissionRationale(permission) && result != PackageManager.PERMISSION_GRANTED)
            {
                externalGrantNeeded = true;
                break;
            }
            else if (result != PackageManager.PERMISSION_GRANTED)
            {
                shouldRetry = true;
                break;
            }
        }
    }

    private void requestNecessaryPermissions()
    {
        requestPermissions(new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }

    private void showAppSettingsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Permissions Required")
                .setMessage("Solar Spade requires media files storage in order to function. Please enable these permissions then re-start the app.")
                .setPositiveButton("App Settings", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Open settings screen for Solar Spade
                        final Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package scheme URI naming this app, so the settings screen opens on
                        // its own details page.
                        intent.setData(Uri.fromParts("package", context.getApplicationContext().getPackageName(), null));
                        context.startActivity(intent);

                        if (listener != null)
                        {
                            listener.PermissionsDeclinedCallback();
                        }
                        // Unlike the Cancel buttons, this dismiss runs whether or not a listener
                        // is set.
                        dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (listener != null)
                        {
                            listener.PermissionsDeclinedCallback();
                            dismiss();
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void showRetryDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Required Permissions Were Declined")
                .setMessage("Solar Spade requires media files (external) storage in order to execute. Please allow these permissions to play the game.")
                .setPositiveButton("Retry", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Leaves this fragment shown; the new result sets the flags again and is
                        // resolved on the following onResume.
                        requestNecessaryPermissions();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (listener != null)
                        {
                            listener.PermissionsDeclinedCallback();
                            dismiss();
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
