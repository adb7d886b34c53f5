/*
 * Maps player siege logs to t_u_player_siege_log. Single rows are updated and deleted by the int
 * id, but the select fetches every log of a player. getMaxId gives the provider the highest stored
 * id to seed its counter, and reset truncates the table.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerSiegeLogDaoImpl extends BaseGameDaoImpl<PlayerSiegeLog> {

	private static final PlayerSiegeLogDaoImpl DEFAULL = new PlayerSiegeLogDaoImpl();
	
	public static PlayerSiegeLogDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		//@formatter:off
		SQL_INSERT = "insert into `t_u_player_siege_log` (`id`, `player_id`, `siege_id`, `log_id`, `params`, `create_time`)" +
					"values" +
					"(:id, :playerId, :siegeId, :logId, :params, :createTime)";

		// id is also written back, unchanged; the row is found by id.
		SQL_UPDATE = "update `t_u_player_siege_log` set `id`=:id, `player_id`=:playerId, `siege_id`=:siegeId, `log_id`=:logId, `params`=:params, `create_time`=:createTime " + 
					" where `id`=:id";

		SQL_DELETE = "delete from `t_u_player_siege_log` where `id`= ?";
		// Keyed by player_id, unlike update and delete, so one call loads all of a player's logs.
		SQL_SELECT = "select * from `t_u_player_siege_log` where `player_id`=?";
		rowMapper = new RowMapper<PlayerSiegeLog>() {

			@Override
			public PlayerSiegeLog mapRow(ResultSet rs, int rowNum) throws SQLException {
				//@formatter:off
				PlayerSiegeLog obj = new PlayerSiegeLog();
				//这里需要添加入如下具体列信息
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setLogId(rs.getInt("log_id"));
				obj.setParams(rs.getString("params"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
                //@formatter:on
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		//@formatter:off
		return new String[] {"player_id"};
		//@formatter:on
	}

	@Override
	protected String[] getDeleteColumns() {
		//@formatter:off
		return new String[] {"id"};
		//@formatter:on
	}

	@Override
	protected Object[] getDeleteParam(PlayerSiegeLog data) {
		//@formatter:off
		return new Object[] {data.getId()};
		//@formatter:on
	}
	
	/**
	 * Result of the base queryMax over id; the provider starts numbering after it.
	 */
	public int getMaxId() {
		return super.queryMax("id");
	}
	
	public void reset() {
		// Removes logs for all players.
		super.truncate();
	}

}
