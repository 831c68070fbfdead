package app.exception;

import Y4.k_2;

import k5.L0_2;
import k5.X_2;

public abstract class AbstractExceptionHandlerElement extends L0_2 implements X_2 {
    /**
     * The marker argument is ignored; this just runs the private constructor.
     */
    public AbstractExceptionHandlerElement(k_2 marker) {
        this();
    }

    private AbstractExceptionHandlerElement() {
    }
}
