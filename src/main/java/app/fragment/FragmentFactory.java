/*
 * Abstract base whose instantiateFragment builds a fragment from a class name and arguments
 * through Fragment.instantiate; subclasses supply hasView and findViewById.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentFactory {

    public Fragment instantiateFragment(
            Context context,
            String className,
            Bundle args) {
        return Fragment.instantiate(context, className, args);
    }

    public abstract boolean hasView();

    public abstract View findViewById(int id);
}
