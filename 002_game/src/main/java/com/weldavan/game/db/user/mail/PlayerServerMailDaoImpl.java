/*
 * SQL and row mapping for t_u_player_server_mail, whose rows are keyed by the pair of id and
 * player_id. Update and delete match on both columns, and select returns all rows of one player.
 */
package com.weldavan.game.db.user.mail;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_server_mail DAO interface implement
 */
public class PlayerServerMailDaoImpl extends
		BaseGameDaoImpl<PlayerServerMail> {

	private static final PlayerServerMailDaoImpl DEFAULL = new PlayerServerMailDaoImpl();
	
	public static PlayerServerMailDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_server_mail` (`id`, `player_id`, `create_time`)"
				+ "values(:id, :playerId, :createTime)";
		
		SQL_UPDATE = "update `t_u_player_server_mail` set `id`=:id, `player_id`=:playerId, `create_time`=:createTime  where `id`=:id and `player_id`=:playerId";
		
		// The two placeholders are filled in order from getDeleteParam, id first and then
		// player_id, matching getDeleteColumns.
		SQL_DELETE = "delete from `t_u_player_server_mail` where `id`= ? and `player_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_server_mail` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerServerMail>() {
			@Override
			public PlayerServerMail mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Only three columns are stored, so each row maps onto id, playerId and
				// createTime.
				PlayerServerMail obj = new PlayerServerMail();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "id", "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerServerMail data) {
		return new Object[] { data.getId(), data.getPlayerId() };
	}

}
