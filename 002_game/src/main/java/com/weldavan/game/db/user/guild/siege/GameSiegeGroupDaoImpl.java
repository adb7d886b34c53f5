/*
 * Holds the SQL and row mapping for per-group siege state: season, week number, update time and
 * reset time. Select, update and delete all address a row by group_id alone, as getSelectColumns
 * and getDeleteColumns both return only that column.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeGroupDaoImpl extends BaseGameDaoImpl<GameSiegeGroup> {

	private static final GameSiegeGroupDaoImpl DEFAULL = new GameSiegeGroupDaoImpl();
	
	public static GameSiegeGroupDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = new StringBuilder()
				.append("insert into `t_u_game_siege_group` (")
				.append("`group_id`, `season`, `week_num`, `update_time`, `reset_time`")
				.append(")values(")
				.append(":groupId, :season, :weekNum, :updateTime, :resetTime")
				.append(")")
				.toString();
		// group_id is assigned its own value because it is also the where key.
		SQL_UPDATE = new StringBuilder()
				.append("update `t_u_game_siege_group` set ")
				.append("`group_id`=:groupId, `season`=:season, `week_num`=:weekNum, `update_time`=:updateTime, `reset_time`=:resetTime ")
				.append(" where `group_id`=:groupId")
				.toString();
		SQL_DELETE = "delete from `t_u_game_siege_group` where `group_id`= ?";
		// The ? is filled from the single key column, group_id. GameSiegeGroupProvider.create
		// relies on this through queryByKey.
		SQL_SELECT = "select * from `t_u_game_siege_group` where `group_id`=?";
		rowMapper = new RowMapper<GameSiegeGroup>() {
			@Override
			public GameSiegeGroup mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameSiegeGroup obj = new GameSiegeGroup();
				obj.setGroupId(rs.getInt("group_id"));
				obj.setSeason(rs.getInt("season"));
				obj.setWeekNum(rs.getInt("week_num"));
				// The provider stamps update_time on every insert and update before queuing.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				// getTimestamp gives null for a NULL reset_time, so callers must handle a group
				// that has no reset time.
				obj.setResetTime(rs.getTimestamp("reset_time"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns(){
		return new String[]{"group_id"};
	}
	
	@Override
	protected String[] getDeleteColumns(){
		return new String[]{"group_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(GameSiegeGroup data) {
		return new Object[]{data.getGroupId()};
	}
	
}
