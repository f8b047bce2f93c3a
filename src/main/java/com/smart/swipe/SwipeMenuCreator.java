/*
 * Callback through which swipe code asks implementers to fill a SwipeMenu.
 */
package com.smart.swipe;

/**
 * 菜单创建器。在Item要创建菜单的时候调用。
 * 
 */
public interface SwipeMenuCreator {

	void create( SwipeMenu menu );
}
