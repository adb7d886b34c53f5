/*
 * Holds the SQL and row mapping for t_u_player_top_fight. It also provides two table-wide reset
 * statements that run directly through the JDBC template, bypassing any queue. Insert and update
 * bind named parameters, while select and delete use one positional player_id parameter, matching
 * getSelectColumns, getDeleteColumns and getDeleteParam. Rows are mapped back through the entity's
 * setters, which leaves the list fields for PlayerTopFight.init() to fill.
 */
package com.weldavan.game.db.user.topfight;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.general.constants.TopFightConstants;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerTopFightDaoImpl extends BaseGameDaoImpl<PlayerTopFight> {
	/**
	 * Single shared instance, returned by getDefault and used by PlayerTopFightDBQueue.
	 */
	private static final PlayerTopFightDaoImpl DEFAULL = new PlayerTopFightDaoImpl();

	public static PlayerTopFightDaoImpl getDefault() {
		return DEFAULL;
	}

	protected void init() {
		SQL_INSERT = "insert into `t_u_player_top_fight` (`player_id`, `grade`, `max_grade`, `score`, `val`, `stop_battle_count`, `challengers`, `last_ref_time`, `last_match_time`, `status`, `flower`, `sequence`, `mission`, `sends`, `max_win_count`,"
				+ " `today_win_count`, `last_season_rank`, `last_season_grade`, `last_season_score`, `grade_rewards`, `newSeason`)"
				+ "values(:playerId, :grade, :maxGrade, :score, :val, :stopBattleCount, :challengers, :lastRefTime, :lastMatchTime, :status, :flower, :sequence, :mission, :sends, :maxWinCount, "
				+ ":todayWinCount, :lastSeasonRank, :lastSeasonGrade, :lastSeasonScore, :gradeRewards, :newSeason)";

		// Sets player_id to its own value and matches on player_id, so each update touches one row
		// at most.
		SQL_UPDATE = "update `t_u_player_top_fight` set `player_id`=:playerId, `grade`=:grade, `max_grade`=:maxGrade, `score`=:score, `val`=:val, `stop_battle_count`=:stopBattleCount,"
				+ " `challengers`=:challengers, `last_ref_time`=:lastRefTime, `last_match_time`=:lastMatchTime, `status`=:status, `flower`=:flower, `sequence`=:sequence,"
				+ " `mission`=:mission, `sends`=:sends, `max_win_count`=:maxWinCount, `today_win_count`=:todayWinCount, `last_season_rank`=:lastSeasonRank, `last_season_grade`=:lastSeasonGrade,"
				+ " `last_season_score`=:lastSeasonScore, `grade_rewards`=:gradeRewards, `newSeason`=:newSeason  where `player_id`=:playerId";

		// The '?' is bound from getDeleteParam, which supplies the player id.
		SQL_DELETE = "delete from `t_u_player_top_fight` where `player_id`= ?";

		SQL_SELECT = "select * from `t_u_player_top_fight` where `player_id`=?";

		rowMapper = new RowMapper<PlayerTopFight>() {

			@Override
			public PlayerTopFight mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerTopFight obj = new PlayerTopFight();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setGrade(rs.getInt("grade"));
				obj.setMaxGrade(rs.getInt("max_grade"));
				// Going through setScore means a negative stored score loads as 0, and the same
				// holds for flower via setFlower.
				obj.setScore(rs.getInt("score"));
				obj.setVal(rs.getInt("val"));
				obj.setStopBattleCount(rs.getInt("stop_battle_count"));
				// Only the raw strings are set here. challengeList, missionList, sequenceList,
				// sendList and rewardList stay empty until init() is called.
				obj.setChallengers(rs.getString("challengers"));
				// getTimestamp returns null for a NULL column, so the Date fields may be null
				// after a load.
				obj.setLastRefTime(rs.getTimestamp("last_ref_time"));
				obj.setLastMatchTime(rs.getTimestamp("last_match_time"));
				obj.setStatus(rs.getInt("status"));
				obj.setFlower(rs.getInt("flower"));
				obj.setSequence(rs.getString("sequence"));
				obj.setMission(rs.getString("mission"));
				obj.setSends(rs.getString("sends"));
				obj.setMaxWinCount(rs.getInt("max_win_count"));
				obj.setTodayWinCount(rs.getInt("today_win_count"));
				obj.setLastSeasonRank(rs.getInt("last_season_rank"));
				obj.setLastSeasonGrade(rs.getInt("last_season_grade"));
				obj.setLastSeasonScore(rs.getInt("last_season_score"));
				obj.setGradeRewards(rs.getString("grade_rewards"));
				// ResultSet.getBoolean reads a NULL column as false.
				obj.setNewSeason(rs.getBoolean("newSeason"));
				return obj;
			}
		};

	}

	protected String[] getSelectColumns() {
		return new String[] { "player_id" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "player_id" };
	}

	@Override
	protected Object[] getDeleteParam(PlayerTopFight data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * A bulk daily reset over every row: flower back to its default, today's wins to 0, mission
	 * and sends to ''. Rows whose flower, win count, mission and sends are already at their defaults
	 * are skipped. Objects already in memory are not touched.
	 */
	public void resetDaily() {
		// The default flower is written into the SQL text as a number, so this statement and the
		// WHERE clause below always use the same value.
		String setStr = new StringBuilder("`flower` = ").append(TopFightConstants.FIGHTTOP_DEFAULT_FLOWER).append(", `today_win_count` = 0").append(", `mission` = '', `sends` = ''").toString();
		// Under SQL semantics, length() of a NULL mission or sends is NULL, not greater than 0.
		// Such a column therefore does not by itself select the row.
		String whereStr = new StringBuilder("`flower` != ").append(TopFightConstants.FIGHTTOP_DEFAULT_FLOWER).append(" or `today_win_count` != 0")
				.append(" or length(`mission`) > 0 or length(`sends`) > 0").toString();
		// Runs as one statement straight through the template. Rows updated here are not seen by
		// any PlayerTopFight objects already held in memory.
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set ").append(setStr).append(" where ").append(whereStr).toString());
	}

	/**
	 * Empties the challengers column in every row where it is non-empty. Rows with NULL are left
	 * alone, because length(NULL) > 0 is not true. In-memory challengeList contents are not
	 * changed.
	 */
	public void resetSimple() {
		String setStr = "`challengers` = ''";
		String whereStr = " length(challengers) > 0";
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set ").append(setStr).append(" where ").append(whereStr).toString());
	}

}
