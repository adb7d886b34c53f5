/*
 * Maps PlayerGalaConsumeRebate objects to the t_u_player_gala_consume_rebate table with
 * named-parameter insert and update statements keyed on player_id. It also adds two operations
 * that span a whole activity: clear removes an activity's rows, and queryListBySycee picks the
 * rows whose consume has reached a threshold.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGalaConsumeRebateDaoImpl extends BaseGameDaoImpl<PlayerGalaConsumeRebate> {

	/** 默认实例 */
	private final static PlayerGalaConsumeRebateDaoImpl DEFAULT = new PlayerGalaConsumeRebateDaoImpl();

	/**
	 * 获取 PlayerGalaConsumeRebateDaoImpl 默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerGalaConsumeRebateDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_gala_consume_rebate` (`player_id`, `activity_id`, `consume`, `update_time`)" 
				+ "values(:playerId, :activityId, :consume, :updateTime)";
		// The update matches on player_id alone, so each player holds one row whatever activity it
		// belongs to, and an update also rewrites that row's activity_id.
		SQL_UPDATE = "update `t_u_player_gala_consume_rebate` set `player_id`=:playerId, `activity_id`=:activityId, `consume`=:consume, `update_time`=:updateTime  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_gala_consume_rebate` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_gala_consume_rebate` where `player_id`=?";

		// The mapped object is returned without init(); PlayerGalaConsumeRebateProvider.create
		// calls it after loading.
		rowMapper = new RowMapper<PlayerGalaConsumeRebate>() {

			@Override
			public PlayerGalaConsumeRebate mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerGalaConsumeRebate obj = new PlayerGalaConsumeRebate();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setConsume(rs.getInt("consume"));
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
	protected Object getDeleteParam(PlayerGalaConsumeRebate data) {
		return data.getPlayerId();
	}
	
	public void clear(int activityId){
		// Deletes every row of the given activity in one statement, whichever player owns it.
		getJdbcTemplate().execute("delete from `" + getTableName() + "` where activity_id = " + activityId);
	}
	
	/**
	 * The threshold is inclusive: with sycee 100, a row with consume 100 is returned and one with
	 * 99 is not.
	 */
	public List<PlayerGalaConsumeRebate> queryListBySycee(int actId, int sycee){
		 String sql = new StringBuilder("select * from `")
		 			.append(getTableName())

					.append("` where `activity_id` = ? and `consume` >= ?")
					.toString();
		 return queryList(sql, new Object[]{actId, sycee});
	}

}
