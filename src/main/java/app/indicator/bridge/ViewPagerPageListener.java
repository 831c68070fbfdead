/*
 * ViewPager.i_2 listener that passes scroll position and fractional offset to the helper's b,
 * dropping the pixel offset; its other two callbacks do nothing.
 */
package app.indicator.bridge;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.h_2;

public final class ViewPagerPageListener implements ViewPager.i_2 {
    final h_2 onPageChangeListenerHelper;

    ViewPagerPageListener(h_2 onPageChangeListenerHelper) {
        this.onPageChangeListenerHelper = onPageChangeListenerHelper;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        this.onPageChangeListenerHelper.b(position, positionOffset);
    }

    /**
     * Left empty; only scroll progress reaches the helper.
     */
    @Override
    public void b(int i) {
    }

    @Override
    public void c(int i) {
    }
}
