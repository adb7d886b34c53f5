/*
 * Holds one row of t_s_arena_robot: min/max bounds for level, spell level, power, score and
 * quality, a pipe-separated list of role ids, and an attribute string. init parses the attribute
 * string into a ZipFormatIntArray, which check validates. The random methods draw each value
 * between its bounds. randomFormation scatters role ids over nine slots, and randomQualitys gives
 * a quality to each filled slot of that formation.
 */
package com.weldavan.game.db.data.arena;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.List;

@DBTable("t_s_arena_robot")
public class ArenaRobotConfig implements IDataConfig {
	
	/** 序列化id. */
	private static final long serialVersionUID = 1L;
	
	/** 主键. */
	@DBColumn("id")
	private int id;
	
	/** 数量. */
	@DBColumn("num")
	private int num;
	
	/** 最小等级. */
	@DBColumn("min_level")
	private short minLevel;

	/** 最大等级. */
	@DBColumn("max_level")
	private short maxLevel;
	
	/** 咒语最小等级. */
	@DBColumn("min_spell_level")
	private short minSpellLevel;

	/** 咒语最大等级. */
	@DBColumn("max_spell_level")
	private short maxSpellLevel;
	
	/** 最小战力. */
	@DBColumn("min_power")
	private int minPower;

	/** 最大战力. */
	@DBColumn("max_power")
	private int maxPower;
	
	/** 最小技术分. */
	@DBColumn("min_score")
	private int minScore;

	/** 最大技术分. */
	@DBColumn("max_score")
	private int maxScore;
	
	/** 最小品质. */
	@DBColumn("min_quality")
	private byte minQuality;

	/** 最大品质. */
	@DBColumn("max_quality")
	private byte maxQuality;
	
	/** 精灵数量. */
	@DBColumn("role_num")
	private int roleNum;

	/** 精灵列表. */
	@DBColumn("role_ids")
	private String roleIds;
	
	/** 属性. */
	@DBColumn("attribute")
	private String attribute;
	
	/** 解析后的属性. */
	private ZipFormatIntArray array;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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

	public int getMinScore() {
		return minScore;
	}

	public void setMinScore(int minScore) {
		this.minScore = minScore;
	}

	public int getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}
	
	public byte getMinQuality() {
		return minQuality;
	}

	public void setMinQuality(byte minQuality) {
		this.minQuality = minQuality;
	}

	public byte getMaxQuality() {
		return maxQuality;
	}

	public void setMaxQuality(byte maxQuality) {
		this.maxQuality = maxQuality;
	}

	public int getRoleNum() {
		return roleNum;
	}

	public void setRoleNum(int roleNum) {
		this.roleNum = roleNum;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * Must run before check or getArray; the attribute string goes to ZipFormatIntArray as read,
	 * including null.
	 */
	public void init() {
		array = new ZipFormatIntArray(attribute);
	}
	
	/**
	 * Splits roleIds on the pipe character and parses it again on each call; the list is not
	 * cached.
	 */
	public List<Integer> getRoleList() {
		return StringUtil.parseListByInt(roleIds, "\\|");
	}
	
	public ZipFormatIntArray getArray() {
		return array;
	}
	
	/**
	 * 随机一个技术分数
	 */
	public int randomScore() {
		// When the bounds are equal or inverted, the minimum is returned, so RandomUtil.random
		// never gets a zero or negative span. Otherwise the result is minScore plus
		// RandomUtil.random(maxScore - minScore): with 100 and 150 that is 100 plus a draw over
		// 50.
		if (minScore >= maxScore) {
			return minScore;
		}
		
		return RandomUtil.random(maxScore - minScore) + minScore;
	}
	
	/**
	 * 随机一个人物等级
	 */
	public short randomLevel() {
		// Same bound rule as randomScore; the sum is computed as an int and cast back to short.
		if (minLevel >= maxLevel) {
			return minLevel;
		}
		
		return (short) (RandomUtil.random(maxLevel - minLevel) + minLevel);
	}
	
	/**
	 * 随机一个咒语等级
	 */
	public short randomSpellLevel() {
		// Same bound rule, applied to the spell level pair.
		if (minSpellLevel >= maxSpellLevel) {
			return minSpellLevel;
		}
		
		return (short) (RandomUtil.random(maxSpellLevel - minSpellLevel) + minSpellLevel);
	}
	
	/**
	 * 随机一个战力
	 */
	public int randomPower() {
		// Same bound rule, applied to the power pair.
		if (minPower >= maxPower) {
			return minPower;
		}
		
		return RandomUtil.random(maxPower - minPower) + minPower;
	}
	
	/**
	 * 随机阵型
	 */
	public int[] randomFormation(List<Integer> roleIds) {
		// Slots run from 0 to 8, and 0 marks an empty slot, so RandomUtil.random(9) must return an
		// index in that range or the array access throws.
		int[] formations = new int[9];
		int index = 0;
		
		for (int i = 0; i < roleIds.size(); i++) {
			index = RandomUtil.random(9);
			// On a clash the id goes to the lowest empty slot. Example: ids [11, 22] drawing slot
			// 4 twice put 11 at index 4 and 22 at index 0. With more than nine ids the extras find
			// no empty slot and are dropped, and an id of 0 leaves its slot looking empty.
			if (formations[index] != 0) {
				// 位置已占用时放到第一个空位
				for (int j = 0; j < 9; j++) {
					if (formations[j] == 0) {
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
	
	/**
	 * 随机精灵品质
	 */
	public byte[] randomQualitys(int[] formations) {
		// The result lines up with formations index by index: empty slots keep quality 0, and
		// filled ones get RandomUtil.randomByNum(minQuality, maxQuality, 1) cast to byte.
		byte[] qualitys = new byte[formations.length];
		for (int i = 0; i < qualitys.length; i++) {
			// 角色位
			if (formations[i] != 0) {
				qualitys[i] = (byte) RandomUtil.randomByNum(minQuality, maxQuality, 1);
			}
		}
		return qualitys;
	}
	
	/**
	 * Returns null unless DataCheckUtil.checkAttr is true for the parsed array. In that case the
	 * message names the table, the id and the raw attribute text.
	 */
	public String check() {
		StringBuffer buffer = null;
		if (DataCheckUtil.checkAttr(array)) {
			buffer = DataCheckUtil.append(buffer, 
					new StringBuilder("[attribute : ").append(attribute).append("]").toString());
		}
		
		if (buffer != null) {
			buffer.insert(0, new StringBuilder(getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}
}
