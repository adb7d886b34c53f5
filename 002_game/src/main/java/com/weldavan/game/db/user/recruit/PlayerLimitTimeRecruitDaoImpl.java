/*
 * Maps PlayerLimitTimeRecruit to the t_u_player_limit_time_recruit table, one row per player keyed
 * by player_id. The init hook sets the insert, update, delete and select statements and a row
 * mapper. The two public queries act on every row of one activity at once rather than on a single
 * player.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerLimitTimeRecruitDaoImpl extends BaseGameDaoImpl<PlayerLimitTimeRecruit> {

	private static final PlayerLimitTimeRecruitDaoImpl DEFAULT = new PlayerLimitTimeRecruitDaoImpl();
	
	public static PlayerLimitTimeRecruitDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		// Each :name matches a property of PlayerLimitTimeRecruit with the same name, so renaming
		// a field means changing these statements too.
		SQL_INSERT = "insert into `t_u_player_limit_time_recruit` (`player_id`, `cur_role_id`, `role_num`, `total_num`, `purple_num`, `purple_count`, `floors_num`, `num_rewards`, `daily_reward_time`, `activity_id`, `first_recruit`, `update_time`)values(:playerId, :curRoleId, :roleNum, :totalNum, :purpleNum, :purpleCount, :floorsNum, :numRewards, :dailyRewardTime, :activityId, :firstRecruit, :updateTime)";
		SQL_UPDATE = "update `t_u_player_limit_time_recruit` set `player_id`=:playerId, `cur_role_id`=:curRoleId, `role_num`=:roleNum, `total_num`=:totalNum, `purple_num`=:purpleNum, `purple_count`=:purpleCount, `floors_num`=:floorsNum, `num_rewards`=:numRewards, `daily_reward_time`=:dailyRewardTime, `activity_id`=:activityId, `first_recruit`=:firstRecruit, `update_time`=:updateTime  where `player_id`=:playerId";
		// Delete and select each take a single positional player_id; getDeleteParam below supplies
		// it for deletes.
		SQL_DELETE = "delete from `t_u_player_limit_time_recruit` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_limit_time_recruit` where `player_id`=?";
		
		// Copies column values only; numMap stays null until the caller runs init() on the result,
		// which parses num_rewards into it.
		rowMapper = new RowMapper<PlayerLimitTimeRecruit>() {
			@Override
			public PlayerLimitTimeRecruit mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerLimitTimeRecruit data = new PlayerLimitTimeRecruit();
				data.setPlayerId(rs.getInt("player_id"));
				data.setCurRoleId(rs.getInt("cur_role_id"));
				data.setRoleNum(rs.getInt("role_num"));
				data.setTotalNum(rs.getInt("total_num"));
				data.setPurpleNum(rs.getInt("purple_num"));
				data.setPurpleCount(rs.getInt("purple_count"));
				data.setFloorsNum(rs.getInt("floors_num"));
				data.setNumRewards(rs.getString("num_rewards"));
				data.setDailyRewardTime(rs.getTimestamp("daily_reward_time"));
				data.setActivityId(rs.getInt("activity_id"));
				data.setFirstRecruit(rs.getBoolean("first_recruit"));
				data.setUpdateTime(rs.getTimestamp("update_time"));
				return data;
			}
		};
	}
	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}
	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}
	@Override
	protected Object getDeleteParam(PlayerLimitTimeRecruit data) {
		return data.getPlayerId();
	}
	
	/**
	 * 获取有抽卡次数的数据
	 * @param activityId
	 * @return
	 */
	public List<PlayerLimitTimeRecruit> queryNumDatas(int activityId){
		// Returns only players of the given activity who have drawn at least once, so rows with
		// total_num 0 are skipped.
		return super.queryList("select * from `" + this.getTableName()
				+ "` where total_num > 0 and activity_id = " + activityId);
	}
	/**
	 * 清除
	 */
	public void clear(int activityId) {
		// Removes the row of every player in the given activity in a single statement.
		this.getJdbcTemplate().execute("delete from `" + this.getTableName() + "` where activity_id = " + activityId);
	}
}
