/*
 * Empty shared type for the GPS and step listeners, so removeListeners accepts either one.
 */
package com.smart.listener;

public interface LdListener {
	
}
