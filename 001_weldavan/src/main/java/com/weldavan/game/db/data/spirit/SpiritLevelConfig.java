package com.weldavan.game.db.data.spirit;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.ItemUtil;

/**
 * One row of t_s_spirit_level. The provider links rows in ascending level order through
 * nextSpiritLevelConfig.
 */
@DBTable("t_s_spirit_level")
public class SpiritLevelConfig implements IDataConfig {
	

	private static final long serialVersionUID = 1L;

	/**
	 * id 阶级
	 */
	@DBColumn("id")
	private int id;

	/**
	 * 等级
	 */
	@DBColumn("level")
	private int level;

	/**
	 * 角色等级限制
	 */
	@DBColumn("role_limit")
	private int roleLimit;
	
	/**
	 * 消耗的材料
	 */
	@DBColumn("items")
	private String items;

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
	 * 魂阶要求
	 */
	@DBColumn("soul_level")
	private int soulLevel;

	/**
	 * 下阶配置
	 */
	private SpiritLevelConfig nextSpiritLevelConfig;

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
		// id is the provider's map key. The first id returned by the query becomes the provider's
		// initId.
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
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
	 * @param items
	 *            the items to set
	 */
	public void setItems(String items) {
		this.items = items;
	}

	/**
	 * @return the attr
	 */
	public String getAttr() {
		return attr;
	}

	/**
	 * @param attr
	 *            the attr to set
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
	 * @param baseAttr
	 *            the baseAttr to set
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
	 * @param effectActive
	 *            the effectActive to set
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
	 * @param effectPassive
	 *            the effectPassive to set
	 */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	public ZipFormatIntArray getAttrArray() {
		return attrArray;
	}

	/**
	 * The array setters hold only until init() runs again. init() rebuilds all four arrays and
	 * resources from the string columns.
	 */
	public void setAttrArray(ZipFormatIntArray attrArray) {
		this.attrArray = attrArray;
	}

	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
	}

	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public int getRoleLimit() {
		return roleLimit;
	}

	public void setRoleLimit(int roleLimit) {
		this.roleLimit = roleLimit;
	}

	/**
	 * @return the nextSpiritLevelConfig
	 */
	public SpiritLevelConfig getNextSpiritLevelConfig() {
		// Holds the row with the next higher level, set by the provider after sorting. It is null
		// for the highest level and on any row that only had init() run.
		return nextSpiritLevelConfig;
	}

	/**
	 * @param nextSpiritLevelConfig
	 *            the nextSpiritLevelConfig to set
	 */
	public void setNextSpiritLevelConfig(
			SpiritLevelConfig nextSpiritLevelConfig) {
		// Among the shown code, only SpiritLevelConfigProvider.load calls this.
		this.nextSpiritLevelConfig = nextSpiritLevelConfig;
	}

	public int getSoulLevel() {
		return soulLevel;
	}

	public void setSoulLevel(int soulLevel) {
		this.soulLevel = soulLevel;
	}

	@Override
	public void init() {
		// This must run after the row mapper has set every string column. Until it runs, the array
		// getters and getResources() return null.
		attrArray = new ZipFormatIntArray(this.attr);
		baseArray = new ZipFormatIntArray(this.baseAttr);
		// The skill effect strings are converted by ImmuneHelper.toIntValuesZipFormat before
		// parsing. attr and baseAttr are passed in unchanged.
		activeArray = new ZipFormatIntArray(
				ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(
				ImmuneHelper.toIntValuesZipFormat(effectPassive));
		// The consumed materials are parsed from the items column.
		resources = ItemUtil.parseResources(this.items);
	}

	@Override
	public String check() {
		// This table has no row checks, so every row passes.
		return null;
	}
}
