/*
 * encode and decode each build a fresh Cipher through cipher(), so no state carries over between
 * calls; the one-argument forms only pass the class key along.
 */
package com.utils.lib.ss.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口协议的AES编码：AES/CBC/PKCS5Padding，密钥取其UTF-8字节补零或截断到16字节，IV与密钥相同，
 * 密文以Base64（不换行）表示。后台以同样方式解码。
 */
public class AES {
	private static final String AES_KEY = "AES_KEY_PLACEHOLDER";

	public static String encode(String content) {
		return encode(content, AES_KEY);
	}

	public static String decode(String content) {
		return decode(content, AES_KEY);
	}

	/** 加密，失败返回null */
	public static String encode(String content, String key) {
		try {
			// A null content throws inside the try, so encode(null) returns null.
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 解密，失败返回null */
	public static String decode(String content, String key) {
		try {
			// Bad Base64, a wrong key or broken padding all throw here and come back as null.
			byte[] data = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.DEFAULT));
			return new String(data, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// Length counts UTF-8 bytes, not characters: a Chinese character takes three of the 16, so
		// six of them fill 18 bytes and lose the last 2.
		byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return cipher;
	}
}
