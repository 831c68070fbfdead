/*
 * Loads the native OvenPlayerCore library. It first tries System.loadLibrary, then falls back to
 * an absolute path in the app's native library directory or its data directory. The directories
 * are read from the application info when the object is constructed.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.content.Context;
import android.util.Log;

import java.io.File;

class OvenLibLoadLibrary {
    private static final String TAG = "OvenPlayerLib";
    public static String libName = "OvenPlayerCore";
    private String mNativeDataDir = "";
    private String mNativeLibDir = "";

    public OvenLibLoadLibrary(Context context) {
        this.mNativeLibDir = context.getApplicationInfo().nativeLibraryDir;
        this.mNativeDataDir = context.getApplicationInfo().dataDir;
    }

    /**
     * Returns true if any attempt succeeds. The data directory is tried only when the file is
     * absent from the native library directory, so a failed load of a file that exists there
     * returns false without trying the data directory.
     */
    public boolean loadLib() {
        try {
            Log.i(TAG, "load " + this.mNativeLibDir + "/" + libName + " library from shared location");
            System.loadLibrary("OvenPlayerCore");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "failed load library from system location. try another location.");
            if (new File(this.mNativeLibDir + "/libOvenPlayerCore.so").exists()) {
                try {
                    Log.i(TAG, "ready to load " + this.mNativeLibDir + "/libOvenPlayerCore.so from native library location");
                    System.load(this.mNativeLibDir + "/libOvenPlayerCore.so");
                } catch (UnsatisfiedLinkError e2) {
                    Log.i(TAG, "failed load library from native library location." + e2.getMessage());
                    return false;
                }
            } else {
                try {
                    Log.i(TAG, "ready to load " + this.mNativeDataDir + "/libOvenPlayerCore.so from data location");
                    System.load(this.mNativeDataDir + "/libOvenPlayerCore.so");
                } catch (UnsatisfiedLinkError | Exception e3) {
                    Log.i(TAG, "failed load library from data location." + e3.getMessage());
                    return false;
                }
            }
            return true;
        }
    }
}
