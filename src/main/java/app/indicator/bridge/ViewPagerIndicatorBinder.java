/*
 * IndicatorBinder for a ViewPager and its androidx.viewpager.widget.a_2 adapter: the Object-typed
 * overrides cast their arguments and forward to typed methods, so passing any other type throws
 * ClassCastException.
 */
package app.indicator.bridge;

import X4.a_2;

import Y4.t_2;

import androidx.viewpager.widget.ViewPager;

import com.tbuonomo.viewpagerdotsindicator.d_2;

public final class ViewPagerIndicatorBinder extends IndicatorBinder {
    @Override
    public d_2.b_2 createDelegate(Object attachable, Object adapter) {
        return createPagerDelegate((ViewPager) attachable, (androidx.viewpager.widget.a_2) adapter);
    }

    @Override
    public Object getAdapter(Object attachable) {
        return getPagerAdapter((ViewPager) attachable);
    }

    @Override
    public void registerDataObserver(Object attachable, Object adapter, a_2 onChanged) {
        registerPagerObserver((ViewPager) attachable, (androidx.viewpager.widget.a_2) adapter, onChanged);
    }

    public d_2.b_2 createPagerDelegate(ViewPager attachable, androidx.viewpager.widget.a_2 adapter) {
        t_2.e(attachable, "attachable");
        t_2.e(adapter, "adapter");
        // The delegate keeps only the pager and reads the adapter from it when counting, so the
        // adapter argument is only passed to t_2.e.
        return new ViewPagerIndicatorDelegate(attachable);
    }

    public androidx.viewpager.widget.a_2 getPagerAdapter(ViewPager attachable) {
        t_2.e(attachable, "attachable");
        // ViewPager returns null when no adapter is set, which makes attachIndicator throw its
        // IllegalStateException.
        return attachable.getAdapter();
    }

    public void registerPagerObserver(ViewPager attachable, androidx.viewpager.widget.a_2 adapter, a_2 onChanged) {
        t_2.e(attachable, "attachable");
        t_2.e(adapter, "adapter");
        t_2.e(onChanged, "onChanged");
        // A new ViewPagerDataObserver wraps onChanged on each call and goes to the adapter's i.
        adapter.i(new ViewPagerDataObserver(onChanged));
    }
}
