/*
 * Defines the SQL and row mapping that the base DAO uses for the practice journal table, with a
 * single shared instance. Rows are selected by player id alone, so one query returns every mission
 * row for a player. Update and delete match on player and mission together.
 */
package com.weldavan.game.db.user.practicemission;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerPracticeJournalDaoImpl extends BaseGameDaoImpl<PlayerPracticeJournal> {
    private static final PlayerPracticeJournalDaoImpl DEFAULL = new PlayerPracticeJournalDaoImpl();

    public static PlayerPracticeJournalDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {

        // The :name placeholders correspond to the entity's field names. Insert and update
        // therefore both take their values from a PlayerPracticeJournal.
        SQL_INSERT = "insert into `t_u_player_practice_journal` (`player_id`, `mission_id`, `cur_mission_id`, `progress`, `status`, `update_time`)values(:playerId, :missionId, :curMissionId, :progress, :status, :updateTime)";

        SQL_UPDATE = "update `t_u_player_practice_journal` set `player_id`=:playerId, `mission_id`=:missionId, `cur_mission_id`=:curMissionId, `progress`=:progress, `status`=:status, `update_time`=:updateTime  where `player_id`=:playerId and `mission_id`=:missionId";

        // Uses positional ? markers, filled in order from getDeleteParam: player id first, then
        // mission id.
        SQL_DELETE = "delete from `t_u_player_practice_journal` where `player_id`= ? and `mission_id`= ?";

        SQL_SELECT = "select * from `t_u_player_practice_journal` where `player_id`=?";

        // The mapper fills only column fields and leaves progressMap null. Callers must run init
        // on each loaded row before reading the map.
        this.rowMapper = new RowMapper<PlayerPracticeJournal>() {
            @Override
            public PlayerPracticeJournal mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerPracticeJournal obj = new PlayerPracticeJournal();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setMissionId(rs.getInt("mission_id"));
                obj.setCurMissionId(rs.getInt("cur_mission_id"));
                obj.setProgress(rs.getString("progress"));
                obj.setStatus(rs.getByte("status"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        // Matches the single ? in SQL_SELECT, giving all rows for one player.
        return new String[] { "player_id" };
    }

    @Override
    protected String[] getDeleteColumns() {
        // Must list the same columns, in the same order, as the markers in SQL_DELETE and the
        // values from getDeleteParam.
        return new String[] { "player_id", "mission_id" };
    }

    @Override
    protected Object[] getDeleteParam(PlayerPracticeJournal data) {
        return new Object[] { data.getPlayerId(), data.getMissionId() };
    }

}
