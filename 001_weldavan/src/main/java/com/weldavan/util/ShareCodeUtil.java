package com.weldavan.util;

/**
 * 分享码工具: 玩家 id 与分享码互转
 * <p>
 * The code is the id in base 36 (digits and uppercase letters), padded with leading zeros to 6
 * characters. Every positive int fits in 6 characters, so a player's code is always 6 characters
 * long, as SensitiveWordsUtil.isShareCode expects.
 */
public class ShareCodeUtil {

	private static final int RADIX = 36;

	private static final int LENGTH = 6;

	/**
	 * id 转分享码
	 */
	public static String toSerialCode(long id) {
		StringBuilder sb = new StringBuilder(Long.toString(id, RADIX).toUpperCase());
		while (sb.length() < LENGTH) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	/**
	 * 分享码转 id(不分大小写), 不是分享码时返回0
	 */
	public static long codeToId(String code) {
		try {
			return Long.parseLong(code.trim(), RADIX);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
