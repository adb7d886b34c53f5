package com.weldavan.game.db.data.artifact;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.game.battle.attribute.ImmuneHelper;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.util.DataCheckUtil;
import com.weldavan.util.ItemUtil;

/**
 * One row of t_s_artifact_soul. The DAO fills only the raw column strings, and init() builds the
 * parsed arrays and resources from them.
 */
@DBTable(value="t_s_artifact_soul")
public class ArtifactSoulConfig implements IDataConfig{

	private static final long serialVersionUID = 1L;

	// 神器ID
	@DBColumn(value="id")
	private int id;

	// 加成属性
	@DBColumn(value="attr")
	private String attr;
	// 基础加成属性
	@DBColumn(value="base_attr")
	private String baseAttr;
	
	// 品质
	@DBColumn(value="quality")
	private short quality;
	
	// 段阶
	@DBColumn(value="advance")
	private byte advance;

	// 顺序ID
	@DBColumn(value="order_id")
	private int orderId;
	
	// 升级所需道具
	@DBColumn(value="item")
	private String item;
	
	// 主动技能效果
	@DBColumn(value="effect_active")
	private String effectActive;
	
	// 被动技能效果
	@DBColumn(value="effect_passive")
	private String effectPassive;

	/** 属性数组 */
	private ZipFormatIntArray array;
	/** 基础加成千分比 */
	private ZipFormatIntArray baseRateArray;
	/** 主动技能 */
	private ZipFormatIntArray activeArray;
	/** 被动技能 */
	private ZipFormatIntArray passiveArray;
	
	/**
	 * Upgrade items parsed from the item column. This stays null until init() runs.
	 */
	private Resource[] resources;

	/**
	 * 获取 神器ID
	 *
	 * @return 神器ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置  神器ID
	 * 
	 * @param id
	 *            神器ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取 加成属性
	 *
	 * @return 加成属性
	 */
	public String getAttr() {
		return attr;
	}
	
	public ZipFormatIntArray getArray() {
		return array;
	}

	/**
	 * 设置  加成属性
	 * 
	 * @param attr
	 *            加成属性
	 */
	public void setAttr(String attr) {
		this.attr = attr;
	}
	
	public void setArray(ZipFormatIntArray array) {
		this.array = array;
	}

	/**
	 * 获取 品质
	 *
	 * @return 品质
	 */
	public short getQuality() {
		return quality;
	}

	/**
	 * 设置  品质
	 * 
	 * @param quality
	 *            品质
	 */
	public void setQuality(short quality) {
		this.quality = quality;
	}

	/**
	 * 获取 段阶
	 *
	 * @return 段阶
	 */
	public byte getAdvance() {
		return advance;
	}

	/**
	 * 设置  段阶
	 * 
	 * @param advance
	 *            段阶
	 */
	public void setAdvance(byte advance) {
		this.advance = advance;
	}

	/**
	 * 获取 升级所需道具
	 *
	 * @return 升级所需道具
	 */
	public String getItem() {
		return item;
	}

	/**
	 * 获取 主动技能效果
	 *
	 * @return 主动技能效果
	 */
	public String getEffectActive() {
		return effectActive;
	}

	/**
	 * 获取 被动技能效果
	 *
	 * @return 被动技能效果
	 */
	public String getEffectPassive() {
		return effectPassive;
	}

	/**
	 * 获取 主动技能
	 *
	 * @return 主动技能
	 */
	public ZipFormatIntArray getActiveArray() {
		return activeArray;
	}

	/**
	 * 获取 被动技能
	 *
	 * @return 被动技能
	 */
	public ZipFormatIntArray getPassiveArray() {
		return passiveArray;
	}

	/**
	 * 获取 基础加成属性
	 *
	 * @return 基础加成属性
	 */
	public String getBaseAttr() {
		return baseAttr;
	}

	/**
	 * 获取 基础加成千分比
	 *
	 * @return 基础加成千分比
	 */
	public ZipFormatIntArray getBaseRateArray() {
		return baseRateArray;
	}

	/**
	 * 设置  基础加成千分比
	 * 
	 * @param baseRateArray
	 *            基础加成千分比
	 */
	public void setBaseRateArray(ZipFormatIntArray baseRateArray) {
		this.baseRateArray = baseRateArray;
	}

	/**
	 * 设置  基础加成属性
	 * 
	 * @param baseAttr
	 *            基础加成属性
	 */
	public void setBaseAttr(String baseAttr) {
		this.baseAttr = baseAttr;
	}

	/**
	 * 设置  升级所需道具
	 * 
	 * @param item
	 *            升级所需道具
	 */
	public void setItem(String item) {
		this.item = item;
	}

	/**
	 * 设置  主动技能效果
	 * 
	 * @param effectActive
	 *            主动技能效果
	 */
	public void setEffectActive(String effectActive) {
		this.effectActive = effectActive;
	}

	/**
	 * 设置  被动技能效果
	 * 
	 * @param effectPassive
	 *            被动技能效果
	 */
	public void setEffectPassive(String effectPassive) {
		this.effectPassive = effectPassive;
	}

	/**
	 * 设置  主动技能
	 * 
	 * @param activeArray
	 *            主动技能
	 */
	public void setActiveArray(ZipFormatIntArray activeArray) {
		this.activeArray = activeArray;
	}

	/**
	 * 设置  被动技能
	 * 
	 * @param passiveArray
	 *            被动技能
	 */
	public void setPassiveArray(ZipFormatIntArray passiveArray) {
		this.passiveArray = passiveArray;
	}

	public Resource[] getResources() {
		return resources;
	}

	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	/**
	 * 获取 顺序ID
	 *
	 * @return 顺序ID
	 */
	public int getOrderId() {
		return orderId;
	}

	/**
	 * 设置  顺序ID
	 * 
	 * @param orderId
	 *            顺序ID
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * This must run after the DAO has set every column and before check(), because check() reads
	 * array. The provider calls it once for each row before indexing.
	 */
	@Override
	public void init() {
		// 属性
		array = new ZipFormatIntArray(attr);
		// Unlike the spell config, base_attr is wrapped without a blank or null test, so the raw
		// value goes straight to ZipFormatIntArray.
		baseRateArray =  new ZipFormatIntArray(baseAttr);
		
		// 主动与被动技能
		activeArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectActive));
		passiveArray = new ZipFormatIntArray(ImmuneHelper.toIntValuesZipFormat(effectPassive));

		// 升级所需道具
		this.resources = ItemUtil.parseResources(item);
		
	}

	/**
	 * Returns null when every check passes. Otherwise it returns one message prefixed with the
	 * table name and row id.
	 */
	@Override
	public String check() {
		StringBuffer buffer = null;
		
		// 属性
		if (array != null && array.size() > 0) {
			if (DataCheckUtil.checkAttr(array)) {
				buffer = DataCheckUtil.append(buffer, "[attr : " + attr + "]");
			}
		}
		
		if (buffer != null) {

			// The prefix comes from @DBTable, so renaming the table in the annotation changes the
			// message too.
			DBTable tab = this.getClass().getAnnotation(DBTable.class);
			buffer.insert(0, tab.value() + " >>> id[" + this.id + "] >>> ");

			return buffer.toString();
		}

		return null;
	}


}
