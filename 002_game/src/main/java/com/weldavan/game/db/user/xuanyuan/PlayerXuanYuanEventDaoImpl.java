/*
 * Supplies the SQL and row mapping for t_u_player_xuanyuan_event. A select filters on player_id
 * alone, so one query returns every event of a player. Update and delete match the full player_id,
 * layer and pos key, so each touches one slot. The delete columns and getDeleteParam's array must
 * line up position by position.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerXuanYuanEventDaoImpl extends BaseGameDaoImpl<PlayerXuanYuanEvent> {

	private static final PlayerXuanYuanEventDaoImpl DEFAULL = new PlayerXuanYuanEventDaoImpl();

	public static PlayerXuanYuanEventDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {

		SQL_INSERT = "insert into `t_u_player_xuanyuan_event` (`player_id`, `layer`, `pos`, `type`, `status`, `event`, `role_hps`, `update_time`)"
				+ "values(:playerId, :layer, :pos, :type, :status, :event, :roleHps, :updateTime)";

		// The WHERE uses all three key columns, so one slot changes and the player's other events
		// stay as they are.
		SQL_UPDATE = "update `t_u_player_xuanyuan_event` set `player_id`=:playerId, `layer`=:layer, `pos`=:pos, `type`=:type, `status`=:status, `event`=:event, `role_hps`=:roleHps, `update_time`=:updateTime  "
				+ "where `player_id`=:playerId and `layer`=:layer and `pos`=:pos";

		// The three placeholders are bound in order with playerId, layer and pos from
		// getDeleteParam.
		SQL_DELETE = "delete from `t_u_player_xuanyuan_event` where `player_id`= ? and `layer`= ? and `pos`= ?";

		// Only player_id filters, so this yields a list of rows.
		SQL_SELECT = "select * from `t_u_player_xuanyuan_event` where `player_id`=?";

		rowMapper = new RowMapper<PlayerXuanYuanEvent>() {

			@Override
			public PlayerXuanYuanEvent mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerXuanYuanEvent obj = new PlayerXuanYuanEvent();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLayer(rs.getInt("layer"));
				obj.setPos(rs.getByte("pos"));
				// type is mapped before event, so a later init() call decodes the event by the
				// row's real type.
				obj.setType(rs.getByte("type"));
				obj.setStatus(rs.getByte("status"));
				obj.setEvent(rs.getString("event"));
				obj.setRoleHps(rs.getString("role_hps"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				// eventObj, npcPower and roleHpMap stay unset until init() is called on the
				// result.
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
		return new String[] { "player_id", "layer", "pos" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerXuanYuanEvent data) {
		// Order must match getDeleteColumns: player id, layer, position.
		return new Object[] { data.getPlayerId(), data.getLayer(), data.getPos() };
	}

}
