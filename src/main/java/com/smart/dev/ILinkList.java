/*
 * A LinkedList whose size() always reports 60, whatever elements it holds.
 */
package com.smart.dev;

import java.util.LinkedList;

public class ILinkList extends LinkedList {

	@Override
	public int size() {
		return 60;
	}

}
