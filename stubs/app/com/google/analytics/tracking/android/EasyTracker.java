/*
 * Stand-in for Google Analytics v2's EasyTracker (no registry serves that library): a small
 * working replacement. It hands out one Tracker for the app, whose tracking id is the app's
 * ga_trackingId string, and records activity starts and stops as hits on it. No network.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	private Tracker tracker;

	public static EasyTracker getInstance() {
		return instance;
	}

	/** The library can't see the app's R, so the tracking id is looked up by its name. */
	public void setContext(Context context) {
		int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
		tracker = new Tracker(id == 0 ? null : context.getString(id));
	}

	public static Tracker getTracker() {
		return instance.tracker;
	}

	public void activityStart(Activity activity) {
		tracker.send("activityStart", activity.getClass().getName());
	}

	public void activityStop(Activity activity) {
		tracker.send("activityStop", activity.getClass().getName());
	}
}
