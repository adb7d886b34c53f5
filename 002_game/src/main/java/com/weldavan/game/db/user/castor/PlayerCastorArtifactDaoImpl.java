/*
 * Maps PlayerCastorArtifact objects to t_u_player_castor_artifact: init fills in the SQL strings
 * and row mapper held by BaseGameDaoImpl, and the column overrides name id as the key for select
 * and delete.
 */
package com.weldavan.game.db.user.castor;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerCastorArtifactDaoImpl extends BaseGameDaoImpl<PlayerCastorArtifact> {

	private static final PlayerCastorArtifactDaoImpl DEFAULL = new PlayerCastorArtifactDaoImpl();

	public static PlayerCastorArtifactDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// SQL
		SQL_INSERT = "insert into `t_u_player_castor_artifact` (`id`, `player_id`, `update_time`, `artifact_id`, `artifact_quality`, `player_name`)"
				+ "values"
				+ "(:id, :playerId, :updateTime, :artifactId, :artifactQuality, :playerName)";
		// Every column is rewritten, id included, and the row is found by that same id.
		SQL_UPDATE = "update `t_u_player_castor_artifact` set "
				+ "`id`=:id, `player_id`=:playerId, `update_time`=:updateTime, `artifact_id`=:artifactId, `artifact_quality`=:artifactQuality, `player_name`=:playerName "
				+ " where `id`=:id";
		// The single ? is bound from getDeleteParam, which supplies the record's id.
		SQL_DELETE = "delete from `t_u_player_castor_artifact` where `id`= ?";
		SQL_SELECT = "select * from `t_u_player_castor_artifact` where `id`=?";

		// ROW MAPPER
		rowMapper = new RowMapper<PlayerCastorArtifact>() {
			@Override
			public PlayerCastorArtifact mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				// Columns are read by name, so the column order that select * returns does not
				// matter.
				PlayerCastorArtifact obj = new PlayerCastorArtifact();
				obj.setId(resultSet.getInt("id"));	
				obj.setPlayerId(resultSet.getInt("player_id"));	
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));			
				obj.setArtifactId(resultSet.getInt("artifact_id"));				
				obj.setArtifactQuality(resultSet.getInt("artifact_quality"));				
				obj.setPlayerName(resultSet.getString("player_name"));				
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerCastorArtifact data) {
		return new Object[] { data.getId() };
	}

	/**
	 * 清除数据
	 */
	public void clear() {
		// Empties the whole table for every player; the list held by PlayerCastorArtifactProvider
		// is not changed by this.
		truncate();
	}

}
