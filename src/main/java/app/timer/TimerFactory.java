/*
 * Creates a java.util.Timer with the given daemon flag, named only when the name is non-null.
 */
package app.timer;

import java.util.Timer;

public abstract class TimerFactory {
    public static final Timer createTimer(String str, boolean isDaemon) {
        return str == null ? new Timer(isDaemon) : new Timer(str, isDaemon);
    }
}
