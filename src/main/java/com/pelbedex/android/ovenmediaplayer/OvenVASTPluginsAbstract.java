/*
 * Base for VAST ad plugins that a player can call through its lifecycle: Init, setup setters,
 * Prepare, the playback event hooks and Release. Every method here only writes a debug log and
 * ignores its arguments, so subclasses must override the methods they need. Without overrides, the
 * player sees no ad displayed and preparation reports success.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class OvenVASTPluginsAbstract {
    private static final String TAG = "OvenVASTPluginsAbstract";

    public OvenVASTPluginsAbstract() {
        Log.d(TAG, "OvenVASTPluginsAbstract created");
    }

    public void Init(Context context, OvenMediaPlayer ovenMediaPlayer) {
        Log.d(TAG, "OvenVASTPluginsAbstract Init(Context)");
    }

    public void setAdContainer(ViewGroup viewGroup) {
        Log.d(TAG, "OvenVASTPluginsAbstract setAdContainer");
    }

    public void setAdTagSourceUri(String str) {
        Log.d(TAG, "OvenVASTPluginsAbstract setAdTagSourceUri");
    }

    public void setEventListener(OvenVASTEventListener ovenVASTEventListener) {
        Log.d(TAG, "OvenVASTPluginsAbstract setVASTEventListener");
    }

    public void setLanguage(String str) {
        Log.d(TAG, "OvenVASTPluginsAbstract setLanguage");
    }

    public void Release() {
        Log.d(TAG, "OvenVASTPluginsAbstract Release");
    }

    public void Reset() {
        Log.d(TAG, "OvenVASTPluginsAbstract Reset");
    }

    /**
     * Always false here, so callers treat no ad as showing.
     */
    public boolean IsAdDisplayed() {
        Log.d(TAG, "OvenVASTPluginsAbstract IsAdDisplayed");
        return false;
    }

    /**
     * Always true here, so preparation never fails unless a subclass overrides it.
     */
    public boolean Prepare() {
        Log.d(TAG, "OvenVASTPluginsAbstract Paepare");
        return true;
    }

    public void onComplete() {
        Log.d(TAG, "OvenVASTPluginsAbstract onComplete");
    }

    public void onError() {
        Log.d(TAG, "OvenVASTPluginsAbstract onError");
    }

    public void onPause() {
        Log.d(TAG, "OvenVASTPluginsAbstract onPause");
    }

    public void onPlay() {
        Log.d(TAG, "OvenVASTPluginsAbstract onPlay");
    }

    public void onResume() {
        Log.d(TAG, "OvenVASTPluginsAbstract onResume");
    }
}
