/*
 * Maps player adventure news rows, one per player keyed by player_id, between the table and
 * PlayerAdventureNews objects. init fills the insert, update, delete and select statements and a
 * row mapper. The key-column and delete-parameter methods supply the positional values for the
 * delete and select statements. resetAll zeroes the flush counts of every row in a single
 * statement.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerAdventureNewsDaoImpl extends BaseGameDaoImpl<PlayerAdventureNews> {
	private static final PlayerAdventureNewsDaoImpl DEFAULL = new PlayerAdventureNewsDaoImpl();

	public static PlayerAdventureNewsDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_adventure_news` (`player_id`, `level`, `num`, `total_num`, `nums`, `flush_count`, `reset_time`, `update_time`)values(:playerId, :level, :num, :totalNum, :nums, :flushCount, :resetTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_adventure_news` set `player_id`=:playerId, `level`=:level, `num`=:num, `total_num`=:totalNum, `nums`=:nums, `flush_count`=:flushCount, `reset_time`=:resetTime, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_adventure_news` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_adventure_news` where `player_id`=?";
		// Columns are read by name, so the column order of select * doesn't matter; timestamps
		// arrive as java.sql.Timestamp, which is a Date.
		rowMapper = new RowMapper<PlayerAdventureNews>() {
			@Override
			public PlayerAdventureNews mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerAdventureNews obj = new PlayerAdventureNews();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLevel(rs.getShort("level"));
				obj.setNum(rs.getInt("num"));
				obj.setTotalNum(rs.getInt("total_num"));
				obj.setNums(rs.getString("nums"));
				obj.setFlushCount(rs.getInt("flush_count"));
				obj.setResetTime(rs.getTimestamp("reset_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerAdventureNews data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * 重置所有玩家的刷新次数
	 */
	public void resetAll() {
		// The where clause limits the write to rows whose count is above zero, so a row already at
		// 0 is left unchanged.
		String sql = new StringBuilder("update `").append(getTableName())
				.append("` set `flush_count` = 0 where `flush_count` > 0").toString();
		getJdbcTemplate().execute(sql);
	}
}
