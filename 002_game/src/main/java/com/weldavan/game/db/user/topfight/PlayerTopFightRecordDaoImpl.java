/*
 * Holds the SQL and row mapping for t_u_player_topfight_record. Records are written, updated and
 * deleted by their own id, but selected by player_id, so one select returns every record a player
 * has. It also exposes the maximum id and a table truncate.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerTopFightRecordDaoImpl extends BaseGameDaoImpl<PlayerTopFightRecord> {
	private static final PlayerTopFightRecordDaoImpl DEFAULT = new PlayerTopFightRecordDaoImpl();

	public static PlayerTopFightRecordDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_topfight_record` (`id`, `player_id`, `target_id`, `time`, `target_name`, `server_name`, `win`, `score`, `old_rank`, `new_rank`, `records`, `use_icon`, `use_frame`, `level`)"
				+ "values(:id, :playerId, :targetId, :time, :targetName, :serverName, :win, :score, :oldRank, :newRank, :records, :useIcon, :useFrame, :level)";

		// Matches on id, so exactly one record is updated at most.
		SQL_UPDATE = "update `t_u_player_topfight_record` set `id`=:id, `player_id`=:playerId, `target_id`=:targetId, `time`=:time, `target_name`=:targetName,"
				+ " `server_name`=:serverName, `win`=:win, `score`=:score, `old_rank`=:oldRank, `new_rank`=:newRank, `records`=:records, `use_icon`=:useIcon, `use_frame`=:useFrame, `level`=:level  where `id`=:id";

		SQL_DELETE = "delete from `t_u_player_topfight_record` where `id`= ?";

		// Can return many rows per player. The cache loads them through queryListByKeys.
		SQL_SELECT = "select * from `t_u_player_topfight_record` where `player_id`=?";

		rowMapper = new RowMapper<PlayerTopFightRecord>() {

			@Override
			public PlayerTopFightRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTopFightRecord obj = new PlayerTopFightRecord();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTargetId(rs.getInt("target_id"));
				obj.setTime(rs.getTimestamp("time"));
				obj.setTargetName(rs.getString("target_name"));
				obj.setServerName(rs.getString("server_name"));
				obj.setWin(rs.getByte("win"));
				obj.setScore(rs.getInt("score"));
				obj.setOldRank(rs.getInt("old_rank"));
				obj.setNewRank(rs.getInt("new_rank"));
				obj.setRecords(rs.getString("records"));
				obj.setUseIcon(rs.getInt("use_icon"));
				obj.setUseFrame(rs.getInt("use_frame"));
				obj.setLevel(rs.getInt("level"));
				return obj;
			}
		};

	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * Returns the record id alone, matching the single "id" column in getDeleteColumns and the '?'
	 * in SQL_DELETE.
	 */
	@Override
	protected Object getDeleteParam(PlayerTopFightRecord data) {
		return data.getId();
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	/**
	 * Largest id currently in the table, computed by the base class over the id column.
	 */
	public int queryMax() {
		return queryMax("id");
	}

	/**
	 * Truncates the whole table, which removes all players' records at once.
	 */
	public void clear() {
		super.truncate();
	}

}
