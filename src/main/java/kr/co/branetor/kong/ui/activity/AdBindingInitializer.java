package kr.co.branetor.kong.ui.activity;

import android.view.LayoutInflater;

import androidx.appcompat.app.c_2;

import p9.ActivityAdBinding;

import u8.a_2;

import v8.l_2;

/**
 *<pre>
 * kr.co.branetor.kong.ui.activity
 * AdBindingInitializer.java
 *</pre>
 */
public final class AdBindingInitializer extends l_2 implements a_2 {

	/**
	 * Kept so the layout is inflated with this activity's own LayoutInflater.
	 */
	final c_2 activity;

	@Override
	public final m1.a_2 c() {
		// Inflates a fresh ActivityAdBinding on every call; nothing is cached in this class.
		LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		return ActivityAdBinding.inflate(layoutInflater);
	}

	public AdBindingInitializer(c_2 activity) {
		super(0);
		this.activity = activity;
	}
}
