package com.weldavan.util;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 系统属性工具
 */
public class PropertyUtil {

	/** 本进程是否跨服服务器 */
	public static boolean CROSS;

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

	/**
	 * 能否在 timeout 毫秒内连上 host:port
	 */
	public static boolean isConnect(String host, int port, int timeout) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), timeout);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 类所在工程目录: 类文件目录(或 jar)的上一级
	 */
	public static String getSysPath(Class<?> clazz) {
		try {
			File location = new File(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
			return location.getParentFile().getAbsolutePath();
		} catch (Exception e) {
			return System.getProperty("user.dir");
		}
	}
}
