/*
 * Defines the SQL and row mapping for the preach area table, keyed by player id alone, plus a
 * query for rows at or above a given level. The statements are built once in init. Insert and
 * update use named placeholders taken from the entity fields, while delete and select take the
 * player id positionally.
 */
package com.weldavan.game.db.user.preach;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPreachAreaDaoImpl extends BaseGameDaoImpl<PlayerPreachArea> {

	/** PlayerPreachAreaDaoImpl 默认 */
	private static final PlayerPreachAreaDaoImpl DEFAULL = new PlayerPreachAreaDaoImpl();

	public static PlayerPreachAreaDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 保存
		SQL_INSERT = new StringBuilder(256).append("insert into `").append("t_u_player_preach_area")
				.append("` (`player_id`, `roles`, `area_level`, `breach`, `preach`, `unlock_count`)values")
				.append("(:playerId, :roles, :areaLevel, :breach, :preach, :unlockCount)")
				.toString();

		// 修改
		SQL_UPDATE = new StringBuilder(256).append("update `")
				.append("t_u_player_preach_area").append("` set ")
				.append(" `player_id`=:playerId, `roles`=:roles, `area_level`=:areaLevel, ")
				.append(" `breach`=:breach, `preach`=:preach, `unlock_count`=:unlockCount ")
				.append(" where `player_id`=:playerId").toString();

		// 删除
		SQL_DELETE = new StringBuilder(64).append("delete from `").append("t_u_player_preach_area")
				.append("` where `player_id`= ?").toString();

		// 查询
		SQL_SELECT = new StringBuilder(32).append("select * from `").append("t_u_player_preach_area")
				.append("` where `player_id`=?").toString();

		// 查询
		rowMapper = new RowMapper<PlayerPreachArea>() {
			@Override
			public PlayerPreachArea mapRow(ResultSet rs, int rowNum) throws SQLException {

				// Only columns are set, and setAreaLevel raises changeLevel on every loaded row.
				// roleIds stays null until the caller runs init.
				PlayerPreachArea obj = new PlayerPreachArea();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setRoles(rs.getString("roles"));
				obj.setAreaLevel(rs.getShort("area_level"));
				obj.setBreach(rs.getShort("breach"));
				obj.setPreach(rs.getLong("preach"));
				obj.setUnlockCount(rs.getInt("unlock_count"));

				return obj;
			}
		};

	}

	@Override
	protected String[] getSelectColumns() {
		// Player id alone fills the single ? in both select and delete.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerPreachArea data) {
		// One value only, matching the single marker in SQL_DELETE.
		return new Object[] { data.getPlayerId() };
	}

	public List<PlayerPreachArea> queryList(int level) {
		// The int level is appended straight into the SQL text, with the table name from
		// getTableName, so no parameters are passed. For example, level 3 yields "where area_level
		// >= 3" and returns every player's area at level 3 or higher. Returned rows still need
		// init before roleIds is used.
		StringBuilder sql = new StringBuilder("select * from `").append(getTableName()).append("` where area_level >= ").append(level);
		return super.queryList(sql.toString(), new Object[0]);
	}
}
