/*
 * Defines how FirstRank objects map to the t_u_first_rank table: the SQL texts, the row mapper
 * that turns each result row back into a FirstRank, and the columns used to select and delete.
 * Update and delete identify a row by type plus reward id, while select narrows by type alone. One
 * select therefore returns every reward row of a single rank type.
 */
package com.weldavan.game.db.user.rank;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * FirstRankDaoImpl
 * 
 *
 */
public class FirstRankDaoImpl extends BaseGameDaoImpl<FirstRank> {
	private static final FirstRankDaoImpl DEFAULL = new FirstRankDaoImpl();

	public static FirstRankDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_first_rank` (`type`, `reward_id`, `player_id`, `create_time`)values(:type, :rewardId, :playerId, :createTime)";
		// The where clause matches on type and reward_id, so that pair acts as the row key;
		// setting both to their own values leaves them as they were.
		SQL_UPDATE = "update `t_u_first_rank` set `type`=:type, `reward_id`=:rewardId, `player_id`=:playerId, `create_time`=:createTime  where `type`=:type and `reward_id`=:rewardId";
		SQL_DELETE = "delete from `t_u_first_rank` where `type`= ? and `reward_id`= ?";
		SQL_SELECT = "select * from `t_u_first_rank` where `type`=?";
		rowMapper = new RowMapper<FirstRank>() {
			@Override
			public FirstRank mapRow(final ResultSet rs, final int rowNum) throws SQLException {
				FirstRank obj = new FirstRank();
				obj.setType(rs.getInt("type"));
				obj.setRewardId(rs.getInt("reward_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Names the column behind the single placeholder of SQL_SELECT, so a query by key returns
		// all rows of one type.
		return new String[] { "type" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "type", "reward_id" };
	}

	@Override
	protected Object[] getDeleteParam(FirstRank data) {
		// Order must follow getDeleteColumns and the two placeholders of SQL_DELETE: type first,
		// then reward id.
		return new Object[] { data.getType(), data.getRewardId() };
	}
}
