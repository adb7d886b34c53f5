/*
 * Holds one mission's id, progress and status, and turns a map of them into delimited text and
 * back. parseItems splits the text on split1 into entries and each entry on split2 into three
 * numbers. formatItems writes them in the same id, progress, status order. split2 is a regular
 * expression in parseItems but literal text in formatItems, so a separator such as | goes in
 * escaped to one and plain to the other.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合庆典任务进度: status 0 in progress, 1 completed, 2 rewarded. Stored as
 * "id_progress_status" entries.
 */
public class GalaMissionProgress {

	/** 任务id */
	private int id;
	/** 进度 */
	private int progress;
	/** 状态 */
	private byte status;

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

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	/**
	 * Blank text gives an empty map; a duplicate id keeps its last entry.
	 */
	public static Map<Integer, GalaMissionProgress> parseItems(String values, String split1, String split2) {
		Map<Integer, GalaMissionProgress> map = new HashMap<Integer, GalaMissionProgress>();
		for (String value : StringUtil.parseListByString(values, split1)) {
			String[] strs = value.split(split2);
			GalaMissionProgress data = new GalaMissionProgress();
			// An entry with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
			// non-number throws NumberFormatException, which stops the whole parse. Status must
			// fit a byte.
			data.setId(Integer.parseInt(strs[0].trim()));
			data.setProgress(Integer.parseInt(strs[1].trim()));
			data.setStatus(Byte.parseByte(strs[2].trim()));
			map.put(data.getId(), data);
		}
		return map;
	}

	public static String formatItems(Map<Integer, GalaMissionProgress> map, String split1, String split2) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			// Order follows the map's iteration, not the mission id. For example, {5: progress 3,
			// status 1} with | and _ gives 5_3_1.
			for (GalaMissionProgress data : map.values()) {
				// The separator goes only between entries, so a null or empty map gives "".
				if (sb.length() > 0) {
					sb.append(split1);
				}
				sb.append(data.getId()).append(split2).append(data.getProgress()).append(split2).append(data.getStatus());
			}
		}
		return sb.toString();
	}
}
