package com.weldavan.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密, 用于配置文件(global.config)中的数据库密码
 * <p>
 * DES/ECB/PKCS5Padding with the key below; the cipher text is Base64. The data source setup and
 * the operator tool both decrypt with this class.
 */
public class DesUtil {

	/** 密钥(8字节) */
	private static final String KEY = "wdvGame8";

	private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

	/**
	 * 加密, 结果为 Base64
	 */
	public String encrypt(String text) throws Exception {
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 解密 Base64 密文
	 */
	public String decrypt(String text) throws Exception {
		Cipher cipher = cipher(Cipher.DECRYPT_MODE);
		return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private Cipher cipher(int mode) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, factory.generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}
}
