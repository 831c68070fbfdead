// Stand-in for com.tnkfactory.ad.pub.ViewRegistry (TNK pub SDK): the named views of an ad layout.
package com.tnkfactory.ad.pub;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class ViewRegistry {
    /** key to view */
    public final Map<String, View> views = new HashMap<>();
    /** key to view name */
    public final Map<String, String> viewNames = new HashMap<>();

    public View findView(String key) {
        return views.get(key);
    }
}
