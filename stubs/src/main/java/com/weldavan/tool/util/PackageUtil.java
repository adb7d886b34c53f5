/*
 * Stands in for the maker's framework (absent from this repository): lists the classes of a
 * package found in the folders and jars of the classpath.
 */
package com.weldavan.tool.util;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PackageUtil {

	public static List<String> getClassName(String packageName) throws Exception {
		return getClassName(packageName, true);
	}

	/** Fully qualified names of the top-level classes of the package (and its sub-packages). */
	public static List<String> getClassName(String packageName, boolean childPackage) throws Exception {
		List<String> names = new ArrayList<String>();
		String path = packageName.replace('.', '/');
		Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources(path);
		while (urls.hasMoreElements()) {
			URL url = urls.nextElement();
			if ("jar".equals(url.getProtocol())) {
				JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
				for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
					String name = en.nextElement().getName();
					if (name.startsWith(path + "/") && name.endsWith(".class") && !name.contains("$")
							&& (childPackage || name.indexOf('/', path.length() + 1) < 0)) {
						names.add(name.substring(0, name.length() - 6).replace('/', '.'));
					}
				}
			} else if ("file".equals(url.getProtocol())) {
				scan(new File(URLDecoder.decode(url.getFile(), "UTF-8")), packageName, childPackage, names);
			}
		}
		return names;
	}

	private static void scan(File dir, String packageName, boolean childPackage, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				if (childPackage) {
					scan(file, packageName + "." + name, true, names);
				}
			} else if (name.endsWith(".class") && !name.contains("$")) {
				names.add(packageName + "." + name.substring(0, name.length() - 6));
			}
		}
	}
}
