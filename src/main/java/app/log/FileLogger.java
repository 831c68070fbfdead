/*
 * Appends timestamped log lines to a file created once, when the logger is constructed. The
 * constructor builds the path in a TraceLog directory under the given storage path, creating the
 * directories and the file. Each log call then reopens that file in append mode, writes one line
 * and closes it. Entries whose priority is below the minimum level's priority are skipped.
 */
package app.log;

import app.logging.AppLog;
import app.logging.LogTag;
import app.logging.LogTarget;

import kotlin.ExceptionsKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FileLogger implements LogTarget {
    private final AppLog.LogLevel minLevel;
    private final String logFilePath;
    public static final FileLogger.FileLoggerDefaults Companion = new FileLogger.FileLoggerDefaults(null);

    /**
     * Names the file LOG_ plus the construction time as yyyyMMdd_HHmmss, so loggers made in the
     * same second share one file.
     */
    private final String buildFileName() {
        return "LOG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.KOREA).format(System.currentTimeMillis())
                +  ".log";
    }

    private final String createLogFile(final String externalStoragePath) {
        try {
            final File file = new File(externalStoragePath + "/TraceLog" + '/' + buildFileName());
            final File directory = new File(file.getParent());
            if (!directory.exists()) {
                directory.mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            final String path = file.getPath();
            return path;
        } catch (Throwable error) {
            // Any failure, including an IOException from createNewFile, propagates unchanged out
            // of the constructor.
            throw sneakyThrow(error);
        }
    }

    @Override
    public void log(final AppLog.LogLevel level, final LogTag logTag, final String msg, final Throwable t) throws IOException {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(logTag, "logTag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        // With a minimum of priority 4, an entry of priority 3 is dropped and one of 4 or above is
        // written.
        if (level.getPriority() >= minLevel.getPriority()) {
            // Line format is [yyyy-MM-dd HH:mm:ss] [LEVEL] message, followed by a space and the
            // full stack trace when t is given.
            final String logMessage = "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(System.currentTimeMillis()) + "] [" + level + "] " + msg + (t == null ?  "" : " " + ExceptionsKt.stackTraceToString(t));
            final Writer writer = new FileWriter(this.logFilePath, true);

            try {
                writer.write(logMessage + "\n");
                final Unit unit = Unit.INSTANCE;
            } catch (Throwable error) {
                // Closes the writer with the write error attached before rethrowing it, so callers
                // see the write error rather than a close failure.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(writer, error);
                }
            }

            // On success the writer is closed normally, and a close failure propagates.
            CloseableKt.closeFinally(writer, null);
        }
    }

    public FileLogger(final String externalStoragePath, final AppLog.LogLevel minLevel) {
        Intrinsics.checkNotNullParameter(externalStoragePath, "externalStoragePath");
        Intrinsics.checkNotNullParameter(minLevel, "minLevel");
        this.minLevel = minLevel;
        this.logFilePath = this.createLogFile(externalStoragePath);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class FileLoggerDefaults {
        private FileLoggerDefaults() {
        }

        public FileLoggerDefaults(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
