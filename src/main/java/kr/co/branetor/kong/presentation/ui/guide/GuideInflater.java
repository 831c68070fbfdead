package kr.co.branetor.kong.presentation.ui.guide;

import databinding.ActivityGuideBinding;

import X4.l_2;

import Y4.q_2;
import Y4.t_2;

import android.view.LayoutInflater;

/**
 * Single shared instance handing ActivityGuideBinding.inflate to the base activity.
 */
final class GuideInflater extends q_2 implements l_2 {
    public static final GuideInflater INSTANCE = new GuideInflater();

    GuideInflater() {
        super(1, ActivityGuideBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityGuideBinding;", 0);
    }

    /**
     * Unchecked cast: any argument other than a LayoutInflater throws ClassCastException.
     */
    @Override
    public Object k(Object obj) {
        return inflate((LayoutInflater) obj);
    }

    public final ActivityGuideBinding inflate(LayoutInflater p0) {
        t_2.e(p0, "p0");
        return ActivityGuideBinding.inflate(p0);
    }
}
