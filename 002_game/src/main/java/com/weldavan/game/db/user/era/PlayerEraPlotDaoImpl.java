/*
 * Reads and writes rows of `t_u_player_era_plot` for the plot entity through one shared DAO
 * instance. init sets the statements and row mapper, with each row identified by player_id and
 * plot_id. queryAllPlots adds an aggregate query that returns one PlayerStageInfo per player.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.obj.other.PlayerStageInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraPlotDaoImpl extends BaseGameDaoImpl<PlayerEraPlot> {
	
	private static final PlayerEraPlotDaoImpl DEFAULL = new PlayerEraPlotDaoImpl();
	
	public static PlayerEraPlotDaoImpl getDefault() {
        return DEFAULL;
    }
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_era_plot` (`player_id`, `plot_id`, `type`, `status`)"
				+ "values(:playerId, :plotId, :type, :status)";
		
		SQL_UPDATE = "update `t_u_player_era_plot` set `player_id`=:playerId, `plot_id`=:plotId, `type`=:type, `status`=:status "
				+ " where `player_id`=:playerId and `plot_id`=:plotId";
		
		SQL_DELETE = "delete from `t_u_player_era_plot` where `player_id`= ? and `plot_id`= ?";
		
		SQL_SELECT = "select * from `t_u_player_era_plot` where `player_id`=?";
		
		rowMapper = new RowMapper<PlayerEraPlot>() {

			@Override
			public PlayerEraPlot mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEraPlot obj = new PlayerEraPlot();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setPlotId(rs.getInt("plot_id"));
				obj.setType(rs.getByte("type"));
				obj.setStatus(rs.getByte("status"));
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
		return new String[] { "player_id", "plot_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerEraPlot data) {
		return new Object[] { data.getPlayerId(), data.getPlotId()};
	}

	/**
	 * 查询每个玩家type为1的最大剧情id，plotId大于0时只查该id及以上
	 */
	public List<PlayerStageInfo> queryAllPlots(int plotId){
		// For plotId 5 the built text is: select `player_id`, MAX(`plot_id`) plot_id from the
		// table named by getTableName where type = 1 and `plot_id` >= 5 group by player_id. A
		// player whose type 1 plots are all below 5 gets no row.
		StringBuilder sql = new StringBuilder();
		sql.append("select `").append("player_id").append("`, MAX(`plot_id`) plot_id from `").append(getTableName()).append("` where type = 1");

		// A plotId of zero or below adds no lower bound, so every type 1 row counts.
		if (plotId > 0) {
			sql.append(" and `").append("plot_id").append("` >= ").append(plotId);
		}

		sql.append(" group by player_id");
		// The MAX result is aliased to plot_id, which is the label this mapper reads.
		RowMapper<PlayerStageInfo> rowMapper = new RowMapper<PlayerStageInfo>() {

			@Override
			public PlayerStageInfo mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new PlayerStageInfo(rs.getInt("player_id"), rs.getInt("plot_id"));
			}

		};
		return super.queryListByOther(sql.toString(), rowMapper);
	}
}
