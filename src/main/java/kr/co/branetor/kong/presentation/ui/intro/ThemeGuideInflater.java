package kr.co.branetor.kong.presentation.ui.intro;

import android.view.LayoutInflater;

import databinding.ThemeGuideBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Kotlin function reference to ThemeGuideBinding.inflate, handed to BaseActivity as the binding
 * factory. The single shared instance holds no state.
 */
final class ThemeGuideInflater extends FunctionReferenceImpl implements Function1 {
    public static final ThemeGuideInflater instance = new ThemeGuideInflater();

    ThemeGuideInflater() {
        super(1, ThemeGuideBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityThemeGuideBinding;", 0);
    }

    public final ThemeGuideBinding inflate(LayoutInflater inflater) {
        return ThemeGuideBinding.inflate(inflater);
    }

    @Override
    public Object invoke(Object obj) {
        return inflate((LayoutInflater) obj);
    }
}
