/*
 * Stand-in for Google Analytics v2's Tracker (no registry serves that library): a small working
 * replacement that writes every hit, with its fields and the tracking id, to the log under the
 * tag "GAV2". No network.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	static final String TAG = "GAV2";
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String appScreen) {
		send("appview", appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		send("event", category + "/" + action + "/" + label + "/" + value);
	}

	void send(String hitType, String fields) {
		Log.i(TAG, "tid=" + trackingId + " t=" + hitType + " " + fields);
	}
}
