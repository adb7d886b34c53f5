/*
 * Supplies the SQL and row mapping for t_u_game_feedback, where each row is identified by its
 * numeric id alone. Insert and update bind named parameters matching GameFeedback's properties,
 * and delete binds the id positionally. queryMaxId exposes the largest stored id so the provider
 * can continue numbering from it.
 */
package com.weldavan.game.db.user.feedback;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GameFeedbackDaoImpl extends BaseGameDaoImpl<GameFeedback> {

	private static final GameFeedbackDaoImpl DEFAULT = new GameFeedbackDaoImpl();
	
	public static GameFeedbackDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_INSERT = "insert into `t_u_game_feedback` (`id`, `player_id`, `content`, `information`, `os_version`, `res_version`, `create_time`)values(:id, :playerId, :content, :information, :osVersion, :resVersion, :createTime)";

		// Only id appears in the where clause, so player_id may be rewritten like any other
		// column.
		this.SQL_UPDATE = "update `t_u_game_feedback` set `id`=:id, `player_id`=:playerId, `content`=:content, `information`=:information, `os_version`=:osVersion, `res_version`=:resVersion, `create_time`=:createTime  where `id`=:id";

		this.SQL_DELETE = "delete from `t_u_game_feedback` where `id`= ?";

		// Has no where clause, so a select reads the whole table, in line with getSelectColumns
		// naming no key column.
		this.SQL_SELECT = "select * from `t_u_game_feedback`";

		this.rowMapper = new RowMapper<GameFeedback>() {
			@Override
			public GameFeedback mapRow(ResultSet rs, int rowNum) throws SQLException {
				GameFeedback obj = new GameFeedback();
				obj.setId(rs.getInt("id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setContent(rs.getString("content"));
				obj.setInformation(rs.getString("information"));
				obj.setOsVersion(rs.getString("os_version"));
				obj.setResVersion(rs.getString("res_version"));
				// Read as a timestamp, so the time of day set by the provider's insertDB is kept.
				obj.setCreateTime(rs.getTimestamp("create_time"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(GameFeedback data) {
		return data.getId();
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}
	
	/**
	 * Largest id in the table; GameFeedbackProvider.init seeds its id counter from it.
	 */
	public int queryMaxId() {
		return super.queryMax("id");
	}
}
