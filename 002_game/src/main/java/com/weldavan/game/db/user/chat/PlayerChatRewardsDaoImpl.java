/*
 * Holds the SQL for the per-player claimed-text table. Each row stores a player's claimed texts as
 * one string joined by '|'. It adds bulk edits that either clear the table or strip one text from
 * every row.
 */
package com.weldavan.game.db.user.chat;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

public class PlayerChatRewardsDaoImpl extends BaseGameDaoImpl<PlayerChatRewards> {

	private static final PlayerChatRewardsDaoImpl DEFAULT = new PlayerChatRewardsDaoImpl();

	public static PlayerChatRewardsDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_INSERT = "insert into `t_u_player_chat_rewards` (`player_id`, `contexts`)values(:playerId, :contexts)";
		this.SQL_UPDATE = "update `t_u_player_chat_rewards` set `player_id`=:playerId, `contexts`=:contexts "
				+ " where `player_id`=:playerId";
		this.SQL_DELETE = "delete from `t_u_player_chat_rewards` where `player_id`= ?";
		this.SQL_SELECT = "select * from `t_u_player_chat_rewards` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerChatRewards>() {
			@Override
			public PlayerChatRewards mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerChatRewards obj = new PlayerChatRewards();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setContexts(resultSet.getString("contexts"));
				return obj;
			}
		};
	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerChatRewards data) {
		return data.getPlayerId();
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	/**
	 * 清空表
	 */
	public void clear() {
		super.truncate();
	}

	/**
	 * 根据内容剔出数据
	 * 
	 * @param context
	 */
	public void replace(String context) {
		JdbcTemplate jdbcTemplate = super.getJdbcTemplate();
		// 直接替换
		String sql = "update t_u_player_chat_rewards set contexts = '' where contexts = ?";
		// Four updates cover each place the text can sit: the whole value, the middle, the start
		// and the end of the list. Example with contexts a|b|c: removing b turns the middle match
		// |b| into |, giving a|c.
		jdbcTemplate.update(sql, context);

		sql = "update t_u_player_chat_rewards set contexts = REPLACE(contexts, CONCAT('|', ?, '|'), '|') where contexts like CONCAT('%|', ?, '|%')";
		jdbcTemplate.update(sql, context, context);

		sql = "update t_u_player_chat_rewards set contexts = SUBSTR(contexts FROM CHAR_LENGTH(CONCAT(?, '|')) + 1 FOR CHAR_LENGTH(contexts)) where contexts like CONCAT(?, '|%')";
		// Removing a from a|b|c: the match is a|, and SUBSTR starts at CHAR_LENGTH('a|') + 1 = 3,
		// giving b|c.
		jdbcTemplate.update(sql, context, context);

		sql = "update t_u_player_chat_rewards set contexts = SUBSTR(contexts FROM 1 FOR CHAR_LENGTH(contexts) - CHAR_LENGTH(CONCAT('|', ?))) where contexts like CONCAT('%|', ?)";
		// Removing c from a|b|c: the length 5 minus CHAR_LENGTH('|c') = 2 keeps 3 characters,
		// giving a|b.
		jdbcTemplate.update(sql, context, context);
	}

}
