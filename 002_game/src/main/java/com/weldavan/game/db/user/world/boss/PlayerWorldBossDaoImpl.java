/*
 * Maps PlayerWorldBoss objects to rows of t_u_player_worldboss, keyed by player id. It adds two
 * bulk resets that run straight against the table. resetSeason sets the number and clears the
 * stored challenge records. resetDaily only raises numbers that are below the given value.
 */
package com.weldavan.game.db.user.world.boss;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlayerWorldBossDaoImpl extends BaseGameDaoImpl<PlayerWorldBoss> {

    private static final PlayerWorldBossDaoImpl DEFAULL = new PlayerWorldBossDaoImpl();

    public static PlayerWorldBossDaoImpl getDefault() {
        return DEFAULL;
    }

    protected void init() {
        // The values column name is quoted with backticks in every statement.
        SQL_INSERT = "insert into `t_u_player_worldboss` (`player_id`, `number`, `values`)values(:playerId, :number, :values)";
        SQL_UPDATE = "update `t_u_player_worldboss` set `player_id`=:playerId, `number`=:number, `values`=:values  where `player_id`=:playerId";
        SQL_DELETE = "delete from `t_u_player_worldboss` where `player_id`= ?";
        SQL_SELECT = "select * from `t_u_player_worldboss` where `player_id`=?";

        // Only the raw values text is loaded. The records list stays empty until
        // PlayerWorldBoss.init parses it.
        rowMapper = new RowMapper<PlayerWorldBoss>() {

            @Override
            public PlayerWorldBoss mapRow(ResultSet rs, int rowNum) throws SQLException {
                final PlayerWorldBoss obj = new PlayerWorldBoss();
                obj.setPlayerId(rs.getInt("player_id"));
                obj.setNumber(rs.getInt("number"));
                obj.setValues(rs.getString("values"));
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
    protected Object[] getDeleteParam(PlayerWorldBoss data) {
        return new Object[] { data.getPlayerId() };
    }

    /**
     * 赛季重置 重置次数并清空挑战记录
     */
    public void resetSeason(int number) {
        // The int is appended into the SQL text, so the statement runs with no bound parameters.
        final String setStr = new StringBuilder("`number` = ").append(number).append(",`values`=''").toString();
        // Rows already at or above the number that hold no records are skipped. A row that has
        // records gets the given number even if its own was higher: resetting to 3, a row holding
        // 5 with records becomes 3 with none.
        final String whereStr = new StringBuilder("`number` < ").append(number).append(" or length(`values`) > 0").toString();
        getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set ").append(setStr).append(" where ").append(whereStr).toString());
    }

    /**
     * 每日重置次数 不清空挑战记录
     */
    public void resetDaily(int number) {
        // Only rows below the value change. Resetting to 3 leaves a row at 5 as it is, and stored
        // records are kept.
        getJdbcTemplate().execute(new StringBuilder("update `").append(getTableName()).append("` set `number` = ").append(number).append(" where `number` < ").append(number).toString());
    }

}
