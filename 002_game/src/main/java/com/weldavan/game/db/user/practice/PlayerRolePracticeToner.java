/*
 * Holds one row of t_u_player_role_practice_toner, keyed by player_id and index, along with a
 * cached list of reward items. The tonerRewards column stores the rewards as a string. init parses
 * that string with ItemUtil.parseItems into dropItems, and setTonerRewards(List) writes a list
 * back with ItemUtil.formatItems. The two forms are not linked automatically, so a caller who
 * changes the rewards must set both the list and the string.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_player_role_practice_toner - PlayerRolePracticeToner
 */
@DBTable("t_u_player_role_practice_toner")
public class PlayerRolePracticeToner implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "index", isKey = true)
	private int index;

	@DBColumn(value = "state")
	private byte state;

	@DBColumn(value = "toner_rewards")
	private String tonerRewards;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/** the rolled rewards waiting to be received; no column, read from tonerRewards by init() */
	private List<DropItem> dropItems;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public String getTonerRewards() {
		return tonerRewards;
	}

	public void setTonerRewards(String tonerRewards) {
		this.tonerRewards = tonerRewards;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		return index;
	}

	@Override
	public void init() {
		this.dropItems = ItemUtil.parseItems(tonerRewards);
	}

	public List<DropItem> getDropItems() {
		return dropItems;
	}

	/**
	 * Sets the list only; callers write tonerRewards themselves.
	 */
	public void setDropItems(List<DropItem> dropItems) {
		this.dropItems = dropItems;
	}

	/**
	 * This overload rebuilds the column string from a list but leaves dropItems unchanged, so pair
	 * it with setDropItems.
	 */
	public void setTonerRewards(List<DropItem> items) {
		this.tonerRewards = ItemUtil.formatItems(items);
	}
}
