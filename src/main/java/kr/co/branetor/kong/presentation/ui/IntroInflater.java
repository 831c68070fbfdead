package kr.co.branetor.kong.presentation.ui;

import databinding.ActivityIntroBinding;

import X4.l_2;

import Y4.q_2;
import Y4.t_2;

import android.view.LayoutInflater;

/**
 * Single shared instance handing ActivityIntroBinding.inflate to the base activity.
 */
final class IntroInflater extends q_2 implements l_2 {
    public static final IntroInflater INSTANCE = new IntroInflater();

    IntroInflater() {
        super(1, ActivityIntroBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityIntroBinding;", 0);
    }

    /**
     * Unchecked cast: any argument other than a LayoutInflater throws ClassCastException.
     */
    @Override
    public Object k(Object obj) {
        return inflate((LayoutInflater) obj);
    }

    public final ActivityIntroBinding inflate(LayoutInflater p0) {
        t_2.e(p0, "p0");
        return ActivityIntroBinding.inflate(p0);
    }
}
