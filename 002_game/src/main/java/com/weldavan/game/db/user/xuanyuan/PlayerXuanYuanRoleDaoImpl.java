/*
 * Supplies the base DAO with the SQL and row mapping for player role rows, each keyed by player id
 * plus layer id. Insert and update bind named properties of the object, while delete and select
 * use positional placeholders. Select filters only by player id, so one query returns every layer
 * row of a player, while update and delete each target a single player and layer row.
 */
package com.weldavan.game.db.user.xuanyuan;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerXuanYuanRoleDaoImpl extends BaseGameDaoImpl<PlayerXuanYuanRole> {

    /**
     * Single shared instance returned by getDefault.
     */
    private static final PlayerXuanYuanRoleDaoImpl DEFAULL = new PlayerXuanYuanRoleDaoImpl();

    public static PlayerXuanYuanRoleDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_player_xuanyuan_role` (`player_id`, `layer_id`, `role_npc`, `update_time`)values(:playerId, :layerId, :roleNpc, :updateTime)";
        // The where clause keys on player_id and layer_id, so setting them again changes nothing,
        // and a row that does not exist yet is not created.
        SQL_UPDATE = "update `t_u_player_xuanyuan_role` set `player_id`=:playerId, `layer_id`=:layerId, `role_npc`=:roleNpc, `update_time`=:updateTime  where `player_id`=:playerId and `layer_id`=:layerId";
        SQL_DELETE = "delete from `t_u_player_xuanyuan_role` where `player_id`= ? and `layer_id`= ?";
        SQL_SELECT = "select * from `t_u_player_xuanyuan_role` where `player_id`=?";
        rowMapper = new RowMapper<PlayerXuanYuanRole>() {
            @Override
            public PlayerXuanYuanRole mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerXuanYuanRole obj = new PlayerXuanYuanRole();
				obj.setPlayerId(rs.getInt("player_id"));
				obj.setLayerId(rs.getInt("layer_id"));
				obj.setRoleNpc(rs.getString("role_npc"));
				obj.setUpdateTime(rs.getTimestamp("update_time"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        // One column, matching the single placeholder in SQL_SELECT.
        return new String[]{"player_id",};
    }

    @Override
    protected String[] getDeleteColumns() {
        // Listed in the same order as the two placeholders in SQL_DELETE, player_id then layer_id.
        return new String[]{"player_id",  "layer_id",};
    }

    @Override
    protected Object[] getDeleteParam(PlayerXuanYuanRole data) {
        // Values follow getDeleteColumns' order, so swapping them would delete the wrong layer row
        // or none.
        return new Object[]{data.getPlayerId(), data.getLayerId(),};
    }
}
