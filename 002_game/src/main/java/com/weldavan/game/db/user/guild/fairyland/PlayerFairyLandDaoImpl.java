/*
 * Maps a player's fairy land row in `t_u_player_fairyland`, keyed by `player_id`, to and from
 * PlayerFairyLand for the inherited insert, update, delete and select, and adds two statements of
 * its own. init fills the SQL strings and the row mapper that the base class runs. Insert and
 * update use named placeholders such as :playerId, while delete and select take the player id
 * through a single positional ?. resetDaily writes the daily reset straight into one player's row,
 * and queryRanks reads the rows that make up the player ranking.
 */
package com.weldavan.game.db.user.guild.fairyland;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.general.constants.GuildFairyLandConstants;
import com.weldavan.game.user.ranks.GuildFairyLandPlayerRank;
import com.weldavan.util.TimeUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerFairyLandDaoImpl extends BaseGameDaoImpl<PlayerFairyLand> {
	/**
	 * Shared instance handed out by getDefault.
	 */
	private static final PlayerFairyLandDaoImpl DEFAULL = new PlayerFairyLandDaoImpl();

	public static PlayerFairyLandDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// The column list and the values list must stay in the same order, because each value
		// lands in the column at its own position.
		SQL_INSERT = "insert into `t_u_player_fairyland` "
				+ "(`player_id`, `number`, `penetrate`, `daily_num`, `daily_give_num`, `daily_accept_num`, `reward`, `give_record`, "
				+ "`update_time`, `last_reset_time`, `pass_difficult`, `box_reward`, `last_box_reward`)"
				+ "values(:playerId, :number, :penetrate, :dailyNum, :dailyGiveNum, :dailyAcceptNum, :reward, :giveRecord, "
				+ ":updateTime, :lastResetTime, :passDifficult, :boxReward, :lastBoxReward)";
		// Every column is rewritten, player_id with its own value, and the where clause on the
		// same key limits the write to that player's row.
		SQL_UPDATE = "update `t_u_player_fairyland` "
				+ "set `player_id`=:playerId, `number`=:number, `penetrate`=:penetrate, `daily_num`=:dailyNum, "
				+ "`daily_give_num`=:dailyGiveNum, `daily_accept_num`=:dailyAcceptNum, `reward`=:reward, "
				+ "`give_record`=:giveRecord, `update_time`=:updateTime, `last_reset_time`=:lastResetTime, `pass_difficult`=:passDifficult, "
				+ "`box_reward`=:boxReward, `last_box_reward`=:lastBoxReward  where `player_id`=:playerId";
		SQL_DELETE = "delete from `t_u_player_fairyland` where `player_id`= ?";
		SQL_SELECT = "select * from `t_u_player_fairyland` where `player_id`=?";

		// Columns are read by name; reward, give_record, pass_difficult, box_reward and
		// last_box_reward stay raw strings, and a SQL NULL in an int column comes back from getInt
		// as 0.
		rowMapper = new RowMapper<PlayerFairyLand>() {
			@Override
			public PlayerFairyLand mapRow(ResultSet rs, int rowNum) throws SQLException {
				PlayerFairyLand obj = new PlayerFairyLand();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setNumber(rs.getInt("number"));
				obj.setPenetrate(rs.getInt("penetrate"));
				obj.setDailyNum(rs.getInt("daily_num"));
				obj.setDailyGiveNum(rs.getInt("daily_give_num"));
				obj.setDailyAcceptNum(rs.getInt("daily_accept_num"));
				obj.setReward(rs.getString("reward"));
				obj.setGiveRecord(rs.getString("give_record"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
				obj.setLastResetTime(rs.getTimestamp("last_reset_time"));
				obj.setPassDifficult(rs.getString("pass_difficult"));
				obj.setBoxReward(rs.getString("box_reward"));
				obj.setLastBoxReward(rs.getString("last_box_reward"));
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
		return new String[] { "player_id" };
	}
	
	@Override
	protected Object getDeleteParam(PlayerFairyLand data) {
		// Supplies the value for the single ? in SQL_DELETE.
		return data.getPlayerId();
	}
	
	/**
	 * Builds one UPDATE that puts a row back to its start-of-day state: the number and the give
	 * and accept counts go to their constants, daily_num and penetrate go to 0, box_reward is
	 * moved into last_box_reward and then emptied, and last_reset_time is set to the current time
	 * as formatted by TimeUtil. MySQL applies single-table SET assignments left to right, so
	 * `last_box_reward` = `box_reward` has to come before `box_reward` = ''. In the other order
	 * the emptied value would be copied.
	 */
	public void resetDaily(int playerId) {
		String setStr = new StringBuilder().append("`number` = ").append(GuildFairyLandConstants.DEFAULT_CHALLENGE_TIME)
			.append(", `daily_give_num` = ").append(GuildFairyLandConstants.DAILY_GIVE_NUMBER)
			.append(", `daily_accept_num` = ").append(GuildFairyLandConstants.DAILY_GIVED_MAX_NUMBER)
			.append(", `daily_num` = ").append(0)
			.append(", `penetrate` = ").append(0)
			.append(", `last_box_reward` = `box_reward`").append(", `box_reward` = ").append("''")
			.append(", `last_reset_time` = ").append("'").append(TimeUtil.formatYMDhms(new Date())).append("'").toString();
		
		// The row is touched only if some field differs from its reset value or either box string
		// is non-empty. A row already in the reset state keeps its old last_reset_time.
		String whereStr = new StringBuilder().append("`number` != ").append(GuildFairyLandConstants.DEFAULT_CHALLENGE_TIME)
			.append(" or `daily_give_num` != ").append(GuildFairyLandConstants.DAILY_GIVE_NUMBER)
			.append(" or `daily_accept_num` != ").append(GuildFairyLandConstants.DAILY_GIVED_MAX_NUMBER)
			.append(" or `daily_num` != ").append(0)
			.append(" or `penetrate` != ").append(0)
			.append(" or length(box_reward) > 0")
			.append(" or length(last_box_reward) > 0").toString();
		
		// The parentheses make `player_id` apply to every OR branch. Without them AND binds
		// tighter, and every row matching any of the earlier conditions would be reset, whatever
		// its player.
		getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set ").append(setStr)
				.append(" where ").append("(").append(whereStr)
				.append(") and player_id = ").append(playerId).toString());
	}

	/**
	 * Keeps players with penetrate and daily_num both above 0, sorted by penetrate descending, and
	 * breaks ties by the earlier update_time. For example, 12 at 10:05 and 12 at 09:30 rank the
	 * 09:30 row first.
	 */
	public List<GuildFairyLandPlayerRank> queryRanks(int size) {
		String sql = new StringBuilder().append("select `player_id`, `penetrate`, `update_time` from `")
				.append(getTableName()).append("` where `penetrate` > 0 ")
				.append("and daily_num > 0 order by `penetrate` desc, `update_time` asc ").toString();
		// Each row becomes a GuildFairyLandPlayerRank holding the player id, penetrate and update
		// time.
		return queryListByOther(sql, new RowMapper<GuildFairyLandPlayerRank>() {
			@Override
			public GuildFairyLandPlayerRank mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new GuildFairyLandPlayerRank(rs.getInt("player_id"), rs.getInt("penetrate"), 
						rs.getTimestamp("update_time"));
			}
		});
	}
}
