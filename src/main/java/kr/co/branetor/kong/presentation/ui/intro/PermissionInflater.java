/*
 * Kotlin function-reference object that turns a LayoutInflater into a PermissionBinding;
 * PermissionActivity passes the one shared instance to its BaseActivity constructor, and invoke
 * casts the untyped argument and delegates to inflate.
 */
package kr.co.branetor.kong.presentation.ui.intro;

import android.view.LayoutInflater;

import kr.co.branetor.kong.databinding.PermissionBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class PermissionInflater extends FunctionReferenceImpl implements Function1 {
    public static final PermissionInflater instance = new PermissionInflater();

    PermissionInflater() {
        super(1, PermissionBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lkr/co/branetor/kong/databinding/ActivityPermissionBinding;", 0);
    }

    public final PermissionBinding inflate(LayoutInflater inflater) {
        return PermissionBinding.inflate(inflater);
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not a LayoutInflater fails here with ClassCastException.
        return inflate((LayoutInflater) obj);
    }
}
