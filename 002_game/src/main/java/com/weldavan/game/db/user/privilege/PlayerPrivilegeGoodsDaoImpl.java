/*
 * Maps PlayerPrivilegeGoods objects to the t_u_player_privilege_goods table. init() sets the
 * named-parameter insert and update, the positional delete and select, and a row mapper, which the
 * inherited DAO methods use. The pair player_id and type identifies a row, and a select returns
 * all rows for one player.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPrivilegeGoodsDaoImpl extends BaseGameDaoImpl<PlayerPrivilegeGoods> {
	
	private static final PlayerPrivilegeGoodsDaoImpl DEFAULL = new PlayerPrivilegeGoodsDaoImpl();
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_privilege_goods` (`player_id`, `type`, `add_goods`, `update_time`)values(:playerId, :type, :addGoods, :updateTime)";
		// The update matches on player_id and type and rewrites both with the same values. Only
		// add_goods and update_time actually change for a given row.
		SQL_UPDATE = "update `t_u_player_privilege_goods` set `player_id`=:playerId, `type`=:type, `add_goods`=:addGoods, `update_time`=:updateTime " + 
							" where `player_id`=:playerId and `type`=:type";
		// Filled by getDeleteParam in the order player_id, then type, matching getDeleteColumns.
		SQL_DELETE = "delete from `t_u_player_privilege_goods` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_privilege_goods` where `player_id`=?";
		rowMapper = new RowMapper<PlayerPrivilegeGoods>() {

			@Override
			public PlayerPrivilegeGoods mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerPrivilegeGoods obj = new PlayerPrivilegeGoods();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				// add_goods is copied as a raw string; this mapper does no parsing of its
				// contents.
				obj.setAddGoods(rs.getString("add_goods"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
		
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}
	
	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id", "type"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerPrivilegeGoods data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}
	
	public void clear() { 
		truncate();
	}
	
	public static PlayerPrivilegeGoodsDaoImpl getDefault() {
		return DEFAULL;
	}
}
