/*
 * Wraps the static MenuBinding.inflate call as a singleton three-argument Kotlin function
 * reference, so MenuFragment can hand inflation to its base class as a value taking an inflater,
 * an optional parent and an attach flag.
 */
package kr.co.branetor.kong.presentation.ui.player.main.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ui.binding.MenuBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class MenuBindingInflater extends FunctionReferenceImpl implements Function3 {
   public static final MenuBindingInflater INSTANCE = new MenuBindingInflater();

   MenuBindingInflater() {
      super(3, MenuBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lkr/co/branetor/kong/databinding/FragmentMenuBinding;", 0);
   }

   @Override
   public Object invoke(Object p0, Object p1, Object p2) {
      // Casts the untyped Function3 arguments in order; the third is unboxed to a primitive
      // boolean.
      return inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
   }

   public final MenuBinding inflate(LayoutInflater p0, ViewGroup p1, boolean p2) {
      // Only the inflater is null-checked; the parent may be null.
      Intrinsics.checkNotNullParameter(p0, "p0");
      return MenuBinding.inflate(p0, p1, p2);
   }
}
