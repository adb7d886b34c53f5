/*
 * Maps and persists per-player guild boss box rows with an id, progress and status. Select loads
 * every box for one player_id, and the provider then checks that list against the box configs.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGuildBossBoxDaoImpl extends BaseGameDaoImpl<PlayerGuildBossBox> {

    private final static PlayerGuildBossBoxDaoImpl DEFAULL = new PlayerGuildBossBoxDaoImpl();

    public static PlayerGuildBossBoxDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_guild_boss_box` (`player_id`, `id`, `progress`, `status`)values(:playerId, :id, :progress, :status)";
        // The where clause uses player_id and id, so each update touches exactly one box of one
        // player.
        SQL_UPDATE = "update `t_u_guild_boss_box` set `player_id`=:playerId, `id`=:id, `progress`=:progress, `status`=:status  where `player_id`=:playerId and `id`=:id";
        SQL_DELETE = "";
        SQL_SELECT = "select * from `t_u_guild_boss_box` where `player_id`=?";
        rowMapper = new RowMapper<PlayerGuildBossBox>() {
            @Override
            public PlayerGuildBossBox mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerGuildBossBox obj = new PlayerGuildBossBox();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setId(rs.getInt("id"));
                obj.setProgress(rs.getInt("progress"));
                // Status is read as a byte, matching the byte the provider writes for new boxes.
                obj.setStatus(rs.getByte("status"));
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
        return null;
    }

    @Override
    protected Object getDeleteParam(PlayerGuildBossBox data) {
        return null;
    }
}
