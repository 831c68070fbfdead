/*
 * Exposes a ViewPager to the dots indicator through d_2.b_2: it reads the current item, moves to
 * an item through K, counts pages from the pager's adapter, and adds or removes one page listener
 * that forwards scrolling to the indicator's helper.
 */
package app.indicator.bridge;

import Y4.t_2;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.a_2;

import com.tbuonomo.viewpagerdotsindicator.d_2;
import com.tbuonomo.viewpagerdotsindicator.g_2;
import com.tbuonomo.viewpagerdotsindicator.h_2;

public final class ViewPagerIndicatorDelegate implements d_2.b_2 {
    /**
     * Set by d and read by c; null until d runs, so c before d does nothing.
     */
    private ViewPager.i_2 pageListener;
    final ViewPager pager;

    ViewPagerIndicatorDelegate(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void a(int item, boolean smoothScroll) {
        this.pager.K(item, smoothScroll);
    }

    @Override
    public int b() {
        return this.pager.getCurrentItem();
    }

    @Override
    public void c() {
        ViewPager.i_2 currentListener = this.pageListener;
        if (currentListener != null) {
            this.pager.G(currentListener);
        }
    }

    @Override
    public void d(h_2 onPageChangeListenerHelper) {
        t_2.e(onPageChangeListenerHelper, "onPageChangeListenerHelper");
        ViewPagerPageListener viewPagerPageListener = new ViewPagerPageListener(onPageChangeListenerHelper);
        // A second call overwrites this field, so c later passes only the newest listener to G.
        this.pageListener = viewPagerPageListener;
        ViewPager viewPager = this.pager;
        t_2.b(viewPagerPageListener);
        viewPager.b(viewPagerPageListener);
    }

    @Override
    public boolean e() {
        return g_2.b(this.pager);
    }

    @Override
    public int getCount() {
        a_2 adapter = this.pager.getAdapter();
        // No adapter counts as zero pages rather than dereferencing null.
        if (adapter != null) {
            return adapter.d();
        }
        return 0;
    }
}
