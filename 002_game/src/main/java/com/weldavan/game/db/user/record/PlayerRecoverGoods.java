/*
 * Holds one row of t_u_player_recover_goods, the buyNum for each player_id and id pair, and copies
 * id and buyNum into a RecoverGoodsInfo protobuf message with buildMsg. It has no date column and
 * no derived data, so init does nothing.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;



/**
 * t_u_player_recover_goods - PlayerRecoverGoods
 */
@DBTable("t_u_player_recover_goods")
public class PlayerRecoverGoods implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "id", isKey = true)
	private int id;

	@DBColumn(value = "buy_num")
	private int buyNum;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	@Override
	public Integer getKey() {
		// Returns id alone; playerId is a key column but is left out of this key.
		return id;
	}

	@Override
	public void init() {
	}

	public S2CGeneralMsg.RecoverGoodsInfo buildMsg() {
		S2CGeneralMsg.RecoverGoodsInfo.Builder builder = S2CGeneralMsg.RecoverGoodsInfo.newBuilder();
		builder.setId(id);
		builder.setBuyNum(buyNum);
		return builder.build();
	}
}
