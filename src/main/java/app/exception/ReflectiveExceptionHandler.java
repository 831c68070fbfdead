/*
 * Forwards exceptions given to s to the handler that Thread.getUncaughtExceptionPreHandler
 * returns, but only on SDK levels from O up to but not including P. The getter is found by
 * reflection once and cached in _preHandler, so later calls skip the lookup. If the method is
 * missing or is not public static, nothing is forwarded.
 */
package app.exception;

import N4.a_2;
import N4.i_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import k5.K_2;

/**
 * Android 8.0~8.1 (API 26~27) 에서 예외를 Thread 의 uncaughtExceptionPreHandler 로 전달
 */
public final class ReflectiveExceptionHandler extends a_2 implements K_2 {
    public ReflectiveExceptionHandler() {
        super(K_2.W);
    }

    // 아직 조회 전이면 this, 조회 후에는 Method 또는 null
    private volatile Object _preHandler = this;

    /**
     * Returns the cached result when there is one; a cached null counts as final too, so a failed
     * lookup is never retried.
     */
    private Method findPreHandler() {
        Object pre = _preHandler;
        if (pre != this) {
            return (Method) pre;
        }
        Method m;
        try {
            Method it = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            if (Modifier.isPublic(it.getModifiers()) && Modifier.isStatic(it.getModifiers())) {
                m = it;
            } else {
                m = null;
            }
        } catch (Throwable ignore) {
            m = null;
        }
        _preHandler = m;
        return m;
    }

    @Override
    public void s(i_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method getter = findPreHandler();
            // The getter is invoked with a null receiver because it is static; a null or
            // non-handler return leaves it null and the exception is not forwarded.
            Object preHandler = getter != null ? getter.invoke(null) : null;
            Thread.UncaughtExceptionHandler it;
            if (preHandler instanceof Thread.UncaughtExceptionHandler) {
                it = (Thread.UncaughtExceptionHandler) preHandler;
            } else {
                it = null;
            }

            if (it != null) {
                it.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
