package com.weldavan.game.db.user.guild.relic;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO for t_u_game_relic_dies. A row is identified by id and player_id together.
 */
public class GameRelicDiesDaoImpl extends BaseGameDaoImpl<GameRelicDies> {

	private static final GameRelicDiesDaoImpl DEFAULL = new GameRelicDiesDaoImpl();

	public static GameRelicDiesDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_game_relic_dies` (`id`, `player_id`, `role_formations`, `end_time`)values(:id, :playerId, :roleFormations, :endTime)";

		SQL_UPDATE = "update `t_u_game_relic_dies` set `id`=:id, `player_id`=:playerId, `role_formations`=:roleFormations, `end_time`=:endTime  where `id`=:id and `player_id`=:playerId";

		SQL_DELETE = "delete from `t_u_game_relic_dies` where `id`= ? and `player_id`= ?";

		// Selects by player_id alone, so one key lookup returns every entry of that player.
		SQL_SELECT = "select * from `t_u_game_relic_dies` where `player_id`=?";

		rowMapper = new RowMapper<GameRelicDies>() {
			@Override
			public GameRelicDies mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameRelicDies obj = new GameRelicDies();
				obj.setId(rs.getLong("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRoleFormations(rs.getString("role_formations"));
				obj.setEndTime(rs.getTimestamp("end_time"));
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
		return new String[] { "id", "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(GameRelicDies data) {
		return new Object[] { data.getId(), data.getPlayerId() };
	}

	/**
	 * Removes the entries of the players whose relic user is in the group.
	 */
	public void clear(int groupId) {
		getJdbcTemplate().update("delete from `" + getTableName()
				+ "` where `player_id` in (select `player_id` from `t_u_game_relic_user` where `group_id` = ?)", groupId);
	}

}
