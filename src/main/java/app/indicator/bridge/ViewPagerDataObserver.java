/*
 * DataSetObserver that forwards each onChanged to a stored callback after the default handling;
 * onInvalidated keeps DataSetObserver's empty default.
 */
package app.indicator.bridge;

import X4.a_2;

import android.database.DataSetObserver;

public final class ViewPagerDataObserver extends DataSetObserver {
    final a_2 onChanged;

    ViewPagerDataObserver(a_2 onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        this.onChanged.a();
    }
}
