/*
 * Maps PlayerHqmrScoreActivity to t_u_player_hqmr_score_activity for the shared DAO base. It
 * provides insert, update, delete and select keyed by player_id, a row mapper, and one extra query
 * for players who hold a score.
 */
package com.weldavan.game.db.user.activity.hqmr.score;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerHqmrScoreActivityDaoImpl extends BaseGameDaoImpl<PlayerHqmrScoreActivity> {
    private static final PlayerHqmrScoreActivityDaoImpl DEFAULT = new PlayerHqmrScoreActivityDaoImpl();

    public static PlayerHqmrScoreActivityDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Delete and select bind player_id positionally, while insert and update bind named
        // parameters such as :playerId and :drawList.
        SQL_INSERT = "insert into `t_u_player_hqmr_score_activity` (`player_id`, `score`, `update_time`, `draw_list`)values(:playerId, :score, :updateTime, :drawList)";

        SQL_UPDATE = "update `t_u_player_hqmr_score_activity` set `player_id`=:playerId, `score`=:score, `update_time`=:updateTime, `draw_list`=:drawList  where `player_id`=:playerId";

        SQL_DELETE = "delete from `t_u_player_hqmr_score_activity` where `player_id`= ?";

        SQL_SELECT = "select * from `t_u_player_hqmr_score_activity` where `player_id`=?";

        rowMapper = new RowMapper<PlayerHqmrScoreActivity>() {
            @Override
            public PlayerHqmrScoreActivity mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerHqmrScoreActivity obj = new PlayerHqmrScoreActivity();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setScore(rs.getInt("score"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
                // Only the raw draw_list string is set; drawListSet stays empty until init, which
                // PlayerHqmrScoreActivityProvider.create calls after loading.
                obj.setDrawList(rs.getString("draw_list"));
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
    protected Object[] getDeleteParam(PlayerHqmrScoreActivity data) {
        return new Object[] { data.getPlayerId() };
    }
    
    public List<PlayerHqmrScoreActivity> querySimpleList() {
        // Returns every row whose score is not zero, using the same mapper, so init has not run on
        // the results and their drawListSet is empty.
        StringBuilder sql = new StringBuilder("select * from ").append(getTableName()).append(" where `score` != 0");
        return queryListByOther(sql.toString(), rowMapper, new Object[0]);
    }
}
