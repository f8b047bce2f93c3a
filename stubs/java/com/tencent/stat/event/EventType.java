// Stand-in for the Tencent MTA statistics SDK's event types (com.tencent.stat.event.EventType), which can't be had.
package com.tencent.stat.event;

/** Kinds of statistics events and their codes. */
public enum EventType {
	PAGE_VIEW(1), SESSION_ENV(2), ERROR(3), CUSTOM(1000);

	private final int code;

	EventType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
