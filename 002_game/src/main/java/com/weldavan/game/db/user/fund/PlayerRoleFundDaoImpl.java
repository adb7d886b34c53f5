/*
 * Supplies the SQL and row mapping for player fund rows, with named parameters matching
 * PlayerRoleFund's property names. Rows are read per player by player_id alone and deleted by
 * player_id plus type. queryAllAndModify() serves the periodic reset: it reads every unfinished
 * fund whose end time has passed, then marks those same rows finished with one update.
 */
package com.weldavan.game.db.user.fund;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.util.TimeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRoleFundDaoImpl extends BaseGameDaoImpl<PlayerRoleFund> {

	private static final PlayerRoleFundDaoImpl DEFAULT = new PlayerRoleFundDaoImpl();

	public static PlayerRoleFundDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_fund` (`player_id`, `type`, `quality_nums`, `receive_ids`, `collects`, `finish`, `update_time`, `end_time`)values(:playerId, :type, :qualityNums, :receiveIds, :collects, :finish, :updateTime, :endTime)";
		SQL_UPDATE = "update `t_u_player_role_fund` set `player_id`=:playerId, `type`=:type, `quality_nums`=:qualityNums, `receive_ids`=:receiveIds, `collects`=:collects, `finish`=:finish, `update_time`=:updateTime, `end_time`=:endTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "delete from `t_u_player_role_fund` where `player_id`= ? and `type`= ?";
		SQL_SELECT = "select * from `t_u_player_role_fund` where `player_id`=?";

		// The mapper fills only the column fields; collectMap stays null until the caller calls
		// init().
		rowMapper = new RowMapper<PlayerRoleFund>() {

			@Override
			public PlayerRoleFund mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerRoleFund obj = new PlayerRoleFund();

				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setType(resultSet.getByte("type"));
				obj.setQualityNums(resultSet.getString("quality_nums"));
				obj.setReceiveIds(resultSet.getString("receive_ids"));
				obj.setCollects(resultSet.getString("collects"));
				obj.setFinish(resultSet.getBoolean("finish"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));
				obj.setEndTime(resultSet.getTimestamp("end_time"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Reads use player_id alone, so one query returns all of a player's fund types.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		// Deletes use both key columns, so only the one type row passed is removed.
		return new String[] { "player_id", "type" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerRoleFund data) {
		return new Object[] { data.getPlayerId(), data.getType() };
	}

	public List<PlayerRoleFund> queryAllAndModify() {
		StringBuilder buffer = new StringBuilder();
		// The current time is formatted once and the whole clause is reused by the select and the
		// update, so both use the same cut-off.
		buffer.append("where `finish` = 0 and `end_time` <= '");
		buffer.append(TimeUtil.formatYMDhms(new Date()));
		buffer.append("'");
		String whereSql = buffer.toString();
		List<PlayerRoleFund> list = queryList(
				new StringBuilder("select * from `").append(getTableName()).append("` ").append(whereSql).toString(),
				new Object[0]);
		// Runs after the select, so the returned objects still carry finish = false as read;
		// PlayerRoleFundProvider sets the flag on them itself.
		getJdbcTemplate().execute("update `" + getTableName() + "` set `finish` = 1 " + whereSql);
		return list;
	}

}
