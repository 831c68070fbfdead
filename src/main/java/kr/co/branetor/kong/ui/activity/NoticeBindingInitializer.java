/*
 * Lazy initializer for NoticeActivity's view binding. It keeps the activity from its constructor
 * and inflates ActivityNoticeBinding from that activity's LayoutInflater when invoked. It passes
 * arity zero to Lambda, since invoke takes no arguments.
 */
package kr.co.branetor.kong.ui.activity;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import kr.co.branetor.kong.databinding.ActivityNoticeBinding;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * NoticeBindingInitializer.java
 *</pre>
 */
public final class NoticeBindingInitializer extends Lambda implements Function0 {

	final AppCompatActivity activity;

	@Override
	public final ViewBinding invoke() {
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		// Each call inflates a new binding; the Lazy that wraps this initializer is what reuses
		// one.
		return ActivityNoticeBinding.inflate(layoutInflater);
	}

	public NoticeBindingInitializer(AppCompatActivity activity) {
		super(0);
		this.activity = activity;
	}
}
