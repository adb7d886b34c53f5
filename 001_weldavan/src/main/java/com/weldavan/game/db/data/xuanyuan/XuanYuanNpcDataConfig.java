/*
 * Holds one row of the t_s_xuanyuan_npc_data table: outline, level, quality, spell level, and
 * three encoded strings for attributes, active effects and passive effects. init turns the strings
 * into ZipFormatIntArray values. check then validates the attributes and returns one message for
 * the row, or null when nothing fails.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * t_s_xuanyuan_npc_data
 */
@DBTable("t_s_xuanyuan_npc_data")
public class XuanYuanNpcDataConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	@DBColumn("id")
	private int id;
	/** npc外形 */
	@DBColumn("outline")
	private byte outline;
	/** npc等级 */
	@DBColumn("level")
	private short level;
	/** 品质 */
	@DBColumn("quality")
	private byte quality;
	/** 技能等级 */
	@DBColumn("spell_level")
	private short spellLevel;
	/** 属性 */
	@DBColumn("attribute")
	private String attribute;
	/** 主动技能 */
	@DBColumn("effect_extra")
	private String effectExtra;
	/** 被动技能 */
	@DBColumn("be_effect_extra")
	private String beEffectExtra;

	/**
	 * Built from attribute in init, so it is null until init has run.
	 */
	private ZipFormatIntArray attributes;
	/**
	 * Built from effectExtra in init, after conversion by ImmuneHelper.
	 */
	private ZipFormatIntArray effectActive;
	/**
	 * Built from beEffectExtra in init, in the same way as effectActive.
	 */
	private ZipFormatIntArray effectPassive;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getOutline() {
		return outline;
	}

	public void setOutline(byte outline) {
		this.outline = outline;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public short getSpellLevel() {
		return spellLevel;
	}

	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getEffectExtra() {
		return effectExtra;
	}

	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	public ZipFormatIntArray getAttributes() {
		return attributes;
	}

	public void setAttributes(ZipFormatIntArray attributes) {
		this.attributes = attributes;
	}

	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}

	public void setEffectActive(ZipFormatIntArray effectActive) {
		this.effectActive = effectActive;
	}

	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}

	public void setEffectPassive(ZipFormatIntArray effectPassive) {
		this.effectPassive = effectPassive;
	}

	/**
	 * Must follow the mapper's setters, because it reads the three raw strings they stored.
	 */
	public void init() {
		attributes = new ZipFormatIntArray(attribute);
		
		// The two effect strings go through ImmuneHelper.toIntValuesZipFormat first, while
		// attribute is passed to ZipFormatIntArray unchanged.
		effectActive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectExtra));
		effectPassive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(beEffectExtra));
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// A null or empty attribute set is skipped. Only a non-empty set reaches checkAttr, and a
		// true result from it counts as a fault.
		if (attributes != null && attributes.size() > 0 && DataCheckUtil.checkAttr(attributes)) {
			buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
		}
		
		// Prefixes the table name and id, for example "t_s_xuanyuan_npc_data >>> id[9] >>>
		// [attribute : ...]".
		if (buffer != null) {
			DBTable table = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, table.value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
}
