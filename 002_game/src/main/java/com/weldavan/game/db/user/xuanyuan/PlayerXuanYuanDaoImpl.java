/*
 * Supplies the SQL and row mapping for t_u_player_xuanyuan, a table with a single key, player_id.
 * init() fills the inherited statements: insert and update bind named parameters by PlayerXuanYuan
 * property names, while delete and select use one positional placeholder for player_id. The row
 * mapper copies only the raw columns, so a loaded object needs init() before its parsed views can
 * be used, as PlayerXuanYuanProvider.create does. The three overrides give the single key column
 * and its value.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerXuanYuanDaoImpl extends BaseGameDaoImpl<PlayerXuanYuan> {

	private static final PlayerXuanYuanDaoImpl DEFAULL = new PlayerXuanYuanDaoImpl();

	public static PlayerXuanYuanDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {

		// Named parameters resolve against entity property names, so the column diffcalty takes
		// the property difficalty.
		SQL_INSERT = "insert into `t_u_player_xuanyuan` (`player_id`, `chapter`, `diffcalty`, `chapter_id`, `buff_ids`, `role_hps`, `chapter_rewards`, `update_time`, `stage_id`, `add_attr_num`)"
				+ "values(:playerId, :chapter, :difficalty, :chapterId, :buffIds, :roleHps, :chapterRewards, :updateTime, :stageId, :addAttrNum)";

		// player_id is also rewritten to its own value, and the WHERE on player_id limits the
		// update to that player's one row.
		SQL_UPDATE = "update `t_u_player_xuanyuan` set `player_id`=:playerId, `chapter`=:chapter, `diffcalty`=:difficalty, `chapter_id`=:chapterId, `buff_ids`=:buffIds, `role_hps`=:roleHps, `chapter_rewards`=:chapterRewards, `update_time`=:updateTime, `stage_id`=:stageId, `add_attr_num`=:addAttrNum  "
				+ "where `player_id`=:playerId";

		// The single placeholder is bound with the value from getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_xuanyuan` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_player_xuanyuan` where `player_id`=?";

		rowMapper = new RowMapper<PlayerXuanYuan>() {

			@Override
			public PlayerXuanYuan mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerXuanYuan obj = new PlayerXuanYuan();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setDifficalty(rs.getByte("diffcalty"));
				obj.setChapterId(rs.getInt("chapter_id"));
				// Only raw strings are set here, so buffList, roleHpMap and chapterRewardMap stay
				// null until init() runs.
				obj.setBuffIds(rs.getString("buff_ids"));
				obj.setRoleHps(rs.getString("role_hps"));
				obj.setChapterRewards(rs.getString("chapter_rewards"));
				// The timestamp is stored in the Date field as returned by JDBC.
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setStageId(rs.getInt("stage_id"));
				obj.setAddAttrNum(rs.getInt("add_attr_num"));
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
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerXuanYuan data) {
		// One value, matching the one column in getDeleteColumns.
		return data.getPlayerId();
	}

}
