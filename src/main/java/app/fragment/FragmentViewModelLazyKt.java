package app.fragment;

import H4.l_2;

import X4.a_2;

import Y4.u_2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Z_2;
import androidx.lifecycle.a0_2;

import f5.b_2;

public abstract class FragmentViewModelLazyKt {

    /**
     * storeProducer and extrasProducer are passed through unchanged; only a null factoryProducer
     * is replaced.
     */
    public static final l_2 createViewModelLazy(
            final Fragment fragment,
            final b_2 viewModelClass,
            final a_2 /*<ViewModelStore>*/ storeProducer,
            final a_2 /*<CreationExtras>*/ extrasProducer,
            final a_2 /*<Factory>*/ factoryProducer) {

        // factoryProducer 가 없으면 fragment 의 기본 factory 사용
        final class DefaultFactoryProducer extends u_2 implements a_2 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public final a0_2.c_2 a() {
                return fragment.f();
            }
        }

        // The default producer reads the fragment's factory only when invoked, not while this lazy
        // is being built.
        a_2 factoryProducer_ = factoryProducer != null ? factoryProducer : new DefaultFactoryProducer();

        return new Z_2(viewModelClass, storeProducer, factoryProducer_, extrasProducer);
    }

}
