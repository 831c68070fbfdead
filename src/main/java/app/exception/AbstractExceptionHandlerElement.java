/*
 * Abstract main coroutine dispatcher that also implements Delay; the public constructor ignores
 * its DefaultConstructorMarker and delegates to the private no-argument one.
 */
package app.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.Delay;

public abstract class AbstractExceptionHandlerElement extends MainCoroutineDispatcher implements Delay {
    public AbstractExceptionHandlerElement(DefaultConstructorMarker marker) {
        this();
    }

    private AbstractExceptionHandlerElement() {
    }
}
