/*
 * Holds one artifact strengthening row: the artifact id, stage and level it applies to, a consume
 * text, the base attribute text, active and passive effect texts and a power value. init() parses
 * the attribute and effect texts into ZipFormatIntArray fields and the consume text into Resource
 * entries through ItemUtil. check() then validates the base attributes and the resources and
 * returns one message prefixed with the table and id, or null when both pass.
 */
package com.weldavan.game.db.data.godware;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

@DBTable("t_s_godware_soul")
public class GodWareSoulConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;
	/** 强化id(不能重复) */
	@DBColumn("id")
	private int id;
	/** 强化的神器id */
	@DBColumn("godware_id")
	private int godwareId;
	/** 进阶阶级(初始默认是1) */
	@DBColumn("stage")
	private short stage;
	/** 强化等级(初始默认是是玩家的等级) */
	@DBColumn("level")
	private short level;
	/** 强化消耗 */
	@DBColumn("consume")
	private String consume;
	/** 基础属性 */
	@DBColumn("base_attribute")
	private String baseAttribute;
	/** 主动效果 */
	@DBColumn("effect_active")
	private String effectActive;
	/** 被动效果 */
	@DBColumn("effect_passive")
	private String effectPassive;
	/** 战力 */
	@DBColumn("power")
	private int power;
	
	/**
	 * Parsed from baseAttribute in init() and null until then.
	 */
	private ZipFormatIntArray baseArray;
	
	/** 主动效果 */
	private ZipFormatIntArray activeArray;
	/** 被动效果 */
	private ZipFormatIntArray passiveArray;
	
	/** 强化消耗解析后的资源 */
	private Resource[] resources;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGodwareId() {
		return godwareId;
	}

	public void setGodwareId(int godwareId) {
		this.godwareId = godwareId;
	}

	public ZipFormatIntArray getBaseArray() {
		return baseArray;
	}

	public void setBaseArray(ZipFormatIntArray baseArray) {
		this.baseArray = baseArray;
	}

	public String getConsume() {
		return consume;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public short getStage() {
		return stage;
	}

	public void setStage(short stage) {
		this.stage = stage;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public String getBaseAttribute() {
		return baseAttribute;
	}

	public void setBaseAttribute(String baseAttribute) {
		this.baseAttribute = baseAttribute;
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
	
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	/**
	 * Null until init() parses consume.
	 */
	public Resource[] getResources() {
		return resources;
	}
	
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#init()
	 */
	@Override
	public void init() {
		// The base text goes straight into ZipFormatIntArray, while the effect texts pass through
		// ImmuneHelper.toIntValuesZipFormat first.
		baseArray = new ZipFormatIntArray(this.baseAttribute);
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));
		
		// Runs last, so resources is set only if the attribute and effect parsing did not throw.
		resources = ItemUtil.parseResources(consume);
	}
	/* (non-Javadoc)
	 * @see com.weldavan.db.IDataConfig#check()
	 */
	@Override
	public String check() {
		// Collects every failure and stays null when both checks pass.
		StringBuffer buffer = null;
		
		//检测属性
		if (baseArray != null && baseArray.size() > 0 && DataCheckUtil.checkAttr(baseArray)) {
			// A missing or empty array skips the check; a true result from checkAttr is treated as
			// a fault.
			buffer = DataCheckUtil.append(buffer, "[baseAttribute : " + baseAttribute + "]");
		}
		
		// 检测资源
		if (DataCheckUtil.checkResources(resources)) {
			// Unlike the attribute check, resources are passed as parsed with no null or size
			// guard; a true result records the raw consume text.
			buffer = DataCheckUtil.append(buffer, "[consume : " + consume + "]");
		}
		
		if (buffer != null) {
			// Both failures share one prefix; for example, id 7 gives "t_s_godware_soul >>> id[7]
			// >>> " followed by each recorded part.
			buffer.insert(0, this.getClass().getAnnotation(DBTable.class).value() + " >>> id[" + id + "] >>> ");
			return buffer.toString();
		}
		return null;
	}
	

}
