/*
 * Builds JSON reports about the running server for web monitoring. One report holds the contents
 * of the configured files; the other holds MD5 sums of the server jars and config files. Both
 * reports put sid and sname first. For a non-cross server these are parsed from the server_ part
 * of the game path, falling back to the given values. On Windows both methods return null, and any
 * other failure is printed and also gives null.
 */
package com.weldavan.util;

import com.alibaba.fastjson.JSONObject;
import com.weldavan.game.general.constants.FileConstants;
import com.weldavan.tool.util.FileUtil;

import java.io.File;

/**
 * 服务器web监控工具
 */
public class SysFileUtil {

	/**
	 * 根据指定配置文件的内容生成JSON
	 * 
	 * @param clazz
	 * @param cross
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static JSONObject getJsonByConfig(Class<?> clazz, boolean cross, int serverId, String serverName) {
		if (PropertyUtil.isWindows()) {
			return null;
		}
		try {
			JSONObject json = new JSONObject();
			if (cross) {
				json.put("sid", serverId);
				json.put("sname", serverName);
			} else {
				String sname = null;
				int sid = serverId;
				// Only on Linux is the id read from the path. sname runs from server_ to the
				// path's end minus its last character, so a path ending in server_12/ gives
				// server_12. substring(7) then skips the 7 chars of server_ to give sid 12.
				if (PropertyUtil.isLinux()) {
					String path = StringUtil.getSysGamePath();
					int index = path.indexOf("server_");
					if (index != -1) {
						sname = path.substring(index, path.length() - 1).trim();
						// A non-numeric suffix leaves sid at serverId, while sname keeps the text
						// taken from the path.
						try {
							sid = Integer.valueOf(sname.substring(7, sname.length()));
						} catch (Throwable e) {
						}
					} else {
						sname = serverName;
					}
				} else {
					sname = serverName;
				}
				json.put("sid", sid);
				json.put("sname", sname);
			}

			String value = null;
			for (String file : FileConstants.CONF_FILES) {
				value = FileUtil.findAndReadStr(clazz, file);
				// Missing or empty files are left out of the JSON.
				if (value == null || value.length() <= 0) {
					continue;
				}
				value = modify(value);
				json.put(file, value);
			}

			return json;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 内容修饰
	 * 
	 * @param value
	 * @return
	 */
	private static String modify(String value) {
		// XOR with 0x02 flips one bit in each char, so applying modify twice gives back the
		// original text.
		char[] array = value.toCharArray();
		for (int i = 0; i < array.length; i++) {
			array[i] = (char) (array[i] ^ 0x02);
		}
		return new String(array);
	}

	/**
	 * 根据服务器jar包及配置文件的MD5生成JSON
	 * 
	 * @param cross
	 * @param serverId
	 * @param serverName
	 * @return
	 */
	public static JSONObject getJsonByMd5(boolean cross, int serverId, String serverName) {
		if (PropertyUtil.isWindows()) {
			return null;
		}

		JSONObject json = new JSONObject();
		try {
			String path = StringUtil.getSysGamePath();
			// Cross servers keep the given id and name and hash the framework jar plus the cross
			// jar and config lists. Other servers use the game lists.
			if (cross) {
				json.put("sid", serverId);
				json.put("sname", serverName);
				addMd5(path, "/framework/net_code_0.1.0.jar", json);
				for (String name : FileConstants.CROSS_JARS) {
					addMd5(path, "/app/gameserver/" + name, json);
				}
				for (String name : FileConstants.CROSS_CONFS) {
					addMd5(path, "/app/gameserver/config/" + name, json);
				}
				return json;
			}

			String sname = null;
			int sid = serverId;
			// Unlike getJsonByConfig, this parses the path on any system that is not Windows.
			int index = path.indexOf("server_");
			if (index != -1) {
				sname = path.substring(index, path.length() - 1).trim();
				try {
					sid = Integer.valueOf(sname.substring(7, sname.length()));
				} catch (Throwable e) {
				}
			} else {
				sname = serverName;
			}

			json.put("sid", sid);
			json.put("sname", sname);

			addMd5(path, "/framework/net_code_0.1.0.jar", json);
			for (String name : FileConstants.GAME_JARS) {
				addMd5(path, "/app/gameserver/" + name, json);
			}
			for (String name : FileConstants.GAME_CONFS) {
				addMd5(path, "/app/gameserver/config/" + name, json);
			}
			return json;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 文件存在时以文件名为键写入其MD5
	 */
	private static boolean addMd5(String path, String name, JSONObject json) {
		// The key is the file name after the last slash, so config/a.xml is stored under a.xml; a
		// missing file adds nothing.
		File file = new File(path + name);
		if (file.exists()) {
			String md5Str = Md5Util.getMD5(file);
			int index = name.lastIndexOf("/");
			json.put(name.substring(index >= 0 ? index + 1 : 0, name.length()), md5Str);
		}
		return false;
	}

}
