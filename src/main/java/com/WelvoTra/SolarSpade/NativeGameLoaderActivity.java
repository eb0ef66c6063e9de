package com.WelvoTra.SolarSpade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.fmod.FMOD;

/**
 * Forwards activity lifecycle callbacks to the native game library. Its static helpers all
 * dereference instance, so they need an activity to have been constructed first.
 */
public class NativeGameLoaderActivity extends NativeActivity
{
	private static final String TAG = "SS NativeActivity";

	/**
	 * Set in the constructor, so it points at the most recently constructed activity.
	 */
	protected static NativeGameLoaderActivity instance;

	public static native void JNInativeOnActivityCreated(Activity activity, Bundle savedInstanceState);
	public static native void JNInativeOnActivityDestroyed(Activity activity);
	public static native void JNInativeOnActivityPaused(Activity activity);
	public static native void JNInativeOnActivityResumed(Activity activity);
	public static native void JNInativeOnActivitySaveInstanceState(Activity activity, Bundle outState);
	public static native void JNInativeOnActivityStarted(Activity activity);
	public static native void JNInativeOnActivityStopped(Activity activity);
	public static native void JNInativeOnActivitySurfaceCreated(Activity activity);
	public static native void JNInativeOnActivitySurfaceDestroyed(Activity activity);
	public static native void JNInativeOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	public static native void JNInativeOnActivityWindowFocusChanged(Activity activity, boolean hasFocus);

	// Load the fmod libraries first, then the Neon or Non-Neon game library, then the main game library.
	static
	{
		// fmod must load before fmodstudio. If any load fails, the error is only logged and the
		// class still loads, and later JNI calls throw UnsatisfiedLinkError.
		try
		{
			System.loadLibrary("fmod");
			Log.d(TAG, "Loaded fmod native library");

			System.loadLibrary("fmodstudio");
			Log.d(TAG, "Loaded fmodstudio native library");

			// If /proc/cpuinfo cannot be read, the map is empty and the non-Neon library is
			// chosen.
			if (CpuSupportsNeon())
			{
				System.loadLibrary("SolarSpadeNeon");
				Log.d(TAG, "Loaded SolarSpadeNeon (Neon Supported) native library");
			}
			else
			{
				System.loadLibrary("SolarSpadeNN");
				Log.d(TAG, "Loaded SolarSpadeNN (Non-Neon) native library");
			}

			// Main shared library load always required.
			System.loadLibrary("SolarSpade");
		}
		catch (UnsatisfiedLinkError e)
		{
			// Anything after the failing loadLibrary call is left unloaded.
			Log.e(TAG, "Unable to Load All Required Shared Libraries!");
		}
	}

	// Looks up a string resource by name; returns an empty string if it does not exist
	public static String GetJavaConfigString(String configSettingName)
	{
		String configSettingString = "";

		// getIdentifier returns 0 for an unknown name, and that case yields the empty string.
		int resId = instance.getResources().getIdentifier(configSettingName, "string", instance.getPackageName());

		if(resId != 0)
		{
			configSettingString = instance.getResources().getString(resId);
		}

		return configSettingString;
	}

	// Retrieves the version name string from the manifest
	public static String GetJavaAppVersionNameString()
	{
		// Stays null if the package lookup fails.
		String versionNumber = null;
		PackageInfo pinfo;
		try
		{
			pinfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			versionNumber = pinfo.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return versionNumber;
	}

	// Retrieves the version code integer from the manifest
	public static int GetJavaAppVersionCode()
	{
		// Returns -1 if the package lookup fails.
		int versionCode = -1;
		PackageInfo pinfo;
		try
		{
			pinfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return versionCode;
	}


	// Displays a short toast. Run as UI Thread is the correct way to do this.
	public static void DisplayJavaToastShort(final String toastMessage)
	{
		instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run() 
			{
				Context context = instance;
				CharSequence text = toastMessage;
				int duration = Toast.LENGTH_SHORT;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
	}

	// Displays a long toast. Run as UI Thread is the correct way to do this.
	public static void DisplayJavaToastLong(final String toastMessage)
	{
		instance.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Context context = instance;
				CharSequence text = toastMessage;
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			}
		});
	}

	public static boolean IsNetworkConnected()
	{
        ConnectivityManager connMan = (ConnectivityManager)instance.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null result means there is no active network, which is reported as not connected.
        NetworkInfo netInfo = connMan.getActiveNetworkInfo();
        // test for connection
        return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	public static boolean IsRunningAndroidTV()
	{
	    UiModeManager uiModeMan = (UiModeManager) instance.getSystemService(UI_MODE_SERVICE);
	    return(uiModeMan.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION);
	}

	public static boolean IsGamePadConnected()
	{
		boolean gamepadConnected = false;

		int[] deviceIds = InputDevice.getDeviceIds();

		for (int deviceId : deviceIds)
		{
			InputDevice dev = InputDevice.getDevice(deviceId);
			// The SOURCE_ constants include class bits that other devices share; keyboards, for
			// example, have the button class. So the full constant must match, not just any
			// overlapping bit.
			int sources = dev.getSources();

			// Verify that the device has gamepad buttons, control sticks, or both.
			if (((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
				|| ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK))
			{
				gamepadConnected = true;
				break;
			}
		}

		return gamepadConnected;
	}

	public NativeGameLoaderActivity()
	{
		super();
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Paired with FMOD.close in onDestroy.
		FMOD.init(this);
		JNInativeOnActivityCreated(this, savedInstanceState);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		super.surfaceCreated(holder);
		JNInativeOnActivitySurfaceCreated(this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		JNInativeOnActivitySurfaceDestroyed(this);
		super.surfaceDestroyed(holder);
	}

	@Override
	protected void onDestroy()
	{
		// Native code is told about the destroy before FMOD is closed and before the base activity
		// tears down.
		JNInativeOnActivityDestroyed(this);
		FMOD.close();	//To match call to FMOD.init in onCreate() above.
		super.onDestroy();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onResume()
	{
		super.onResume();
		setImmersiveSticky();

		JNInativeOnActivityResumed(this);
	}

	@SuppressLint("InlinedApi")
	void setImmersiveSticky()
	{
		// The LAYOUT_ flags keep the layout the same size while the bars are hidden. STICKY lets a
		// swipe show the bars briefly without leaving immersive mode.
		getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
		        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION 
		        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
		        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar 
		        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
		        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); 
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JNInativeOnActivityPaused(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		JNInativeOnActivityStarted(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		JNInativeOnActivityStopped(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		JNInativeOnActivitySaveInstanceState(this, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		JNInativeOnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		JNInativeOnActivityWindowFocusChanged(this, hasFocus);
	}

    /**
     * Downloads an image and writes it as an uncompressed 32-bit DDS file: a 128-byte header
     * followed by raw pixels. A null argument returns after logging; any other failure is caught
     * and logged.
     */
    public static void saveBitmapFromURL(String sourceURL, String outfile)
    {
        String modifiedSourceURL;
		URL url;

		// Sanity Checks
        if(sourceURL == null)
        {
            Log.e(TAG, "ERROR: Source URL is null in saveBitmapFromURL");
            return;
        }

        if(outfile == null)
        {
            Log.e(TAG, "ERROR: outfile is null in saveBitmapFromURL");
            return;
        }

        // The size marker looked for in the URL.
        final String s256String = "=s";

        modifiedSourceURL=sourceURL;

        // By default always get the 256x256 version of the avatar
        int foundIndex = sourceURL.indexOf(s256String);

        // If we found the string =s and there are 4 character s256 characters after it in, we get the 256 version of the avatar
        if(foundIndex >= 0 && (foundIndex + 4) < sourceURL.length())
        {
            // The five characters starting at "=s" are replaced, so a size such as "=s128" becomes
            // "=s256". replaceAll changes every occurrence of that substring.
            modifiedSourceURL=modifiedSourceURL.replaceAll(sourceURL.substring(foundIndex, foundIndex + 5), s256String + "256");
        }

        try
        {
        	url = new URL(modifiedSourceURL);

    	    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    	    connection.setDoInput(true);
    	    connection.connect();
    	    InputStream input = connection.getInputStream();
            Bitmap bmp = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            // Scaled to 256x256, the size the header declares, and copied as mutable ARGB_8888 to fix
            // the pixel layout to one int per pixel, whatever size and format the decoder produced.
            Bitmap bitmap_tmp = Bitmap.createScaledBitmap(bmp, 256, 256, true).copy(Bitmap.Config.ARGB_8888, true);

            // Each pixel is 4 bytes since ARGB_8888 creates a 32-bit 4 byte (4 channels @ 8 bits) configuration.
            int[] pixelBuffer = new int[bitmap_tmp.getByteCount() / 4];
            // Reads the whole 256x256 copy with stride 256: 65536 ints, or 262144 bytes.
            bitmap_tmp.getPixels(pixelBuffer, 0, 256, 0, 0, 256, 256);

            ByteBuffer byteBuffer = ByteBuffer.allocate(pixelBuffer.length * 4);
            // getPixels returns ints as 0xAARRGGBB. Writing them little-endian stores the bytes B,
            // G, R, A, which matches the channel masks declared in the header.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

            for(int i : pixelBuffer)
            {
              	byteBuffer.putInt(i);
            }

            byte[] byteArray = byteBuffer.array();

            File ddsfile = new File(outfile);

            if (!ddsfile.exists())
            {
            	ddsfile.getParentFile().mkdirs();
            	ddsfile.createNewFile();
            }

            FileOutputStream outputStream = null;
            try
            {
                outputStream = new FileOutputStream(ddsfile, false /* boolean append */);

                // Write the DDS file Header

                int[] unused = new int[11];
                for(int i=0; i<11; i++) {unused[i]=0;}

                // 4-byte magic plus the 124-byte header structure: seven ints, eleven reserved
                // ints, the 32-byte pixel format, and five caps/reserved ints.
                ByteBuffer ddsHeaderBuffer = ByteBuffer.allocate(128);
                ddsHeaderBuffer.order(ByteOrder.LITTLE_ENDIAN);

                ddsHeaderBuffer.put("DDS ".getBytes("UTF-8"), 0, 4); //32-bit magic "DDS "

                ddsHeaderBuffer.putInt(124); //32-bit Structure size
                // 0x81007 = 0x1007 | 0x80000.
                ddsHeaderBuffer.putInt(0x81007);//32-bit Flags=Texture 0x1007 (CAPS, HEIGHT, WIDTH, PIXELFORMAT) | 0x80000 (LINEARSIZE)
                ddsHeaderBuffer.putInt(256);//32-bit Height of the main image in pixels
                ddsHeaderBuffer.putInt(256);//32-bit Width of the main image in pixels
                // 256 * 256 * 4 = 262144 bytes, matching the pixel array written after the header.
                ddsHeaderBuffer.putInt(256 * 256 * 4); //32-bit - only set the size of top mipmap level
                ddsHeaderBuffer.putInt(0); //32-bit ImageDepth in pixels only if DDSD_DEPTH flag has been set
                ddsHeaderBuffer.putInt(9);//MipMapCount - number of levels
                ddsHeaderBuffer.putInt(unused[0]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[1]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[2]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[3]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[4]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[5]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[6]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[7]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[8]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[9]);//32-bit Unused
                ddsHeaderBuffer.putInt(unused[10]);//32-bit Unused

                // Pixel Format Structure (8 32-bit values)
                ddsHeaderBuffer.putInt(32);//32-bit Pixel format structure size
                // 65 = 0x41 = DDPF_ALPHAPIXELS (0x1) | DDPF_RGB (0x40).
                ddsHeaderBuffer.putInt(65);//Flags DDPF_ALPHAPIXELS=0x1 | DDPF_RGB=0x40
                ddsHeaderBuffer.putInt(0); //32-bit FourCC (not used)
                ddsHeaderBuffer.putInt(32);//32 Number of bits in an RGB (possibly including alpha)
                // These masks assume the little-endian BGRA byte order produced above. Changing
                // either the byte order or the masks alone swaps the channels.
                ddsHeaderBuffer.putInt(0x00FF0000);//32-bit red channel bit mask
                ddsHeaderBuffer.putInt(0x0000FF00);//32-bit green channel bit mask
                ddsHeaderBuffer.putInt(0x000000FF);//32-bit blue channel bit mask
                ddsHeaderBuffer.putInt(0xFF000000);//32-bit Alpha Channel bitmask
                ddsHeaderBuffer.putInt(0x00001000);//32-bit Caps DDSCAPS_TEXTURE=0x1000
                ddsHeaderBuffer.putInt(0); //32-bit Caps2
                ddsHeaderBuffer.putInt(0); //32-bit Caps3
                ddsHeaderBuffer.putInt(0); //32-bit Caps4
                ddsHeaderBuffer.putInt(0); //Unused

                // The header must come before the pixel data. Readers take the pixels from byte
                // 128 onward.
                outputStream.write(ddsHeaderBuffer.array()); //Write the DDS File Header
                outputStream.write(byteArray); //Write the pixel data to the file

                String dbgString = String.format("Wrote %d bytes out for bitmap array. First 4 = %2x, %2x, %2x, %2x", bitmap_tmp.getByteCount(), byteArray[0], byteArray[1], byteArray[2], byteArray[3]);

                outputStream.flush();
                outputStream.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                //close the stream
                if (outputStream != null)
                {
                    try
                    {
                        outputStream.flush();
                        outputStream.close();
                    }
                    catch (IOException e)
                    {
                  	  e.printStackTrace();
                    }
                }
            }
        }
        catch (IOException e)
        {
            // Logging exception
        	Log.e(TAG, "IOException saving bitmap file");
            e.printStackTrace();
        }
        catch (Exception e)
        {
        	Log.e(TAG, "Non IOException saving bitmap file");
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty map if the file cannot be read.
     */
    public static Map<String, String> getCpuInfoMap()
    {
       Map<String, String> result = new HashMap<String, String>();

       try
       {
          Scanner s = new Scanner(new File("/proc/cpuinfo"));
          while (s.hasNextLine())
          {
             // Lines without ": " are skipped, and keys that repeat per core keep the last value
             // seen. For example, "Features\t: half thumb neon" gives the key "Features".
             final String[] vals = s.nextLine().split(": ");
             if (vals.length > 1)
            	 result.put(vals[0].trim(), vals[1].trim());
          }
          s.close();
       }
       catch (Exception e)
       {
         Log.e(TAG, "getCpuInfoMap " + Log.getStackTraceString(e));
       }

       return result;
    }

    public static boolean CpuSupportsNeon()
    {
    	// A plain substring test on the feature list.
    	String featuresString = getCpuInfoMap().get("Features");
        return (featuresString != null && featuresString.contains("neon"));
    }
}
