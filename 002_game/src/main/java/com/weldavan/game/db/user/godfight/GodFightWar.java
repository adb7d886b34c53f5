/*
 * A record of one battle, keyed in the table by round and index: attacker, defender, winner and
 * both sides' formations. In memory each formation is a map from type to a list of roles. It is
 * saved as a string in which types are separated by ';', each type is written as "type|role,role",
 * and each role as "instanceId_level_pos_quality_roleId". The formation getters build that string
 * from the maps, while the setters store a raw string that init then parses into the maps.
 * recordList holds battle reports and has no DBColumn annotation.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 神仙斗 战斗记录
 *
 */
@DBTable(value = "t_u_godfight_war", mergeType = 2)
public class GodFightWar implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 轮次 **/
	@DBColumn(value = "round", isKey = true)
	private int round;

	/** 序号 **/
	@DBColumn(value = "index", isKey = true)
	private int index;

	/** 神仙斗 攻打方ID **/
	@DBColumn(value = "atk_player_id")
	private int atkPlayerId;

	/** 神仙斗 防守方ID **/
	@DBColumn(value = "def_player_id")
	private int defPlayerId;

	/** 攻打方阵法 **/
	@DBColumn(value = "atk_formation")
	private String atkFormation;

	/** 防守方阵法 **/
	@DBColumn(value = "def_formation")
	private String defFormation;

	/** 胜利方id **/
	@DBColumn(value = "win_player_id")
	private int winPlayerId;

	/** 创建时间 **/
	@DBColumn(value = "create_time")
	private Date createTime;

	/**
	 * Attacker roles grouped by type; this map, not the atkFormation field, is what
	 * getAtkFormation writes out.
	 */
	private Map<Integer, List<RoleInfoTemp>> atkFormationMap = new HashMap<>();

	private Map<Integer, List<RoleInfoTemp>> defFormationMap = new HashMap<>();

	/** 战报 **/
	private List<GodFightWarBattleRecord> recordList = new ArrayList<>();

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getAtkPlayerId() {
		return atkPlayerId;
	}

	public void setAtkPlayerId(int atkPlayerId) {
		this.atkPlayerId = atkPlayerId;
	}

	public int getDefPlayerId() {
		return defPlayerId;
	}

	public void setDefPlayerId(int defPlayerId) {
		this.defPlayerId = defPlayerId;
	}

	public int getWinPlayerId() {
		return winPlayerId;
	}

	public void setWinPlayerId(int winPlayerId) {
		this.winPlayerId = winPlayerId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the live list, so a caller that adds to it changes this battle's reports directly.
	 */
	public List<GodFightWarBattleRecord> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<GodFightWarBattleRecord> recordList) {
		this.recordList = recordList;
	}

	public void addRecord(GodFightWarBattleRecord record) {
		this.recordList.add(record);
	}

	/**
	 * Ignores the stored atkFormation field and builds the string from the map each time. For
	 * example, type 1 with one role (instance 1001, level 50, pos 2, quality 3, role 7) gives
	 * "1|1001_50_2_3_7". An empty map gives "", and types appear in HashMap order.
	 */
	public String getAtkFormation() {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, List<RoleInfoTemp>> entry : atkFormationMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append(";");
			}
			buffer.append(entry.getKey()).append("|");
			int leng = 0;
			for (RoleInfoTemp role : entry.getValue()) {
				if (leng > 0) {
					buffer.append(",");
				}
				// 幻化id，等级，位置，品质，英雄id，
				buffer.append(role.getInstanceId()).append("_").append(role.getLevel()).append("_").append(role.getPos())
						.append("_").append(role.getQuality()).append("_").append(role.getRoleId());
				leng++;
			}
		}
		return buffer.toString();
	}

	public void setAtkFormation(String atkFormation) {
		this.atkFormation = atkFormation;
	}

	/**
	 * Builds the defender string from defFormationMap in the same format and order as the attacker
	 * side.
	 */
	public String getDefFormation() {
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, List<RoleInfoTemp>> entry : defFormationMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append(";");
			}
			buffer.append(entry.getKey()).append("|");
			int leng = 0;
			for (RoleInfoTemp role : entry.getValue()) {
				if (leng > 0) {
					buffer.append(",");
				}
				// 幻化id，等级，位置，品质，英雄id，
				buffer.append(role.getInstanceId()).append("_").append(role.getLevel()).append("_").append(role.getPos())
						.append("_").append(role.getQuality()).append("_").append(role.getRoleId());
				leng++;
			}
		}
		return buffer.toString();
	}

	public void setDefFormation(String defFormation) {
		this.defFormation = defFormation;
	}

	/**
	 * Replaces any list already stored for this type instead of adding to it.
	 */
	public void putAtkRole(int type, List<RoleInfoTemp> list) {
		atkFormationMap.put(type, list);
	}

	public void putDefRole(int type, List<RoleInfoTemp> list) {
		defFormationMap.put(type, list);
	}

	public Map<Integer, List<RoleInfoTemp>> getAtkFormationMap() {
		return atkFormationMap;
	}

	public Map<Integer, List<RoleInfoTemp>> getDefFormationMap() {
		return defFormationMap;
	}

	@Override
	public Integer getKey() {
		// Returns null rather than round or index, so this record gives no key for ISetItem
		// lookups.
		return null;
	}

	/**
	 * Parses both stored strings into the maps. Each ';' segment needs a type and at least one
	 * role after '|', and each role needs five numeric fields, or parsing throws. Roles are added
	 * to any lists already present, so running init twice on the same object adds each role twice.
	 */
	public void init() {
		if (atkFormation != null && atkFormation.length() > 0) {
			for (String typeInfo : atkFormation.split("\\;")) {
				String[] parts = typeInfo.split("\\|");
				int key = Integer.parseInt(parts[0]);
				for (String roleStr : parts[1].split("\\,")) {
					String[] info = roleStr.split("\\_");
					// 幻化id，等级，位置，品质，英雄id，
					RoleInfoTemp temp = new RoleInfoTemp(Long.parseLong(info[0]), Integer.parseInt(info[2]),
							Integer.parseInt(info[4]), Integer.parseInt(info[3]), Integer.parseInt(info[1]));
					// Roles whose type appears in more than one segment end up merged into a
					// single list for that type.
					List<RoleInfoTemp> list = atkFormationMap.get(key);
					if (list == null) {
						list = new ArrayList<RoleInfoTemp>();
						atkFormationMap.put(key, list);
					}
					list.add(temp);
				}
			}
		}

		// Same parsing for the defender string; it runs even if the attacker string was empty.
		if (defFormation != null && defFormation.length() > 0) {
			for (String typeInfo : defFormation.split("\\;")) {
				String[] parts = typeInfo.split("\\|");
				int key = Integer.parseInt(parts[0]);
				for (String roleStr : parts[1].split("\\,")) {
					String[] info = roleStr.split("\\_");
					RoleInfoTemp temp = new RoleInfoTemp(Long.parseLong(info[0]), Integer.parseInt(info[2]),
							Integer.parseInt(info[4]), Integer.parseInt(info[3]), Integer.parseInt(info[1]));
					List<RoleInfoTemp> list = defFormationMap.get(key);
					if (list == null) {
						list = new ArrayList<RoleInfoTemp>();
						defFormationMap.put(key, list);
					}
					list.add(temp);
				}
			}
		}
	}
}
