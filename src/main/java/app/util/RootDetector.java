/*
 * Reports whether the device looks rooted. It first tries to start a su process, then looks for
 * any of a fixed list of su-related paths as regular files.
 */
package app.util;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.List;

public final class RootDetector {
    public static final RootDetector instance;
    private static final List suPaths;

    private RootDetector() {
    }

    static {
        RootDetector rootDetector = new RootDetector();
        instance = rootDetector;
        suPaths = CollectionsKt.listOf(new String[]{"/system/bin/su", "/system/xbin/su",
                "/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su",
                "/data/data/com.tegrak.lagfix", "/data/data/eu.chainfire.supersu"});
    }

    private static final boolean containsExistingFile(List paths) {
        for (String path : (List<String>) paths) {
            File file = new File(path);
            // A path counts only if it exists and is a regular file; a directory at that path does
            // not count.
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isDeviceRooted() {
        boolean rooted = false;
        try {
            // A successful exec means a su command could be started, and the process is destroyed
            // at once. Any exception just leaves rooted false, so the file check runs next.
            Process process = Runtime.getRuntime().exec("su");
            rooted = true;
            process.destroy();
        } catch (Exception e) {
        }
        return !rooted ? containsExistingFile(RootDetector.suPaths) : rooted;
    }
}
