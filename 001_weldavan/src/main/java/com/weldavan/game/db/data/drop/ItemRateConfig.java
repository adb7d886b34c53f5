package com.weldavan.game.db.data.drop;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**掉落机率 */
@DBTable("t_s_item_rate")
public class ItemRateConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;
	
	/**编号 */
	@DBColumn("id")
	private int id;

	/**道具类型 */
	@DBColumn("item_type")
	private byte itemType;

	/**道具编号 */
	@DBColumn("item_id")
	private int itemId;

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
	 * Unlike ItemRateGroupConfig, this table also carries role_practice. The column has no
	 * description and is read like the other int columns.
	 */
	@DBColumn("role_practice")
	private int rolePractice;

	/**
	 * @return the id
	 */
	public int getId() {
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
	 * @return the itemType
	 */
	public byte getItemType() {
		return itemType;
	}

	/**
	 * @param itemType
	 *            the itemType to set
	 */
	public void setItemType(byte itemType) {
		// itemType is a byte, so only values from -128 to 127 fit. The DAO reads the column with
		// getByte.
		this.itemType = itemType;
	}

	/**
	 * @return the itemId
	 */
	public int getItemId() {
		return itemId;
	}

	/**
	 * @param itemId
	 *            the itemId to set
	 */
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the dropId
	 */
	public int getDropId() {
		return dropId;
	}

	/**
	 * @param dropId
	 *            the dropId to set
	 */
	public void setDropId(int dropId) {
		this.dropId = dropId;
	}

	/**
	 * @return the dropRate
	 */
	public int getDropRate() {
		return dropRate;
	}

	/**
	 * @param dropRate
	 *            the dropRate to set
	 */
	public void setDropRate(int dropRate) {
		this.dropRate = dropRate;
	}

	/**
	 * @return the minNum
	 */
	public int getMinNum() {
		return minNum;
	}

	/**
	 * @param minNum
	 *            the minNum to set
	 */
	public void setMinNum(int minNum) {
		this.minNum = minNum;
	}

	/**
	 * @return the maxNum
	 */
	public int getMaxNum() {
		return maxNum;
	}

	/**
	 * @param maxNum
	 *            the maxNum to set
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * @return the level
	 */
	public short getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(short level) {
		// level is a short, so the range is -32768 to 32767. The DAO reads the column with
		// getShort.
		this.level = level;
	}

	/**
	 * @return the vipLevel
	 */
	public byte getVipLevel() {
		return vipLevel;
	}

	/**
	 * @param vipLevel
	 *            the vipLevel to set
	 */
	public void setVipLevel(byte vipLevel) {
		// vipLevel is a byte like itemType, so the range is -128 to 127.
		this.vipLevel = vipLevel;
	}

	/**
	 * @return the numLimit
	 */
	public int getNumLimit() {
		return numLimit;
	}

	/**
	 * @param numLimit
	 *            the numLimit to set
	 */
	public void setNumLimit(int numLimit) {
		this.numLimit = numLimit;
	}

	/**
	 * @return the rolePractice
	 */
	public int getRolePractice() {
		return rolePractice;
	}

	/**
	 * @param rolePractice the rolePractice to set
	 */
	public void setRolePractice(int rolePractice) {
		this.rolePractice = rolePractice;
	}

	/**
	 * Nothing is derived here. The provider still calls init on every loaded row.
	 */
	@Override
	public void init() {
	}

	/**
	 * This table defines no field rules and always returns null, so each row counts as passing in
	 * checkData.
	 */
	@Override
	public String check() {
		return null;
	}
	
}
