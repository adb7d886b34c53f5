/*
 * Supplies the SQL and row mapping that BaseGameDaoImpl uses for
 * t_u_player_limit_time_recruit_new, keyed by player_id. Insert and update use named parameters
 * that match the bean's property names, while delete and select by key use one positional
 * player_id argument. Two more queries work on a whole activity: one reads the rows of players
 * with draws, and one deletes all rows of that activity.
 */
package com.weldavan.game.db.user.recruit;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerLimitTimeRecruitNewDaoImpl extends BaseGameDaoImpl<PlayerLimitTimeRecruitNew> {

	/** 默认实例 **/
	private static final PlayerLimitTimeRecruitNewDaoImpl DEFAULT = new PlayerLimitTimeRecruitNewDaoImpl();

	/**
	 * 获取默认实例
	 * 
	 * @return
	 */
	public static PlayerLimitTimeRecruitNewDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * 构造
	 */
	public PlayerLimitTimeRecruitNewDaoImpl() {
		super();
	}

	/**
	 * 初始化
	 */
	protected void init() {

		// The named parameters such as :numRewards must match the getters of
		// PlayerLimitTimeRecruitNew, so a renamed field needs its name changed here too.
		SQL_INSERT = new StringBuilder("insert into `").append("t_u_player_limit_time_recruit_new").append("` (")
				.append("`player_id`, ").append("`cur_role_id`, ").append("`role_num`, ").append("`total_num`, ")
				.append("`purple_num`, ").append("`purple_count`, ").append("`floors_num`, ").append("`num_rewards`, ")
				.append("`daily_reward_time`, ").append("`activity_id`, ").append("`first_recruit`, ")
				.append("`update_time`")
				.append(")values(").append(":playerId, ").append(":curRoleId, ").append(":roleNum, ").append(":totalNum, ")
				.append(":purpleNum, ").append(":purpleCount, ").append(":floorsNum, ").append(":numRewards, ")
				.append(":dailyRewardTime, ").append(":activityId, ").append(":firstRecruit, ").append(":updateTime")
				.append(")").toString();

		// player_id is also written in the SET list with its own value, so the update matches and
		// rewrites the same row.
		SQL_UPDATE = new StringBuilder("update `").append("t_u_player_limit_time_recruit_new").append("` set ").append("`player_id`=:playerId, ")
				.append("`cur_role_id`=:curRoleId, ").append("`role_num`=:roleNum, ").append("`total_num`=:totalNum, ")
				.append("`purple_num`=:purpleNum, ").append("`purple_count`=:purpleCount, ").append("`floors_num`=:floorsNum, ")
				.append("`num_rewards`=:numRewards, ").append("`daily_reward_time`=:dailyRewardTime, ")
				.append("`activity_id`=:activityId, ").append("`first_recruit`=:firstRecruit, ")
				.append("`update_time`=:updateTime ")
				.append(" where `player_id`=:playerId").toString();

		// Delete and select use a positional parameter, filled from getDeleteParam and the key
		// columns below.
		SQL_DELETE = new StringBuilder("delete from `").append("t_u_player_limit_time_recruit_new").append("`").append(" where `player_id`= ?")
				.toString();
		SQL_SELECT = new StringBuilder("select * from `").append("t_u_player_limit_time_recruit_new").append("`").append(" where `player_id`=?")
				.toString();

		rowMapper = new RowMapper<PlayerLimitTimeRecruitNew>() {
			@Override
			public PlayerLimitTimeRecruitNew mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The mapper fills only the column fields; numMap stays null until the caller runs
				// init().
				PlayerLimitTimeRecruitNew obj = new PlayerLimitTimeRecruitNew();
				// 玩家Id
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setCurRoleId(rs.getInt("cur_role_id"));
				obj.setRoleNum(rs.getInt("role_num"));
				obj.setTotalNum(rs.getInt("total_num"));
				obj.setPurpleNum(rs.getInt("purple_num"));
				obj.setPurpleCount(rs.getInt("purple_count"));
				obj.setFloorsNum(rs.getInt("floors_num"));
				obj.setNumRewards(rs.getString("num_rewards"));
				// Timestamp columns map straight onto the Date fields, and SQL NULL becomes a null
				// Date.
				obj.setDailyRewardTime(rs.getTimestamp("daily_reward_time"));
				obj.setActivityId(rs.getInt("activity_id"));
				obj.setFirstRecruit(rs.getBoolean("first_recruit"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	/**
	 * 查询字段
	 * 
	 * @return
	 */
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * 删除字段
	 * 
	 * @return
	 */
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * 删除条件
	 */
	@Override
	protected Object getDeleteParam(PlayerLimitTimeRecruitNew data) {
		// The single delete parameter is the player id, matching the one placeholder in
		// SQL_DELETE.
		return data.getPlayerId();
	}

	public List<PlayerLimitTimeRecruitNew> queryNumDatas(int activityId) {
		
		// Only rows of this activity with at least one draw come back, since players with
		// total_num 0 cannot have reached any reward count.
		return super.queryList("select * from `" + this.getTableName() + "` where total_num > 0 and activity_id = " + activityId);
	}
	
	public void clear(int activityId) {
		// Every row of the activity is removed in one statement, whichever player it belongs to.
		getJdbcTemplate().execute("delete from `" + this.getTableName() + "` where activity_id = "+ activityId);
	}
}
