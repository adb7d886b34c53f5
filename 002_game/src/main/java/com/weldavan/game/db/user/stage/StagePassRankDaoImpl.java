/*
 * Maps StagePassRank objects to the t_u_stage_pass_rank table through SQL strings and a row mapper
 * built in init. Insert and update bind bean properties by their :name placeholders. Select and
 * delete use positional ? parameters that line up with the columns returned by getSelectColumns
 * and getDeleteColumns. A row is matched by stage_id plus type, and one select returns the rows of
 * every type for a stage.
 */
package com.weldavan.game.db.user.stage;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class StagePassRankDaoImpl extends BaseGameDaoImpl<StagePassRank> {

	private static final StagePassRankDaoImpl DEFAULL = new StagePassRankDaoImpl();
	
	public static StagePassRankDaoImpl getDefault() {
		return DEFAULL;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_stage_pass_rank` (`stage_id`, `player_id`, `type`, `value`, `formations`, `video_id`, `pass_time`, `update_time`)"
				+ "values(:stageId, :playerId, :type, :value, :formations, :videoId, :passTime, :updateTime)";
	
		// The WHERE clause matches on stage_id and type, while player_id is in the SET list, so an
		// update can hand a stage and type pair to a different player.
		SQL_UPDATE = "update `t_u_stage_pass_rank` set `stage_id`=:stageId, `player_id`=:playerId, `type`=:type, `value`=:value, "
				+ "`formations`=:formations, `video_id`=:videoId, `pass_time`=:passTime, `update_time`=:updateTime  "
				+ "where `stage_id`=:stageId and `type`=:type";
		
		SQL_DELETE = "delete from `t_u_stage_pass_rank` where `stage_id`= ? and `type`= ?";

		// Loads every type's row for one stage, and the single ? lines up with the one column from
		// getSelectColumns.
		SQL_SELECT = "select * from `t_u_stage_pass_rank` where `stage_id`=?";

		rowMapper = new RowMapper<StagePassRank>() {
			@Override
			public StagePassRank mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				StagePassRank obj = new StagePassRank();
				obj.setStageId(rs.getInt("stage_id"));
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getInt("type"));
				obj.setValue(rs.getLong("value"));
				obj.setFormations(rs.getString("formations"));
				obj.setVideoId(rs.getInt("video_id"));
				// Timestamps come back as java.sql.Timestamp, a Date subclass, or null when the
				// column is NULL.
				obj.setPassTime(rs.getTimestamp("pass_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	
	@Override
	protected String[] getSelectColumns() {
		return new String[] { "stage_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] {"stage_id", "type"};
	}

	@Override
	protected Object[] getDeleteParam(StagePassRank data) {
		// The second element binds to the type placeholder of SQL_DELETE, after stage_id.
		return new Object[] { data.getStageId(), data.getKey() };
	}

	public void clear() {
		this.truncate();
    }
}
