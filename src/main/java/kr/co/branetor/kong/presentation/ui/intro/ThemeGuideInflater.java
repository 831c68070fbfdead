package kr.co.branetor.kong.presentation.ui.intro;

import android.view.LayoutInflater;

import app.ui.binding.SettingsItemBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Kotlin function reference to SettingsItemBinding.inflate, handed to BaseActivity as the binding
 * factory. The single shared instance holds no state.
 */
final class ThemeGuideInflater extends FunctionReferenceImpl implements Function1 {
    public static final ThemeGuideInflater instance = new ThemeGuideInflater();

    ThemeGuideInflater() {
        super(1, SettingsItemBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityThemeGuideBinding;", 0);
    }

    public final SettingsItemBinding inflate(LayoutInflater inflater) {
        return SettingsItemBinding.inflate(inflater);
    }

    @Override
    public Object invoke(Object obj) {
        return inflate((LayoutInflater) obj);
    }
}
