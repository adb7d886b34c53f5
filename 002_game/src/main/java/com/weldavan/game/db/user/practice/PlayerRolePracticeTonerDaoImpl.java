/*
 * Maps toner rows to PlayerRolePracticeToner; a player has several rows, told apart by index.
 * Select fetches all of a player's rows by player_id, while update and delete target one row by
 * player_id and index. Two table-wide operations are added: a bulk reset of state and rewards, and
 * a scan that collects pending rewards as RolePracticeToner values.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.RolePracticeToner;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeTonerDaoImpl extends BaseGameDaoImpl<PlayerRolePracticeToner> {

	private static final PlayerRolePracticeTonerDaoImpl DEFAULL = new PlayerRolePracticeTonerDaoImpl();

	public static PlayerRolePracticeTonerDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_practice_toner` (`player_id`, `index`, `state`, `toner_rewards`, `update_time`)values(:playerId, :index, :state, :tonerRewards, :updateTime)";
		SQL_UPDATE = "update `t_u_player_role_practice_toner` set `player_id`=:playerId, `index`=:index, `state`=:state, `toner_rewards`=:tonerRewards, `update_time`=:updateTime  where `player_id`=:playerId and `index`=:index";
		SQL_DELETE = "delete from `t_u_player_role_practice_toner` where `player_id`= ? and `index`= ?";
		SQL_SELECT = "select * from `t_u_player_role_practice_toner` where `player_id`=?";
		rowMapper = new RowMapper<PlayerRolePracticeToner>() {

			@Override
			public PlayerRolePracticeToner mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerRolePracticeToner obj = new PlayerRolePracticeToner();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setIndex(rs.getInt("index"));
				obj.setState(rs.getByte("state"));
				obj.setTonerRewards(rs.getString("toner_rewards"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));

				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * Delete needs both key columns, and getDeleteParam supplies them in this order, with getKey()
	 * filling the index slot.
	 */
	protected String[] getDeleteColumns() {
		return new String[] { "player_id", "index" };
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerRolePracticeToner data) {
		return new Object[] { data.getPlayerId(), data.getKey() };
	}

	public void clear() {
		truncate();
	}
	
	/**
	 * Sets state to 0 and empties toner_rewards for every player in one statement. The WHERE
	 * clause skips rows already reset, so a row with state 2 and empty rewards is updated while
	 * one with state 0 and empty rewards is untouched.
	 */
	public void resetAll() {
		String sql =new StringBuilder()
				.append("update `").append(getTableName()).append("`")
				.append(" set `state` = ").append(0)
				.append(" ,`toner_rewards` = ''") 
				.append(" where `state` != ").append(0)
				.append(" or `toner_rewards` !=''") 
				.toString();
		this.getJdbcTemplate().execute(sql); 
	}
	
	/**
	 * Returns only rows with state 1 and non-empty toner_rewards, one RolePracticeToner per row,
	 * so a player can appear more than once; state is read as a short.
	 */
	public List<RolePracticeToner> getAllToner(){
		String sql =new StringBuilder()
				.append("select `player_id`, `state`, `toner_rewards`")
				.append(" from `").append(getTableName()).append("`")
				.append(" where `toner_rewards` != ''")
				.append(" and state = ").append(1)
				.toString();
		RowMapper<RolePracticeToner> rowMapper = new RowMapper<RolePracticeToner>() {

			@Override
			public RolePracticeToner mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new RolePracticeToner(rs.getInt("player_id"), rs.getShort("state"), rs.getString("toner_rewards"));
			}
		};
		return super.queryListByOther(sql, rowMapper, new Object[0]);
	}

}
