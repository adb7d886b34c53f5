/*
 * DAO for per-player theme activity rows. init supplies the insert, update, delete and select
 * statements and the row mapper that BaseGameDaoImpl runs, all keyed by player id alone. The extra
 * methods act on a whole activity, or on the whole table, through direct SQL rather than through
 * the DB queue.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家主题角色活动数据
 */
public class PlayerThemeRoleDaoImpl extends BaseGameDaoImpl<PlayerThemeRole> {

	/** 默认DAO层 **/
	private static final PlayerThemeRoleDaoImpl DEFAULT = new PlayerThemeRoleDaoImpl();
	
	/**
	 * 获取默认实现类
	 * @return
	 */
	public static PlayerThemeRoleDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_theme_role` (`player_id`, `activity_id`, `login_days`, `recharge`, `hurt_highest`, `exchanges`, "
				+ "`login_gifts`, `missions`, `daily_missions`, `update_time`)values(:playerId, :activityId, :loginDays, :recharge, :hurtHighest, "
				+ ":exchanges, :loginGifts, :missions, :dailyMissions, :updateTime)";
		
		SQL_UPDATE = "update `t_u_player_theme_role` set `player_id`=:playerId, `activity_id`=:activityId, `login_days`=:loginDays, `recharge`=:recharge, "
				+ "`hurt_highest`=:hurtHighest, `exchanges`=:exchanges, `login_gifts`=:loginGifts, `missions`=:missions, `daily_missions`=:dailyMissions, "
				+ "`update_time`=:updateTime  where `player_id`=:playerId";
		
		SQL_DELETE = "delete from `t_u_player_theme_role` where `player_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_theme_role` where `player_id`=?";
		
		// Only the raw string columns are filled here; the parsed collections stay null until
		// PlayerThemeRole.init is called on the result.
		rowMapper = new RowMapper<PlayerThemeRole>() {
			@Override
			public PlayerThemeRole mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerThemeRole obj = new PlayerThemeRole();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setLoginDays(rs.getInt("login_days"));
				obj.setRecharge(rs.getInt("recharge"));
				obj.setHurtHighest(rs.getLong("hurt_highest"));
				obj.setExchanges(rs.getString("exchanges"));
				obj.setLoginGifts(rs.getString("login_gifts"));
				obj.setMissions(rs.getString("missions"));
				obj.setDailyMissions(rs.getString("daily_missions"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}
	/**
	 * Returns a single id, not an array, because SQL_DELETE has one placeholder.
	 */
	@Override
	protected Object getDeleteParam(PlayerThemeRole data) {
		return  data.getPlayerId();
	}
	
	/**
	 * Loads the rows of every player in the activity. activityId is an int, so appending it to the
	 * SQL text yields a plain number. The returned objects still need init before their
	 * collections are used.
	 */
	public List<PlayerThemeRole> queryActivityData(int activityId){
		StringBuilder sql = new StringBuilder();
		sql.append("select * from `").append(this.getTableName()).append("` where activity_id = ").append(activityId);
		return super.queryList(sql.toString(), new Object[0]);
	}
	
	/**
	 * 清除活动数据
	 * @param activityId
	 */
	public void clear(int activityId) {
		// Deletes the rows of every player in the activity from the table only. Objects already
		// loaded in memory or waiting in the queue are not touched by this method.
		StringBuilder sql = new StringBuilder();
		sql.append("delete from `").append(this.getTableName()).append("` where activity_id = ").append(activityId);
		getJdbcTemplate().execute(sql.toString());
	}
	/**
	 * 日常重置
	 */
	public void dailyReset() {
		// Blanks daily_missions in every row that has any; the length check skips rows that are
		// already empty. Loaded PlayerThemeRole objects keep their old daily mission text and
		// maps.
		StringBuilder sql = new StringBuilder();
		sql.append("update `").append(this.getTableName()).append("` set `daily_missions`='' where length(`daily_missions`) > 0");
		getJdbcTemplate().execute(sql.toString());
	}
}
