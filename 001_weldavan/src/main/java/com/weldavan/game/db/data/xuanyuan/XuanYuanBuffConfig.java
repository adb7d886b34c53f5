/*
 * Holds one row of the t_s_xuanyuan_buff table: the column values filled in by the row mapper,
 * plus three ZipFormatIntArray values parsed from the attribute, active-effect and passive-effect
 * strings. The provider sets the order of use: the mapper fills the columns, init parses the
 * strings, and check then validates the parsed attributes and returns either a message or null.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

@DBTable("t_s_xuanyuan_buff")
public class XuanYuanBuffConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;

	@DBColumn("quality")
	private byte quality;

	@DBColumn("attribute")
	private String attribute;

	@DBColumn("camp")
	private byte camp;

	@DBColumn("outline")
	private byte outline;
	
	@DBColumn("replace")
	private byte replace;

	@DBColumn("attribute_type")
	private int attributeType;

	@DBColumn("isrepeat")
	private byte repeat;

	@DBColumn("target_type")
	private byte targetType;
	
	@DBColumn("spell_id")
	private int spellId;

	@DBColumn("effect_active")
	private String effectActive;
	
	@DBColumn("effect_passive")
	private String effectPassive;
	
	@DBColumn("rate")
	private int rate;
	
	/**
	 * Parsed forms of attribute, effectActive and effectPassive. They stay null until init runs,
	 * because the row mapper fills only the column fields.
	 */
	private ZipFormatIntArray attrArray;
	
	private ZipFormatIntArray activeArray;
	
	private ZipFormatIntArray passiveArray;
	
	
	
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

	public String getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	public String getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}
	
	/**
	 * Must run after the column setters and before check or the array getters; the provider's load
	 * calls it once for each row as that row is loaded. Each string is passed unchanged to the
	 * ZipFormatIntArray constructor.
	 */
	public void init() {
		attrArray = new ZipFormatIntArray(attribute);
		activeArray = new ZipFormatIntArray(effectActive);
		passiveArray = new ZipFormatIntArray(effectPassive);
	}

	public ZipFormatIntArray getAttrArray() {
		return attrArray;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}


	/**
	 * @return spellId
	 */
	public int getSpellId() {
		return spellId;
	}

	/**
	 * @param spellId
	 *            要设置的 spellId
	 */
	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}

	/**
	 * @return rate
	 */
	public int getRate() {
		return rate;
	}

	/**
	 * @param rate
	 *            要设置的 rate
	 */
	public void setRate(int rate) {
		this.rate = rate;
	}

	

	@Override
	public String check() {
		StringBuffer buffer = null;
		if (attrArray != null) {
			if (attrArray.size() > 0) {
				if (DataCheckUtil.checkAttr(attrArray)) {
					buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
				}
			}
		}	
		
		
		if (buffer != null) {
			// The table name is read from the @DBTable annotation on the runtime class, so the
			// prefix reads like t_s_xuanyuan_buff >>> id[7] >>>, followed by the appended fields.
			String tableName = getClass().getAnnotation(DBTable.class).value();
			buffer.insert(0, new StringBuilder().append(tableName).append(" >>> id[").append(id).append("] >>> "));
			return buffer.toString();
		}
		return null;
	}
}
