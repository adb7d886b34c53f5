/*
 * Provides SQL and row mapping for the t_u_player_hg_activity table, keyed by player_id. init sets
 * insert and update statements with named parameters, which are filled from PlayerHGActivity
 * getters. It also sets positional delete and select statements and a RowMapper that copies every
 * column into a new object. queryNeedOverList adds a table-wide query for activities that have
 * started but have no end time.
 */
package com.weldavan.game.db.user.huigui;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHGActivityDaoImpl extends
		BaseGameDaoImpl<PlayerHGActivity> {
	
	private static final PlayerHGActivityDaoImpl DEFAULT = new PlayerHGActivityDaoImpl();
	
	public static PlayerHGActivityDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Named parameters are taken from PlayerHGActivity getters. For signDrawList and
		// drawSpecialList those getters build text from the in-memory collections, not from the
		// raw fields.
		SQL_INSERT = "insert into `t_u_player_hg_activity` (`player_id`, `start_time`, `end_time`, `meeting_gift`, `draw_meeting`, `sign_draw_list`, `draw_special_list`, `disconnect_day`)"
				+ "values(:playerId, :startTime, :endTime, :meetingGift, :drawMeeting, :signDrawList, :drawSpecialList, :disconnectDay)";
		// player_id is both set and matched on, so an update can never move a row to another
		// player.
		SQL_UPDATE = "update `t_u_player_hg_activity` set `player_id`=:playerId, `start_time`=:startTime, `end_time`=:endTime, `meeting_gift`=:meetingGift, `draw_meeting`=:drawMeeting, `sign_draw_list`=:signDrawList, `draw_special_list`=:drawSpecialList, `disconnect_day`=:disconnectDay" 
				+ "  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_hg_activity` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_hg_activity` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerHGActivity>() {

			@Override
			public PlayerHGActivity mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// The mapper fills only the raw string fields. Callers must call init on the
				// result before using its set or map, as PlayerHGActivityProvider.create does.
				PlayerHGActivity obj = new PlayerHGActivity();
				
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setStartTime(rs.getTimestamp("start_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setMeetingGift(rs.getInt("meeting_gift"));
				obj.setDrawMeeting(rs.getBoolean("draw_meeting"));
				obj.setSignDrawList(rs.getString("sign_draw_list"));
				obj.setDrawSpecialList(rs.getString("draw_special_list"));
				obj.setDisconnectDay(rs.getInt("disconnect_day"));
				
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
		return new String[] { "player_id"};
	}
	
	@Override
	protected Object[] getDeleteParam(PlayerHGActivity data) {
		return new Object[] { data.getPlayerId()};
	}
	
	/**
	 * 查询需要结束的回馈活动 
	 * @return
	 */
	public List<PlayerHGActivity> queryNeedOverList() {
		// Builds the query against getTableName(), so it scans the whole table rather than one
		// player's row.
		String sql = new StringBuilder("select * from ")
				.append(getTableName())
				.append(" where `end_time` is null and `start_time` is not null")
				.toString();
		return queryListByOther(sql, rowMapper);
	}

}
