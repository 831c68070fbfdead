/*
 * Holds packet-buffer settings: a mode, a minimum and a maximum, plus one current value per mode.
 * Mode 0 measures by time and mode 1 by size. getCurrent and setCurrent pick the current-time or
 * current-size field from the mode passed in. Values are stored as given, without range checks.
 */
package com.pelbedex.android.ovenmediaplayer;

public class OvenSourcePakcetBuffer {
    public static final int PACKET_BUFFER_MODE_SIZE = 1;
    public static final int PACKET_BUFFER_MODE_TIME = 0;
    public static final int PACKET_BUFFER_VALUE_UNLIMIT = -1;
    private int _current_size;
    private int _current_time;
    private int _maximum;
    private int _minimum;
    private int _mode;

    /**
     * An unknown mode returns -1, the same value as PACKET_BUFFER_VALUE_UNLIMIT.
     */
    public int getCurrent(int i) {
        if (i == 0) {
            return this._current_time;
        }
        if (i == 1) {
            return this._current_size;
        }
        return -1;
    }

    public int getMaximum() {
        return this._maximum;
    }

    public int getMinimum() {
        return this._minimum;
    }

    public int getMode() {
        return this._mode;
    }

    /**
     * An unknown mode is ignored and no field changes.
     */
    public void setCurrent(int i, int i2) {
        if (i == 0) {
            this._current_time = i2;
        } else if (i == 1) {
            this._current_size = i2;
        }
    }

    public void setMaximum(int i) {
        this._maximum = i;
    }

    public void setMinimum(int i) {
        this._minimum = i;
    }

    public void setMode(int i) {
        this._mode = i;
    }

    /**
     * Any mode other than 0 prints as bySize.
     */
    @Override // java.lang.Object
    public String toString() {
        return String.format("mode:%s,min:%d,max:%d,cur(tm):%dms,cur(sz):%dBytes", this._mode == 0 ? "byTime" : "bySize", Integer.valueOf(this._minimum), Integer.valueOf(this._maximum), Integer.valueOf(this._current_time), Integer.valueOf(this._current_size));
    }

    /**
     * Defaults to time mode with minimum 1000 and maximum 10000.
     */
    public OvenSourcePakcetBuffer() {
        setMode(0);
        setMinimum(1000);
        setMaximum(10000);
    }

    public OvenSourcePakcetBuffer(int i, int i2, int i3) {
        setMode(i);
        setMinimum(i2);
        setMaximum(i3);
    }
}
