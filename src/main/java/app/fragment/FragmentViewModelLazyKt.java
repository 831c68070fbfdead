/*
 * Builds a ViewModelLazy for a fragment from a view model class and producers for the store, the
 * creation extras and the factory. ViewModelLazy calls the producers only when its value is first
 * read, so the fallback factory producer asks the fragment for its default factory at that moment,
 * not when the lazy is created.
 */
package app.fragment;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import kotlin.reflect.KClass;

public abstract class FragmentViewModelLazyKt {

    public static final Lazy createViewModelLazy(
            final Fragment fragment,
            final KClass viewModelClass,
            final Function0 /*<ViewModelStore>*/ storeProducer,
            final Function0 /*<CreationExtras>*/ extrasProducer,
            final Function0 /*<Factory>*/ factoryProducer) {

        // factoryProducer 가 없으면 fragment 의 기본 factory 사용
        final class DefaultFactoryProducer extends Lambda implements Function0 {
            DefaultFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                return fragment.getDefaultViewModelProviderFactory();
            }
        }

        Function0 factoryProducer_ = factoryProducer != null ? factoryProducer : new DefaultFactoryProducer();

        // The arguments go in the order class, store, factory, extras, which differs from this
        // method's parameter order.
        return new ViewModelLazy(viewModelClass, storeProducer, factoryProducer_, extrasProducer);
    }

}
