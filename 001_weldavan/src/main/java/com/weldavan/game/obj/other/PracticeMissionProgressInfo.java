/*
 * Represents one practice mission's id, progress and state, and converts a whole id-keyed map to
 * and from a two-level delimited string.
 */
package com.weldavan.game.obj.other;

import java.util.HashMap;
import java.util.Map;

public class PracticeMissionProgressInfo {

	public int id;
	public int progress;
	public byte state;

	public PracticeMissionProgressInfo(int id, int progress, byte state) {
		this.id = id;
		this.progress = progress;
		this.state = state;
	}

	/**
	 * 解析数据
	 * 
	 * @param str
	 * @param split1
	 * @param split2
	 * @return
	 */
	public static Map<Integer, PracticeMissionProgressInfo> parse(String str, String split1, String split2) {
		Map<Integer, PracticeMissionProgressInfo> infoMap = new HashMap<>();
		if (str == null || str.length() == 0) {
			return infoMap;
		}
		str = str.trim();
		if (str.length() == 0) {
			return infoMap;
		}
		PracticeMissionProgressInfo info = null;
		// Both separators go to String.split and so act as regular expressions, whereas format
		// appends them as literal text; a round trip holds when the separator has no special regex
		// meaning. For example, 1_5_0;2_10_1 with ; and _ gives ids 1 and 2.
		for (String data : str.split(split1)) {
			String[] array = data.trim().split(split2);
			// Entries without exactly three fields are skipped, while a field that is not a number
			// throws NumberFormatException; a repeated id keeps the later entry.
			if (array.length != 3) {
				continue;
			}
			int id = Integer.valueOf(array[0].trim());

			info = new PracticeMissionProgressInfo(id, Integer.valueOf(array[1].trim()),
					Byte.valueOf(array[2].trim()));

			infoMap.put(id, info);
		}
		return infoMap;
	}

	/**
	 * 格式化数据
	 * 
	 * @param map
	 * @param split1
	 * @param split2
	 * @return
	 */
	public static String format(Map<Integer, PracticeMissionProgressInfo> map, String split1, String split2) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Entries come out in the map's own iteration order; a map built by parse is a HashMap,
		// whose order need not match the input string.
		for (PracticeMissionProgressInfo info : map.values()) {
			if (sb.length() > 0) {
				sb.append(split1);
			}
			sb.append(info.getId()).append(split2);
			sb.append(info.getProgress()).append(split2);
			sb.append(info.getState());
		}
		return sb.toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

}
