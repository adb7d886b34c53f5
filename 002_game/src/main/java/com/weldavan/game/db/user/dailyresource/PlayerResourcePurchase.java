package com.weldavan.game.db.user.dailyresource;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;

import java.util.Date;

/**
 * 玩家每日资源购买
 *
 */
@DBTable("t_u_player_resource_purchase")
public class PlayerResourcePurchase implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 物品ID */
	@DBColumn(value = "id", isKey = true)
	private int id;
	/** 购买数量 */
	@DBColumn("number")
	private int number;
	/** vip增加的数量 */
	@DBColumn("vip_number")
	private int vipNumber;
	/** 体力包免费购买的数量 */
	@DBColumn("free_number")
	private int freeNumber;
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	/** 更新时间 */
	@DBColumn("update_time")
	private Date updateTime;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @return the vipNumber
	 */
	public int getVipNumber() {
		return vipNumber;
	}

	/**
	 * @return the freeNumber
	 */
	public int getFreeNumber() {
		return freeNumber;
	}

	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * @return the updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @param vipNumber
	 *            the vipNumber to set
	 */
	public void setVipNumber(int vipNumber) {
		this.vipNumber = vipNumber;
	}

	/**
	 * @param freeNumber
	 *            the freeNumber to set
	 */
	public void setFreeNumber(int freeNumber) {
		this.freeNumber = freeNumber;
	}

	/**
	 * @param createTime
	 *            the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * No derived fields to build from the columns.
	 */
	public void init() {
		// do nothing
	}

	/**
	 * Only the item id is used, because records are grouped per player. The row key is player_id
	 * together with id.
	 */
	@Override
	public Integer getKey() {
		return id;
	}

}
