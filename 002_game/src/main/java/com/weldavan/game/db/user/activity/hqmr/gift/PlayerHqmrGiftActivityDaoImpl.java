/*
 * Singleton data access object for the per-player gift table, keyed by player_id. init supplies
 * the SQL templates and a row mapper that copies the three columns. The mapped draw text is left
 * unparsed, so a loaded record needs init before its map is used. querySimpleList returns every
 * row whose draw_list is not null.
 */
package com.weldavan.game.db.user.activity.hqmr.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHqmrGiftActivityDaoImpl extends BaseGameDaoImpl<PlayerHqmrGiftActivity>{

	private static final PlayerHqmrGiftActivityDaoImpl DEFAULT = new PlayerHqmrGiftActivityDaoImpl();

	public static PlayerHqmrGiftActivityDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_hqmr_gift_activity` (`player_id`, `update_time`, `draw_list`)values(:playerId, :updateTime, :drawList)";
		// Rewrites both data columns for the row matching player_id; the named parameters match
		// the record's property names.
		SQL_UPDATE = "update `t_u_player_hqmr_gift_activity` set `player_id`=:playerId, `update_time`=:updateTime, `draw_list`=:drawList  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_hqmr_gift_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_hqmr_gift_activity` where `player_id`=?";
		rowMapper = new RowMapper<PlayerHqmrGiftActivity>() {
			@Override
			public PlayerHqmrGiftActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerHqmrGiftActivity obj = new PlayerHqmrGiftActivity();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setDrawList(rs.getString("draw_list"));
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
	protected Object[] getDeleteParam(PlayerHqmrGiftActivity data) {
		return new Object[] { data.getPlayerId() };
	}
	
	public List<PlayerHqmrGiftActivity> querySimpleList() {
		final StringBuilder sql = new StringBuilder("select * from ")
				.append(getTableName()).append(" where `draw_list` is not null");
		return this.queryListByOther(sql.toString(), rowMapper);
	}
	

}
