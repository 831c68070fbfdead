/*
 * Wraps one Android AudioTrack for PCM output and runs as a thread whose run method hands control
 * to native code tied to the owning OvenMediaPlayer. InitAudio must create and start the track
 * before fillBuffer, pause, resume or flush have any effect. Until then those methods log and
 * return status codes. fillBuffer(int) first passes the internal scratch buffer to the player's
 * audio callback and then writes it to the track. InitAudio, setVolume, getAudioSessionId and
 * Release hold the object's lock while they touch mAudio.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

public class OvenAudio extends Thread {
    /**
     * Speed multiplier taken from setSpeed in thousandths; 1.0 means normal speed.
     */
    private float mPlaybackSpeed;
    private OvenMediaPlayer mCore = null;
    private int mMinBufferSize = 0;
    private int mSampleRate = 0;
    private int mChannels = 0;
    private int mEncoding = 0;
    /**
     * Playback rate read from the track right after it is created; setSpeed scales this value, and
     * it stays 0 if that read failed.
     */
    private int mBasePlaybackRate = 0;
    private AudioTrack mAudio = null;
    private float mVolume = 1.0f;
    /**
     * Fixed 19200-byte buffer that getBuffer exposes and fillBuffer(int) writes from, so lengths
     * passed there should not exceed 19200.
     */
    private byte[] mAudioBuf = new byte[19200];
    static String TAG = "OvenPlayerAudio";

    private native void nativeInit(String str);

    private native void nativeUninit(String str);

    /**
     * A null player leaves mCore null; fillBuffer then skips the callback, but run and
     * getAudioManagerProperty need a non-null player.
     */
    public OvenAudio(OvenMediaPlayer ovenMediaPlayer) {
        this.mPlaybackSpeed = 1.0f;
        if (ovenMediaPlayer != null) {
            this.mCore = ovenMediaPlayer;
        }
    }

    /**
     * Returns -1 while no track exists.
     */
    public int getAudioSessionId() {
        int audioSessionId;
        synchronized (this) {
            if (this.mAudio != null) {
                audioSessionId = this.mAudio.getAudioSessionId();
            } else {
                audioSessionId = -1;
            }
        }
        return audioSessionId;
    }

    public float getVolume() {
        return this.mVolume;
    }

    public float getMaxVolume() {
        return AudioTrack.getMaxVolume();
    }

    public float getMinVolume() {
        return AudioTrack.getMinVolume();
    }

    /**
     * Clamps to AudioTrack's min and max volume. With no track, nothing is stored, so InitAudio
     * later applies whatever mVolume already held. Always returns 0.
     */
    public int setVolume(float f) {
        synchronized (this) {
            if (this.mAudio != null) {
                if (f > getMaxVolume()) {
                    this.mVolume = getMaxVolume();
                } else if (f < getMinVolume()) {
                    this.mVolume = getMinVolume();
                } else {
                    this.mVolume = f;
                }
                this.mAudio.setVolume(this.mVolume);
            }
        }
        return 0;
    }

    /**
     * Arguments are sample rate, channel config, encoding and a multiplier for the minimum buffer
     * size. For example, a minimum of 3840 with multiplier 2 gives a 7680-byte buffer. If a track
     * already exists, the stored size is returned unchanged.
     */
    public int InitAudio(int i, int i2, int i3, int i4) {
        synchronized (this) {
            if (this.mAudio == null) {
                this.mMinBufferSize = AudioTrack.getMinBufferSize(i, i2, i3) * i4;
                // A negative error code from getMinBufferSize, or a zero multiplier, makes the
                // product non-positive, so 0 is returned and no track is created.
                if (this.mMinBufferSize <= 0) {
                    return 0;
                }
                this.mAudio = new AudioTrack(3, i, i2, i3, this.mMinBufferSize, 1);
                try {
                    // If this throws, mBasePlaybackRate keeps its earlier value, which is 0 on
                    // first use, and setSpeed will then compute a rate of 0.
                    this.mBasePlaybackRate = this.mAudio.getPlaybackRate();
                } catch (Throwable th) {
                    Log.e(TAG, "failed getPlayerbackRate");
                }
                // Reentrant lock, so calling setVolume while already holding it is allowed; this
                // applies the stored volume to the new track.
                setVolume(this.mVolume);
                this.mSampleRate = i;
                this.mChannels = i2;
                this.mEncoding = i3;
                Log.i(TAG, String.format("AudioTrack. rate:%d, channels:%d, encoding:%d, minBufSize:%d, pbrate:%d, volume:%f", Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(this.mMinBufferSize), Integer.valueOf(this.mBasePlaybackRate), Float.valueOf(this.mVolume)));
                // Releasing the track and setting it to null lets a later InitAudio call try
                // again.
                if (this.mAudio.getState() != 1) {
                    Log.e(TAG, String.format("Audio track state is not initialzed", new Object[0]));
                    this.mAudio.release();
                    this.mAudio = null;
                    return 0;
                } else if (this.mAudio != null) {
                    // Flush then play, so the track is already playing when the first fillBuffer
                    // write arrives.
                    this.mAudio.flush();
                    this.mAudio.play();
                }
            }
            return this.mMinBufferSize;
        }
    }

    /**
     * Returns 1 when there is no track or the length is not positive. Otherwise it returns
     * AudioTrack.write's result: bytes written, or a negative error.
     */
    public int fillBuffer(int i) {
        if (this.mAudio == null || this.mAudioBuf == null || i <= 0) {
            Log.e(TAG, "fillBuffer is empty");
            return 1;
        }
        if (this.mCore != null) {
            this.mCore.cbAudioCallback(this.mAudioBuf, i, this.mChannels, this.mSampleRate, this.mEncoding);
        }
        return this.mAudio.write(this.mAudioBuf, 0, i);
    }

    /**
     * Same as fillBuffer(int), but it writes the caller's array and skips the player callback.
     */
    public int fillBuffer(byte[] bArr, int i) {
        if (this.mAudio == null || bArr == null || i <= 0) {
            Log.e(TAG, "fillBuffer is empty");
            return 1;
        }
        return this.mAudio.write(bArr, 0, i);
    }

    public byte[] getBuffer() {
        return this.mAudioBuf;
    }

    /**
     * Returns 0 and keeps the track if it exists but is not initialized. Otherwise it mutes, stops
     * and releases it, and returns 1, including when no track exists.
     */
    public int deinitAudio() {
        if (this.mAudio != null && this.mAudio.getState() != 1) {
            Log.e(TAG, String.format("Audio track state is not initialzed", new Object[0]));
            return 0;
        }
        if (this.mAudio != null) {
            this.mAudio.setStereoVolume(0.0f, 0.0f);
            this.mAudio.stop();
            this.mAudio.release();
            this.mAudio = null;
        }
        return 1;
    }

    /**
     * Returns 1 only when an initialized track was told to play.
     */
    public int resumeAudioPlayback() {
        if (this.mAudio != null && this.mAudio.getState() != 1) {
            Log.e(TAG, String.format("Audio track state is not initialzed", new Object[0]));
            return 0;
        } else if (this.mAudio != null) {
            this.mAudio.play();
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 in every case, whether or not the track was paused.
     */
    public int pauseAudioPlayback() {
        if (this.mAudio != null && this.mAudio.getState() != 1) {
            Log.e(TAG, String.format("Audio track state is not initialzed", new Object[0]));
            return 0;
        }
        if (this.mAudio != null) {
            this.mAudio.pause();
        }
        return 0;
    }

    public void flush() {
        if (this.mAudio != null && this.mAudio.getState() != 1) {
            Log.e(TAG, String.format("Audio track state is not initialzed", new Object[0]));
        } else if (this.mAudio != null) {
            this.mAudio.flush();
        }
    }

    /**
     * Key 1 reads the output sample rate and key 2 the output frames per buffer; any other key
     * returns 0. parseInt throws NumberFormatException if the property string is null or not a
     * number.
     */
    public int getAudioManagerProperty(int i) {
        if (i == 1) {
            int parseInt = Integer.parseInt(((AudioManager) this.mCore.mContext.getSystemService("audio")).getProperty("android.media.property.OUTPUT_SAMPLE_RATE"));
            Log.i(TAG, "get audio manager property recommand samplerate : " + parseInt);
            return parseInt;
        } else if (i == 2) {
            int parseInt2 = Integer.parseInt(((AudioManager) this.mCore.mContext.getSystemService("audio")).getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER"));
            Log.i(TAG, "get audio manager property recommand output frame per buffer : " + parseInt2);
            return parseInt2;
        } else {
            return 0;
        }
    }

    /**
     * Speed is given in thousandths: 1500 gives 1.5, so a base rate of 44100 becomes 66150. Zero
     * returns 1 and changes nothing. With no track, only the stored speed changes.
     */
    public int setSpeed(int i) {
        if (i == 0) {
            return 1;
        }
        this.mPlaybackSpeed = i / 1000.0f;
        if (this.mAudio != null) {
            int i2 = (int) (this.mBasePlaybackRate * this.mPlaybackSpeed);
            try {
                this.mAudio.setPlaybackRate(i2);
            } catch (Throwable th) {
                Log.e(TAG, "failed setPlayerbackRate");
            }
        }
        return 0;
    }

    /**
     * Raises this thread's priority, then calls nativeInit with the player's class UUID.
     */
    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Process.setThreadPriority(-16);
        nativeInit(this.mCore.getClassUuid());
    }

    /**
     * Stops and releases the track under the lock without muting it first, and always returns 0.
     */
    public int Release() {
        Log.d(TAG, "Release");
        synchronized (this) {
            if (this.mAudio != null) {
                this.mAudio.stop();
                this.mAudio.release();
            }
            this.mAudio = null;
        }
        return 0;
    }
}
