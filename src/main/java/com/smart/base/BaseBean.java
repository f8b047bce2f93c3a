/*
 * Base for beans carrying a selection_group value, 0 unless a subclass changes it.
 */
package com.smart.base;

public class BaseBean {
	protected int selection_group = 0;
	public BaseBean(){
		
	}
}
