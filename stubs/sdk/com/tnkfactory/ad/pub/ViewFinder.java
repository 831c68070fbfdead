// Stand-in for com.tnkfactory.ad.pub.ViewFinder (TNK pub SDK): finds the views of a type under a root.
package com.tnkfactory.ad.pub;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewFinder {
    private ViewFinder() {}

    public static List<View> findAll(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (view == null) return;
        if (type.isInstance(view)) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
