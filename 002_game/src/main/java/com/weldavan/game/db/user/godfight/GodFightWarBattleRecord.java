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
 * 众神之战对战战报数据库数据
 */
@DBTable(value = "t_u_godfight_war_record", mergeType = 2)
public class GodFightWarBattleRecord implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;

	/** 战斗轮数 */
	@DBColumn(value = "round", isKey = true)
	private int round;
	
	/** 战斗索引 */
	@DBColumn(value = "index", isKey = true)
	private int index;
	
	/**
	 * Third key column. The update statement matches on it, while select and delete use only round
	 * and index.
	 */
	@DBColumn(value = "count", isKey = true)
	private int count;
	
	/** 攻击方玩家ID */
	@DBColumn("atk_id")
	private int atkId;

	/** 防守方玩家ID */
	@DBColumn("def_id")
	private int defId;

	/** 攻方类型 */
	@DBColumn("atk_type")
	private int atkType;
	
	/** 守方类型 */
	@DBColumn("def_type")
	private int defType;
	
	/** 攻方阵型 */
	@DBColumn("atk_formation")
	private String atkFormation;
	
	/** 攻方血量*/
	@DBColumn("atk_hp")
	private String atkHp;
	
	/** 守方阵型 */
	@DBColumn("def_formation")
	private String defFormation;

	/** 守方血量*/
	@DBColumn("def_hp")
	private String defHp;
	
	/** 开始时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/** 战报ID */
	@DBColumn("record_id")
	private int recordId;

	/** 攻方血量map */
	private Map<Long, int[]> atkHpMap = new HashMap<>();
	
	/** 守方血量map */
	private Map<Long, int[]> defHpMap = new HashMap<>();
	
	/** 攻方阵型信息 */
	private List<GodFightRole> atkRoleList = new ArrayList<>();
	
	/** 守方阵型信息 */
	private List<GodFightRole> defRoleList = new ArrayList<>();
	
	/**
	 * round
	 *
	 * @return the round
	 */
	public int getRound() {
		return round;
	}

	/**
	 * @param round the round to set
	 */
	public void setRound(int round) {
		this.round = round;
	}

	/**
	 * index
	 *
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * createTime
	 *
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * atkType
	 *
	 * @return the atkType
	 */
	public int getAtkType() {
		return atkType;
	}

	/**
	 * @param atkType the atkType to set
	 */
	public void setAtkType(int atkType) {
		this.atkType = atkType;
	}

	/**
	 * defType
	 *
	 * @return the defType
	 */
	public int getDefType() {
		return defType;
	}

	/**
	 * @param defType the defType to set
	 */
	public void setDefType(int defType) {
		this.defType = defType;
	}

	/**
	 * atkFormation
	 *
	 * @return the atkFormation
	 */
	public String getAtkFormation() {
		// Rebuilt from atkRoleList on every call, so the stored value comes from the list. The
		// string passed to setAtkFormation is read only by init(). Each role is written as
		// instanceId_level_pos_quality_roleId, with roles joined by "|", e.g.
		// "1001_60_3_5_2001|1002_58_1_4_2003". An empty list gives "".
		StringBuffer buffer = new StringBuffer();
		for (GodFightRole role : atkRoleList) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(role.getInstanceId()).append("_").append(role.getLevel()).append("_")
					.append(role.getPos()).append("_").append(role.getQuality()).append("_")
					.append(role.getRoleId());
		}
		return buffer.toString();
	}

	/**
	 * @param atkFormation the atkFormation to set
	 */
	public void setAtkFormation(String atkFormation) {
		this.atkFormation = atkFormation;
	}

	/**
	 * atkHp
	 *
	 * @return the atkHp
	 */
	public String getAtkHp() {
		// Rebuilt from atkHpMap, one key_first_second group per entry joined by "|", e.g. key 1001
		// with {500, 800} gives "1001_500_800". HashMap order decides the group order, so it may
		// differ from the loaded string. Each array needs at least two elements.
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Long, int[]> entry : atkHpMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(entry.getKey()).append("_").append(entry.getValue()[0]);
			buffer.append("_").append(entry.getValue()[1]);
		}
		return buffer.toString();
	}

	/**
	 * @param atkHp the atkHp to set
	 */
	public void setAtkHp(String atkHp) {
		this.atkHp = atkHp;
	}

	/**
	 * defFormation
	 *
	 * @return the defFormation
	 */
	public String getDefFormation() {
		// Same format as getAtkFormation, built from defRoleList.
		StringBuffer buffer = new StringBuffer();
		for (GodFightRole role : defRoleList) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(role.getInstanceId()).append("_").append(role.getLevel()).append("_")
					.append(role.getPos()).append("_").append(role.getQuality()).append("_")
					.append(role.getRoleId());
		}
		return buffer.toString();
	}

	/**
	 * @param defFormation the defFormation to set
	 */
	public void setDefFormation(String defFormation) {
		this.defFormation = defFormation;
	}

	/**
	 * defHp
	 *
	 * @return the defHp
	 */
	public String getDefHp() {
		// Same format as getAtkHp, built from defHpMap.
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Long, int[]> entry : defHpMap.entrySet()) {
			if (buffer.length() > 0) {
				buffer.append("|");
			}
			buffer.append(entry.getKey()).append("_").append(entry.getValue()[0]);
			buffer.append("_").append(entry.getValue()[1]);
		}
		return buffer.toString();
	}

	/**
	 * @param defHp the defHp to set
	 */
	public void setDefHp(String defHp) {
		this.defHp = defHp;
	}

	/**
	 * recordId
	 *
	 * @return the recordId
	 */
	public int getRecordId() {
		return recordId;
	}

	/**
	 * @param recordId the recordId to set
	 */
	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * atkHpMap
	 *
	 * @return the atkHpMap
	 */
	public Map<Long, int[]> getAtkHpMap() {
		return atkHpMap;
	}

	/**
	 * @param atkHpMap the atkHpMap to set
	 */
	public void setAtkHpMap(Map<Long, int[]> atkHpMap) {
		this.atkHpMap = atkHpMap;
	}

	/**
	 * defHpMap
	 *
	 * @return the defHpMap
	 */
	public Map<Long, int[]> getDefHpMap() {
		return defHpMap;
	}

	/**
	 * @param defHpMap the defHpMap to set
	 */
	public void setDefHpMap(Map<Long, int[]> defHpMap) {
		this.defHpMap = defHpMap;
	}

	/**
	 * atkRoleList
	 *
	 * @return the atkRoleList
	 */
	public List<GodFightRole> getAtkRoleList() {
		return atkRoleList;
	}

	/**
	 * @param atkRoleList the atkRoleList to set
	 */
	public void setAtkRoleList(List<GodFightRole> atkRoleList) {
		this.atkRoleList = atkRoleList;
	}

	/**
	 * defRoleList
	 *
	 * @return the defRoleList
	 */
	public List<GodFightRole> getDefRoleList() {
		return defRoleList;
	}

	/**
	 * @param defRoleList the defRoleList to set
	 */
	public void setDefRoleList(List<GodFightRole> defRoleList) {
		this.defRoleList = defRoleList;
	}

	/**
	 * count
	 *
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * atkId
	 *
	 * @return the atkId
	 */
	public int getAtkId() {
		return atkId;
	}

	/**
	 * @param atkId the atkId to set
	 */
	public void setAtkId(int atkId) {
		this.atkId = atkId;
	}

	/**
	 * defId
	 *
	 * @return the defId
	 */
	public int getDefId() {
		return defId;
	}

	/**
	 * @param defId the defId to set
	 */
	public void setDefId(int defId) {
		this.defId = defId;
	}

	@Override
	public Integer getKey() {
		return null;
	}
	
	/**
	 * Parses the four stored strings into the maps and lists. Call it once after the row is
	 * loaded: the role lists are appended to, so a second call adds every role again, while hp
	 * entries with the same key are overwritten. A null or empty string leaves its target empty. A
	 * group with too few fields or a non-numeric field throws and stops the rest of the parsing.
	 */
	public void init() {
		// 解析攻方血量
		if (atkHp != null && atkHp.length() > 0) {
			String[] groups = atkHp.split("\\|");
			String[] fields = null;
			for (String s : groups) {
				// "\\_" matches a literal underscore. An hp group needs three fields, e.g.
				// "1001_500_800".
				fields = s.split("\\_");
				atkHpMap.put(Long.valueOf(fields[0]), new int[] {Integer.valueOf(fields[1]), Integer.valueOf(fields[2])});
			}
		}

		// 解析守方血量
		if (defHp != null && defHp.length() > 0) {
			String[] groups = defHp.split("\\|");
			String[] fields = null;
			for (String s : groups) {
				fields = s.split("\\_");
				defHpMap.put(Long.valueOf(fields[0]), new int[] {Integer.valueOf(fields[1]), Integer.valueOf(fields[2])});
			}
		}
		
		// 解析攻方阵型
		if (atkFormation != null && atkFormation.length() > 0) {
			String[] groups = atkFormation.split("\\|");
			String[] fields = null;
			GodFightRole godFightRole = null;
			for (String s : groups) {
				// Five fields, in the order getAtkFormation writes them.
				fields = s.split("\\_");
				godFightRole = new GodFightRole();
				godFightRole.setInstanceId(Long.valueOf(fields[0]));
				godFightRole.setLevel(Integer.valueOf(fields[1]));
				godFightRole.setPos(Integer.valueOf(fields[2]));
				godFightRole.setQuality(Integer.valueOf(fields[3]));
				godFightRole.setRoleId(Integer.valueOf(fields[4]));
				atkRoleList.add(godFightRole);
			}
		}

		// 解析守方阵型
		if (defFormation != null && defFormation.length() > 0) {
			String[] groups = defFormation.split("\\|");
			String[] fields = null;
			GodFightRole godFightRole = null;
			for (String s : groups) {
				fields = s.split("\\_");
				godFightRole = new GodFightRole();
				godFightRole.setInstanceId(Long.valueOf(fields[0]));
				godFightRole.setLevel(Integer.valueOf(fields[1]));
				godFightRole.setPos(Integer.valueOf(fields[2]));
				godFightRole.setQuality(Integer.valueOf(fields[3]));
				godFightRole.setRoleId(Integer.valueOf(fields[4]));
				defRoleList.add(godFightRole);
			}
		}
	}
}
