/*
 * Base step callback with an empty body; subclasses override onStepForwards.
 */
package com.smart.listener;

public class StepDetectorListener implements LdListener {
	public void onStepForwards(int step, int timeStamp) {
	}
}
