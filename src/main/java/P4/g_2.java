/*
 * Builds a StackTraceElement for an a_2 from the f_2 annotation on its class. It returns null when
 * the annotation is absent or its v() is below 1. Otherwise the label field, read by reflection,
 * picks the line number from l(). When i_2 finds a module name, it prefixes the class name from
 * c().
 */
package P4;

import Y4.t_2;

import java.lang.reflect.Field;

public abstract class g_2 {
    private static final f_2 a(a_2 continuation) {
        return (f_2) continuation.getClass().getAnnotation(f_2.class);
    }

    // Reads the private "label" field; returns -1 when it cannot be read
    private static final int b(a_2 continuation) {
        try {
            Field declaredField = continuation.getClass().getDeclaredField("label");
            declaredField.setAccessible(true);
            Object value = declaredField.get(continuation);
            Integer label = value instanceof Integer ? (Integer) value : null;
            // The stored value is shifted down by one, so a label of 3 gives index 2, and a
            // missing or non-Integer value gives 0 - 1 = -1.
            return (label != null ? label.intValue() : 0) - 1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static final StackTraceElement c(a_2 continuation) {
        t_2.e(continuation, "<this>");
        f_2 metadata = a(continuation);
        if (metadata == null) {
            return null;
        }
        if (metadata.v() < 1) {
            return null;
        }
        int label = b(continuation);
        // A negative index produces line -1 without reading l().
        int lineNumber = label < 0 ? -1 : metadata.l()[label];
        String moduleName = i_2.a.b(continuation);
        // For example, module "m" and class "A" give "m/A".
        String className = moduleName == null ? metadata.c() : moduleName + "/" + metadata.c();
        return new StackTraceElement(className, metadata.m(), metadata.f(), lineNumber);
    }
}
