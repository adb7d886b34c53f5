/*
 * Maps per-player recover-goods records (player id, item id, buy count) to the
 * t_u_player_recover_goods table for the shared base DAO. init supplies the SQL text and a row
 * mapper. The column hooks and getDeleteParam tell the base class which columns the select and
 * delete filter on. resetAll empties the table for every player at once.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRecoverGoodsDaoImpl extends BaseGameDaoImpl<PlayerRecoverGoods> {

	private static final PlayerRecoverGoodsDaoImpl DEFAULL = new PlayerRecoverGoodsDaoImpl();
	
	public static PlayerRecoverGoodsDaoImpl getDefault(){
		return DEFAULL;
	}

	protected void init() {
		// Named parameters carry the entity's property names; update and delete both pick a row by
		// player_id plus id.
		SQL_INSERT = "insert into `t_u_player_recover_goods` (`player_id`, `id`, `buy_num`)values(:playerId, :id, :buyNum)";
		SQL_UPDATE = "update `t_u_player_recover_goods` set `player_id`=:playerId, `id`=:id, `buy_num`=:buyNum "
				+ " where `player_id`=:playerId and `id`=:id";
		SQL_DELETE = "delete from `t_u_player_recover_goods` where `player_id`= ? and `id`= ?";
		SQL_SELECT = "select * from `t_u_player_recover_goods` where `player_id`=?";

		rowMapper = new RowMapper<PlayerRecoverGoods>() {
			@Override
			public PlayerRecoverGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRecoverGoods obj = new PlayerRecoverGoods();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getInt("id"));
				// rs.getInt yields 0 for a SQL NULL, so a missing buy_num loads as zero.
				obj.setBuyNum(rs.getInt("buy_num"));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "id" };
	}

	/**
	 * 删除语句参数
	 * @param data
	 * @return
	 */
	@Override
	protected Object[] getDeleteParam(PlayerRecoverGoods data) {
		return new Object[] {  data.getPlayerId(),  data.getId() };
	}
	
	/**
	 * 清空所有数据
	 */
	public void resetAll() {
		super.truncate();
	}
}
