/*
 * Holds one row of t_s_item_rate_group: item type, drop id, drop rate, minimum and maximum count,
 * level, VIP level and a count limit. ItemRateGroupConfigDaoImpl's row mapper fills it through the
 * setters. ItemRateGroupConfigProvider then calls init and stores the row by id, and later
 * collects check results into its report.
 */
package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**掉落组机率 */
@DBTable("t_s_item_rate_group")
public class ItemRateGroupConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/**编号 */
	@DBColumn("id")
	private int id;

	/**道具类型 */
	@DBColumn("item_type")
	private byte itemType;

	/**掉落ID */
	@DBColumn("drop_id")
	private int dropId;

	/**掉落概率 */
	@DBColumn("drop_rate")
	private int dropRate;

	/**最小数量 */
	@DBColumn("min_num")
	private int minNum;

	/**最大数量 */
	@DBColumn("max_num")
	private int maxNum;

	/**等级 */
	@DBColumn("level")
	private short level;

	/**VIP等级 */
	@DBColumn("vip_level")
	private byte vipLevel;

	/**数量上限 */
	@DBColumn("num_limit")
	private int numLimit;

	/**
	 * The id is the key ItemRateGroupConfigProvider stores the row under.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte getItemType() {
		return itemType;
	}

	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}

	public int getDropId() {
		return dropId;
	}

	public void setDropId(int dropId) {
		this.dropId = dropId;
	}

	public int getDropRate() {
		return dropRate;
	}

	public void setDropRate(int dropRate) {
		this.dropRate = dropRate;
	}

	public int getMinNum() {
		return minNum;
	}

	public void setMinNum(int minNum) {
		this.minNum = minNum;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public byte getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(byte vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getNumLimit() {
		return numLimit;
	}

	public void setNumLimit(int numLimit) {
		this.numLimit = numLimit;
	}

	/**
	 * Does nothing, so the provider's init call leaves the row exactly as read.
	 */
	@Override
	public void init() {
	}

	/**
	 * Always returns null, so these rows add no text to the provider's checkData report.
	 */
	@Override
	public String check() {
		return null;
	}
}
