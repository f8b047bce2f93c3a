/*
 * Subclasses only supply the key: encode and decode ask getAESKey on every call and hand the
 * content and that key to AES.
 */
package com.welreza.common;

import com.utils.lib.ss.common.AES;

/**
 * 以子类给出的密钥做接口协议的AES编码（见 com.utils.lib.ss.common.AES）。
 */
public abstract class BaseAES {

	public abstract String getAESKey();

	public String encode(String content) {
		return AES.encode(content, getAESKey());
	}

	public String decode(String content) {
		return AES.decode(content, getAESKey());
	}
}
