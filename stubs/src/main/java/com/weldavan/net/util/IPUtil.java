/*
 * Stands in for the maker's framework (absent from this repository): the client address of an
 * HTTP request.
 */
package com.weldavan.net.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Client address behind proxies.
 */
public class IPUtil {

	/**
	 * The first address of X-Forwarded-For, else X-Real-IP, else the peer address.
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (isSet(ip)) {
			int comma = ip.indexOf(',');
			return (comma < 0 ? ip : ip.substring(0, comma)).trim();
		}
		ip = request.getHeader("X-Real-IP");
		if (isSet(ip)) {
			return ip.trim();
		}
		return request.getRemoteAddr();
	}

	private static boolean isSet(String ip) {
		return ip != null && !ip.trim().isEmpty() && !"unknown".equalsIgnoreCase(ip.trim());
	}
}
