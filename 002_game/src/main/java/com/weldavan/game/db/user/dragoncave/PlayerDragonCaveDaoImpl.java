/*
 * Maps the player dragon cave table, one row per player keyed by player_id, to PlayerDragonCave
 * objects and back, and adds a bulk daily reset. The SQL strings and row mapper set in init are
 * the hooks BaseGameDaoImpl works from; the select and delete key overrides name player_id for
 * both lookups and deletes. resetDaily runs straight on the JDBC template, outside any write
 * queue.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.general.constants.DragonCaveConstants;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerDragonCaveDaoImpl extends BaseGameDaoImpl<PlayerDragonCave> {
  /**
   * Shared instance returned by getDefault; the public constructor still allows extra instances.
   */
  private static final PlayerDragonCaveDaoImpl DEFAULL = new PlayerDragonCaveDaoImpl();

  public PlayerDragonCaveDaoImpl() {
    super();
  }

  public static PlayerDragonCaveDaoImpl getDefault() {
    return DEFAULL;
  }

  @Override
  protected void init() {
    // Named placeholders such as :playerId pair each column with an entity property; column and
    // placeholder lists must stay in the same order and count, 27 each.
    SQL_INSERT = "insert into `t_u_player_dragoncave` (`player_id`, `challenge_num`, `help_num`, `update_time`, `type`, `reward_chapter`, `mark_up`, `lottery_num`, `max_chapter`, `lottery_reward`, `auto_lottrty_time`, `lottery_status`, `lottery_chapter`, `role_formation`, `role_formation2`, `last_team_id`, `results`, `challenge_count_today`, `helpe_count_today`, `red_point_chapter`, `zhenmo_num`, `zhenmo_today`, `chapter_reware`, `zhenmo_chapter`, `reset_time`, `copy_num`, `members`)values(:playerId, :challengeNum, :helpNum, :updateTime, :type, :rewardChapter, :markUp, :lotteryNum, :maxChapter, :lotteryReward, :autoLottrtyTime, :lotteryStatus, :lotteryChapter, :roleForMation, :roleForMation2, :lastTeamId, :results, :challengeCountToday, :helpeCountToday, :redPointChapter, :zhenMoNum, :zhenMoToday, :chapterReware, :zhenmoChapter, :resetTime, :copyNum, :members)";
    // Rewrites every column, player_id included, for the row matched by player_id, so the whole
    // entity is written each time rather than only changed fields.
    SQL_UPDATE = "update `t_u_player_dragoncave` set `player_id`=:playerId, `challenge_num`=:challengeNum, `help_num`=:helpNum, `update_time`=:updateTime, `type`=:type, `reward_chapter`=:rewardChapter, `mark_up`=:markUp, `lottery_num`=:lotteryNum, `max_chapter`=:maxChapter, `lottery_reward`=:lotteryReward, `auto_lottrty_time`=:autoLottrtyTime, `lottery_status`=:lotteryStatus, `lottery_chapter`=:lotteryChapter, `role_formation`=:roleForMation, `role_formation2`=:roleForMation2, `last_team_id`=:lastTeamId, `results`=:results, `challenge_count_today`=:challengeCountToday, `helpe_count_today`=:helpeCountToday, `red_point_chapter`=:redPointChapter, `zhenmo_num`=:zhenMoNum, `zhenmo_today`=:zhenMoToday, `chapter_reware`=:chapterReware, `zhenmo_chapter`=:zhenmoChapter, `reset_time`=:resetTime, `copy_num`=:copyNum, `members`=:members  where `player_id`=:playerId";
    SQL_DELETE = "delete from `t_u_player_dragoncave` where `player_id`= ?";
    // Returns at most one row per player, since player_id is the only key used here.
    SQL_SELECT = "select * from `t_u_player_dragoncave` where `player_id`=?";
    // Reads each column back by name; getInt and getLong turn SQL NULL into 0, while timestamps
    // and strings stay null.
    rowMapper = new RowMapper<PlayerDragonCave>() {
      @Override
      public PlayerDragonCave mapRow(ResultSet rs, int rowNum) throws SQLException {
        PlayerDragonCave obj = new PlayerDragonCave();
        obj.setPlayerId(rs.getInt("player_id"));
        obj.setChallengeNum(rs.getInt("challenge_num"));
        obj.setHelpNum(rs.getInt("help_num"));
        obj.setUpdateTime(rs.getTimestamp("update_time"));
        obj.setType(rs.getInt("type"));
        obj.setRewardChapter(rs.getInt("reward_chapter"));
        obj.setMarkUp(rs.getInt("mark_up"));
        obj.setLotteryNum(rs.getInt("lottery_num"));
        obj.setMaxChapter(rs.getInt("max_chapter"));
        obj.setLotteryReward(rs.getString("lottery_reward"));
        obj.setAutoLottrtyTime(rs.getTimestamp("auto_lottrty_time"));
        obj.setLotteryStatus(rs.getInt("lottery_status"));
        obj.setLotteryChapter(rs.getInt("lottery_chapter"));
        obj.setRoleForMation(rs.getString("role_formation"));
        obj.setRoleForMation2(rs.getString("role_formation2"));
        obj.setLastTeamId(rs.getLong("last_team_id"));
        obj.setResults(rs.getInt("results"));
        obj.setChallengeCountToday(rs.getInt("challenge_count_today"));
        obj.setHelpeCountToday(rs.getInt("helpe_count_today"));
        obj.setRedPointChapter(rs.getInt("red_point_chapter"));
        obj.setZhenMoNum(rs.getInt("zhenmo_num"));
        obj.setZhenMoToday(rs.getInt("zhenmo_today"));
        obj.setChapterReware(rs.getString("chapter_reware"));
        obj.setZhenmoChapter(rs.getInt("zhenmo_chapter"));
        obj.setResetTime(rs.getTimestamp("reset_time"));
        obj.setCopyNum(rs.getInt("copy_num"));
        obj.setMembers(rs.getString("members"));
        return obj;
      }
    };
  }

  @Override
  protected String[] getSelectColumns() {
    // Single key column, matching the one ? in SQL_SELECT.
    return new String[]{"player_id"};
  }

  @Override
  protected String[] getDeleteColumns() {
    // Matches the one ? in SQL_DELETE.
    return new String[]{"player_id"};
  }

  @Override
  protected Object getDeleteParam(PlayerDragonCave data) {
    // A single player id fills the one delete placeholder, unlike the mission table's two-part
    // key.
    return data.getPlayerId();
  }

  /**
   * Resets the daily counters for every player in one statement: challenge_num and help_num go
   * back to their defaults, while challenge_count_today, helpe_count_today and copy_num go to 0.
   * Other columns, zhenmo_today among them, are left as they are.
   */
  public void resetDaily() {
    StringBuilder setStr = new StringBuilder();
    setStr.append("`challenge_num` = ").append(DragonCaveConstants.DEFAULT_CHALLENGE_NUM).append(", ");
    setStr.append("`help_num` = ").append(DragonCaveConstants.DEFAULT_HELPER_NUM).append(", ");
    setStr.append("`challenge_count_today` = 0, ");
    setStr.append("`helpe_count_today` = 0, ");
    setStr.append("`copy_num` = 0");
    
    StringBuilder whereStr = new StringBuilder();
    // Limits the update to rows that differ from the reset state. For example, a row already
    // holding both defaults and zeros in all three counters matches none of the five conditions
    // and is not written.
    whereStr.append("`challenge_num` != ").append(DragonCaveConstants.DEFAULT_CHALLENGE_NUM).append(" ");
    whereStr.append("or `help_num` != ").append(DragonCaveConstants.DEFAULT_HELPER_NUM).append(" ");
    whereStr.append("or `challenge_count_today` > 0 ");
    whereStr.append("or `helpe_count_today` > 0 ");
    whereStr.append("or `copy_num` > 0");

    // The constants are appended straight into the SQL text, so they must stay numeric;
    // getTableName supplies the table.
    getJdbcTemplate().execute(new StringBuilder().append("update `")
        .append(getTableName()).append("` set ")
        .append(setStr).append(" where ")
        .append(whereStr).toString());
  }
}
