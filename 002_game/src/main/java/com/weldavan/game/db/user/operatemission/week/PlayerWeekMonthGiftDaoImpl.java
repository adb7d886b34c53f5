/*
 * Maps PlayerWeekMonthGift objects to rows of t_u_player_week_month_gift, where player_id plus
 * type identify a row. Insert and update use named parameters taken from the object's properties,
 * while delete and select use positional parameters. Reads fetch every row of one player at once.
 */
package com.weldavan.game.db.user.operatemission.week;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_u_player_week_month_gift Dao实现.
 */
public class PlayerWeekMonthGiftDaoImpl extends BaseGameDaoImpl<PlayerWeekMonthGift> {

    private static final PlayerWeekMonthGiftDaoImpl DEFAULL = new PlayerWeekMonthGiftDaoImpl();

    public static PlayerWeekMonthGiftDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {

        SQL_INSERT = "insert into `t_u_player_week_month_gift` (`player_id`, `type`, `pay_num`, `end_time`)"
                + "values(:playerId, :type, :payNum, :endTime)";

        // player_id and type appear in both SET and WHERE, so an update rewrites them with the
        // values that located the row and cannot move a record to another key.
        SQL_UPDATE = "update `t_u_player_week_month_gift` set `player_id`=:playerId, `type`=:type, `pay_num`=:payNum, "
                + "`end_time`=:endTime  where `player_id`=:playerId and `type`=:type";

        SQL_DELETE = "delete from `t_u_player_week_month_gift` where `player_id`= ? and `type`= ?";

        // Filters on player_id only, so one query returns every gift type the player has stored.
        SQL_SELECT = "select * from `t_u_player_week_month_gift` where `player_id`=?";

        // Copies only the four stored columns into each object; numMap is not read here.
        this.rowMapper = new RowMapper<PlayerWeekMonthGift>() {

            @Override
            public PlayerWeekMonthGift mapRow(ResultSet rs, int rowNum) throws SQLException {

                PlayerWeekMonthGift obj = new PlayerWeekMonthGift();

                obj.setPlayerId(rs.getInt("player_id"));
                obj.setType(rs.getInt("type"));
                obj.setPayNum(rs.getString("pay_num"));
                obj.setEndTime(rs.getTimestamp("end_time"));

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
        // Column order must match the placeholders of SQL_DELETE and the values from
        // getDeleteParam: player_id first, then type.
        return new String[] { "player_id", "type" };
    }

    @Override
    protected Object[] getDeleteParam(PlayerWeekMonthGift data) {
        return new Object[] { data.getPlayerId(), data.getType() };
    }

    /**
     * Delegates to the inherited truncate, which acts on the whole table rather than on one
     * player.
     */
    public void clear() {
        truncate();
    }
}
