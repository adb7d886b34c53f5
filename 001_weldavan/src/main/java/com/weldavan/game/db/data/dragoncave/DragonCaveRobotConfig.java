/*
 * Robot generation settings for one dragon cave layer: min/max ranges for level, power, hero
 * level, quality and spell level, plus lineup sizes, role ids and an attribute string. After
 * loading, init() parses the attribute string into a ZipFormatIntArray, which getArray() and
 * check() use. The random methods pick values from each range. getIntervalLevel and
 * randomLevel(int, int) narrow the level range to the part that overlaps a requested span.
 * randomFormation scatters role ids over a nine-slot grid.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

/**
 * 龙穴机器人配置
 */
@DBTable(value = "t_s_dragoncave_robot")
public class DragonCaveRobotConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	@DBColumn(value = "id")
	private int id; // id
	@DBColumn(value = "layer")
	private int layer; // 层数
	@DBColumn(value = "min_level")
	private short minLevel; // 最小等级
	@DBColumn(value = "max_level")
	private short maxLevel; // 最大等级
	@DBColumn(value = "min_power")
	private int minPower; // 最小战力
	@DBColumn(value = "max_power")
	private int maxPower; // 最大战力
	@DBColumn(value = "min_role_level")
	private short minRoleLevel; // 英雄最小等级
	@DBColumn(value = "max_role_level")
	private short maxRoleLevel; // 英雄最大等级
	@DBColumn(value = "min_quality")
	private byte minQuality; // 最小品质
	@DBColumn(value = "max_quality")
	private byte maxQuality; // 最大品质
	@DBColumn(value = "min_spell_level")
	private short minSpellLevel; // 最小技能等级
	@DBColumn(value = "max_spell_level")
	private short maxSpellLevel; // 最大技能等级
	@DBColumn(value = "frist_role_num")
	private int fristRoleNum; // 第一阵容数量
	@DBColumn(value = "second_role_num")
	private int secondRoleNum; // 第二阵容数量
	@DBColumn(value = "role_ids")
	private String roleIds; // 角色id列表
	@DBColumn(value = "attribute")
	private String attribute;// 属性
	/**
	 * Null until init() runs.
	 */
	private ZipFormatIntArray array;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public short getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(short minLevel) {
		this.minLevel = minLevel;
	}

	public short getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(short maxLevel) {
		this.maxLevel = maxLevel;
	}

	public short getMinSpellLevel() {
		return minSpellLevel;
	}

	public void setMinSpellLevel(short minSpellLevel) {
		this.minSpellLevel = minSpellLevel;
	}

	public short getMaxSpellLevel() {
		return maxSpellLevel;
	}

	public void setMaxSpellLevel(short maxSpellLevel) {
		this.maxSpellLevel = maxSpellLevel;
	}

	public int getMinPower() {
		return minPower;
	}

	public void setMinPower(int minPower) {
		this.minPower = minPower;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(int maxPower) {
		this.maxPower = maxPower;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public int getLayer() {
		return layer;
	}

	public int getMinRoleLevel() {
		return minRoleLevel;
	}

	public int getMaxRoleLevel() {
		return maxRoleLevel;
	}

	public int getMinQuality() {
		return minQuality;
	}

	public int getMaxQuality() {
		return maxQuality;
	}

	public int getFristRoleNum() {
		return fristRoleNum;
	}

	public int getSecondRoleNum() {
		return secondRoleNum;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setMinRoleLevel(short minRoleLevel) {
		this.minRoleLevel = minRoleLevel;
	}

	public void setMaxRoleLevel(short maxRoleLevel) {
		this.maxRoleLevel = maxRoleLevel;
	}

	public void setMinQuality(byte minQuality) {
		this.minQuality = minQuality;
	}

	public void setMaxQuality(byte maxQuality) {
		this.maxQuality = maxQuality;
	}

	public void setFristRoleNum(int fristRoleNum) {
		this.fristRoleNum = fristRoleNum;
	}

	public void setSecondRoleNum(int secondRoleNum) {
		this.secondRoleNum = secondRoleNum;
	}

	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public void init() {
		array = new ZipFormatIntArray(attribute);
	}

	public List<Integer> getRoleList() {
		// The pattern is a regex, so the pipe is escaped; a fresh list is parsed on every call.
		return StringUtil.parseListByInt(roleIds, "\\|");
	}

	public ZipFormatIntArray getArray() {
		return array;
	}

	public short randomLevel() {
		// When min ≥ max, min is returned. Otherwise RandomUtil.random gets the span and min is
		// added, e.g. min 10, max 20 gives random(10) + 10. The other random methods below follow
		// the same rule.
		if (minLevel >= maxLevel) {
			return minLevel;
		}
		return (short) (RandomUtil.random(maxLevel - minLevel) + minLevel);
	}

	public byte randomQuailty() {
		if (minQuality >= maxQuality) {
			return minQuality;
		}
		return (byte) (RandomUtil.random(maxQuality - minQuality) + minQuality);
	}

	public short randomRoleLevel() {
		if (minRoleLevel >= maxRoleLevel) {
			return minRoleLevel;
		}
		return (short) (RandomUtil.random(maxRoleLevel - minRoleLevel) + minRoleLevel);
	}
	
	public short randomSpellLevel() {
		if (minSpellLevel >= maxSpellLevel) {
			return minSpellLevel;
		}
		return (short) (RandomUtil.random(maxSpellLevel - minSpellLevel) + minSpellLevel);
	}

	public int randomPower() {
		if (minPower >= maxPower) {
			return minPower;
		}
		return RandomUtil.random(maxPower - minPower) + minPower;
	}

	public int[] getIntervalLevel(int startLevel, int endLevel) {
		// Intersects the requested span with this config's level range, both bounds inclusive. For
		// a 10–20 config, a request of 15–30 gives {15, 20}, while 21–30 does not overlap and
		// gives null.
		if (endLevel < minLevel || maxLevel < startLevel) {
			return null;
		}

		return new int[] { Math.max(startLevel, minLevel), Math.min(endLevel, maxLevel) };
	}
	
	public boolean isIntervalLevel(int startLevel, int endLevel) {
		// Same overlap test as getIntervalLevel, without building the array.
		if (endLevel < minLevel || maxLevel < startLevel) {
			return false;
		}
		return true;
	}

	public short randomLevel(int startLevel, int endLevel) {
		// Requires the requested span to overlap this config's range (isIntervalLevel true), since
		// the intersection array is indexed directly.
		int[] interval = getIntervalLevel(startLevel, endLevel);
		if (interval[0] >= interval[1]) {
			return (short) interval[0];
		}
		return (short) (RandomUtil.random(interval[1] - interval[0]) + interval[0]);
	}

	public int[] randomFormation(List<Integer> roleIds) {
		// Slot value 0 marks an empty slot, so a role id of 0 counts as empty. With more than nine
		// roles, any role that finds no empty slot is dropped.
		int[] formations = new int[9];
		for (int i = 0; i < roleIds.size(); i++) {
			int index = RandomUtil.random(9);
			// 随机位置已被占用时放入第一个空位
			if (formations[index] != 0) {
				for (int j = 0; j < 9; j++) {
					if(formations[j] == 0) {
						formations[j] = roleIds.get(i);
						break;
					}
				}
			} else {
				formations[index] = roleIds.get(i);
			}
		}
		return formations;
	}

	@Override
	public String check() {
		StringBuffer sb = null;
		if (DataCheckUtil.checkAttr(array)) {
			sb = DataCheckUtil.append(sb, "[attribute : " + attribute + "]");
		}

		if (sb != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			sb.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return sb.toString();
		}
		return null;
	}

}
