/*
 * Three-field holder for an outgoing link: an action string plus two data strings. Setters store
 * values raw, and each getter returns the field passed through DateTimeUtils.Companion.safeString.
 */
package kr.co.branetor.kong.model;

import l9.DateTimeUtils;

/**
 *<pre>
 * kr.co.branetor.kong.model
 * OutLinkInfo.java
 *</pre>
 */
public final class OutLinkInfo {

	private String action;
	private String data;
	private String data_a;

	public final String getAction() {
		return DateTimeUtils.Companion.safeString(this.action);
	}

	public final String getData() {
		return DateTimeUtils.Companion.safeString(this.data);
	}

	public final String getData_a() {
		return DateTimeUtils.Companion.safeString(this.data_a);
	}

	public final void setAction(String str) {
		this.action = str;
	}

	public final void setData(String str) {
		this.data = str;
	}

	public final void setData_a(String str) {
		this.data_a = str;
	}
}
