/*
 * Wraps CommentListBinding.inflate as a Function3 object, so MainStyleFragment can hand this
 * single instance to its base class.
 */
package kr.co.branetor.kong.presentation.ui.player.main.settings;

import app.ui.binding.CommentListBinding;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

/**
 * Binding factory for MainStyleFragment: a three-argument reference to
 * CommentListBinding.inflate.
 */
final class MainStyleInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * A single stateless instance shared by every MainStyleFragment.
     */
    public static final MainStyleInflater INSTANCE = new MainStyleInflater();

    MainStyleInflater() {
        // Arity 3 and the JVM signature name the referenced method; Kotlin's function-reference
        // support uses these to describe the reference.
        super(3, CommentListBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/ui/binding/CommentListBinding;", 0);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument must be a Boolean. A null there fails when it is unboxed.
        return inflate((LayoutInflater) obj, (ViewGroup) obj2, ((Boolean) obj3).booleanValue());
    }

    public final CommentListBinding inflate(LayoutInflater p0, ViewGroup viewGroup, boolean attachToParent) {
        // Only the inflater is checked; the parent view group may be null.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return CommentListBinding.inflate(p0, viewGroup, attachToParent);
    }
}
