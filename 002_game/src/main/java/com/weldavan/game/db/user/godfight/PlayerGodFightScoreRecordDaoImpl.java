/*
 * Maps PlayerGodFightScoreRecord objects to t_u_player_godfight_score_record for the shared
 * instance from getDefault. init sets the insert, update, delete and select SQL plus a row mapper.
 * A player's records load together by player_id, while update and delete address one record by id
 * and player_id. clear calls the inherited truncate.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGodFightScoreRecordDaoImpl extends BaseGameDaoImpl<PlayerGodFightScoreRecord> {
	private static final PlayerGodFightScoreRecordDaoImpl DEFAULL = new PlayerGodFightScoreRecordDaoImpl();

    /**
     * default
     *
     * @return the default
     */
    public static PlayerGodFightScoreRecordDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        // The id column is filled from the object's own id rather than left to the database. Named
        // parameters follow the record's property names, such as :challengeType for
        // challenge_type.
        SQL_INSERT = "insert into `t_u_player_godfight_score_record` (`id`, `player_id`, `type`, `challenge`, `challenge_type`, `win`, `score`, `create_time`, `record_id`)values(:id, :playerId, :type, :challenge, :challengeType, :win, :score, :createTime, :recordId)";
        SQL_UPDATE = "update `t_u_player_godfight_score_record` set `id`=:id, `player_id`=:playerId, `type`=:type, `challenge`=:challenge, `challenge_type`=:challengeType, `win`=:win, `score`=:score, `create_time`=:createTime, `record_id`=:recordId  where `id`=:id and `player_id`=:playerId";
        // Delete matches on id and player_id together, so only the given record is removed.
        SQL_DELETE = "delete from `t_u_player_godfight_score_record` where `id`= ? and `player_id`= ?";
        // Selecting by player_id alone loads all score records of that player as a list.
        SQL_SELECT = "select * from `t_u_player_godfight_score_record` where `player_id`=?";

        // create_time comes from getTimestamp, so the time of day is kept. record_id is copied as
        // an int like the other numeric columns.
        rowMapper = new RowMapper<PlayerGodFightScoreRecord>() {
            @Override
            public PlayerGodFightScoreRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerGodFightScoreRecord obj = new PlayerGodFightScoreRecord();
                obj.setId(rs.getInt("id"));
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setType(rs.getInt("type"));
                obj.setChallenge(rs.getInt("challenge"));
                obj.setChallengeType(rs.getInt("challenge_type"));
                obj.setWin(rs.getInt("win"));
                obj.setScore(rs.getInt("score"));
                obj.setCreateTime(rs.getTimestamp("create_time"));
                obj.setRecordId(rs.getInt("record_id"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] {"player_id"};
    }

    @Override
    protected String[] getDeleteColumns() {
        // This column order must stay aligned with getDeleteParam and with the two placeholders of
        // SQL_DELETE, id first and player_id second.
        return new String[] {"id", "player_id"};
    }

    @Override
    protected Object[] getDeleteParam(PlayerGodFightScoreRecord data) {
        // Supplies the id and player_id placeholders of SQL_DELETE.
        return new Object[] {data.getId(), data.getPlayerId()};
    }

    /**
     * 清除数据
     */
    public void clear() {
        super.truncate();
    }
}
