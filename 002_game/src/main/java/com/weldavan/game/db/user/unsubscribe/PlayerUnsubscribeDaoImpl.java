/*
 * Maps PlayerUnsubscribe objects to rows of t_u_player_unsubscribe, keyed by player id. init
 * supplies the insert, update, delete and select SQL and a row mapper. The column hooks name
 * player_id as the key for both select and delete. queryUnsubscribes loads every row whose status
 * is 1, which the provider uses to fill its cache.
 */
package com.weldavan.game.db.user.unsubscribe;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerUnsubscribeDaoImpl extends BaseGameDaoImpl<PlayerUnsubscribe> {

    private static final PlayerUnsubscribeDaoImpl DEFAULL = new PlayerUnsubscribeDaoImpl();

    public static PlayerUnsubscribeDaoImpl getDefault() {
        return DEFAULL;
    }

    protected void init() {
        SQL_INSERT = "insert into `t_u_player_unsubscribe` (`player_id`, `status`, `begin_time`, `update_time`)values(:playerId, :status, :beginTime, :updateTime)";
        // The update rewrites all four columns and finds the row by player_id, setting player_id
        // to the value it already has.
        SQL_UPDATE = "update `t_u_player_unsubscribe` set `player_id`=:playerId, `status`=:status, `begin_time`=:beginTime, `update_time`=:updateTime  where `player_id`=:playerId";
        SQL_DELETE = "delete from `t_u_player_unsubscribe` where `player_id`= ?";
        SQL_SELECT = "select * from `t_u_player_unsubscribe` where `player_id`=?";

        // Each result row becomes a new PlayerUnsubscribe. Status is read as a byte, and both
        // times are read as SQL timestamps.
        rowMapper = new RowMapper<PlayerUnsubscribe>() {

            @Override
            public PlayerUnsubscribe mapRow(ResultSet rs, int rowNum) throws SQLException {
                final PlayerUnsubscribe obj = new PlayerUnsubscribe();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setStatus(rs.getByte("status"));
                obj.setBeginTime(rs.getTimestamp("begin_time"));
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
    protected String[] getDeleteColumns() {
        return new String[] { "player_id" };
    }

    @Override
    protected Object[] getDeleteParam(PlayerUnsubscribe data) {
        // Values follow the order of getDeleteColumns and the one placeholder in SQL_DELETE, which
        // here is just the player id.
        return new Object[] { data.getPlayerId() };
    }

    /**
     * 获取所有注销玩家
     */
    public List<PlayerUnsubscribe> queryUnsubscribes() {
        final StringBuilder buff = new StringBuilder();
        // Only status 1 is selected, and the table name comes from the base class. Because the
        // value is written into the SQL text, an empty parameter array is passed.
        buff.append("select * from `").append(getTableName()).append("` where `status` = ").append(1);
        return queryList(buff.toString(), new Object[0]);
    }

}
