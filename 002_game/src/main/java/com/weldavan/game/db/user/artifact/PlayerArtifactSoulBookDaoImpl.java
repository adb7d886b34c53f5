/*
 * Supplies the SQL and row mapping for artifact book entries to BaseGameDaoImpl. Rows are selected
 * by player id, which gives all of one player's entries, and are updated or deleted by the pair of
 * player id and artifact id. Insert and update use named parameters, while delete and select use
 * positional ones.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 玩家神器
 *
 */

public class PlayerArtifactSoulBookDaoImpl extends BaseGameDaoImpl<PlayerArtifactSoulBook>{
	
	private static final PlayerArtifactSoulBookDaoImpl DEFAULL = new PlayerArtifactSoulBookDaoImpl();
	
	/**
	 * @return the default
	 */
	public static PlayerArtifactSoulBookDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		
		SQL_INSERT = "insert into `t_u_player_artifact_soul_book` (`player_id`, `artifact_id`, `advance`, `progress`, `star`, `refining_number`, `active`, `create_time`)values(:playerId, :artifactId, :advance, :progress, :star, :refiningNumber, :active, :createTime)";
		// The where clause uses both key columns, so the matched row is rewritten with its own key
		// values.
		SQL_UPDATE = "update `t_u_player_artifact_soul_book` set `player_id`=:playerId, `artifact_id`=:artifactId, `advance`=:advance, `progress`=:progress, `star`=:star, `refining_number`=:refiningNumber, `active`=:active, `create_time`=:createTime  where `player_id`=:playerId and `artifact_id`=:artifactId";
		// The two placeholders are filled in getDeleteParam's order: player id, then artifact id.
		SQL_DELETE = "delete from `t_u_player_artifact_soul_book` where `player_id`= ? and `artifact_id`= ?";
		SQL_SELECT = "select * from `t_u_player_artifact_soul_book` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerArtifactSoulBook>() {

			@Override
			public PlayerArtifactSoulBook mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerArtifactSoulBook obj = new PlayerArtifactSoulBook();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setArtifactId(rs.getInt("artifact_id"));
				obj.setAdvance(rs.getByte("advance"));
				obj.setProgress(rs.getInt("progress"));
				obj.setStar(rs.getInt("star"));
				obj.setRefiningNumber(rs.getInt("refining_number"));
				obj.setActive(rs.getBoolean("active"));
				// getTimestamp keeps the time of day, and a NULL column leaves createTime null.
				obj.setCreateTime(rs.getTimestamp("create_time"));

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
		// This column order must match the order of the values from getDeleteParam.
		return new String[] { "player_id", "artifact_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerArtifactSoulBook data) {
		return new Object[] {  data.getPlayerId(), data.getArtifactId() };
	}

	
}
