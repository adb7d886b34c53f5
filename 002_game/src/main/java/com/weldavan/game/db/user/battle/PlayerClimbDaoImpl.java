/*
 * Stores climb rows in t_u_player_climb and builds climb rankings from them. init sets up the
 * insert and update on the player and type pair, a select that returns every row for one player,
 * and a row mapper that loads climbBoxs as raw text and leaves boxList for PlayerClimb.init.
 * queryRanks and queryOpenRanks read the top rows ordered by climb id and turn each climb id into
 * a layer through ClimbConfigProvider. resetAll clears daily wins for all rows in one statement.
 */
package com.weldavan.game.db.user.battle;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.db.data.climb.ClimbConfig;
import com.weldavan.game.db.data.climb.ClimbConfigProvider;
import com.weldavan.game.user.openranks.ClimbOpenRank;
import com.weldavan.game.user.ranks.ClimbRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerClimbDaoImpl extends BaseGameDaoImpl<PlayerClimb> {

	private static final PlayerClimbDaoImpl DEFAULT = new PlayerClimbDaoImpl();

	public static PlayerClimbDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_climb` (`player_id`, `type`, `climb_id`, `today_win`, `climb_box`, `climb_boxs`, `battle_time`, `update_time`)"
				+ "values(:playerId, :type, :climbId, :todayWin, :climbBox, :climbBoxs, :battleTime, :updateTime)";
		SQL_UPDATE = "update `t_u_player_climb` set `player_id`=:playerId, `type`=:type, `climb_id`=:climbId, `today_win`=:todayWin, "
				+ "`climb_box`=:climbBox, `climb_boxs`=:climbBoxs, `battle_time`=:battleTime, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
		SQL_DELETE = "";
		// Filters on player only, so queryListByKeys returns the rows of every type for that
		// player.
		SQL_SELECT = "select * from `t_u_player_climb` where `player_id`=?";
		rowMapper = new RowMapper<PlayerClimb>() {
			public PlayerClimb mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerClimb obj = new PlayerClimb();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setType(rs.getByte("type"));
				obj.setClimbId(rs.getInt("climb_id"));
				obj.setTodayWin(rs.getInt("today_win"));
				obj.setClimbBox(rs.getInt("climb_box"));
				obj.setClimbBoxs(rs.getString("climb_boxs"));
				obj.setBattleTime(rs.getTimestamp("battle_time"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object getDeleteParam(PlayerClimb data) {
		return null;
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	/**
	 * Ranks one type by highest climb id; ties go to the earlier battle time, then the lower
	 * player id, and rows with climb_id 0 are skipped. size is appended into the SQL text, while
	 * type is bound to the ? parameter.
	 */
	public List<ClimbRank> queryRanks(int type, int size) {
		String sql = new StringBuilder("select player_id, climb_id, battle_time from `").append(getTableName())
				.append("` where type = ? and climb_id > 0 ")
				.append("order by `climb_id` desc, `battle_time` asc, `player_id` asc limit ").append(size).toString();
		return queryListByOther(sql, new RowMapper<ClimbRank>() {
			@Override
			public ClimbRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Falls back to layer 1 when ClimbConfigProvider has no entry for the row's climb
				// id.
				int layer = 1;
				ClimbConfig config = ClimbConfigProvider.getDefault().get(rs.getInt("climb_id"));
				if (config != null) {
					layer = config.getLayer();
				}
				return new ClimbRank(rs.getInt("player_id"), layer, rs.getTimestamp("battle_time"));
			}
		}, type);
	}

	/**
	 * Uses the same filter and ordering as queryRanks, but with type fixed to 1, and builds
	 * ClimbOpenRank entries.
	 */
	public List<ClimbOpenRank> queryOpenRanks(int size) {
		String sql = new StringBuilder("select player_id, climb_id, battle_time from `").append(getTableName())
				.append("` where type = ").append(1).append(" and climb_id > 0 ")
				.append("order by `climb_id` desc, `battle_time` asc, `player_id` asc limit ").append(size).toString();
		return queryListByOther(sql, new RowMapper<ClimbOpenRank>() {
			@Override
			public ClimbOpenRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				int layer = 1;
				ClimbConfig config = ClimbConfigProvider.getDefault().get(rs.getInt("climb_id"));
				if (config != null) {
					layer = config.getLayer();
				}
				return new ClimbOpenRank(rs.getInt("player_id"), layer, rs.getTimestamp("battle_time"));
			}
		});
	}

	/**
	 * 重置所有玩家
	 */
	public void resetAll() {
		// Only rows that have wins are touched. PlayerClimb objects already in memory keep their
		// old todayWin values.
		String sql = new StringBuilder("update `").append(getTableName())
				.append("` set `today_win` = 0 where `today_win` > 0").toString();
		getJdbcTemplate().execute(sql);
	}
}
