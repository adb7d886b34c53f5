/*
 * Maps PlayerPrivilege objects to the t_u_player_privilege table. init() fills the inherited SQL
 * strings and row mapper, and the column and parameter hooks tell the base class which columns the
 * select and delete filter on. A row is identified by player_id together with type, and loading
 * fetches every row for one player.
 */
package com.weldavan.game.db.user.privilege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPrivilegeDaoImpl extends BaseGameDaoImpl<PlayerPrivilege> {
	
	private static final PlayerPrivilegeDaoImpl DEFAULL = new PlayerPrivilegeDaoImpl();
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_privilege` (`player_id`, `type`, `state`, `update_time`)values(:playerId, :type, :state, :updateTime)";
		// The where clause matches on player_id and type, so the set clause writes those two back
		// with the same values. If an object's playerId or type is changed before updating, the
		// statement targets a different row.
		SQL_UPDATE = "update `t_u_player_privilege` set `player_id`=:playerId, `type`=:type, `state`=:state, `update_time`=:updateTime " + 
							" where `player_id`=:playerId and `type`=:type";
		// These positional placeholders are filled by getDeleteParam in the same order as
		// getDeleteColumns: player_id first, then type.
		SQL_DELETE = "delete from `t_u_player_privilege` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_privilege` where `player_id`=?";
		rowMapper = new RowMapper<PlayerPrivilege>() {

			@Override
			public PlayerPrivilege mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerPrivilege obj = new PlayerPrivilege();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				// state is read as a single byte. It is the only column the inherited default in
				// PlayerPrivilegeProvider.initPrivilege leaves unset.
				obj.setState(rs.getByte("state"));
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
	protected Object[] getDeleteParam(PlayerPrivilege data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}
	
	public void clear() { 
		truncate();
	}
	
	public static PlayerPrivilegeDaoImpl getDefault() {
		return DEFAULL;
	}
}
