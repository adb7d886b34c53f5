package com.weldavan.game.db.user.record;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;

/**
 * 玩家免费提取物品，购买提取物品
 */
@DBTable("t_u_player_recovery")
public class PlayerRecovery implements IDataItem<Integer, S2CGeneralMsg.RecoverResourceInfo> {

	/** seriaVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * player_id together with id forms the row key.
	 */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	@DBColumn(value = "id", isKey = true)
	private int id;
	/**
	 * These columns are camelCase, unlike player_id. The names must match the SQL in
	 * PlayerRecoveryDaoImpl.
	 */
	@DBColumn("todayNum")
	private int todayNum;
	@DBColumn("todayBuyNum")
	private int todayBuyNum;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}
	
	/**
	 * @param playerId the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the todayNum
	 */
	public int getTodayNum() {
		return todayNum;
	}
	
	/**
	 * @param todayNum the todayNum to set
	 */
	public void setTodayNum(int todayNum) {
		this.todayNum = todayNum;
	}

	/**
	 * @return the todayBuyNum
	 */
	public int getTodayBuyNum() {
		return todayBuyNum;
	}
	
	/**
	 * @param todayBuyNum the todayBuyNum to set
	 */
	public void setTodayBuyNum(int todayBuyNum) {
		this.todayBuyNum = todayBuyNum;
	}

	/**
	 * Within a player's set the key is id alone, since every record in a set was loaded for one
	 * player_id.
	 */
	@Override
	public Integer getKey() {
		return this.id;
	}

	public void init() {
		
	}
	
	@Override
	public S2CGeneralMsg.RecoverResourceInfo buildMsg() {
		// Only id and todayBuyNum go into the message. todayNum is not sent.
		S2CGeneralMsg.RecoverResourceInfo.Builder bl = S2CGeneralMsg.RecoverResourceInfo.newBuilder();
		bl.setId(id);
		bl.setBuyNum(todayBuyNum);
		return bl.build();
	}
	
}
