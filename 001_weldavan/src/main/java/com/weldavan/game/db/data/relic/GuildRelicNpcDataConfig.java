package com.weldavan.game.db.data.relic;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.util.DataCheckUtil;

/**
 * NPC stats for each outline and level. The provider indexes these rows by the (outline, level)
 * pair.
 */
@DBTable("t_s_guild_relic_npc_data")
public class GuildRelicNpcDataConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id; // 编号
	/**
	 * outline and level together form the lookup key in GuildRelicNpcDataConfigProvider. Each pair
	 * should be unique, because a later row with the same pair replaces the earlier one in that
	 * index.
	 */
	@DBColumn("outline")
	private byte outline; // 外形
	@DBColumn("level")
	private short level; // 遗迹等级
	@DBColumn("quality")
	private byte quality; // 品质
	@DBColumn("spell_level")
	private short spellLevel; // 技能等级
	@DBColumn("attribute")
	private String attribute; // 属性
	/**
	 * This column and be_effect_extra use the "id,value;id,value" form shown in these comments.
	 * That is why init() converts them through ImmuneHelper, while attribute is parsed directly.
	 */
	@DBColumn("effect_extra")
	private String effectExtra; // 主动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100 (投水幕通用)
	@DBColumn("be_effect_extra")
	private String beEffectExtra; // 被动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100（脱水壳通用）

	/**
	 * These three are built only by init() from the string columns and stay null until it runs.
	 */
	private ZipFormatIntArray attributes;
	private ZipFormatIntArray effectActive;
	private ZipFormatIntArray effectPassive;

	/**
	 * 获取: 编号
	 * 
	 * @return id
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置: 编号
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取: 外形
	 * 
	 * @return outline
	 */
	public byte getOutline() {
		return outline;
	}

	/**
	 * 设置: 外形
	 * 
	 * @param outline
	 */
	public void setOutline(byte outline) {
		this.outline = outline;
	}

	/**
	 * 获取: 遗迹等级
	 * 
	 * @return level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 设置: 遗迹等级
	 * 
	 * @param level
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * 获取: 品质
	 * 
	 * @return quality
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * 设置: 品质
	 * 
	 * @param quality
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * 获取: 技能等级
	 * 
	 * @return spellLevel
	 */
	public short getSpellLevel() {
		return spellLevel;
	}

	/**
	 * 设置: 技能等级
	 * 
	 * @param spellLevel
	 */
	public void setSpellLevel(short spellLevel) {
		this.spellLevel = spellLevel;
	}

	/**
	 * 获取: 属性
	 * 
	 * @return attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * 设置: 属性
	 * 
	 * @param attribute
	 */
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	/**
	 * 获取: 主动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100 (投水幕通用)
	 * 
	 * @return effectExtra
	 */
	public String getEffectExtra() {
		return effectExtra;
	}

	/**
	 * 设置: 主动技能效果，一定是异常状态变化（免控 等）如 5001,30;5002,100 (投水幕通用)
	 * 
	 * @param effectExtra
	 */
	public void setEffectExtra(String effectExtra) {
		this.effectExtra = effectExtra;
	}

	/**
	 * 获取: 被动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100（脱水壳通用）
	 * 
	 * @return beEffectExtra
	 */
	public String getBeEffectExtra() {
		return beEffectExtra;
	}

	/**
	 * 设置: 被动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100（脱水壳通用）
	 * 
	 * @param beEffectExtra
	 */
	public void setBeEffectExtra(String beEffectExtra) {
		this.beEffectExtra = beEffectExtra;
	}

	/**
	 * 获取: 属性解析类
	 * 
	 * @return attributes
	 */
	public ZipFormatIntArray getAttributes() {
		return attributes;
	}

	/**
	 * 设置: 属性解析类
	 * 
	 * @param attributes
	 */
	public void setAttributes(ZipFormatIntArray attributes) {
		this.attributes = attributes;
	}

	/**
	 * 获取: 主动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100 (投水幕通用)
	 * 
	 * @return effectActive
	 */
	public ZipFormatIntArray getEffectActive() {
		return effectActive;
	}

	/**
	 * 设置: 主动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100 (投水幕通用)
	 * 
	 * @param effectActive
	 */
	public void setEffectActive(ZipFormatIntArray effectActive) {
		this.effectActive = effectActive;
	}

	/**
	 * 获取: 被动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100（脱水壳通用）
	 * 
	 * @return effectPassive
	 */
	public ZipFormatIntArray getEffectPassive() {
		return effectPassive;
	}

	/**
	 * 设置: 被动技能效果，一定是异常状态变化（免控 等），如 5001,30;5002,100（脱水壳通用）
	 * 
	 * @param effectPassive
	 */
	public void setEffectPassive(ZipFormatIntArray effectPassive) {
		this.effectPassive = effectPassive;
	}

	@Override
	public void init() {
		// attribute goes straight into ZipFormatIntArray. The two effect strings are first
		// converted to zip format by ImmuneHelper.toIntValuesZipFormat.
		attributes = new ZipFormatIntArray(attribute);
		effectActive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectExtra));
		effectPassive = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(beEffectExtra));
	}

	@Override
	public String check() {
		StringBuffer buffer = null;
		// Only the attribute list is validated. effectActive and effectPassive are not checked
		// here.
		if (attributes != null && attributes.size() > 0) {
			// 属性配置校验不通过
			if (DataCheckUtil.checkAttr(attributes)) {
				buffer = DataCheckUtil.append(buffer, "[attribute : " + attribute + "]");
			}
		}
		if (buffer != null) {
			// Errors start with the table name and row id, matching the format used by the other
			// relic configs.
			DBTable dbTable = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, dbTable.value() + " >>> id[" + this.id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}

}
