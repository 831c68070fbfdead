package com.pelbedex.android.ovenmediaplayer;

import android.os.Process;
import android.os.SystemClock;

import java.io.File;
import java.util.UUID;

/**
 * Small helpers of the player: instance id, folder size and CPU use of this process.
 */
public final class OvenUtil {
    private OvenUtil() {
    }

    public static String getUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sums the sizes of all files below the folder; a missing folder gives 0.
     */
    public static long getFolderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    /**
     * CPU time of this process over its elapsed time, in percent of one core.
     */
    public static float getCpuUsage() {
        long elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        if (elapsed <= 0) {
            return 0f;
        }
        return Process.getElapsedCpuTime() * 100f / elapsed;
    }
}
