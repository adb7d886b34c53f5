/*
 * Stands in for the maker's framework (absent from this repository): reads a settings file by
 * name, from the classpath beside a class or from the config folder.
 */
package com.weldavan.tool.util;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil {

	/**
	 * The text of the file, looked up on the classpath of the anchor class, then in ./config/
	 * and the working folder; null when it is nowhere.
	 */
	public static String findAndReadStr(Class<?> anchor, String fileName) throws Exception {
		try (InputStream in = anchor.getClassLoader().getResourceAsStream(fileName)) {
			if (in != null) {
				return new String(readAll(in), StandardCharsets.UTF_8);
			}
		}
		for (File file : new File[] { new File("config", fileName), new File(fileName) }) {
			if (file.isFile()) {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
