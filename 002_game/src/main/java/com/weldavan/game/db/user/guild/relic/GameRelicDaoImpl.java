/*
 * Maps GameRelic objects to t_u_game_relic rows, with group_id as the only column that select,
 * update and delete match on. Insert and update bind placeholders named after the object's
 * properties, while delete binds the group id positionally through getDeleteParam. The row mapper
 * set up in init rebuilds all seven columns into a new GameRelic.
 */
package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic, one row per group.
 */
public class GameRelicDaoImpl extends BaseGameDaoImpl<GameRelic> {

	private static final GameRelicDaoImpl DEFAULL = new GameRelicDaoImpl();

	public static GameRelicDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic` (`group_id`, `season`, `begin_time`, `end_time`, `reset_time`, `end_flag`, `relic_id`)"
				+ "values(:groupId, :season, :beginTime, :endTime, :resetTime, :endFlag, :relicId)";

		// group_id is set to the same value it is matched on, so an update never changes which
		// group a row belongs to.
		SQL_UPDATE = "update `t_u_game_relic` set `group_id`=:groupId, `season`=:season, `begin_time`=:beginTime, `end_time`=:endTime, `reset_time`=:resetTime, `end_flag`=:endFlag, `relic_id`=:relicId  where `group_id`=:groupId";

		SQL_DELETE = "delete from `t_u_game_relic` where `group_id`= ?";

		SQL_SELECT = "select * from `t_u_game_relic` where `group_id`=?";

		rowMapper = new RowMapper<GameRelic>() {
			@Override
			public GameRelic mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelic obj = new GameRelic();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setSeason(rs.getInt("season"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setResetTime(rs.getTimestamp("reset_time"));
				// getBoolean returns false for 0 or NULL, so a missing end_flag reads as false.
				obj.setEndFlag(rs.getBoolean("end_flag"));
				obj.setRelicId(rs.getInt("relic_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "group_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "group_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelic data) {
		return new Object[] { data.getGroupId() };
	}

}
