/*
 * Holds one stall: a position index, a size and a list of GalaMonopolyRole entries. It converts a
 * map of stalls keyed by position to and from text. Stalls are separated by '&' and fields by ';'.
 * The role list is delegated to GalaMonopolyRole with '|' and '_' as separators.
 */
package com.weldavan.game.db.data.gala.monopoly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摊位信息
 */
public class GalaMonopolyStall {
	/** 位置信息索引 */
	private int pos;
	/** 摊位信息个数 */
	private int size;
	/** 所有摊位信息 */
	List<GalaMonopolyRole> roleList;

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<GalaMonopolyRole> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<GalaMonopolyRole> roleList) {
		this.roleList = roleList;
	}

	/**
	 * 解析
	 * 
	 * @param text  待解析文本
	 */
	public static Map<Integer, GalaMonopolyStall> parse(String text) {
		Map<Integer, GalaMonopolyStall> map = new HashMap<>();
		// Null, empty or whitespace-only text gives an empty map, not null.
		if (text == null || (text = text.trim()).length() == 0) {
			return map;
		}

		// Example: "5;4&7;2;<roles>" gives stall 5 with size 4 and an empty role list, and stall 7
		// with size 2 and its parsed roles.
		String[] strs = text.split("\\&");
		for (int i = 0; i < strs.length; i++) {
			String[] ss = strs[i].trim().split("\\;");
			
			// A segment with fewer than two fields throws ArrayIndexOutOfBoundsException, and a
			// non-numeric field throws NumberFormatException.
			int pos = Integer.valueOf(ss[0]);
			int size = Integer.valueOf(ss[1]);
			List<GalaMonopolyRole> list = null;
			if(ss.length > 2){
				list = GalaMonopolyRole.parse(ss[2], "\\|", "\\_");
			}else{
				list = new ArrayList<>();
			}
			
			GalaMonopolyStall data = new GalaMonopolyStall();
			data.setPos(pos);
			data.setSize(size);
			data.setRoleList(list);
			
			// Stalls are keyed by pos, so a repeated position keeps the last segment.
			map.put(data.getPos(), data);
		}
		return map;
	}

	/**
	 * Writes the reverse of parse. Entries follow HashMap iteration order, and a role section is
	 * always appended after a second ';'.
	 */
	public static String format(Map<Integer, GalaMonopolyStall> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}

		StringBuilder sb = new StringBuilder();
		for (GalaMonopolyStall data : map.values()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(data.getPos());
			sb.append(";").append(data.getSize());
			sb.append(";").append(GalaMonopolyRole.format(data.getRoleList(), "|", "_"));
		}

		return sb.toString();
	}

	/** 获取摊位坐席管理器被占坐席数量 */
	public int getRoleSize() {
		// A null or empty role list counts as zero occupied seats.
		if(roleList == null || roleList.isEmpty()){
			return 0;
		}
		int count = 0;
		for (GalaMonopolyRole rdata : roleList) {
			// Only entries with an instanceId above zero count. For example, ids 0, 12 and 9 give
			// a count of 2.
			if (rdata.getInstanceId() > 0) {
				count++;
			}
		}
		return count;
	}
}
