/*
 * Finds the module name of a continuation's class through reflection on Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name, so the code also runs where those methods do not
 * exist. The lookup runs once and is cached in the static c. The static b is a marker whose three
 * methods are all null and means "unavailable". Callers reach the single instance through a.
 */
package P4;

import Y4.t_2;

import java.lang.reflect.Method;

final class i_2 {
    public static final i_2 a = new i_2();
    private static final a_2 b = new a_2(null, null, null);
    private static a_2 c = null;

    public final String b(P4.a_2 continuation) {
        t_2.e(continuation, "continuation");
        try {
            a_2 methods = c;
            if (methods == null) {
                methods = a(continuation);
            }
            // The marker is compared by identity, so after a failed lookup every call returns null
            // without touching reflection.
            if (methods == b) {
                return null;
            }
            Method moduleMethod = methods.a;
            if (moduleMethod != null) {
                // The module is asked for its descriptor, and an unnamed module has no descriptor,
                // so such classes end with null here.
                Object module = moduleMethod.invoke(continuation.getClass(), new Object[0]);
                if (module != null) {
                    Method descriptorMethod = methods.b;
                    if (descriptorMethod != null) {
                        Object descriptor = descriptorMethod.invoke(module, new Object[0]);
                        if (descriptor != null) {
                            Method nameMethod = methods.c;
                            Object moduleName = nameMethod != null ? nameMethod.invoke(descriptor, new Object[0]) : null;
                            // Any name result that is not a String is discarded and null is
                            // returned.
                            if (moduleName instanceof String) {
                                return (String) moduleName;
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Throwable thrown) {
            // Exceptions from invoke are rethrown exactly as raised, including
            // InvocationTargetException, without being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Looks up the module reflection methods once; falls back to an empty set when they are missing
    private final a_2 a(P4.a_2 continuation) {
        a_2 methods;
        try {
            Method declaredMethod = Class.class.getDeclaredMethod("getModule", new Class[0]);
            // A class with a null class loader throws a NullPointerException here, and the catch
            // below turns that into the marker.
            Method declaredMethod2 = continuation.getClass().getClassLoader().loadClass("java.lang.Module").getDeclaredMethod("getDescriptor", new Class[0]);
            methods = new a_2(declaredMethod, declaredMethod2, continuation.getClass().getClassLoader().loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name", new Class[0]));
        } catch (Exception e) {
            methods = b;
        }
        // The marker is cached as well, so a failed lookup is never retried.
        c = methods;
        return methods;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable passes through unchanged, and the declared return
        // type lets callers write "throw".
        throw (T) thrown;
    }

    private i_2() {
    }

    /**
     * Holds the three reflective methods in call order: module, descriptor, name.
     */
    private static final class a_2 {
        public final Method a;
        public final Method b;
        public final Method c;

        public a_2(Method moduleMethod, Method descriptorMethod, Method nameMethod) {
            this.a = moduleMethod;
            this.b = descriptorMethod;
            this.c = nameMethod;
        }
    }
}
