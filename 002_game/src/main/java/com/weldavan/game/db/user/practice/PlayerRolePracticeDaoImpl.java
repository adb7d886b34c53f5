/*
 * Maps each player's single practice record to the t_u_player_role_practice table, keyed by
 * player_id alone. init supplies the named-parameter insert and update, the positional delete and
 * select, and a row mapper. The column hooks tell the base class to select and delete by
 * player_id. Beyond the base DAO, resetAll zeroes two counters across all players in one
 * statement, and queryPracticeRanks reads a ranking straight from the table with its own row
 * mapper.
 */
package com.weldavan.game.db.user.practice;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.PracticeRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRolePracticeDaoImpl extends BaseGameDaoImpl<PlayerRolePractice> {

	private static final PlayerRolePracticeDaoImpl DEFAULL = new PlayerRolePracticeDaoImpl();

	public static PlayerRolePracticeDaoImpl getDefault() {
		return PlayerRolePracticeDaoImpl.DEFAULL;
	}

	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_player_role_practice` (`player_id`, `practice_id`, `toner_num`, `progress`, `drug_num`, `toner_total`, `reiki`, `absorb`, `rate`, `end_time`, `begin_time`, `update_time`, `next_time`, `first_practice_tip`, `toner_recover_time`, `drug_total_num`, `toner_reward_num`)values(:playerId, :practiceId, :tonerNum, :progress, :drugNum, :tonerTotal, :reiki, :absorb, :rate, :endTime, :beginTime, :updateTime, :nextTime, :firstPracticeTip, :tonerRecoverTime, :drugTotalNum, :tonerRewardNum)";
		// The update matches on player_id only and overwrites every listed column from the object,
		// so each player is treated as having one row.
		SQL_UPDATE = "update `t_u_player_role_practice` set `player_id`=:playerId, `practice_id`=:practiceId, `toner_num`=:tonerNum, `progress`=:progress, `drug_num`=:drugNum, `toner_total`=:tonerTotal, `reiki`=:reiki, `absorb`=:absorb, `rate`=:rate, `end_time`=:endTime, `begin_time`=:beginTime, `update_time`=:updateTime, `next_time`=:nextTime, `first_practice_tip`=:firstPracticeTip, `toner_recover_time`=:tonerRecoverTime, `drug_total_num`=:drugTotalNum, `toner_reward_num`=:tonerRewardNum  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_role_practice` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_role_practice` where `player_id`=?";

		this.rowMapper = new RowMapper<PlayerRolePractice>() {

			@Override
			public PlayerRolePractice mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				PlayerRolePractice obj = new PlayerRolePractice();
				obj.setPlayerId(resultSet.getInt("player_id"));
				obj.setPracticeId(resultSet.getInt("practice_id"));
				obj.setTonerNum(resultSet.getInt("toner_num"));
				obj.setProgress(resultSet.getLong("progress"));
				obj.setDrugNum(resultSet.getInt("drug_num"));
				obj.setTonerTotal(resultSet.getInt("toner_total"));
				obj.setReiki(resultSet.getInt("reiki"));
				obj.setAbsorb(resultSet.getInt("absorb"));
				obj.setRate(resultSet.getInt("rate"));
				obj.setEndTime(resultSet.getTimestamp("end_time"));
				obj.setBeginTime(resultSet.getTimestamp("begin_time"));
				obj.setUpdateTime(resultSet.getTimestamp("update_time"));
				obj.setNextTime(resultSet.getTimestamp("next_time"));
				// first_practice_tip is read as a boolean flag, while progress above is read as a
				// long and the other counters as ints.
				obj.setFirstPracticeTip(resultSet.getBoolean("first_practice_tip"));
				obj.setTonerRecoverTime(resultSet.getTimestamp("toner_recover_time"));
				obj.setDrugTotalNum(resultSet.getInt("drug_total_num"));
				obj.setTonerRewardNum(resultSet.getInt("toner_reward_num"));

				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[]{"player_id"};
	}

	@Override
	protected Object[] getDeleteParam(PlayerRolePractice data) {
		return new Object[] { data.getPlayerId() };
	}

	/**
	 * 重置丹药数量
	 */
	public void resetAll() {
		// Only rows with a positive toner_total or drug_num are rewritten, and both columns become
		// 0 for every such player. Rows already at zero are left alone.
		StringBuilder sql = new StringBuilder("update `");
		sql.append(this.getTableName()).append("` set `drug_num` = 0 ,`toner_total` = 0 where `toner_total` > 0 or `drug_num` > 0");

		// Runs against the table directly rather than through the write queue; resetDB flushes the
		// queue before calling this.
		this.getJdbcTemplate().execute(sql.toString());
	}

	/**
	 * 查询排名
	 */
	public List<PracticeRank> queryPracticeRanks(int size) {
		StringBuilder sql = new StringBuilder("select `player_id`, `practice_id`, `update_time` from `");
		// Ranks by practice_id from high to low, and ties go to the earlier update_time. Players
		// whose practice_id is 0 or less are left out. size is appended as text to the limit
		// clause, so size 50 gives limit 50.
		sql.append(this.getTableName()).append("` where `practice_id` > 0 order by `practice_id` desc, `update_time` asc limit ").append(size);

		RowMapper<PracticeRank> rowMapper = new RowMapper<PracticeRank>() {

			@Override
			public PracticeRank mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				// The select lists only these three columns, so the mapper can read nothing else
				// from the row.
				PracticeRank obj = new PracticeRank(resultSet.getInt("player_id"), resultSet.getInt("practice_id"),  resultSet.getTimestamp("update_time"));
				return obj;
			}
		};

		return super.queryListByOther(sql.toString(), rowMapper);
	}
}
