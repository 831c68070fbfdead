/*
 * Lazy initializer for EventWebViewActivity's view binding. It keeps the activity passed in and
 * inflates ActivityEventWebViewBinding from that activity's LayoutInflater when invoked. It passes
 * arity zero to Lambda, matching its no-argument invoke.
 */
package kr.co.branetor.kong.ui.activity;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import kr.co.branetor.kong.databinding.ActivityEventWebViewBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * EventWebBindingInitializer.java
 *</pre>
 */
public final class EventWebBindingInitializer extends Lambda implements Function0 {

	final AppCompatActivity activity;

	@Override
	public final ViewBinding invoke() {
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		// A new binding is inflated on each call, so the lazy holder must be what limits it to one
		// instance.
		return ActivityEventWebViewBinding.inflate(layoutInflater);
	}

	public EventWebBindingInitializer(AppCompatActivity activity) {
		super(0);
		this.activity = activity;
	}
}
