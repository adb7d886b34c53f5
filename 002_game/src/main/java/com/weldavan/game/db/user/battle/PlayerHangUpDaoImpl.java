/*
 * Stores hang-up rows in t_u_player_hang_up: an insert and an update on the player and type pair,
 * a select of every row for one player, and a row mapper that leaves the parsed fields for
 * PlayerHangUp.init. Two bulk helpers work only on type 2 rows, whose data column holds climb
 * rewards. resetAllByClimb empties that column in every such row. getData reads it back for every
 * player.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.HangUpData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHangUpDaoImpl extends BaseGameDaoImpl<PlayerHangUp> {

	private static final PlayerHangUpDaoImpl DEFAULT = new PlayerHangUpDaoImpl();

	public static PlayerHangUpDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_hang_up` (`player_id`, `type`, `data`, `drops`, `drop_num`, `stage_id`, `begin_time`, `update_time`)"
				+ "values(:playerId, :type, :data, :drops, :dropNum, :stageId, :beginTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_hang_up` set `player_id`=:playerId, `type`=:type, `data`=:data, `drops`=:drops, `drop_num`=:dropNum, "
				+ "`stage_id`=:stageId, `begin_time`=:beginTime, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "";
		SQL_SELECT = "select * from `t_u_player_hang_up` where `player_id`=?";
		rowMapper = new RowMapper<PlayerHangUp>() {
			public PlayerHangUp mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerHangUp obj = new PlayerHangUp();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getByte("type"));
				obj.setData(rs.getString("data"));
				obj.setDrops(rs.getString("drops"));
				obj.setDropNum(rs.getInt("drop_num"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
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
		return null;
	}

	@Override
	protected Object getDeleteParam(PlayerHangUp data) {
		return null;
	}

	/**
	 * 清空所有类型2的data
	 */
	public void resetAllByClimb() {
		String sql = new StringBuilder("update `").append(getTableName()).append("` set `data` = '' where type = ")
				.append(2).append(" and LENGTH(`data`) > 0").toString();
		getJdbcTemplate().execute(sql);
	}

	/**
	 * Returns the raw data string of every type 2 row, one HangUpData each, including rows whose
	 * data is empty.
	 */
	public List<HangUpData> getData() {
		String sql = new StringBuilder("select `player_id`, `data` from `").append(getTableName())
				.append("` where type=").append(2).toString();
		RowMapper<HangUpData> rowMapper = new RowMapper<HangUpData>() {
			@Override
			public HangUpData mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new HangUpData(rs.getInt("player_id"), rs.getString("data"));
			}
		};
		return super.queryListByOther(sql, rowMapper);
	}
}
