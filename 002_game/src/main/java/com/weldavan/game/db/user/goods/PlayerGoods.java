/*
 * Holds one row of t_u_player_goods: how many of one goods template a player owns, with creation
 * and last-update times. The table key is player_id plus template_id, but getKey returns
 * templateId alone, so goods in one player's set are told apart by template. buildMsg copies only
 * the template id and the count into an S2CGoodsMsg.GoodsInfo message, leaving both times out.
 */
package com.weldavan.game.db.user.goods;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.protobuf.s2c.S2CGoodsMsg;

import java.util.Date;

/**
 * t_u_player_goods - PlayerGoods
 */
@DBTable("t_u_player_goods")
public class PlayerGoods implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "template_id", isKey = true)
	private int templateId;

	@DBColumn(value = "number")
	private int number;

	@DBColumn(value = "create_time")
	private Date createTime;

	@DBColumn(value = "last_update")
	private Date lastUpdate;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getTemplateId() {
		return templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	@Override
	public Integer getKey() {
		// Leaves player_id out: two rows of different players with the same template give equal
		// keys.
		return templateId;
	}

	/**
	 * Does nothing, since every field is a plain column with nothing to rebuild after loading.
	 */
	@Override
	public void init() {
	}

	public S2CGoodsMsg.GoodsInfo buildMsg() {
		// For templateId 7 and number 3 the message carries id=7 and num=3.
		S2CGoodsMsg.GoodsInfo.Builder builder = S2CGoodsMsg.GoodsInfo.newBuilder();
		builder.setId(templateId);
		builder.setNum(number);
		return builder.build();
	}
}
