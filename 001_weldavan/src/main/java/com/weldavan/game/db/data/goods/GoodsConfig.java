package com.weldavan.game.db.data.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Rows come from t_s_goods; GoodsConfigDaoImpl reads each column by the names given here.
 */
@DBTable("t_s_goods")
public class GoodsConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	/** 道具ID */
	@DBColumn("id")
	public int id;

	/** 名称 */
	@DBColumn(value = "name",isDes = true)
	private String name;

	/** 类型 */
	@DBColumn("type")
	private byte type;

	/** 种类 */
	@DBColumn("kind")
	private byte kind;

	/** 可使用人群 */
	@DBColumn("usable")
	private int usable;

	/** 品质 */
	@DBColumn("quality")
	private byte quality;

	/** 等级要求 */
	@DBColumn("level")
	private short level;

	/** 价格 */
	@DBColumn("price")
	private int price;

	/** 解锁赠送经验 */
	@DBColumn("provide_exp")
	private int provideExp;

	/** 使用上限 */
	@DBColumn("upper_limit")
	private int upperLimit;

	/** 使用时长 */
	@DBColumn("use_time")
	private int useTime;

	/** 子类型:表示同一个type留给不同功能使用 **/
	@DBColumn("sub_type")
	private int subType;

	/** 可使用参数 */
	@DBColumn("usable_param")
	private int usableParam;

	/**
	 * 获取道具ID
	 * 
	 * @return id 道具ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置道具ID
	 * 
	 * @param id
	 *            道具ID
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取名称
	 * 
	 * @return name 名称
	 */
	public String getName() {
		// Holds the text the DAO resolved from the numeric name column.
		// GoodsConfigProvider.getGoodsConfig calls equals on it, so a null name on any loaded row
		// throws there.
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 *            名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取类型
	 * 
	 * @return type 类型
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 设置类型
	 * 
	 * @param type
	 *            类型
	 */
	public void setType(byte type) {
		this.type = type;
	}

	/**
	 * 获取种类
	 * 
	 * @return kind 种类
	 */
	public byte getKind() {
		return kind;
	}

	/**
	 * 设置种类
	 * 
	 * @param kind
	 *            种类
	 */
	public void setKind(byte kind) {
		this.kind = kind;
	}

	/**
	 * 获取可使用人群
	 * 
	 * @return usable 可使用人群
	 */
	public int getUsable() {
		return usable;
	}

	/**
	 * 设置可使用人群
	 * 
	 * @param usable
	 *            可使用人群
	 */
	public void setUsable(int usable) {
		this.usable = usable;
	}

	/**
	 * 获取品质
	 * 
	 * @return quality 品质
	 */
	public byte getQuality() {
		return quality;
	}

	/**
	 * 设置品质
	 * 
	 * @param quality
	 *            品质
	 */
	public void setQuality(byte quality) {
		this.quality = quality;
	}

	/**
	 * 获取等级要求
	 * 
	 * @return level 等级要求
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * 设置等级要求
	 * 
	 * @param level
	 *            等级要求
	 */
	public void setLevel(short level) {
		this.level = level;
	}

	/**
	 * 获取价格
	 * 
	 * @return price 价格
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * 设置价格
	 * 
	 * @param price
	 *            价格
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * 获取解锁赠送经验
	 * 
	 * @return provideExp 解锁赠送经验
	 */
	public int getProvideExp() {
		return provideExp;
	}

	/**
	 * 设置解锁赠送经验
	 * 
	 * @param provideExp
	 *            解锁赠送经验
	 */
	public void setProvideExp(int provideExp) {
		this.provideExp = provideExp;
	}

	/**
	 * 获取使用上限
	 * 
	 * @return upperLimit 使用上限
	 */
	public int getUpperLimit() {
		return upperLimit;
	}

	/**
	 * 设置使用上限
	 * 
	 * @param upperLimit
	 *            使用上限
	 */
	public void setUpperLimit(int upperLimit) {
		this.upperLimit = upperLimit;
	}

	/**
	 * 获取使用时长
	 * 
	 * @return useTime 使用时长
	 */
	public int getUseTime() {
		return useTime;
	}

	/**
	 * 设置使用时长
	 * 
	 * @param useTime
	 */
	public void setUseTime(int useTime) {
		this.useTime = useTime;
	}

	/**
	 * 获取子类型:表示同一个type留给不同功能使用
	 * 
	 * @return subType
	 */
	public int getSubType() {
		return subType;
	}

	/**
	 * 设置子类型:表示同一个type留给不同功能使用
	 * 
	 * @param subType
	 *            子类型:表示同一个type留给不同功能使用
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}

	
	public int getUsableParam() {
		return usableParam;
	}

	
	public void setUsableParam(int usableParam) {
		this.usableParam = usableParam;
	}

	/**
	 * 是否道具
	 */
	public boolean isGoods() {
		// Type 4 counts as goods unless kind is 1; types 1 and 12 never count; every other type
		// does. For example, type 4 kind 2 gives true, type 4 kind 1 false, type 12 false.
		if (type == 4) {
			if (kind != 1) {
				return true;
			} else {
				return false;
			}
		} else if (type == 1 || type == 12) {
			return false;
		}
		return true;
	}
	
	/**
	 * 是否装备
	 */
	public boolean isEquip(){
		// Only type 1 is equipment. Type 1 makes isGoods false, so the two checks are never both
		// true.
		if (type == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Empty, but providers still call it on every loaded row.
	 */
	@Override
	public void init() {
	}

	@Override
	public String check() {
		// Returning null means this row reports no problem to checkData.
		return null;
	}

}
