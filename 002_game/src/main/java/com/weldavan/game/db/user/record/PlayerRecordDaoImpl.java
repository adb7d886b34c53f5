/*
 * Maps PlayerRecord onto t_u_player_record. init fills the insert, update and select statements
 * and a row mapper that copies every column through PlayerRecord's setters. Mapped rows carry only
 * their raw string columns, so PlayerRecordProvider.create calls PlayerRecord.init afterwards.
 * getSelectColumns names player_id as the lookup key. resetAll runs one direct bulk update that
 * clears two counters on every row. A single instance is shared through getDefault, and
 * PlayerRecordDBQueue takes it.
 */
package com.weldavan.game.db.user.record;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerRecordDaoImpl extends BaseGameDaoImpl<PlayerRecord> {

    /**
     * Created when the class loads; PlayerRecordDBQueue.init picks up this instance.
     */
    private static final PlayerRecordDaoImpl DEFAULT = new PlayerRecordDaoImpl();

    public static PlayerRecordDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Named parameters are PlayerRecord property names, including the lower-case k in
        // :targetkinds. A new column needs an entry here, in SQL_UPDATE and in the row mapper.
        SQL_INSERT = "insert into `t_u_player_record` (`player_id`, `signature`, `arena_rank`, `arena_reward`, `arena_season_rank`, `arena_season_reward`, `arena_num`, `arena_win_num`, `open_climb`, `modify_name_num`, `modify_sex_num`, `use_power_praise`, `login_reset_attr_time`, `guide_id`, `open_list`, `update_time`, `guild_boss_cd`, `target_kinds`, `login_day`, `login_last_time`, `auto_battle`, `battle_speed`, `first_fail_status`, `first_fail_num`, `members`, `guild_boss_time`, `last_icon_time`, `last_frame_time`, `memoirs_reward_num`, `relic_level`, `free_reborn_time`, `free_reborn_count`, `cross_state_time`, `cross_state_num`, `vip_auth`, `recomms`, `app_version`, `benefits`, `role_quality`, `feedback_num`)"
                + "values(:playerId, :signature, :arenaRank, :arenaReward, :arenaSeasonRank, :arenaSeasonReward, :arenaNum, :arenaWinNum, :openClimb, :modifyNameNum, :modifySexNum, :usePowerPraise, :loginResetAttrTime, :guideId, :openList, :updateTime, :guildBossCd, :targetkinds, :loginDay, :loginLastTime, :autoBattle, :battleSpeed, :firstFailStatus, :firstFailNum, :members, :guildBossTime, :lastIconTime, :lastFrameTime, :memoirsRewardNum, :relicLevel, :freeRebornTime, :freeRebornCount, :crossStateTime, :crossStateNum, :vipAuth, :recomms, :appVersion, :benefits, :roleQuality, :feedbackNum)";

        // Sets every column, player_id included, from the object and matches the row by player_id,
        // so one update rewrites the whole row.
        SQL_UPDATE = "update `t_u_player_record` set `player_id`=:playerId, `signature`=:signature, `arena_rank`=:arenaRank, `arena_reward`=:arenaReward, `arena_season_rank`=:arenaSeasonRank, `arena_season_reward`=:arenaSeasonReward, `arena_num`=:arenaNum, `arena_win_num`=:arenaWinNum, `open_climb`=:openClimb, `modify_name_num`=:modifyNameNum, `modify_sex_num`=:modifySexNum, `use_power_praise`=:usePowerPraise, `login_reset_attr_time`=:loginResetAttrTime, `guide_id`=:guideId, `open_list`=:openList, `update_time`=:updateTime, `guild_boss_cd`=:guildBossCd, `target_kinds`=:targetkinds, `login_day`=:loginDay, `login_last_time`=:loginLastTime, `auto_battle`=:autoBattle, `battle_speed`=:battleSpeed, `first_fail_status`=:firstFailStatus, `first_fail_num`=:firstFailNum, `members`=:members, `guild_boss_time`=:guildBossTime, `last_icon_time`=:lastIconTime, `last_frame_time`=:lastFrameTime, `memoirs_reward_num`=:memoirsRewardNum, `relic_level`=:relicLevel, `free_reborn_time`=:freeRebornTime, `free_reborn_count`=:freeRebornCount, `cross_state_time`=:crossStateTime, `cross_state_num`=:crossStateNum, `vip_auth`=:vipAuth, `recomms`=:recomms, `app_version`=:appVersion, `benefits`=:benefits, `role_quality`=:roleQuality, `feedback_num`=:feedbackNum  where `player_id`=:playerId";

        SQL_DELETE = "";

        // Takes one positional placeholder rather than a named one, matching the single column
        // getSelectColumns returns.
        SQL_SELECT = "select * from `t_u_player_record` where `player_id`=?";

        // Builds a new PlayerRecord for each row; its collection fields keep their empty defaults
        // until init parses the string columns.
        rowMapper = new RowMapper<PlayerRecord>() {
            @Override
            public PlayerRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerRecord obj = new PlayerRecord();
                // By JDBC rules, getInt, getLong, getShort and getByte return 0, and getBoolean
                // returns false, for SQL NULL, so null numeric and flag columns arrive as zero or
                // false; getTimestamp and getString return null.
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setSignature(rs.getString("signature"));
                obj.setArenaRank(rs.getInt("arena_rank"));
                obj.setArenaReward(rs.getByte("arena_reward"));
                obj.setArenaSeasonRank(rs.getInt("arena_season_rank"));
                obj.setArenaSeasonReward(rs.getByte("arena_season_reward"));
                obj.setArenaNum(rs.getInt("arena_num"));
                obj.setArenaWinNum(rs.getInt("arena_win_num"));
                // java.sql.Timestamp extends java.util.Date, so it goes straight into the Date
                // setters.
                obj.setOpenClimb(rs.getTimestamp("open_climb"));
                obj.setModifyNameNum(rs.getInt("modify_name_num"));
                obj.setModifySexNum(rs.getInt("modify_sex_num"));
                obj.setUsePowerPraise(rs.getInt("use_power_praise"));
                obj.setLoginResetAttrTime(rs.getTimestamp("login_reset_attr_time"));
                // guide_id, target_kinds, members and recomms are stored as raw text here, and
                // their collections stay empty until init runs.
                obj.setGuideId(rs.getString("guide_id"));
                obj.setOpenList(rs.getString("open_list"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                obj.setGuildBossCd(rs.getLong("guild_boss_cd"));
                obj.setTargetkinds(rs.getString("target_kinds"));
                obj.setLoginDay(rs.getInt("login_day"));
                obj.setLoginLastTime(rs.getTimestamp("login_last_time"));
                obj.setAutoBattle(rs.getBoolean("auto_battle"));
                obj.setBattleSpeed(rs.getInt("battle_speed"));
                obj.setFirstFailStatus(rs.getInt("first_fail_status"));
                obj.setFirstFailNum(rs.getInt("first_fail_num"));
                obj.setMembers(rs.getString("members"));
                obj.setGuildBossTime(rs.getTimestamp("guild_boss_time"));
                obj.setLastIconTime(rs.getTimestamp("last_icon_time"));
                obj.setLastFrameTime(rs.getTimestamp("last_frame_time"));
                obj.setMemoirsRewardNum(rs.getInt("memoirs_reward_num"));
                obj.setRelicLevel(rs.getShort("relic_level"));
                obj.setFreeRebornTime(rs.getTimestamp("free_reborn_time"));
                obj.setFreeRebornCount(rs.getInt("free_reborn_count"));
                obj.setCrossStateTime(rs.getTimestamp("cross_state_time"));
                obj.setCrossStateNum(rs.getInt("cross_state_num"));
                obj.setVipAuth(rs.getBoolean("vip_auth"));
                obj.setRecomms(rs.getString("recomms"));
                obj.setAppVersion(rs.getString("app_version"));
                obj.setBenefits(rs.getBoolean("benefits"));
                obj.setRoleQuality(rs.getByte("role_quality"));
                obj.setFeedbackNum(rs.getInt("feedback_num"));
                return obj;
            }
        };
    }

    /**
     * The single key column for lookups, matching the one placeholder in SQL_SELECT.
     */
    @Override
    protected String[] getSelectColumns() {
        return new String[] { "player_id" };
    }

    @Override
    protected String[] getDeleteColumns() {
        return null;
    }

    @Override
    protected Object getDeleteParam(PlayerRecord data) {
        return null;
    }

    /**
     * Zeroes use_power_praise and feedback_num for the whole table in one statement, sent straight
     * through the JdbcTemplate rather than through PlayerRecordDBQueue.
     */
    public void resetAll() {
        // The WHERE clause limits the update to rows where either counter is above zero. For
        // example, a row holding 3 and 0 becomes 0 and 0, while a row already at 0 and 0 is not
        // touched. Records already loaded in memory keep their old counts;
        // PlayerRecordProvider.reset clears those one user at a time.
        StringBuilder msg = new StringBuilder("update `").append(getTableName()).append("` set `use_power_praise` = 0, `feedback_num` = 0 where `use_power_praise` > 0 or `feedback_num` > 0");
        // The statement takes no parameters, so it runs exactly as built.
        getJdbcTemplate().execute(msg.toString());
    }
}
