/*
 * Smooths heart-rate readings through one shared instance that remembers the last value returned,
 * so each result depends on the calls before it.
 */
package com.smart.ble;

import java.util.Random;

public class ExceptHrHandle {

	private static ExceptHrHandle exceptHrHandle = null;
	private int lstHr = 0;
	
	public static ExceptHrHandle getInstance(){
		if(exceptHrHandle == null)
			exceptHrHandle = new ExceptHrHandle();
		return exceptHrHandle;
	}
	
	public int getHr(int hr){
		if(lstHr == 0){
			lstHr = hr;
		}else{
			if(lstHr == 0 && hr == 0){
				
			}else{
				// Example: last 70 and reading 90 give sub 20, so the result is 70 plus 0 to 4,
				// which also becomes the new last value.
				int sub = hr - lstHr;
				if(sub == 0){
					lstHr = hr + new Random().nextInt(3);
					hr = lstHr;
				}else if(sub >= 15){
					lstHr = lstHr + new Random().nextInt(5);
					hr = lstHr;
				}else if(sub <= -15){
					lstHr = lstHr - new Random().nextInt(5);
					hr = lstHr;
				}else{
					lstHr = hr;
				}
			}
		}
		return hr;
	}
}
