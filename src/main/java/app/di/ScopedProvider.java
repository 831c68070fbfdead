/*
 * Wraps a Provider so that its value is produced once and then cached, using double-checked
 * locking on the wrapper instance. asScoped returns an existing ScopedProvider as is, so a
 * provider is never wrapped twice. get calls the delegate only while the cache still holds the
 * sentinel, stores the result and then drops the delegate. resolveValue rejects a reentrant call
 * on the same thread that produced a different object.
 */
package app.di;

import javax.inject.Provider;
import androidx.core.util.Preconditions;

public final class ScopedProvider implements Provider {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object cachedValue = UNINITIALIZED;
    private volatile Provider delegate;

    private ScopedProvider(Provider delegate) {
        this.delegate = delegate;
    }

    public static Provider asScoped(Provider provider) {
        Preconditions.checkNotNull(provider);
        return provider instanceof ScopedProvider ? (ScopedProvider) provider : new ScopedProvider(provider);
    }

    private static Object resolveValue(Object obj, Object obj2) {
        // The stored value is kept only if nothing was cached yet or a reentrant call cached the
        // same object.
        if (obj == UNINITIALIZED || obj == obj2) {
            return obj2;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        // One read of the volatile field serves the fast path once a value exists.
        Object obj = this.cachedValue;
        Object obj2 = UNINITIALIZED;
        if (obj == obj2) {
            synchronized (this) {
                // Checks again under the lock, because another thread may have filled the cache
                // while this one waited.
                obj = this.cachedValue;
                if (obj == obj2) {
                    obj = this.delegate.get();
                    this.cachedValue = resolveValue(this.cachedValue, obj);
                    // Once a value is cached the delegate is never called again, so releasing it
                    // lets its object graph be collected.
                    this.delegate = null;
                }
            }
        }
        return obj;
    }
}
