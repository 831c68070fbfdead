/*
 * A navigation host whose controller also registers a URLNavigator, after the base class has set
 * up its own navigators, so graph destinations of that navigator's type can be resolved.
 */
package kr.co.branetor.kong.ui.common;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import navigator.URLNavigator;

public final class URLNavHostFragment extends NavHostFragment {
    @Override  // androidx.navigation.fragment.NavHostFragment
    protected void onCreateNavController(NavController navController0) {
        Intrinsics.checkNotNullParameter(navController0, "navController");
        super.onCreateNavController(navController0);
        navController0.getNavigatorProvider().addNavigator(new URLNavigator());
    }
}
