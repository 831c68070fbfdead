/*
 * Wraps a native media engine behind a MediaPlayer-style Java API. Construction loads the native
 * library, sends device details to it and registers this instance under a generated UUID; after
 * that, most public methods are a nativeCommand call keyed by that UUID plus a numeric command
 * code. Native code reports back through the cb* methods, which post Messages to the EventHander,
 * whose handleMessage calls the on* methods that forward to whichever listener fields are set. A
 * source must be stored by setDataSource before prepare, and isInitalized stays false until
 * message 10000 arrives. The class also manages keep-screen-on for the attached SurfaceHolder, an
 * optional VAST plugin that can take over prepare and completion, and cache directory settings.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

/**
 * OvenMediaPlayer
 */
@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class OvenMediaPlayer {

    // Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
    // constructs the player. Every listener call dispatched through handleMessage runs on that
    // thread, even when native code calls a cb* method from another thread.
    private final EventHander mHandler = new EventHander(this);
    // Listener fields are public and may stay null; each on* method checks its own field first, so
    // an event with no listener set is dropped.
    public OvenInitCompleteListener cbInitComplete = null;
    public OvenErrorListener cbError = null;
    public OvenPreparedListener cbPrepared = null;
    public OvenCompletionListener cbCompletion = null;
    public OvenBufferingListener cbBuffering = null;
    public OvenSeekCompleteListener cbSeekComplete = null;
    public OvenLogListener cbLog = null;
    public OvenAudioPcmCallbackListener cbAudioPcmCallback = null;
    public OvenTimedMetadataUpdatedListener cbTimedMetaUpdate = null;
    public OvenDisplayChangeListener cbDisplayChange = null;
    // Last surface size reported by cbChangeSurfaceDimension; the same values go out as arg1 and
    // arg2 of message 2001.
    public int _dimsW;
    public int _dimsH;
    Context mContext = null;
    // Empty until OvenMediaPlayerCreate assigns it. It is passed to nearly every native call, and
    // cbEvent compares it so events tagged with another instance's UUID are ignored.
    String classUuid    = "";
    // Set again during creation and replaced by setUserAgent; getUserAgent returns whatever was
    // stored last.
    String mUserAgent   = getDefaultUserAgent();
    private String mDataSourceUri = "";
    // Constructing the player resets it to false, and only message 10000 (onInitComplete) sets it
    // back to true.
    private boolean initializeComplete = false;
    private SurfaceHolder mSurfaceHolder = null;
    private OvenAudio mAudio = null;
    // 0 selects the app's internal cache dir, 1 the external cache dir and 2 _cacheCustomDir; any
    // other value makes getCacheUsage return 0 and getCacheDir return null.
    private int _cacheDomain = 0;
    private boolean _cacheEnable = false;
    private String _cacheCustomDir = "";
    // Defaults to 10,000,000; in this class it is only read back by getCacheSizeMax.
    private long _cacheSizeMax  = 10 * 1000 * 1000;
    // Value last accepted by setSpeed after clamping and truncation to thousandths;
    // prepareInternal resets it to 1.
    private float mPlaybackSpeed = 1.f;
    // Milliseconds, sent as arg1 with command 1 in setDataSource and command 10 in
    // prepareInternal. prepareInternal then clears it to 0, so a start position applies to one
    // prepare only.
    private int mStartPosition = 0;
    private boolean mAllowBackgroundTask = false;
    // mScreenOnWhilePlaying is the setting the caller asked for; mScreenOnWhilePlayingCurr records
    // what the updateSurface* methods last applied to the holder.
    private boolean mScreenOnWhilePlaying = false;
    private boolean mScreenOnWhilePlayingCurr= false;
    // When set, prepare hands off to this plugin, and start, stop, onCompletion, onPause, onResume
    // and onDestroy notify it.
    private OvenVASTPluginsAbstract mVast = null;
    private static final String TAG = "OvenPlayerLib";

    /**
     * OvenMediaPlayerCreate
     */
    private void OvenMediaPlayerCreate(Context context) {
        // Context and UUID come first because the log lines and every native call below use them.
        // If library loading throws, the method returns early: nativeInit never runs, mAudio stays
        // null and getAudioSessionId reports -1.
        mContext = context;
        classUuid = OvenUtil.getUuid();

        initializeComplete  = false;
        // Looks up the host app's string resource named app_name by name at runtime, so
        // construction depends on that resource existing.
        String appication   = (String)mContext.getResources().getText(mContext.getResources().getIdentifier("app_name", "string", mContext.getPackageName()));
        String packageName  = mContext.getPackageName();
        mUserAgent  = getDefaultUserAgent();

        // information
        Log.i(TAG, "===[OvenPlayer for Android SDK 3.0] ========================================");
        Log.i(TAG, String.format("Guid : %s", classUuid                                         ));
        Log.i(TAG, String.format("Application : %s", appication                                 ));
        Log.i(TAG, String.format("Package : %s", packageName                                    ));
        Log.i(TAG, String.format("OS Version : SDK %d/%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.CODENAME));
        Log.i(TAG, String.format("Board : %s", Build.BOARD.toLowerCase()                        ));
        Log.i(TAG, String.format("Manufacturer : %s", Build.MANUFACTURER                        ));
        Log.i(TAG, String.format("Model: %s", Build.MODEL                                       ));
        Log.i(TAG, String.format("Product : %s", Build.PRODUCT                                  ));
        Log.i(TAG, String.format("LibDir : %s", mContext.getApplicationInfo().nativeLibraryDir  ));
        Log.i(TAG, String.format("UserAgent: %s", mUserAgent                                    ));
        Log.i(TAG, String.format("Processor Count : %d", Runtime.getRuntime().availableProcessors()));
        Log.i(TAG, "===========================================================================");

        // The native library has to be loaded before any native method below is invoked.
        try {
            OvenLibLoadLibrary loader = new OvenLibLoadLibrary(mContext);
            loader.loadLib();
        }
        catch(Exception e) {
            Log.e(TAG, "failed load library");
            return;
        }

        // Device-wide information is sent through a static call before this instance is
        // registered; the external storage root goes into the privateDir parameter.
        OvenMediaPlayer.nativeSetSystemInfo(Build.VERSION.SDK_INT,
                                            Build.VERSION.RELEASE, 
                                            Build.MANUFACTURER,
                                            Build.MODEL, 
                                            Build.PRODUCT,
                                            Build.BOARD.toLowerCase(),
                                            mContext.getApplicationInfo().nativeLibraryDir,
                                            Environment.getExternalStorageDirectory().getAbsolutePath(), 
                                            mUserAgent, 
                                            packageName, 
                                            Runtime.getRuntime().availableProcessors());

        // Registers this UUID with the engine. Completion of initialization is reported later as
        // event 10000, which goes through the handler and sets initializeComplete.
        this.nativeInit(getClassUuid());
        // OvenAudio receives this player and is started only after nativeInit has registered the
        // UUID.
        mAudio = new OvenAudio(this);
        mAudio.start();

        // Runs last, with the app name and package read above; its return value is not checked.
        this.nativeAuth(appication, packageName);

    }

    /**
     * OvenMediaPlayer constructor
     * @param context Context
     */
    public OvenMediaPlayer(Context context) {
        OvenMediaPlayerCreate(context);
    }

    // Builds a browser-style agent string. For example, release "12", model "X1" and build ID
    // "ABC" give "OvenPlayer/3.1.3 (Linux; U; Android 12; X1 Build/ABC)". An empty release becomes
    // "1.0", and the model is included only when CODENAME is "REL".
    public static String getDefaultUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("OvenPlayer/");
        result.append("3.1.3");
        result.append(" (Linux; U; Android ");

        String version = Build.VERSION.RELEASE;
        result.append(version.length() > 0 ? version : "1.0");

        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }

        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    // With b true, keep-screen-on is cleared unconditionally; with b false, it is cleared only if
    // it was currently on. Every caller in this class passes true. Nothing happens without a
    // holder, and exceptions are logged and swallowed.
    private void updateSurfaceScreenOff(boolean b) {
        try {
            if(mSurfaceHolder != null) {
                if (b == true) {
                    mSurfaceHolder.setKeepScreenOn(false);
                    mScreenOnWhilePlayingCurr = false;
                }
                else {
                    if (mScreenOnWhilePlayingCurr == true) {
                        mSurfaceHolder.setKeepScreenOn(false);
                        mScreenOnWhilePlayingCurr = false;
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("OvenPlayerApp", "Acquire Wakeunlock Exeception");
        }               
    }

    // With b true, the holder gets the current mScreenOnWhilePlaying setting; with b false, the
    // setting is applied only when it is off, so that branch can turn screen-on off but never on.
    // Every caller in this class passes true.
    private void updateSurfaceScreenOn(boolean b) {
        try {
            if(mSurfaceHolder != null) {
                if (b == true) {
                    mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
                    mScreenOnWhilePlayingCurr = mScreenOnWhilePlaying;
                }
                else {
                    if (mScreenOnWhilePlaying == false) {
                        mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying);
                        mScreenOnWhilePlayingCurr = mScreenOnWhilePlaying;
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("OvenPlayerApp", "Acquire Waunlock Exeception");
        }
    }

    //=================================================================================================
    // native methods
    //=================================================================================================
    private native int nativeAuth(String application, String packageName);
    // Single dispatch used by most public methods: UUID, command code, an int argument and an
    // optional string. The int result carries the value for query commands, and setDataSource
    // treats 0 as success.
    private native int nativeCommand(String uuid, int cmd, int arg1, String arg2);
    private native void nativeInit(String uuid);
    private native void nativeUninit(String uuid);
    // Static and not keyed by UUID, so its values apply to the engine as a whole; this class calls
    // it once per player creation.
    private static native void nativeSetSystemInfo(int sdkInt, String version, String manufacture, String model, String product, String board, String libDir, String privateDir, String userPrivateAgent, String packageName, int cpuNum);
    private native void setDisplaySurface(String uuid, Surface surface);
    private native void clearDisplaySurface(String uuid);
    private native int nativeDRMSetCARM(String UUID, String custom, String ver, String session, String type, String purchasetype, String uuid, String system);
    private native int nativeDRMOpenCARM(String UUID, String path, String url, int type);
    private native void nativeDRMCloseCARM(String UUID);
    private native int nativeDRMIsCARM(String UUID, String path);
    private native int nativeDRMAgentCommand(String UUID, int type, boolean bool);
    private native void nativeSetUserAgent(String userAgent);
    private native void nativeSetUseHardwareCodec(String uuid, int type, boolean avcc);

    //=================================================================================================
    // public native methods
    //=================================================================================================
    public native boolean nativeSetProperties(String uuid, String target, Map<String, String> properties);
    public native String  nativeGetProperty(String uuid, String target, String name);
    public native void    nativeSetFFmpegLogEnable(boolean enable);

    //=================================================================================================
    // public methods
    //=================================================================================================
    public int getCoreStatus() { return this.nativeCommand(getClassUuid(), 100, 0, null);   }

    /**
     * Logs the finalization of this instance.
     */
    @Override
    protected void finalize() throws Throwable {
        Log.e(TAG, String.format("%s:%s", classUuid, "finalize"));
        super.finalize();
    }

    public String getUserAgent() { return mUserAgent; }

    /**
     * setDataSource
     * Sets a media source URI to playback
     * @param source Source uri
     * @return boolean
     */
    @SuppressLint("DefaultLocale")
    public boolean setDataSource(String source) {
        // A null or empty source returns false and leaves the previously stored URI in place.
        if (source == null || source.length() == 0) {
            return false;
        }

        try {
            String scheme = new URI(source).getScheme();
            if (scheme != null) {
                if (scheme.contains("file") || scheme.toLowerCase().contains("file")) {
                    mDataSourceUri = URLDecoder.decode(source,"UTF-8");
                }
                else {
                    mDataSourceUri = source;
                }
            }
            else {
                mDataSourceUri = source;
            }
            if (OvenContentUriUtils.isContentUri(Uri.parse(mDataSourceUri))) {
                ParcelFileDescriptor descriptor = mContext.getApplicationContext().getContentResolver().openFileDescriptor(Uri.parse(mDataSourceUri), "r");

                if (descriptor != null) {
                    int fd = descriptor.detachFd();
                    Log.d(TAG, String.format("file descriptor(%d) from content uri(%s)", fd, mDataSourceUri));
                    mDataSourceUri=String.format("fd://%d", fd);
                }
                else {
                    Log.e(TAG, "Failed to open parcel file descriptor. uri(" + mDataSourceUri + ")");
                }
            }
        } catch (URISyntaxException e) {
            // The raw source is still stored before returning false, so a later prepare would send
            // that string, because it is non-empty.
            Log.e(TAG, "URISyntaxException:" + e.toString());
            mDataSourceUri = source;
            return false;
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException:" + e.toString());
            return false;
        } catch (FileNotFoundException e) {
            // Reached when the content URI cannot be opened; the decoded URI stays stored but no
            // native command is sent.
            Log.e(TAG, "File not found:" + e.toString());
            return false;
        }

        // Command 1 carries the start position and the final URI; success means the native result
        // is exactly 0.
        return (nativeCommand(getClassUuid(), 1, mStartPosition, mDataSourceUri) == 0);
    }

    public String getDataSource() { return mDataSourceUri; }

    public int getMediaType() {
        return this.nativeCommand(getClassUuid(), 16, 0, null);
    }

    public int getStreamType() {
        return this.nativeCommand(getClassUuid(), 17, 0, null);
    }

    public int switchStreamByIndex(int idx) {
        return this.nativeCommand(getClassUuid(), 22, idx, null);
    }

    public int getDuration() { return this.nativeCommand(getClassUuid(), 13, 0, null); }

    public int getBitrate() { return this.nativeCommand(getClassUuid(), 50, 0, null); }

    public int getVideoWidth() { return this.nativeCommand(getClassUuid(), 23, 0, null); }

    public int getVideoHeight() { return this.nativeCommand(getClassUuid(), 24, 0, null); }

    public void SetMaxDuration(int ms) { this.nativeCommand(getClassUuid(), 25, ms, null); }

    public void setMaxDuration(int ms) { SetMaxDuration(ms); }

    public int getCurrentPosition() { return this.nativeCommand(getClassUuid(), 14, 0, null); }

    public int getStartPosition() { return mStartPosition; }

    public int getStatus() { return this.nativeCommand(getClassUuid(), 15, 0, null); }

    // Reads the same status as getStatus (command 15) and treats codes 6 and 4 as playing; every
    // other code gives false.
    public boolean isPlaying() {
        int status = this.nativeCommand(getClassUuid(), 15, 0, null);
        switch (status) {
            case 6 :    return true;
            case 4 :    return true;
            default:
                break;
        }
        return false;
    }

    // -1 when OvenAudio was never created because library loading failed, or after onDestroy
    // dropped it.
    public int getAudioSessionId() {
        return (mAudio != null) ? mAudio.getAudioSessionId() : -1;
    }

    public void setStartPosition(int ms) { mStartPosition = ms; }

    // Volume is scaled by 100 and truncated, e.g. 0.755 sends 75; getVolume divides by 100, so it
    // reads back 0.75.
    public void setVolume(float value) { this.nativeCommand(getClassUuid(), 30, (int)(value*100), null); }

    public float getVolume() { return (float)this.nativeCommand(getClassUuid(), 31, 0, null)/(float)100.0; }

    // Command 8; the mode value is passed through without checks.
    public void setScreenMode(int mode) { this.nativeCommand(getClassUuid(), 8, mode, null); }

    // Kept only for compatibility; the body does nothing.
    @Deprecated
    public void setSurfaceFixedSize(int width, int height) { 
    }

    // Forwards the Surface only after init has completed. Unlike setDisplay, it stores no holder,
    // so keep-screen-on handling and getSurface are unaffected.
    @Deprecated
    public void setSurface(Surface surface) {
        if (surface != null) {
            if (isInitalized() == true) {
                Log.d(TAG, "[SURFACE] setSurface(Surface): " + surface);
                setDisplaySurface(getClassUuid(), surface);
            }
            else {
                Log.e(TAG, "[SURFACE] setSurface failed. not initalized ");
            }
        }
        else {
            Log.e(TAG, "[SURFACE] invalid parameters. setSurface is null.");
        }
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {

        // Keep-screen-on is released on a previously attached, different holder before the null
        // check, so passing null still turns it off on the old holder while the old reference
        // stays stored.
        if(mSurfaceHolder != null && mSurfaceHolder != surfaceHolder) {
            mSurfaceHolder.setKeepScreenOn(false);
        }

        if(surfaceHolder == null) {
            Log.e(TAG, "[SURFACE] invalid parameters. setDisplay(Holder) is null.");
            return;
        }

        mSurfaceHolder = surfaceHolder;

        // The holder is stored even if its Surface is null; in that case only the native surface
        // call is skipped.
        if (surfaceHolder.getSurface() != null) {
            setDisplaySurface(getClassUuid(), surfaceHolder.getSurface());
        }
        else {
            Log.e(TAG, "[SURFACE] invalid parameters. setDisplay(Surface) is null.");
        }

        // With the setting on, keep-screen-on is enabled as soon as a display is attached, not
        // only when start is called.
        if (mScreenOnWhilePlaying == true) {
            updateSurfaceScreenOn(true);
        } else {
            updateSurfaceScreenOff(true);
        }
    }

    // Keep-screen-on is turned off before the holder reference is dropped; the native surface is
    // cleared even when no holder was attached.
    public void clearDisplay() {
        if (mSurfaceHolder != null) {
            updateSurfaceScreenOff(true);
        }

        mSurfaceHolder = null;
        clearDisplaySurface(getClassUuid());
    }

    @Deprecated
    public void setBufferSizeMax(int max)  { this.nativeCommand(getClassUuid(), 18, max, null); }

    @Deprecated
    public void setBufferSizeMin(int min)  { this.nativeCommand(getClassUuid(), 28, min, null); }

    @Deprecated
    public int getBufferSizeMax()          { return this.nativeCommand(getClassUuid(), 19, 0, null);  }

    @Deprecated
    public int getBufferSizeMin()          { return this.nativeCommand(getClassUuid(), 29, 0, null);  }

    @Deprecated
    public int getBufferSizeCurr()         { return this.nativeCommand(getClassUuid(), 20, 0, null);  }

    // Sends mode (26), minimum (28) and maximum (18) in that order; 28 and 18 are the same codes
    // used by the deprecated setBufferSizeMin and setBufferSizeMax. The buffer argument must not
    // be null.
    public void setSourcePacketBuffer(OvenSourcePakcetBuffer buffer) { 
        this.nativeCommand(getClassUuid(), 26, buffer.getMode(), null);
        this.nativeCommand(getClassUuid(), 28, buffer.getMinimum(), null);
        this.nativeCommand(getClassUuid(), 18, buffer.getMaximum(), null); 
    }

    // Reads mode (27), minimum (29) and maximum (19), then command 20 twice, with arg 1 and arg 0,
    // storing the results as the current values for indexes 1 and 0.
    public OvenSourcePakcetBuffer getSourcePacketBuffer() {
        OvenSourcePakcetBuffer buffer = new OvenSourcePakcetBuffer();

        int type  = this.nativeCommand(getClassUuid(), 27, 0, null);
        int min   = this.nativeCommand(getClassUuid(), 29, 0, null);
        int max   = this.nativeCommand(getClassUuid(), 19, 0, null);
        int avcur = this.nativeCommand(getClassUuid(), 20, 1, null);
        int adcur = this.nativeCommand(getClassUuid(), 20, 0, null);

        buffer.setMode(type);
        buffer.setMinimum(min);
        buffer.setMaximum(max);
        buffer.setCurrent(1, avcur);
        buffer.setCurrent(0, adcur);
        return buffer;
    }

    public boolean isInitalized() { return initializeComplete; }

    // With a plugin set, the plugin's Init runs on every prepare and its Prepare result is
    // returned; otherwise prepareInternal is used directly.
    public boolean prepare() {
        if (mVast != null) {
            mVast.Init(mContext, this);
            return mVast.Prepare();
        } else {
            return prepareInternal();
        }
    }

    public boolean play() { return this.start(); }

    // Applies keep-screen-on before sending command 2, and returns true whatever the engine does.
    public boolean start() {
        updateSurfaceScreenOn(true);

        nativeCommand(getClassUuid(), 2, 0, null);

        if (mVast != null) {
            mVast.onPlay();
        }
        return true;
    }

    // Stops the engine through stopInternal first, then resets the plugin if one is set.
    public void stop() {
        stopInternal();
        if (mVast != null) {
            mVast.Reset();
        }
    }

    /**
     * stopAsync
     * 플레이어를 종료한다.
     */
    public void stopAsync() {
        // Sends command 35 instead of the command 4 used by stop, and does not reset the plugin.
        updateSurfaceScreenOff(true);

        nativeCommand(getClassUuid(), 35, 0, null);
    }

    public void release() { this.onDestroy(); }

    // Command 200 only; Java-side state such as the stored URI and start position is left
    // unchanged.
    public void reset() { this.nativeCommand(getClassUuid(), 200, 0, null); }

    // Keep-screen-on is released before pause command 3 is sent.
    public void pause() {
        updateSurfaceScreenOff(true);

        nativeCommand(getClassUuid(), 3, 0, null);
    }

    // The position goes to the engine as given; onSeekComplete later reapplies keep-screen-on.
    public void seekTo(int pos) { this.nativeCommand(getClassUuid(), 5, pos, null); }

    /**
     * setSpeed
     * Sets the playback speed. 1.0 is normal speed.
     *
     * @param speed video playback speed
     */
    public void setSpeed(float speed) {
        // Speed is clamped to the range 0.25 to 4, then truncated to thousandths. For example,
        // 1.23456 gives floor(1234.56) = 1234, which is sent to the engine as the integer 1234 and
        // stored as 1.234.
        if(speed > 4f)
            speed = 4f;
        if(speed < 0.25f)
            speed = 0.25f;

        float floor_speed = (float) Math.floor(speed * 1000.f);

        mPlaybackSpeed = floor_speed / 1000.f;
        nativeCommand(getClassUuid(), 9, (int) floor_speed, null);
    }

    public float getSpeed() { return mPlaybackSpeed; }

    // Command 99 with true sends 0 and false sends 1, the same mapping as setSystemLogEnable;
    // setSystemLogDisable uses the opposite sense of its flag.
    public void setLogEnable(boolean flag)  { 
        int arg0 = 0;
        if(flag == true) {
            arg0= 0;
        } else {
            arg0= 1;
        }
        this.nativeCommand(getClassUuid(), 99, arg0, null);
    }

    @Deprecated
    public void setSystemLogEnable(boolean flag)  {
        if(flag == true) {
            this.nativeCommand(getClassUuid(), 99, 0, null);
        } else {
            this.nativeCommand(getClassUuid(), 99, 1, null);
        }
    }

    public void setSystemLogDisable(boolean flag)  {
        if(flag == true) {
            this.nativeCommand(getClassUuid(), 99, 1, null);
        } else {
            this.nativeCommand(getClassUuid(), 99, 0, null);
        }
    }

    // Both this and setNatvieLogEnable make the same native call, which takes no UUID.
    public void setNativeLogEnable(boolean flag) {
        nativeSetFFmpegLogEnable(flag);
    }

    @Deprecated
    public void setNatvieLogEnable(boolean flag) { 
        nativeSetFFmpegLogEnable(flag);
    }

    // The audio variant passes type 1 and the video variant passes type 0 to the same native call.
    public void setUseHardwareCodecAudio(boolean flag) { this.nativeSetUseHardwareCodec(getClassUuid(), 1, flag); }

    public void setUseHardwareCodecVideo(boolean flag) { this.nativeSetUseHardwareCodec(getClassUuid(), 0, flag); }

    // Returns the Surface of the holder stored by setDisplay, or null once no holder is stored.
    public Surface getSurface() {
        if(mSurfaceHolder == null) {
            Log.e(TAG, "[SURFACE] getSurface is null");
            return null;
        }
        else {
            Log.i(TAG, "[SURFACE] getSurface" + mSurfaceHolder.getSurface());
            return mSurfaceHolder.getSurface();
        }
    }

    public SurfaceHolder getDisplayHolder() {
        return mSurfaceHolder;
    }

    // Detaches the display before nativeUninit, then drops the audio reference and releases and
    // clears the plugin. Nothing here re-runs OvenMediaPlayerCreate, so a new player has to be
    // constructed to play again.
    public void onDestroy() {
        clearDisplay();
        nativeUninit(classUuid);

        if (mSurfaceHolder != null) {
            Log.i(TAG, "[SURFACE] turn off keep screen");
            mSurfaceHolder.setKeepScreenOn(false);
        }

        if (mSurfaceHolder != null) {
            mSurfaceHolder = null;
        }

        if (mAudio != null) {
            mAudio = null;
        }

        /* release plugins */
        if (mVast != null) {
            if (mVast != null) {
                mVast.Release();
                mVast = null;
            }
        }
    }

    // Ignored when no plugin is set, so setVASTPlugins has to come first.
    public void setVASTAdTagUrl(String url) {
        if (mVast != null) {
            mVast.setAdTagSourceUri(url);
        }
    }

    // A null plugin is rejected and any plugin already set is kept.
    public boolean setVASTPlugins(OvenVASTPluginsAbstract vast) {
        if(vast == null) {
            Log.w(TAG, "The Vast plug-in is Null.");
            return false;
        }

        mVast = vast;
        return true;
    }

    // Stored for getUserAgent and passed to the engine through a call that takes no UUID.
    public void setUserAgent(String ua) {
        mUserAgent = ua;
        nativeSetUserAgent(ua);
    }

    public void setInitCompleteListener(OvenInitCompleteListener listener) { this.cbInitComplete = listener; }

    public void setOnBufferingUpdateListener(OvenBufferingListener listener) { this.cbBuffering = listener; }

    public void setOnErrorListener(OvenErrorListener listener) { this.cbError = listener; }

    public void setOnLogListener(OvenLogListener listener) { this.cbLog = listener; }

    public void setOnCompletionListener(OvenCompletionListener listener) { this.cbCompletion = listener; }

    public void setOnPreparedListener(OvenPreparedListener listener) { this.cbPrepared = listener; }

    public void setOnSeekCompleteListener(OvenSeekCompleteListener listener) { this.cbSeekComplete = listener; }

    public void setAudioPcmCallbackListener(OvenAudioPcmCallbackListener listener) { this.cbAudioPcmCallback = listener; }

    public void setOnTimedMetadataUpdateListener(OvenTimedMetadataUpdatedListener listener) { this.cbTimedMetaUpdate = listener; }

    public void setDisplayChangeListener(OvenDisplayChangeListener listener) { this.cbDisplayChange = listener; }

    // Only records the setting; it takes effect at the next setDisplay, start or listener-backed
    // onSeekComplete.
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (mScreenOnWhilePlaying != screenOn) {
            mScreenOnWhilePlaying = screenOn;
        }
    }

    // In this class the flag is only stored and read back.
    public void setAllowBackgroundTask(boolean allow) { mAllowBackgroundTask = allow; }

    public boolean getAllowBackgoundTask() { return mAllowBackgroundTask; }

    // Domains 0 and 1 measure the whole cache directory, not the "_oven_cache_" subfolder that
    // getCacheDir returns; domain 2 measures the custom directory, and other domains return 0.
    public long getCacheUsage()     { 
        if(_cacheDomain == 0) {
            long size = OvenUtil.getFolderSize(mContext.getCacheDir());
            Log.d(TAG, String.format("Internal Cache Dir : %s,  size : %d", mContext.getCacheDir(), size));
            return size;
        }
        else if(_cacheDomain == 1) {
            long size = OvenUtil.getFolderSize(mContext.getExternalCacheDir());
            Log.d(TAG, String.format("Get External Cache Dir : %s, size : %d", mContext.getExternalCacheDir(), size));
            return size;
        }
        else if(_cacheDomain == 2) {
            long size = OvenUtil.getFolderSize(new File(_cacheCustomDir));
            Log.d(TAG, String.format("Get Custom Cache Dir : %s, size : %d", _cacheCustomDir, size));
            return size;
        }
        return 0;
    }

    // Domains 0 and 1 append "_oven_cache_" to the app cache directory; domain 2 returns the
    // custom string as stored.
    public String getCacheDir()     { 

        if(_cacheDomain == 0)
            return String.format("%s/%s", mContext.getCacheDir().toString(), "_oven_cache_");

        else if(_cacheDomain == 1)
            return String.format("%s/%s", mContext.getExternalCacheDir().toString(), "_oven_cache_");

        else if(_cacheDomain == 2)
            return _cacheCustomDir;

        else return null;
    }

    public boolean getCacheEnable() { return _cacheEnable;          }

    public int getCacheDomain()     { return _cacheDomain;          }

    public long getCacheSizeMax()   { return _cacheSizeMax;         }

    public void setCacheEnable(boolean flag)    { _cacheEnable   = false;    }

    public void setCacheDomain(int domain)      { _cacheDomain   = domain;   }

    public void setCacheSizeMax(long size)      { _cacheSizeMax  = size;     }

    public void setCacheDir(String dir)         { _cacheCustomDir= dir;      }

    // Delegates to OvenUtil and takes no player state.
    public float getCpuUsage()                  { return OvenUtil.getCpuUsage();  }

    // Posts message 2002 through the same handler path as native metadata, so the listener runs on
    // the handler's thread even when this is called from elsewhere.
    public void sendTimedMetadata(String key, String value) {
        OvenTimedMetadata cbArg   = new OvenTimedMetadata();
        cbArg.setKey(key);
        cbArg.setValue(value);

        Message msg = getMessageHandler().obtainMessage();
        msg.what = 2002;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj  = cbArg;
        getMessageHandler().sendMessage(msg);
    }

    // Reads one entry from the "http_request_props" target in the engine.
    public String getHttpRequestProperty(String key) {
        return this.nativeGetProperty(getClassUuid(), "http_request_props", key);
    }

    // Logs each entry, then passes the whole map to the engine; the map must not be null.
    public void setHttpRequestProperties(Map <String, String> map)
    {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Log.d(TAG, String.format("%s : %s", entry.getKey(), entry.getValue()));
        }

        this.nativeSetProperties(getClassUuid(), "http_request_props", map);
    }

    public String getClassUuid() { return classUuid; }

    // Command 6 with the index as arg1; the result is returned unchanged.
    public int getStreamInfo(int idx) { return this.nativeCommand(getClassUuid(), 6, idx, null); }

    // Each DRM wrapper prepends this player's UUID. Here the iv and key arguments fill the native
    // path and url parameters.
    public int DRMOpenCARM(String iv, String key, int type) { return this.nativeDRMOpenCARM(getClassUuid(), iv, key, type); }

    public void DRMCloseCARM() { this.nativeDRMCloseCARM(getClassUuid()); }

    public int DRMIsCARM(String path) { return this.nativeDRMIsCARM(getClassUuid(), path); }

    public int DRMSetCARM(String custom, String ver, String session, String type, String purchasetype, String uuid, String system) { return this.nativeDRMSetCARM(getClassUuid(), custom, ver, session, type, purchasetype, uuid, system); }

    public int DRMAgentCommand(int command, boolean bool) { return this.nativeDRMAgentCommand(getClassUuid(), command, bool); }

    //======================================================
    // internal message functionality
    //======================================================
    EventHander getMessageHandler() { return mHandler;  }

    //======================================================
    // internal callback
    //======================================================
    public void cbEvent(String uuid, int event, int arg1, int arg2, String arg3) { 
        // Called by native code. An event with a different UUID is logged and dropped. Otherwise
        // the event code becomes msg.what, with arg1 and arg2 kept and arg3 as obj, so
        // handleMessage switches on native codes directly; e.g. event 110 with arg1 45 ends in
        // onBuffering(45).
        if (getClassUuid().equals(uuid) == false) {
            Log.e(TAG, String.format("callback dismiss. invalid uuid %s / %s", getClassUuid(), uuid));
            return;
        }
        else {
            switch(event) {
                // event 300 is not forwarded to the handler
                case 300 : break;
                default : {
                    Message msg = getMessageHandler().obtainMessage(event, arg1, arg2, arg3);
                    getMessageHandler().sendMessage(msg);
                }
                break;
            }
        }       
    }

    // Stores the new size and posts 2001, so onDisplayChange runs on the handler thread rather
    // than the native caller's thread.
    public void cbChangeSurfaceDimension(int w, int h) {
        Log.e(TAG, String.format("callback %s", classUuid));
        _dimsW = w;
        _dimsH = h;
        Message msg = getMessageHandler().obtainMessage();
        msg.what = 2001;
        msg.arg1 = _dimsW;
        msg.arg2 = _dimsH;
        msg.obj  = null;
        getMessageHandler().sendMessage(msg);
    }

    // Posts 2000 with the text as obj and arg2 set to 0, so onLog gets level 0 for messages that
    // come through this method.
    public void cbLog(String log) {
        Message msg = getMessageHandler().obtainMessage();

        msg.what = 2000;
        msg.arg1= 0;
        msg.arg2= 0;
        msg.obj = log;
        getMessageHandler().sendMessage(msg);
    }

    // Runs the PCM listener directly on the calling thread without going through the handler, and
    // returns at once if no listener is set.
    public void cbAudioCallback(byte[] buffer, int index, int channel, int freq, int type) {
        if (cbAudioPcmCallback == null) {
            return;
        }
        
        this.cbAudioPcmCallback.onPcm(this, buffer, index, channel, freq, type);
    }

    // Decodes value and description as UTF-8 and posts the result as message 2002.
    public void cbTimedMeta(String key, byte[] value, byte[] desc) { 
        String strValue = "";
        String strDesc  = "";

        // UTF-8 is a charset every Java platform must support, so the catch branch, which would
        // leave both strings empty, is not expected to run.
        try {
            strValue = new String(value, "UTF-8");
            strDesc  = new String(desc , "UTF-8");
        }
        catch (UnsupportedEncodingException e) { 
            Log.e(TAG, "Couldn't convert the jbyte to string. unsupport encoding");
        }

        OvenTimedMetadata cbArg   = new OvenTimedMetadata();

        // The key "_SERIALIZED_" marks a value holding a whole serialized record, which is passed
        // to Deserialize; in that case the description is not used.
        if (key.equals("_SERIALIZED_") == false) {
            cbArg.setKey(key);
            cbArg.setValue(strValue);
            cbArg.setDescription(strDesc);
        } else {
            cbArg.Deserialize(strValue);
        }

        Message msg = getMessageHandler().obtainMessage();
        msg.what = 2002;
        msg.arg1 = 0;
        msg.arg2 = 0;
        msg.obj  = cbArg;
        getMessageHandler().sendMessage(msg);
    }

    // The flag is set before the listener check, so isInitalized turns true even when no listener
    // is registered.
    public void onInitComplete() {
        initializeComplete = true;
        if (cbInitComplete == null) {
            return;
        }

        cbInitComplete.onInitComplete(this);
    }

    // isCacheUsing is true for message 100 and false for message 101.
    public void onPrepared(boolean isCacheUsing){
        if(cbPrepared == null)   return;
        cbPrepared.onPrepared(this, isCacheUsing);
    }

    // While the plugin reports an ad on screen, only the plugin is notified and the method
    // returns, leaving keep-screen-on and the app's listener untouched. Otherwise the plugin is
    // notified and normal completion continues.
    public void onCompletion(){
        if (mVast != null) {
            if (mVast.IsAdDisplayed()) {
                mVast.onComplete();
                return;
            } else {
                mVast.onComplete();
            }
        } 

        // Keep-screen-on is released here whether or not a completion listener is set.
        updateSurfaceScreenOff(true);
        if(cbCompletion == null) {
            return;
        }

        cbCompletion.onCompletion(this);
    }

    // Messages 1000 and 1001 both arrive here, with the message's arg1, arg2 and obj text.
    public void onError(int arg0, int arg1, String message){
        if(cbError == null) {
            return;
        }

        cbError.onError(this, arg0, arg1, message);
    }

    public void onBuffering(int per){
        if(cbBuffering == null) {
            return;
        }

        cbBuffering.onBuffering(this, per);
    }

    // Keep-screen-on is reapplied only when a seek listener is set, because the null check returns
    // before that step.
    public void onSeekComplete(){
        if(cbSeekComplete == null) {
            return;
        }

        updateSurfaceScreenOn(true);
        cbSeekComplete.onSeekComplete(this);
    }

    public void onLog(int level, String log){
        if(cbLog == null) {
            return;
        }

        cbLog.onLog(this, level, log);
    }

    public void onTimedMetadateUpdate(OvenTimedMetadata metadata){
        if(cbTimedMetaUpdate == null) {
            return;
        }

        cbTimedMetaUpdate.onTimedMetadataUpdate(this, metadata);
    }

    public void onDisplayChange(int w, int h) {
        if (cbDisplayChange != null) {
            cbDisplayChange.onDisplayChange(this, w, h);
        }
    }

    // Sends command 11 (onResume sends 12) to the engine before notifying the plugin.
    public void onPause() {
        nativeCommand(getClassUuid(), 11, 0, null);
        if (mVast != null) {
            mVast.onPause();
        }
    }

    public void onResume() {
        nativeCommand(getClassUuid(), 12, 0, null);
        if (mVast != null) {
            mVast.onResume();
        }
    }

    // Command 10 carries the start position and stored URI. The native result is not checked, so
    // true only means a URI was stored.
    public boolean prepareInternal() {
        if(mDataSourceUri == null || mDataSourceUri.equals("")) 
            return false;

        nativeCommand(getClassUuid(), 10, mStartPosition, mDataSourceUri);

        // Reset after the command so the next prepare starts at 0 and reports speed 1 unless the
        // caller sets them again.
        mStartPosition = 0;
        mPlaybackSpeed = 1.f;

        return true;
    }

    public void stopInternal() {
        updateSurfaceScreenOff(true);
        nativeCommand(getClassUuid(), 4, 0, null);
    }

    @SuppressLint("HandlerLeak")
    private static class EventHander extends Handler {
        /**
         * The static handler keeps only a weak reference to the player, so queued messages do not
         * keep a discarded player reachable; if it has been collected, messages are dropped.
         */
        private final WeakReference<OvenMediaPlayer> mRefCore;
        public EventHander(OvenMediaPlayer core) { mRefCore = new WeakReference<OvenMediaPlayer>(core);  }

        @Override
        public void handleMessage(Message msg) {
            // Maps native and internal codes: 100 and 101 go to prepared with cache true and
            // false, 105 to seek complete, 110 to buffering with a percent in arg1, 200 to
            // completion, 10000 to init complete, 1000 and 1001 to error, 2000 to log, 2001 to
            // display change and 2002 to timed metadata. Code 300 and unknown codes are ignored.
            OvenMediaPlayer core = mRefCore.get();
            if (core != null) {
                switch (msg.what) {
                    case 100 : 
                        core.onPrepared(true); 
                        break;
                    case 105 : 
                        core.onSeekComplete(); 
                        break;
                    case 101  : 
                        core.onPrepared(false); 
                        break;
                    case 110  : 
                        core.onBuffering(msg.arg1);
                        break;
                    case 300 : 
                        break;
                    case 200 : 
                        core.onCompletion(); 
                        break;
                    case 10000: 
                        core.onInitComplete(); 
                        break;
                    case 1000:
                    case 1001 : 
                        core.onError(msg.arg1, msg.arg2, (String) msg.obj);
                        break;
                    case 2000 : 
                        core.onLog(msg.arg2, (String) msg.obj);
                        break;
                    case 2001 : 
                        core.onDisplayChange(msg.arg1, msg.arg2);
                        break;
                    case 2002 : 
                        core.onTimedMetadateUpdate((OvenTimedMetadata)msg.obj);
                        break;
                    default :
                        break;
                }
            }
        }
    }
}
