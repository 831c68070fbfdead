/*
 * Hosts navigation with a NavController that gets a URLNavigator in addition to its default
 * navigators.
 */
package kr.co.branetor.kong.presentation.common;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public final class URLNavHostFragment extends NavHostFragment {

    @Override
    protected void onCreateNavController(NavController navController) {
        // Calling super first keeps the standard setup in place before the extra navigator is
        // added.
        super.onCreateNavController(navController);
        // Register the custom navigator alongside the default ones
        navController.getNavigatorProvider().addNavigator(new URLNavigator());
    }
}
