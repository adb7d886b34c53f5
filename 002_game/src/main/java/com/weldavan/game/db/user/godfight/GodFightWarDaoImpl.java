/*
 * Maps GodFightWar objects to rows of t_u_godfight_war and back for the shared instance from
 * getDefault. init sets the insert, update and select SQL, plus a row mapper that copies each
 * column into the matching setter. Rows are selected by round alone and updated by round and
 * index.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodFightWarDaoImpl extends BaseGameDaoImpl<GodFightWar> {
	private static final GodFightWarDaoImpl DEFAULL = new GodFightWarDaoImpl();

    /**
     * default
     *
     * @return the default
     */
    public static GodFightWarDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        SQL_INSERT = "insert into `t_u_godfight_war` (`round`, `index`, `atk_player_id`, `def_player_id`, `atk_formation`, `def_formation`, `win_player_id`, `create_time`)values(:round, :index, :atkPlayerId, :defPlayerId, :atkFormation, :defFormation, :winPlayerId, :createTime)";
        // The where clause picks the row whose round and index equal the object's. The set list
        // also writes those same key columns back with their current values.
        SQL_UPDATE = "update `t_u_godfight_war` set `round`=:round, `index`=:index, `atk_player_id`=:atkPlayerId, `def_player_id`=:defPlayerId, `atk_formation`=:atkFormation, `def_formation`=:defFormation, `win_player_id`=:winPlayerId, `create_time`=:createTime  where `round`=:round and `index`=:index";
        SQL_DELETE = "";
        // Selecting by round alone returns every stored entry of that round as a list, for example
        // every index saved for round 3.
        SQL_SELECT = "select * from `t_u_godfight_war` where `round`=?";

        // create_time is read with getTimestamp, a Date subclass, so setCreateTime receives the
        // time of day as well as the date.
        rowMapper = new RowMapper<GodFightWar>() {
            @Override
            public GodFightWar mapRow(ResultSet rs, int rowNum) throws SQLException {
                GodFightWar obj = new GodFightWar();
                obj.setRound(rs.getInt("round"));
                obj.setIndex(rs.getInt("index"));
                obj.setAtkPlayerId(rs.getInt("atk_player_id"));
                obj.setDefPlayerId(rs.getInt("def_player_id"));
                obj.setAtkFormation(rs.getString("atk_formation"));
                obj.setDefFormation(rs.getString("def_formation"));
                obj.setWinPlayerId(rs.getInt("win_player_id"));
                obj.setCreateTime(rs.getTimestamp("create_time"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] {"round"};
    }

    @Override
    protected String[] getDeleteColumns() {
        return null;
    }

    @Override
    protected Object[] getDeleteParam(GodFightWar data) {
        return null;
    }

    /**
     * 清除数据
     */
    public void clear() {
        super.truncate();
    }
}
