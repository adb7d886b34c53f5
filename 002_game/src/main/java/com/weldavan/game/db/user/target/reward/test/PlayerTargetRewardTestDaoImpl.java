/*
 * Maps PlayerTargetRewardTest objects to the t_u_player_target_reward table. init sets the insert,
 * update and select SQL and a row mapper that fills every column. Insert and update bind bean
 * properties by their :name placeholders. Select takes one positional player_id, which matches
 * getSelectColumns. A row is matched by player_id plus id, the two fields marked isKey on
 * PlayerTargetRewardTest, and getKey on that object returns id.
 */
package com.weldavan.game.db.user.target.reward.test;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家目标任务数据库操作接口实现类
 */
public class PlayerTargetRewardTestDaoImpl extends BaseGameDaoImpl<PlayerTargetRewardTest> {

	/** 默认实例 */
	private static final PlayerTargetRewardTestDaoImpl DEFAULL = new PlayerTargetRewardTestDaoImpl();

	/**
	 * 获取默认实例
	 * 
	 * @return 默认实例
	 */
	public static PlayerTargetRewardTestDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 插入SQL
		SQL_INSERT = "insert into `t_u_player_target_reward` (`player_id`, `id`, `process`, `chapter`, `status`, `create_time`, `update_time`)values(:playerId, :id, :process, :chapter, :status, :createTime, :updateTime)";
		// 更新SQL
		SQL_UPDATE = "update `t_u_player_target_reward` set `player_id`=:playerId, `id`=:id, `process`=:process, `chapter`=:chapter, `status`=:status, `create_time`=:createTime, `update_time`=:updateTime  where `player_id`=:playerId and `id`=:id";
		// 删除SQL
		SQL_DELETE = "";

		// Returns all of one player's rows, and the single ? is filled from the one column given
		// by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_target_reward` where `player_id`=?";

		// 默认结果映像器
		rowMapper = new RowMapper<PlayerTargetRewardTest>() {
			@Override
			public PlayerTargetRewardTest mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTargetRewardTest obj = new PlayerTargetRewardTest();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setId(rs.getInt("id"));
				obj.setProcess(rs.getInt("process"));
				obj.setChapter(rs.getInt("chapter"));
				// status is read with getByte to match the byte field on PlayerTargetRewardTest.
				obj.setStatus(rs.getByte("status"));
				// Timestamps come back as java.sql.Timestamp, or null when the column is NULL.
				obj.setCreateTime(rs.getTimestamp("create_time"));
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
	protected Object[] getDeleteParam(PlayerTargetRewardTest data) {
		return null;
	}
}
