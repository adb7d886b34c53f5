/*
 * A per-player recruit-activity record, kept as one row per player. Only the player id, the item
 * string and the two times are written to the table. The counters, cd and temporary list live in
 * memory and start from defaults on each load. After a row is read, init() turns the stored string
 * into the items list. Whenever that list holds items, getValues() formats it back into a string,
 * so saves follow the list.
 */
package com.weldavan.game.db.user.firstactivity;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DBTable("t_u_player_unlimit_recruit")
public class PlayerUnlimitRecruit implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	/** 玩家编号 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	/** 十连述风活动道具抽取 */
	@DBColumn(value = "values")
	private String values;

	/** 更新时间 */
	@DBColumn(value = "update_time")
	private Date updateTime;

	/** 创建时间 */
	@DBColumn(value = "create_time")
	private Date createTime;

	/** 触发十连抽次数 */
	private int tenCount;

	/** 触发紫将次数 */
	private int purpleNum;

	/** 触发普通物品次数 */
	private int simpleNum;

	/** 免费招募CD */
	private long cd;

	/** 物品列表 */
	private List<DropItem> items = new ArrayList<>();

	/** 临时数据 */
	private List<DropItem> tempItems = new ArrayList<>();

	/**
	 * @return playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	public int getTenCount() {
		return tenCount;
	}

	public int getPurpleNum() {
		return purpleNum;
	}

	public int getSimpleNum() {
		return simpleNum;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setTenCount(int tenCount) {
		this.tenCount = tenCount;
	}

	public void setPurpleNum(int purpleNum) {
		this.purpleNum = purpleNum;
	}

	public void setSimpleNum(int simpleNum) {
		this.simpleNum = simpleNum;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * @return values
	 */
	public String getValues() {
		// With no items, the string read from the row is returned unchanged, so emptying the list
		// does not blank the stored column. A null list set through setItems is handled the same
		// way.
		if (items == null || items.isEmpty()) {
			return this.values;
		}
		return ItemUtil.formatItems(items);
	}

	public void setValues(String values) {
		this.values = values;
	}

	/**
	 * @return items
	 */
	public List<DropItem> getItems() {
		return items;
	}

	public void setItems(List<DropItem> items) {
		this.items = items;
	}

	/**
	 * @return tempItems
	 */
	public List<DropItem> getTempItems() {
		return tempItems;
	}

	public void setTempItems(List<DropItem> tempItems) {
		this.tempItems = tempItems;
	}

	/**
	 * @return updateTime
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime
	 *            the updateTime to set
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @return cd
	 */
	public long getCd() {
		return cd;
	}

	/**
	 * @param cd
	 *            the cd to set
	 */
	public void setCd(long cd) {
		this.cd = cd;
	}

	@Override
	public Integer getKey() {
		// The player id is the key, matching the single key column player_id.
		return playerId;
	}

	public void init() {
		// 道具列表
		if (values != null && values.length() > 0) {
			// A null or empty string leaves items as the empty list it started with; otherwise the
			// list is replaced, not merged.
			this.items = ItemUtil.parseItems(values);
		}
	}
}
