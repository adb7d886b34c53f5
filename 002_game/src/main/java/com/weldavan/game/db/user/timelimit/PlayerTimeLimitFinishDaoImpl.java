/*
 * Defines the SQL and row mapping for t_u_player_time_limit_finish, where update and delete
 * identify a row by player_id and trigge_type. Select returns all of one player's completion rows.
 * The mapper reads the three time columns as timestamps and buy_price as a double. clear and
 * resetAll work on the whole table rather than on one player.
 */
package com.weldavan.game.db.user.timelimit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家限时触发完成记录
 */
public class PlayerTimeLimitFinishDaoImpl extends BaseGameDaoImpl<PlayerTimeLimitFinish> {
	
	private static final PlayerTimeLimitFinishDaoImpl DEFAULL=new PlayerTimeLimitFinishDaoImpl();
	
	public static PlayerTimeLimitFinishDaoImpl getDefault(){
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_time_limit_finish` (`player_id`, `trigge_type`, `buy_gear`, `buy_time`, `trigger_time`, `end_time`, `min_gear`, `buy_price`, `next_kind`)" +
				"values(:playerId, :triggeType, :buyGear, :buyTime, :triggerTime, :endTime, :minGear, :buyPrice, :nextKind)";
		// The key columns are written back with the values used in the where clause, so only the
		// non-key columns change.
		SQL_UPDATE = "update `t_u_player_time_limit_finish` set `player_id`=:playerId, `trigge_type`=:triggeType, `buy_gear`=:buyGear, `buy_time`=:buyTime, `trigger_time`=:triggerTime, `end_time`=:endTime, `min_gear`=:minGear, `buy_price`=:buyPrice, `next_kind`=:nextKind " + 
					" where `player_id`=:playerId and `trigge_type`=:triggeType";		
		SQL_DELETE = "delete from `t_u_player_time_limit_finish` " +
					" where `player_id`= ? and `trigge_type`= ?";
		SQL_SELECT = "select * from `t_u_player_time_limit_finish` " + 
					" where `player_id`=?";
		rowMapper = new RowMapper<PlayerTimeLimitFinish>() {

			@Override
			public PlayerTimeLimitFinish mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTimeLimitFinish obj = new PlayerTimeLimitFinish();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTriggeType(rs.getInt("trigge_type"));
				obj.setBuyGear(rs.getInt("buy_gear"));
				// getTimestamp returns null for a NULL column, so buy, trigger and end times may
				// be null on loaded records.
				obj.setBuyTime(rs.getTimestamp("buy_time"));
				obj.setTriggerTime(rs.getTimestamp("trigger_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setMinGear(rs.getInt("min_gear"));
				obj.setBuyPrice(rs.getDouble("buy_price"));
				obj.setNextKind(rs.getInt("next_kind"));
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
		return new String[]{"player_id", "trigge_type"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerTimeLimitFinish data) {
		// Player id first, then trigger type, matching getDeleteColumns and the ? order in
		// SQL_DELETE.
		return new Object[]{data.getPlayerId(),data.getTriggeType()};
	}
	

	public void clear() {
		this.truncate();
	}
	
	public void resetAll() {
		StringBuilder sql = new StringBuilder();
		// Deletes, for all players, rows whose trigge_type is 6, 8, 16 or 19, the same values
		// PlayerTimeLimitFinishProvider.reset removes from the cache.
		sql.append("delete from `").append(getTableName()).append("` where `trigge_type`=").append(6)
				.append(" or `trigge_type`=").append(8)
				.append(" or `trigge_type`=").append(16)
				.append(" or `trigge_type`=").append(19);
		this.getJdbcTemplate().execute(sql.toString());
	}
}
