/*
 * Holds one row of t_u_player_privilege_goods, keyed by player_id and type, whose add_goods column
 * stores a list of items as a string. init parses that string with ItemUtil.parseItems into
 * goodsList, and getGoodsList returns the parsed list. No method here writes a list back into
 * addGoods, so a caller that changes the goods must update both fields.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;

/**
 * t_u_player_privilege_goods - PlayerPrivilegeGoods
 */
@DBTable("t_u_player_privilege_goods")
public class PlayerPrivilegeGoods implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "type", isKey = true)
	private int type;

	@DBColumn(value = "add_goods")
	private String addGoods;

	@DBColumn(value = "update_time")
	private Date updateTime;

	/** addGoods parsed; no column, set by init() or setGoodsList */
	private List<DropItem> goodsList;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddGoods() {
		return addGoods;
	}

	public void setAddGoods(String addGoods) {
		this.addGoods = addGoods;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public Integer getKey() {
		// Returns type alone, so playerId plays no part in this key.
		return type;
	}

	@Override
	public void init() {
		// Each call replaces goodsList with a fresh parse, which discards any list set through
		// setGoodsList.
		this.goodsList = ItemUtil.parseItems(addGoods);
	}

	public List<DropItem> getGoodsList() {
		return goodsList;
	}

	/**
	 * Sets the list only; callers write addGoods with it.
	 */
	public void setGoodsList(List<DropItem> goodsList) {
		this.goodsList = goodsList;
	}
}
