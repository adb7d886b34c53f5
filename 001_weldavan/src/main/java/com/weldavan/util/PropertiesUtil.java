package com.weldavan.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * 属性文件工具
 */
public class PropertiesUtil {

	/**
	 * 读取属性文件(UTF-8)
	 */
	public static Properties read(String filePath) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = Files.newInputStream(Paths.get(filePath));
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			properties.load(reader);
		}
		return properties;
	}
}
