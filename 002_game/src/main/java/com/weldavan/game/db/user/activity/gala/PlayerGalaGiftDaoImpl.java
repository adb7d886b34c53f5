/*
 * Maps PlayerGalaGift objects to the t_u_player_gala_gift table with statements keyed on
 * player_id. It also has two bulk operations over the whole table: clear deletes one activity's
 * rows, and dailyReset empties every player's daily claim record.
 */
package com.weldavan.game.db.user.activity.gala;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGalaGiftDaoImpl extends BaseGameDaoImpl<PlayerGalaGift> {

    /**
     * 默认实例
     */
    private static final PlayerGalaGiftDaoImpl DEFAULT = new PlayerGalaGiftDaoImpl();

    /**
     * 默认实例
     *
     * @return 默认实例
     */
    public static PlayerGalaGiftDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_player_gala_gift` (`player_id`, `activity_id`, `nums`, `daily_gifts`, `update_time`)"
                + "values(:playerId, :activityId, :nums, :dailyGifts, :updateTime)";
        // The update matches on player_id alone, so each player has a single row and its
        // activity_id is rewritten on every update.
        SQL_UPDATE = "update `t_u_player_gala_gift` set `player_id`=:playerId, `activity_id`=:activityId, `nums`=:nums, `daily_gifts`=:dailyGifts, `update_time`=:updateTime  where `player_id`=:playerId";
        SQL_DELETE = "delete from `t_u_player_gala_gift` where `player_id`= ?";
        SQL_SELECT = "select * from `t_u_player_gala_gift` where `player_id`=?";

        // Both string columns are copied raw; the numMap and dailyGiftMap fields stay null until
        // init() is called on the result.
        rowMapper = new RowMapper<PlayerGalaGift>() {

            @Override
            public PlayerGalaGift mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerGalaGift obj = new PlayerGalaGift();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setActivityId(rs.getInt("activity_id"));
                obj.setNums(rs.getString("nums"));
                obj.setDailyGifts(rs.getString("daily_gifts"));
                obj.setUpdateTime(rs.getTimestamp("update_time"));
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
    protected Object getDeleteParam(PlayerGalaGift data) {
        return data.getPlayerId();
    }

    public void clear(int activityId) {
        // Deletes every player's row for the given activity in one statement.
        getJdbcTemplate().execute("delete from `" + getTableName() + "` where activity_id = " + activityId);
    }

    public void dailyReset() {
        // Blanks daily_gifts for all players at once. The length filter skips rows that are
        // already empty, and nums and activity_id are left as they are.
        getJdbcTemplate().execute("update `" + getTableName() + "` set `daily_gifts`=''" + " where length(`daily_gifts`) > 0");
    }
}
