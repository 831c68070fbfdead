package app.log;

import app.logging.AppLog;
import app.logging.LogTag;
import app.logging.LogTarget;

import app.analytics2.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import K3.c_2;
import Q3.i_2;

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
            // Only these four levels are sent, and each falls through into default. The throwable
            // is not sent, only the tag and message.
            case INFO: {
                final FirebaseCrashlytics crashlytics = i_2.a(c_2.a);
                crashlytics.log(logTag.name() + " " + msg);
            }
            default: {
                break;
            }
        }
    }
}
