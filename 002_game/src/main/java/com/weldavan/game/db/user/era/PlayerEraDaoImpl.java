/*
 * Reads and writes the t_u_player_era row for a player, keyed by player_id, for the base DAO
 * class. init supplies the insert, update and select statements and a row mapper. getSelectColumns
 * names the key for the select's one placeholder. resetAll runs two table-wide updates that clear
 * buff, sweep and mystery state.
 */
package com.weldavan.game.db.user.era;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerEraDaoImpl extends BaseGameDaoImpl<PlayerEra> {

	private static final PlayerEraDaoImpl DEFAULL = new PlayerEraDaoImpl();

	/**
	 * 获得默认的实例对象
	 * 
	 * @return
	 */
	public static PlayerEraDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {

		// The 25 column names and the named placeholders pair up by position and must stay in step
		// with the mapper below. A column added to one but not the others is either never written
		// or never read back.
		SQL_INSERT = "insert into `t_u_player_era` (`player_id`, `finish_difficulty`, `cur_bounty_difficulty`, `bounty_difficultys`, `bounty_time`, `buff_ids`, `flush_quality_num`, `sweep_boxs`, `sweep_box_time`, `today_sweep`, `reward_sweep`, `last_map_type`, `cur_mystery_id`, `last_mystery_time`, `mystery_answers`, `mystery_array_id`, `mystery_guessings`, `mystery_status`, `mystery_events_status`, `mystery_time`, `mystery_num`, `first_quality_time`, `bounty_num`, `sweep_num`, `bounty_quality_nums`)"
				+ "values"
				+ "(:playerId, :finishDifficulty, :curBountyDifficulty, :bountyDifficultys, :bountyTime, :buffIds, :flushQualityNum, :sweepBoxs, :sweepBoxTime, :todaySweep, :rewardSweep, :lastMapType, :curMysteryId, :lastMysteryTime, :mysteryAnswers, :mysteryArrayId, :mysteryGuessings, :mysteryStatus, :mysteryEventsStatus, :mysteryTime, :mysteryNum, :firstQualityTime, :bountyNum, :sweepNum, :bountyQualityNums)";
		// Overwrites every column of the row whose player_id matches. player_id is also in the set
		// list, so it is rewritten with its own value.
		SQL_UPDATE = "update `t_u_player_era` set `player_id`=:playerId, `finish_difficulty`=:finishDifficulty, `cur_bounty_difficulty`=:curBountyDifficulty, `bounty_difficultys`=:bountyDifficultys, `bounty_time`=:bountyTime, `buff_ids`=:buffIds, `flush_quality_num`=:flushQualityNum, `sweep_boxs`=:sweepBoxs, `sweep_box_time`=:sweepBoxTime, `today_sweep`=:todaySweep, `reward_sweep`=:rewardSweep, `last_map_type`=:lastMapType, `cur_mystery_id`=:curMysteryId, `last_mystery_time`=:lastMysteryTime, `mystery_answers`=:mysteryAnswers, `mystery_array_id`=:mysteryArrayId, `mystery_guessings`=:mysteryGuessings, `mystery_status`=:mysteryStatus, `mystery_events_status`=:mysteryEventsStatus, `mystery_time`=:mysteryTime, `mystery_num`=:mysteryNum, `first_quality_time`=:firstQualityTime, `bounty_num`=:bountyNum, `sweep_num`=:sweepNum, `bounty_quality_nums`=:bountyQualityNums " + " where `player_id`=:playerId";
		SQL_DELETE = "";
		// The single ? lines up with the one key column returned by getSelectColumns.
		SQL_SELECT = "select * from `t_u_player_era` where `player_id`=?";

		// Under JDBC a SQL NULL reads as 0 from getInt or getByte, false from getBoolean, and null
		// from getTimestamp or getString. So an unset bounty_time stays null, while an unset
		// mystery_num becomes 0.
		rowMapper = new RowMapper<PlayerEra>() {

			@Override
			public PlayerEra mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerEra obj = new PlayerEra();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setFinishDifficulty(rs.getByte("finish_difficulty"));
				obj.setCurBountyDifficulty(rs.getByte("cur_bounty_difficulty"));
				obj.setBountyDifficultys(rs.getString("bounty_difficultys"));
				obj.setBountyTime(rs.getTimestamp("bounty_time"));
				obj.setBuffIds(rs.getString("buff_ids"));
				obj.setFlushQualityNum(rs.getInt("flush_quality_num"));
				obj.setSweepBoxs(rs.getString("sweep_boxs"));
				obj.setSweepBoxTime(rs.getTimestamp("sweep_box_time"));
				obj.setTodaySweep(rs.getInt("today_sweep"));
				obj.setRewardSweep(rs.getBoolean("reward_sweep"));
				obj.setLastMapType(rs.getByte("last_map_type"));

				obj.setCurMysteryId(rs.getInt("cur_mystery_id"));
				obj.setLastMysteryTime(rs.getTimestamp("last_mystery_time"));
				obj.setMysteryAnswers(rs.getString("mystery_answers"));
				obj.setMysteryArrayId(rs.getInt("mystery_array_id"));
				obj.setMysteryGuessings(rs.getString("mystery_guessings"));
				obj.setMysteryStatus(rs.getByte("mystery_status"));
				obj.setMysteryEventsStatus(rs.getString("mystery_events_status"));
				obj.setMysteryTime(rs.getTimestamp("mystery_time"));
				obj.setMysteryNum(rs.getInt("mystery_num"));
				obj.setFirstQualityTime(rs.getTimestamp("first_quality_time"));
				obj.setBountyNum(rs.getInt("bounty_num"));
				obj.setSweepNum(rs.getInt("sweep_num"));
				obj.setBountyQualityNums(rs.getString("bounty_quality_nums"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Must stay a single column to match the one placeholder in SQL_SELECT.
		return new String[] { "player_id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return null;
	}

	@Override
	protected Object[] getDeleteParam(PlayerEra data) {
		return null;
	}

	/**
	 * The first statement clears buffs and the daily sweep counters, but only on rows where
	 * buff_ids is non-empty or either counter is set. A NULL buff_ids gives a NULL length, so such
	 * a row matches only through the counters. Example: buff_ids '3,5' with both counters at 0
	 * becomes '', 0, 0, while an already cleared row is skipped.
	 */
	public void resetAll() {
		String sql = new StringBuilder("update `").append(this.getTableName()).append("` set `buff_ids` = '', `today_sweep` = 0, `reward_sweep` = 0 where length(`buff_ids`) > 0 or `today_sweep` != 0 or `reward_sweep` != 0").toString();
		this.getJdbcTemplate().execute(sql);

		// Only rows with mystery_status above 0 are reset; mystery_num, mystery_time and the
		// bounty columns are left as they are.
		sql = new StringBuilder("update `").append(this.getTableName()).append("` set `mystery_status` = 0, `cur_mystery_id` = 0, `last_mystery_time` = null, `mystery_answers` = null, `mystery_array_id` = 0, mystery_guessings = null, mystery_events_status = null where mystery_status > 0").toString();
		this.getJdbcTemplate().execute(sql);
	}
}
