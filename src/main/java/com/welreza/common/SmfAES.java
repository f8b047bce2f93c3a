/*
 * A single shared AES codec whose only customisation is supplying a fixed key to BaseAES.
 * getInstance creates it on first call.
 */
package com.welreza.common;

public class SmfAES extends BaseAES {
	private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
	private static SmfAES smfAES = null;
	
	public static SmfAES getInstance() {
		if (null == smfAES) {
			smfAES = new SmfAES();
		}
		return smfAES;
	}


	@Override
	public String getAESKey() {
		return AES_KEY;
	}

}
