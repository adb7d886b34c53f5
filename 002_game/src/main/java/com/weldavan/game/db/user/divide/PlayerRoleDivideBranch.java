/*
 * Persists one branch of a role's divide, keyed by instance id and branch type, with its quality,
 * experience and the items spent, stored as text in cost. The parsed list and the text are two
 * views of one value. init fills costItems from cost after the fields are loaded, and setCostItems
 * writes a list back into cost so that saving stores it.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_player_role_divide_branch - PlayerRoleDivideBranch
 */
@DBTable("t_u_player_role_divide_branch")
public class PlayerRoleDivideBranch {

	@DBColumn(value = "instance_id", isKey = true)
	private long instanceId;

	/**
	 * Second key column, so one instance holds a separate row for each branch type.
	 */
	@DBColumn(value = "type", isKey = true)
	private byte type;

	@DBColumn(value = "player_id")
	private int playerId;

	@DBColumn(value = "quality")
	private byte quality;

	@DBColumn(value = "exp")
	private int exp;

	@DBColumn(value = "cost")
	private String cost;

	@DBColumn(value = "update_time")
	private Date updateTime;

	@DBColumn(value = "create_time")
	private Date createTime;

	/** cost parsed: the items spent on this branch; no column */
	private List<DropItem> costItems;

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long instanceId) {
		this.instanceId = instanceId;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getQuality() {
		return quality;
	}

	public void setQuality(byte quality) {
		this.quality = quality;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		// Setting cost directly does not touch costItems; init must run again to rebuild the list.
		this.cost = cost;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public List<DropItem> getCostItems() {
		return costItems;
	}

	/**
	 * Writing the list also rewrites cost, so the stored column matches the list.
	 */
	public void setCostItems(List<DropItem> costItems) {
		this.costItems = costItems;
		// The list is held by reference, so later edits to it reach costItems but not cost;
		// calling this setter again refreshes the text.
		this.cost = ItemUtil.formatItems(costItems);
	}

	public void init() {
		// Until this or setCostItems runs, costItems stays null, since the field has no column of
		// its own.
		this.costItems = ItemUtil.parseItems(cost);
	}
}
