/*
 * Holds one book definition from v_s_skybook: quality, outline, attribute strings, a '|'-separated
 * list of spell ids and active and passive effect strings. init turns these strings into
 * ZipFormatIntArray values and a spell id list, which the getters, randomSpell and check then use;
 * before init those derived fields are null. check validates the parsed attribute arrays and the
 * raw spell id string and returns one message prefixed with the table name and id, or null.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 天书
 */
@DBTable("v_s_skybook")
public class SkyBookConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 品质
	 */
	@DBColumn("quality")
	private byte quality;
	/**
	 * 外形
	 */
	@DBColumn("outline")
	private byte outline;
	/**
	 * 基础属性
	 */
	@DBColumn("base_attr")
	private String baseAttr;
	/**
	 * 技能编号
	 */
	@DBColumn("spell_ids")
	private String spellIds;
	/**
	 * 强化属性2
	 */
	@DBColumn("up_attr2")
	private String upAttr2;
	/**
	 * 每级提升
	 */
	@DBColumn("level_up")
	private String levelUp;
	@DBColumn("percent")
	private int percent;
	/**
	 * 主动效果
	 */
	@DBColumn("effect_active")
	private String effectActive;
	/**
	 * 被动效果
	 */
	@DBColumn("effect_passive")
	private String effectPassive;
	@DBColumn("power")
	private int power;

	/**
	 * Parsed copy of baseAttr, built by init.
	 */
	private ZipFormatIntArray baseArray;
	private ZipFormatIntArray upAttr2Array;
	private ZipFormatIntArray levelUpArray;
	/**
	 * Built from effectActive after ImmuneHelper.toIntValuesZipFormat converts it to zip format.
	 */
	private ZipFormatIntArray activeArray;
	private ZipFormatIntArray passiveArray;
	// 技能编号ID
	private List<Integer> spellList;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getQuality() {
		return this.quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getOutline() {
		return this.outline;
	}

	public void setOutline(byte outline) {
		this.outline = outline;
	}

	public String getBaseAttr() {
		return this.baseAttr;
	}

	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}

	public String getSpellIds() {
		return this.spellIds;
	}

	public void setSpellIds(String spellIds) {
		this.spellIds = spellIds;
	}

	/**
	 * 随机id, 排除原有已有的ID
	 * 
	 * @param spellId
	 *            初始ID
	 */
	public int randomSpell(Integer spellId) {
		// Returns 0 when spellList is null or empty, and the only entry when there is one, even if
		// it equals spellId.
		if (spellList != null && spellList.size() > 0) {
			if (spellList.size() == 1) {
				return spellList.get(0);
			} else {
				// Works on a copy so the shared spellList is not changed.
				List<Integer> list = new ArrayList<>(spellList);
				if (spellId != 0) {
					// spellId is an Integer, so this removes the matching value, not an index;
					// e.g. spells [11, 12, 13] with spellId 12 leave [11, 13]. An id not in the
					// list removes nothing, and 0 skips the removal.
					list.remove(spellId);
				}
				// The random value is used as an index into the remaining list.
				return list.get(RandomUtil.random(list.size()));
			}
		}
		return 0;
	}

	public String getUpAttr2() {
		return this.upAttr2;
	}

	public void setUpAttr2(String upAttr2) {
		this.upAttr2 = upAttr2;
	}

	public String getLevelUp() {
		return this.levelUp;
	}

	public void setLevelUp(String levelUp) {
		this.levelUp = levelUp;
	}

	public int getPercent() {
		return this.percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public String getEffectActive() {
		return this.effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return this.effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public int getPower() {
		return this.power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public void init() {
		// Each attribute string is parsed on its own into a separate array.
		baseArray = new ZipFormatIntArray(baseAttr);
		upAttr2Array = new ZipFormatIntArray(upAttr2);
		levelUpArray = new ZipFormatIntArray(levelUp);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		// The separator is a regex, so the pipe is escaped; check uses the same pattern.
		spellList = StringUtil.parseListByInt(spellIds, "\\|");
	}

	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	public List<Integer> getSpellList() {
		return spellList;
	}

	public String check() {
		StringBuffer buffer = null;
		// baseAttr
		if (baseArray != null && baseArray.size() > 0 && DataCheckUtil.checkAttr(baseArray)) {
			// Each array is checked only when it holds values, and DataCheckUtil.checkAttr
			// returning true marks it bad; arrays stay null if init has not run, which skips these
			// checks.
			buffer = DataCheckUtil.append(buffer, new StringBuilder()
				.append("[baseAttr : ").append(baseAttr).append("]").toString());
		}
		// upAttr2
		if (upAttr2Array != null && upAttr2Array.size() > 0 && DataCheckUtil.checkAttr(upAttr2Array)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder()
				.append("[upAttr2 : ").append(upAttr2).append("]").toString());
		}
		// levelUp
		if (levelUpArray != null && levelUpArray.size() > 0 && DataCheckUtil.checkAttr(levelUpArray)) {
			buffer = DataCheckUtil.append(buffer, new StringBuilder()
				.append("[levelUp : ").append(levelUp).append("]").toString());
		}

		// spellIds
		if (DataCheckUtil.checkSpellIds(spellIds, "\\|")) {
			// Unlike the arrays, spell ids are checked from the raw string.
			buffer = DataCheckUtil.append(buffer, new StringBuilder()
				.append("[spellIds : ").append(spellIds).append("]").toString());
		}

		// 输出异常信息
		if (buffer != null) {
			// The prefix goes on once, after all field messages are joined.
			buffer.insert(0, new StringBuilder()
					.append(this.getClass().getAnnotation(DBTable.class).value())
					.append(" >>> id[").append(id).append("] >>> ").toString());
			return buffer.toString();
		}
		return null;
	}

	public ZipFormatIntArray getUpAttr2Array() {
		return upAttr2Array;
	}

	public ZipFormatIntArray getLevelUpArray() {
		return levelUpArray;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}
}
