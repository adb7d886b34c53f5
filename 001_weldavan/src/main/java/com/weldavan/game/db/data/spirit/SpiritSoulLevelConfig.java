package com.weldavan.game.db.data.spirit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * One row of t_s_spirit_soul_level. Besides the columns shared with SpiritLevelConfig, it carries
 * type and spellId.
 */
@DBTable("t_s_spirit_soul_level")
public class SpiritSoulLevelConfig implements IDataConfig {
	private static final long serialVersionUID = 1L;
	/**
	 * id 
	 */
	@DBColumn("id")
	private int id;
	/**
	 * 魂阶类型
	 */
	@DBColumn("type")
	private int type;
	
	/**
	 * 阶位等级
	 */
	@DBColumn("level")
	private int level;
	
	/**
	 * 消耗的材料
	 */
	@DBColumn("items")
	private String items;
	
	/**
	 * 决死技效果
	 */
	@DBColumn("spell_id")
	private int spellId;

	/**
	 * 属性
	 */
	@DBColumn("attr")
	private String attr;

	/**
	 * 属性基础
	 */
	@DBColumn("base_attr")
	private String baseAttr;

	/**
	 * 该等级主动技能效果
	 */
	@DBColumn("effect_active")
	private String effectActive;

	/**
	 * 该等级被动技能效果
	 */
	@DBColumn("effect_passive")
	private String effectPassive;

	/**
	 * 下阶配置
	 */
	private SpiritSoulLevelConfig nextSpiritSoulLevelConfig;
	/**
	 * 道具配置
	 */
	private Resource[] resources;

	/**
	 * 属性配置
	 */
	private ZipFormatIntArray attrArray;
	/**
	 * 属性配置
	 */
	private ZipFormatIntArray baseArray;
	/**
	 * 该等级主动技能效果效果
	 */
	private ZipFormatIntArray activeArray;
	/**
	 * 该等级被动技能效果效果
	 */
	private ZipFormatIntArray passiveArray;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * @return the items
	 */
	public String getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(String items) {
		this.items = items;
	}
	/**
	 * @return the spellId
	 */
	public int getSpellId() {
		return spellId;
	}
	/**
	 * @param spellId the spellId to set
	 */
	public void setSpellId(int spellId) {
		this.spellId = spellId;
	}
	/**
	 * @return the attr
	 */
	public String getAttr() {
		return attr;
	}
	/**
	 * @param attr the attr to set
	 */
	public void setAttr(String attr) {
		this.attr = attr;
	}
	/**
	 * @return the baseAttr
	 */
	public String getBaseAttr() {
		return baseAttr;
	}
	/**
	 * @param baseAttr the baseAttr to set
	 */
	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}
	/**
	 * @return the effectActive
	 */
	public String getEffectActive() {
		return effectActive;
	}
	/**
	 * @param effectActive the effectActive to set
	 */
	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}
	/**
	 * @return the effectPassive
	 */
	public String getEffectPassive() {
		return effectPassive;
	}
	/**
	 * @param effectPassive the effectPassive to set
	 */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}
	/**
	 * @return the nextSpiritSoulLevelConfig
	 */
	public SpiritSoulLevelConfig getNextSpiritSoulLevelConfig() {
		// init() does not set this link, so it stays null until setNextSpiritSoulLevelConfig is
		// called.
		return nextSpiritSoulLevelConfig;
	}
	/**
	 * @param nextSpiritSoulLevelConfig the nextSpiritSoulLevelConfig to set
	 */
	public void setNextSpiritSoulLevelConfig(
			SpiritSoulLevelConfig nextSpiritSoulLevelConfig) {
		this.nextSpiritSoulLevelConfig = nextSpiritSoulLevelConfig;
	}
	/**
	 * @return the resources
	 */
	public Resource[] getResources() {
		return resources;
	}
	/**
	 * @param resources the resources to set
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	/**
	 * @return the attrArray
	 */
	public ZipFormatIntArray getAttrArray() {
		return attrArray;
	}
	/**
	 * @param attrArray the attrArray to set
	 */
	public void setAttrArray(ZipFormatIntArray attrArray) {
		// The array setters hold only until init() runs again. init() rebuilds all four arrays and
		// resources from the string columns.
		this.attrArray = attrArray;
	}
	/**
	 * @return the baseArray
	 */
	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}
	/**
	 * @param baseArray the baseArray to set
	 */
	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
	}
	/**
	 * @return the activeArray
	 */
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}
	/**
	 * @param activeArray the activeArray to set
	 */
	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}
	/**
	 * @return the passiveArray
	 */
	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}
	/**
	 * @param passiveArray the passiveArray to set
	 */
	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}
	
	@Override
	public void init() {
		// This must run after the row mapper has set the string columns. Until it runs, the array
		// getters and getResources() return null.
		this.attrArray = new ZipFormatIntArray(this.attr);
		this.baseArray = new ZipFormatIntArray(this.baseAttr);
		// The effect strings are converted by ImmuneHelper.toIntValuesZipFormat before parsing.
		// attr and baseAttr are passed in unchanged.
		this.activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectActive));
		this.passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(this.effectPassive));
		// The consumed materials are parsed from the items column.
		this.resources = ItemUtil.parseResources(this.items);
	}
	@Override
	public String check() {
		// This table has no row checks, so every row passes.
		return null;
	}
}
