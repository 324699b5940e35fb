/*
 * Encrypts text with DES in CBC mode and returns Base64. One 8-byte value taken from the key
 * serves as both the DES key and the IV.
 */
package com.peltenor.mobilecampus.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES加密（DES/CBC/PKCS5Padding，密钥和向量都取key的UTF-8字节的前8位，结果Base64）
 */
public class DES {

	/**
	 * @param text 明文
	 * @param key 密钥（UTF-8字节至少8位）
	 * @return Base64(NO_WRAP)密文，失败返回null
	 */
	public static String encryptDES(String text, String key) {
		try {
			// copyOf pads a key shorter than 8 bytes with zero bytes and drops every byte after
			// the eighth; the IV is these same bytes.
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
			SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
