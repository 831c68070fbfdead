// Stand-in for com.tnkfactory.ad.AdItem (TNK pub SDK): one ad placement that loads and shows.
package com.tnkfactory.ad;

import android.content.Context;

public interface AdItem {
    String getPlacementId();

    String getTransactionId();

    void setListener(AdListener adListener);

    void load();

    void show();

    void show(Context context);

    void close();

    Object getValue(String key);

    void setValue(String key, Object value);

    boolean isInvalidated();

    boolean isEmpty();

    boolean isLoaded();
}
