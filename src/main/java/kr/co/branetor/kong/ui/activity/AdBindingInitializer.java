/*
 * Lazy initializer for AdActivity's view binding. It holds the activity given to its constructor,
 * and on invoke it inflates ActivityAdBinding from that activity's LayoutInflater. The zero passed
 * to Lambda's constructor matches invoke taking no arguments.
 */
package kr.co.branetor.kong.ui.activity;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import kr.co.branetor.kong.databinding.ActivityAdBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * AdBindingInitializer.java
 *</pre>
 */
public final class AdBindingInitializer extends Lambda implements Function0 {

	final AppCompatActivity activity;

	@Override
	public final ViewBinding invoke() {
		// The activity's own inflater is used, so the binding takes the activity's theme and
		// context.
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		return ActivityAdBinding.inflate(layoutInflater);
	}

	public AdBindingInitializer(AppCompatActivity activity) {
		super(0);
		this.activity = activity;
	}
}
