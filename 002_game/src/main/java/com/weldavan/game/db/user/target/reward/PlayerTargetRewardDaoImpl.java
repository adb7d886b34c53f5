/*
 * Maps PlayerTargetReward objects to the t_u_player_target_reward_repiar table through SQL strings
 * and a row mapper set up in init. Insert and update bind bean properties by their :name
 * placeholders. Select takes one positional player_id. A row is matched by player_id plus type,
 * and finish_vals is stored and read back as a plain string.
 */
package com.weldavan.game.db.user.target.reward;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家目标任务数据库操作接口实现类
 */
public class PlayerTargetRewardDaoImpl extends BaseGameDaoImpl<PlayerTargetReward> {

	/** 默认实例 */
	private static final PlayerTargetRewardDaoImpl DEFAULL = new PlayerTargetRewardDaoImpl();

	/**
	 * 获取默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerTargetRewardDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 插入SQL
		SQL_INSERT = "insert into `t_u_player_target_reward_repiar` (`player_id`, `type`, `finish_vals`, `create_time`, `update_time`)values(:playerId, :type, :finishVals, :createTime, :updateTime)";
		// 更新SQL
		SQL_UPDATE = "update `t_u_player_target_reward_repiar` set `player_id`=:playerId, `type`=:type, `finish_vals`=:finishVals, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
		// 删除SQL
		SQL_DELETE = "";

		// Returns every type's row for one player, which PlayerTargetRewardProvider then compares
		// against the config keys.
		SQL_SELECT = "select * from `t_u_player_target_reward_repiar` where `player_id`=?";

		// 默认结果映像器
		rowMapper = new RowMapper<PlayerTargetReward>() {
			@Override
			public PlayerTargetReward mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTargetReward obj = new PlayerTargetReward();
				obj.setPlayerId(rs.getInt("player_id"));
				// type is the value the provider checks with containsKey when it looks for missing
				// config entries.
				obj.setType(rs.getInt("type"));
				obj.setFinishVals(rs.getString("finish_vals"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// The single entry lines up with the one ? in SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(PlayerTargetReward data) {
		return null;
	}
}
