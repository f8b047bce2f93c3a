/*
 * Holds one process-wide set of listener lists that can be fetched from anywhere. The GPS list
 * keeps only the two most recently added listeners. The step list keeps only the latest one. Both
 * getters hand out the live lists.
 */
package com.smart.listener;

import java.util.ArrayList;

public class CallBackControl {

	private static CallBackControl callBackControl = null;

	public static CallBackControl getInstance() {
		if (callBackControl == null) {
			callBackControl = new CallBackControl();
		}
		return callBackControl;
	}

	private ArrayList<GpsLocationChangeListener> gpsListeners = new ArrayList<GpsLocationChangeListener>();
	private ArrayList<StepDetectorListener> stepDetectorListeners = new ArrayList<StepDetectorListener>();

	public void addGpsListener(GpsLocationChangeListener gpsLocationChangeListener) {
		// Adding a third listener evicts the oldest: [A, B] plus C becomes [B, C].
		if (gpsListeners.size() >= 2) {
			gpsListeners.remove(0);
		}
		gpsListeners.add(gpsLocationChangeListener);
	}

	public void addStepDetectorListener(StepDetectorListener stepDetectorListener) {
		// Clears the list first, so each new step listener replaces the previous one.
		stepDetectorListeners.clear();
		stepDetectorListeners.add(stepDetectorListener);
	}

	/**
	 * Returns the list itself, not a copy, so callers see and change the same contents.
	 */
	public ArrayList<GpsLocationChangeListener> getGpsListeners() {
		return gpsListeners;
	}

	/**
	 * Searches the GPS list only; step listeners are replaced through addStepDetectorListener
	 * instead.
	 */
	public void removeListeners(LdListener ldListener) {
		if (gpsListeners.contains(ldListener)) {
			gpsListeners.remove(ldListener);
		}
	}

	public ArrayList<StepDetectorListener> getStepDetectorListeners() {
		return stepDetectorListeners;
	}
}
