/*
 * Maps player gift records to the t_u_player_qdtg_gift_activity table. init fills the inherited
 * SQL templates, whose named parameters match the record's properties. It also sets a row mapper
 * that copies the three columns into a new record. Select and delete both key on player_id alone.
 */
package com.weldavan.game.db.user.activity.qdtg.gift;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerQdtgGiftActivityDaoImpl extends BaseGameDaoImpl<PlayerQdtgGiftActivity> {
	private static final PlayerQdtgGiftActivityDaoImpl DEFAULT = new PlayerQdtgGiftActivityDaoImpl();

	public static PlayerQdtgGiftActivityDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		//快捷sql
		SQL_INSERT = "insert into `t_u_player_qdtg_gift_activity` (`player_id`, `update_time`, `draw_list`)values(:playerId, :updateTime, :drawList)";
		// The update rewrites player_id with its own value, while the where clause on the same key
		// picks the row.
		SQL_UPDATE = "update `t_u_player_qdtg_gift_activity` set `player_id`=:playerId, `update_time`=:updateTime, `draw_list`=:drawList  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_qdtg_gift_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_qdtg_gift_activity` where `player_id`=?";
		
		//快捷返回参数
		rowMapper = new RowMapper<PlayerQdtgGiftActivity>() {
			@Override
			public PlayerQdtgGiftActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerQdtgGiftActivity obj = new PlayerQdtgGiftActivity();
				
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				// Only the raw string is set here, so the mapped record has an empty drawDetailMap
				// until its init runs.
				obj.setDrawList(rs.getString("draw_list"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id"};
	}
		
	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "player_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerQdtgGiftActivity data) {
		// Supplies the value for the ? in SQL_DELETE, matching the single column from
		// getDeleteColumns.
		return new Object[] { data.getPlayerId()  };
	}
	
	/**
	 * Loads every row, for all players, whose draw_list is not null. It uses the same row mapper,
	 * so these results are also unparsed.
	 */
	public List<PlayerQdtgGiftActivity> querySimpleList() {
		String sql = new StringBuilder("select * from ").append(getTableName()).append(" where `draw_list` is not null").toString();
		return queryListByOther(sql, rowMapper);
	}
}
