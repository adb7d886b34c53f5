/*
 * Maps siege target records to t_u_game_siege_user_target. The base DAO's insert, update, select
 * and delete are keyed by the long id column, and a row mapper rebuilds each record. Two extra
 * group-level queries are added: listing a group's winners and deleting a whole group.
 */
package com.weldavan.game.db.user.guild.siege;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class GameSiegeUserTargetDaoImpl extends BaseGameDaoImpl<GameSiegeUserTarget> {

	private static final GameSiegeUserTargetDaoImpl DEFAULL = new GameSiegeUserTargetDaoImpl();
	
	public static GameSiegeUserTargetDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		//@formatter:off
		SQL_INSERT = "insert into `t_u_game_siege_user_target` (`id`, `player_id`, `siege_id`, `group_id`, `win_num`, `win_time`)" +
					"values" +
					"(:id, :playerId, :siegeId, :groupId, :winNum, :winTime)";

		// Writes every column back, id included; the WHERE clause still finds the row by its old
		// id.
		SQL_UPDATE = "update `t_u_game_siege_user_target` set `id`=:id, `player_id`=:playerId, `siege_id`=:siegeId, `group_id`=:groupId, `win_num`=:winNum, `win_time`=:winTime " + 
					" where `id`=:id";

		SQL_DELETE = "delete from `t_u_game_siege_user_target` where `id`= ?";
		// Fetches at most one row, because it selects by the same id column that the delete uses.
		SQL_SELECT = "select * from `t_u_game_siege_user_target` where `id`=?";
		rowMapper = new RowMapper<GameSiegeUserTarget>() {

			@Override
			public GameSiegeUserTarget mapRow(ResultSet rs, int rowNum) throws SQLException {
				//@formatter:off
				GameSiegeUserTarget obj = new GameSiegeUserTarget();
				//这里需要添加入如下具体列信息
				obj.setId(rs.getLong("id"));
				// Only id is read as a long; player, siege, group and win count are read as ints.
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setSiegeId(rs.getInt("siege_id"));
				obj.setGroupId(rs.getInt("group_id"));
				obj.setWinNum(rs.getInt("win_num"));
				obj.setWinTime(rs.getTimestamp("win_time"));
                //@formatter:on
				return obj;
			}
		};
	}

	/**
	 * Matches the single placeholder in SQL_SELECT.
	 */
	@Override
	protected String[] getSelectColumns() {
		//@formatter:off
		return new String[] {"id"};
		//@formatter:on
	}

	@Override
	protected String[] getDeleteColumns() {
		//@formatter:off
		return new String[] {"id"};
		//@formatter:on
	}

	@Override
	protected Object[] getDeleteParam(GameSiegeUserTarget data) {
		//@formatter:off
		return new Object[] {data.getId()};
		//@formatter:on
	}

	/**
	 * 查询分组内获胜数大于0的攻击目标,按获胜数降序、获胜时间升序排列
	 * @return
	 */
	public List<GameSiegeUserTarget> queryWinTargets(int groupId){
		//@formatter:off
		String sql = new StringBuilder("select * from `").append(getTableName())
				.append("` where win_num > 0 and group_id = ? order by win_num desc, win_time asc")
				.toString();
		//@formatter:on
		return super.queryList(sql, groupId);
	}
	
	/**
	 * Removes every row of the group in one statement, with groupId written straight into the SQL
	 * text. Rows already in the cache are not touched.
	 */
	public void reset(int groupId){
		//@formatter:off
		String sql = new StringBuilder("delete from `").append(getTableName())
				.append("` where group_id = ").append(groupId)
				.toString();
		//@formatter:on
		this.getJdbcTemplate().execute(sql);
	}
}
