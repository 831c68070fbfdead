package app.di;

import app.inject.Provider;

/**
 * Extends Provider and adds no members.
 */
public interface DependencyProvider extends Provider {
}
