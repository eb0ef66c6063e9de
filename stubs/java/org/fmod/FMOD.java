/*
 * Stand-in for FMOD's Java side (org.fmod, shipped with FMOD's native libraries, not served here).
 * It holds the context that the sound engine would use, between init and close.
 */
package org.fmod;

import android.content.Context;

public class FMOD {
    private static Context gContext;

    public static void init(Context context) {
        gContext = context;
    }

    public static void close() {
        gContext = null;
    }
}
