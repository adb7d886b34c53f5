/*
 * Maps delegated event rows between t_u_player_adventure_news_event and PlayerAdventureNewsEvent.
 * A player can own many rows: select takes only player_id and returns all of them, while update
 * and delete match on both player_id and instance_id. init builds the statements and the row
 * mapper. The key-column and delete-parameter methods give the positional values for the ?
 * placeholders.
 */
package com.weldavan.game.db.user.adventurenews;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerAdventureNewsEventDaoImpl extends BaseGameDaoImpl<PlayerAdventureNewsEvent> {
	private static final PlayerAdventureNewsEventDaoImpl DEFAULL = new PlayerAdventureNewsEventDaoImpl();

	public static PlayerAdventureNewsEventDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_adventure_news_event` (`instance_id`, `player_id`, `template_id`, `role_ids`, `status`, `flush_time`, `end_time`, `update_time`, `privilege`)values(:instanceId, :playerId, :templateId, :roleIds, :status, :flushTime, :endTime, :updateTime, :privilege)";
		SQL_UPDATE = "update `t_u_player_adventure_news_event` set `instance_id`=:instanceId, `player_id`=:playerId, `template_id`=:templateId, `role_ids`=:roleIds, `status`=:status, `flush_time`=:flushTime, `end_time`=:endTime, `update_time`=:updateTime, `privilege`=:privilege  where `instance_id`=:instanceId and `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_adventure_news_event` where `player_id`= ? and `instance_id`= ?";
		SQL_SELECT = "select * from `t_u_player_adventure_news_event` where `player_id`=?";
		rowMapper = new RowMapper<PlayerAdventureNewsEvent>() {
			@Override
			public PlayerAdventureNewsEvent mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerAdventureNewsEvent obj = new PlayerAdventureNewsEvent();
				obj.setInstanceId(rs.getInt("instance_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setTemplateId(rs.getInt("template_id"));
				// Only the raw string is set here; roleList stays null until init is called on the
				// event.
				obj.setRoleIds(rs.getString("role_ids"));
				obj.setStatus(rs.getByte("status"));
				obj.setFlushTime(rs.getTimestamp("flush_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setPrivilege(rs.getBoolean("privilege"));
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
		return new String[] { "player_id", "instance_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerAdventureNewsEvent data) {
		return new Object[] { data.getPlayerId(), data.getInstanceId() };
	}
}
