/*
 * Holds one payment group: a fixed id, title, subtitle and channel key, a settable label, and an
 * options list that starts empty and is filled in place.
 */
package com.quavirel.tchat.pay.model;

import java.util.ArrayList;
import java.util.List;

public class PayGroup {

	public final int id;

	public final String title;

	public final String subtitle;

	public String label;

	public final List<PayOption> options;

	public final String channelKey;

	public PayGroup(int id, String title, String subtitle, String channelKey) {
		this.id = id;
		this.title = title;
		this.subtitle = subtitle;
		this.options = new ArrayList<PayOption>();
		this.channelKey = channelKey;
	}

}
