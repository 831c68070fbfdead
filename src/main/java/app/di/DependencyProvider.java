/*
 * Marker type: a raw javax.inject Provider that adds no methods.
 */
package app.di;

import javax.inject.Provider;

public interface DependencyProvider extends Provider {
}
