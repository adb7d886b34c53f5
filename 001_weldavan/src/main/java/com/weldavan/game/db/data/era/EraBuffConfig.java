/*
 * Holds one row of t_s_era_buff; the DAO fills the raw columns, and init() turns the attribute
 * text into a ZipFormatIntArray of stat values. The provider indexes these rows by id and by
 * quality and filters them by the repeat flag. check() validates the parsed attribute array and
 * returns an error text labelled with the table name and id, or null.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * The table name here is read by reflection in check() to label its error text.
 */
@DBTable("t_s_era_buff")
public class EraBuffConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/** 编号 **/
	@DBColumn("id")
	private int id;
	/** 品质(10白色，20红色,30 蓝，40紫，50金) **/
	@DBColumn("quality")
	private byte quality;
	/** 属性组（dc 防御 attack 攻击 dodge 闪避 crit 暴击 cd 闪现 cri_mul暴击伤害系数  crit_res 抗暴） **/
	@DBColumn("attribute")
	private String attribute;
	/** 阵营1.人类2.民族3精灵4神族5qg6兽人7联军 **/
	@DBColumn("camp")
	private byte camp;
	/** 设定值为1时，仅展示自身属性组，0时展示全部属性组 **/
	@DBColumn("outline")
	private byte outline;
	/** 是否可以直接替换战场中的已有buff，0为不可替换，1为可以替换 **/
	@DBColumn("replace")
	private byte replace;
	/** 属性类型 1 战斗力 2 攻击力 3 防御力 4 闪避 5暴击 6 暴击防御 7闪现8 技能提升 9 技能降低 **/
	@DBColumn("attribute_type")
	private int attributeType;
	/** 是否可重复 0不可重复 1可重复 **/
	@DBColumn("isrepeat")
	private byte repeat;
	/** 目标类型  1 人族 2圣光 3次元 4 海 **/
	@DBColumn("target_type")
	private byte targetType;
	
	/** 增加的属性组 **/
	private ZipFormatIntArray array;
	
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
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public byte getCamp() {
		return camp;
	}
	public void setCamp(byte camp) {
		this.camp = camp;
	}
	public byte getOutline() {
		return outline;
	}
	public void setOutline(byte outline) {
		this.outline = outline;
	}
	public byte getReplace() {
		return replace;
	}
	public void setReplace(byte replace) {
		this.replace = replace;
	}
	public int getAttributeType() {
		return attributeType;
	}
	public void setAttributeType(int attributeType) {
		this.attributeType = attributeType;
	}
	public byte getRepeat() {
		return repeat;
	}
	public void setRepeat(byte repeat) {
		this.repeat = repeat;
	}
	public byte getTargetType() {
		return targetType;
	}
	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	@Override
	public void init() {
		// Parsed once per load; getArray returns this same object, so callers share it.
		this.array = new ZipFormatIntArray(attribute);
	}
	public ZipFormatIntArray getArray() {
		return array;
	}
	/**
	 * An attribute that parses to nothing, a null or size 0 array, is not reported; only a
	 * non-empty array that checkAttr flags produces an error.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		if (null != this.array && this.array.size() > 0 && DataCheckUtil.checkAttr(this.array)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + this.attribute + "]");
		}
		if (null != buffer) {
			// Produces text such as "t_s_era_buff >>> id[12] >>> [attribute : ...]".
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	
}
