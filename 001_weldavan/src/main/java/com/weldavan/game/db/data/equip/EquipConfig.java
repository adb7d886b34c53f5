/*
 * Holds one equipment definition from v_s_equip: quality, kind, awakening data and several
 * attribute strings. init turns the non-empty strings into parsed forms (attribute arrays,
 * per-level growth ints and awakening cost resources). check validates those parsed forms and
 * returns one message prefixed with the table name and id, or null when nothing failed. check
 * reads only the parsed fields, so its results mean something only after init has run.
 */
package com.weldavan.game.db.data.equip;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

@DBTable("v_s_equip")
public class EquipConfig implements IDataConfig {

	/**
	 * 版本号
	 */
	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	// 品质
	@DBColumn("quality")
	private byte quality;

	// 装备类型
	@DBColumn("kind")
	private byte kind;

	// 基础值的属性组 属性类型+属性值
	@DBColumn("base_attribute")
	private String baseAttribute;

	// 附加属性组
	@DBColumn("extra_attribute")
	private String extraAttribute;

	// 附加属性提升组
	@DBColumn("extra_up")
	private String extraUp;

	// 装备每升一级时基础值变化
	@DBColumn("level_grow")
	private String levelGrow;

	// 觉醒等级
	@DBColumn("awake_level")
	private short awakeLevel;

	// 觉醒后的id
	@DBColumn("awake_id")
	private int awakeId;

	// 觉醒的消耗材料
	@DBColumn("awake_consume")
	private String awakeConsume;

	// 觉醒星级
	@DBColumn("awake_star")
	private int awakeStar;

	/**
	 * Parsed from baseAttribute by init; null when the string is null or empty.
	 */
	private ZipFormatIntArray baseAttributes;

	private ZipFormatIntArray extraAttributes;

	private ZipFormatIntArray extraUpAttributes;

	/**
	 * One growth value per base attribute entry, parsed from levelGrow; check requires its length
	 * to equal the base attribute count.
	 */
	private int[] levelGrowArray;

	/**
	 * Parsed awakening cost; null when awakeConsume is null or empty.
	 */
	private Resource[] awakeConsumeArray;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public byte getKind() {
		return kind;
	}

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public String getBaseAttribute() {
		return baseAttribute;
	}

	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
	}

	public String getExtraAttribute() {
		return extraAttribute;
	}

	public void setExtraAttribute(String extraAttribute) {
		this.extraAttribute = extraAttribute;
	}

	public String getExtraUp() {
		return extraUp;
	}

	public void setExtraUp(String extraUp) {
		this.extraUp = extraUp;
	}

	public String getLevelGrow() {
		return levelGrow;
	}

	public void setLevelGrow(String levelGrow) {
		this.levelGrow = levelGrow;
	}

	public short getAwakeLevel() {
		return awakeLevel;
	}

	public void setAwakeLevel(short awakeLevel) {
		this.awakeLevel = awakeLevel;
	}

	public int getAwakeId() {
		return awakeId;
	}

	public void setAwakeId(int awakeId) {
		this.awakeId = awakeId;
	}

	public String getAwakeConsume() {
		return awakeConsume;
	}

	public void setAwakeConsume(String awakeConsume) {
		this.awakeConsume = awakeConsume;
	}

	public ZipFormatIntArray getBaseAttributes() {
		return baseAttributes;
	}

	public ZipFormatIntArray getExtraAttributes() {
		return extraAttributes;
	}

	public ZipFormatIntArray getExtraUpAttributes() {
		return extraUpAttributes;
	}

	public int[] getLevelGrowArray() {
		return levelGrowArray;
	}

	public Resource[] getAwakeConsumeArray() {
		return awakeConsumeArray;
	}

	public int getAwakeStar() {
		return awakeStar;
	}

	public void setAwakeStar(int awakeStar) {
		this.awakeStar = awakeStar;
	}

	@Override
	public void init() {
		// Each parse runs only for a non-empty string, so a blank column leaves its parsed field
		// null, and the optional checks later skip it.
		if (baseAttribute != null && baseAttribute.length() > 0) {
			baseAttributes = new ZipFormatIntArray(baseAttribute);
		}

		if (extraAttribute != null && extraAttribute.length() > 0) {
			extraAttributes = new ZipFormatIntArray(extraAttribute);
		}

		if (extraUp != null && extraUp.length() > 0) {
			extraUpAttributes = new ZipFormatIntArray(extraUp);
		}

		if (levelGrow != null && levelGrow.length() > 0) {
			// The separator is the regex for a literal pipe, so a value such as 5|8|12 splits at
			// each pipe.
			levelGrowArray = StringUtil.parseArrayByInt(levelGrow, "\\|");
		}

		if (awakeConsume != null && awakeConsume.length() > 0) {
			awakeConsumeArray = ItemUtil.parseResources(awakeConsume);
		}

	}

	@Override
	public String check() {
		// Stays null until the first problem, so a row with no problems returns null.
		StringBuffer buffer = null;

		//baseAttribute检测
		if (baseAttributes != null && baseAttributes.size() > 0) {
			// A true result from checkAttr marks the set as bad, and the raw string is recorded so
			// that the message shows what was configured.
			if (DataCheckUtil.checkAttr(baseAttributes)) {
				buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + "]");
			}
		}
		// extraAttributes检测
		if (extraAttributes != null && extraAttributes.size() > 0) {
			if (DataCheckUtil.checkAttr(extraAttributes)) {
				buffer = DataCheckUtil.append(buffer, "[extraAttribute : " + extraAttribute + "]");
			}
		}
		// extraUpAttributes检测
		if (extraUpAttributes != null && extraUpAttributes.size() > 0) {
			if (DataCheckUtil.checkAttr(extraUpAttributes)) {
				buffer = DataCheckUtil.append(buffer, "[extraUp : " + extraUp + "]");
			}
		}

		// levelGrow、baseAttribute检测
		if (levelGrowArray == null || baseAttributes == null || levelGrowArray.length != baseAttributes.size()) {
			// Unlike the other checks, this one is not optional. A row with no base attributes or
			// no growth fails, and so does a count mismatch: three base entries with levelGrow 5|8
			// give 3 against 2.
			buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + ", levelGrow : " + levelGrow + "]");
		}

		// awakeConsumeArray检测
		if (awakeConsumeArray != null) {
			// Checked only when an awakening cost was configured; a true result from
			// checkResources flags it.
			if (DataCheckUtil.checkResources(awakeConsumeArray)) {
				buffer = DataCheckUtil.append(buffer, "[awakeConsume : " + awakeConsume + "]");
			}
		}

		if (buffer != null) {
			DBTable annotation = this.getClass().getAnnotation(DBTable.class);
			// Prefixes the table name from the class's own annotation, giving text like v_s_equip
			// >>> id[1001] >>> [extraUp : ...].
			buffer.insert(0, annotation.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}

		return null;
	}

}
