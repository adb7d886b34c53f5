/*
 * Persists each player's guild boss damage per type, with a guild id, a long value and an update
 * time, and ranks players within one guild. Rows are loaded by player_id alone, while update and
 * delete each target one row by player_id and type.
 */
package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.user.ranks.GuildBossHurtRank;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class PlayerGuildBossHurtDaoImpl extends BaseGameDaoImpl<PlayerGuildBossHurt> {

    private final static PlayerGuildBossHurtDaoImpl DEFAULL = new PlayerGuildBossHurtDaoImpl();

    public static PlayerGuildBossHurtDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_player_guild_boss_hurt` (`player_id`, `type`, `guild_id`, `value`, `update_time`)values(:playerId, :type, :guildId, :value, :updateTime)";
        // Matching on player_id and type means only one row is rewritten, including its guild id.
        SQL_UPDATE = "update `t_u_player_guild_boss_hurt` set `player_id`=:playerId, `type`=:type, `guild_id`=:guildId, `value`=:value, `update_time`=:updateTime  where `player_id`=:playerId and `type`=:type";
        SQL_DELETE = "delete from `t_u_player_guild_boss_hurt` where `player_id`= ? and `type`= ?";
        SQL_SELECT = "select * from `t_u_player_guild_boss_hurt` where `player_id`=?";
        rowMapper = new RowMapper<PlayerGuildBossHurt>() {
            @Override
            public PlayerGuildBossHurt mapRow(ResultSet rs, int rowNum) throws SQLException {
                PlayerGuildBossHurt obj = new PlayerGuildBossHurt();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setType(rs.getInt("type"));
                obj.setGuildId(rs.getInt("guild_id"));
                obj.setValue(rs.getLong("value"));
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
        return new String[] { "player_id", "type" };
    }

    @Override
    protected Object[] getDeleteParam(PlayerGuildBossHurt data) {
        // The order matches the delete columns: player id, then type.
        return new Object[] { data.getPlayerId(), data.getType() };
    }

    public List<GuildBossHurtRank> queryRanks(int type, int guildId, int size) {
        // Filters by type and guild, drops zero values, and sorts by value descending, then by
        // update time ascending, so on equal damage the earlier update ranks first. For example,
        // 800, 500 updated earlier and 500 updated later rank in that order. Size caps the number
        // of rows.
        StringBuilder sb = new StringBuilder();
        sb.append("select * from `").append(getTableName()).append("` where type = ? and guild_id = ? and value != 0 order by value desc, update_time asc limit ?");

        return queryListByOther(sb.toString(), new RowMapper<GuildBossHurtRank>() {
            @Override
            public GuildBossHurtRank mapRow(ResultSet rs, int rowNum) throws SQLException {
                int playerId = rs.getInt("player_id");
                long value = rs.getLong("value");
                Date updateTime = rs.getTimestamp("update_time");
                // Type and guild id are not carried into the rank entry, because the query already
                // fixes both.
                return new GuildBossHurtRank(playerId, value, updateTime);
            }
        }, new Object[] { type, guildId, size });
    }
}
