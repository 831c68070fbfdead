/*
 * Forwards log calls at ASSERT, ERROR, WARN or INFO level to the Crashlytics log as the tag name
 * and message joined by a space; other levels are dropped.
 */
package app.log;

import app.logging.AppLog;
import app.logging.LogTag;
import app.logging.LogTarget;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import kotlin.jvm.internal.Intrinsics;


public final class ConsoleLogger implements LogTarget {
    @Override
    public void log(final AppLog.LogLevel level, final LogTag logTag, final String msg, final Throwable t) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(logTag, "logTag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        switch (level) {
            case ASSERT:
            case ERROR:
            case WARN:
            // INFO falls through into default, whose break ends the switch, so each of the four
            // grouped levels logs exactly once.
            case INFO: {
                final FirebaseCrashlytics crashlytics = FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE);
                crashlytics.log(logTag.name() + " " + msg);
            }
            default: {
                break;
            }
        }
    }
}
