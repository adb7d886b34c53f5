/*
 * Maps GodFightWarBattleRecord objects to rows of t_u_godfight_war_record and back. init fills the
 * four SQL strings and a row mapper. Select and delete are keyed by round and index, while update
 * also matches count. One shared instance is reached through getDefault, and clear delegates to
 * the inherited truncate.
 */
package com.weldavan.game.db.user.godfight;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GodFightWarBattleRecordDaoImpl extends BaseGameDaoImpl<GodFightWarBattleRecord> {
	private static final GodFightWarBattleRecordDaoImpl DEFAULL = new GodFightWarBattleRecordDaoImpl();

    /**
     * default
     *
     * @return the default
     */
    public static GodFightWarBattleRecordDaoImpl getDefault() {
        return DEFAULL;
    }

    @Override
    protected void init() {
        // The named parameters match the property names of GodFightWarBattleRecord. Its
        // getAtkFormation, getAtkHp, getDefFormation and getDefHp rebuild the strings from the
        // parsed role lists and hp maps rather than returning the stored fields.
        SQL_INSERT = "insert into `t_u_godfight_war_record` (`round`, `index`, `count`, `atk_id`, `def_id`, `atk_type`, `def_type`, `atk_formation`, `atk_hp`, `def_formation`, `def_hp`, `create_time`, `record_id`)values(:round, :index, :count, :atkId, :defId, :atkType, :defType, :atkFormation, :atkHp, :defFormation, :defHp, :createTime, :recordId)";
        SQL_UPDATE = "update `t_u_godfight_war_record` set `round`=:round, `index`=:index, `count`=:count, `atk_id`=:atkId, `def_id`=:defId, `atk_type`=:atkType, `def_type`=:defType, `atk_formation`=:atkFormation, `atk_hp`=:atkHp, `def_formation`=:defFormation, `def_hp`=:defHp, `create_time`=:createTime, `record_id`=:recordId  where `round`=:round and `index`=:index and `count`=:count";
        // Delete and select match only round and index, so one call covers every count stored
        // under that pair. getSelectColumns and getDeleteParam give the values in the same order,
        // round first.
        SQL_DELETE = "delete from `t_u_godfight_war_record` where `round`= ? and `index`= ?";
        SQL_SELECT = "select * from `t_u_godfight_war_record` where `round`=? and `index`=?";

        // mapRow stores atk_hp, def_hp and both formations only as raw strings. The record's init
        // must run afterwards to parse them, for example atk_hp "1001_50_100|1002_0_80" into
        // 1001→[50,100] and 1002→[0,80]. Until then its hp and formation getters see empty maps
        // and lists and return empty strings.
        rowMapper = new RowMapper<GodFightWarBattleRecord>() {
            @Override
            public GodFightWarBattleRecord mapRow(ResultSet rs, int rowNum) throws SQLException {
                GodFightWarBattleRecord obj = new GodFightWarBattleRecord();
                obj.setRound(rs.getInt("round"));
                obj.setIndex(rs.getInt("index"));
                obj.setCount(rs.getInt("count"));
                obj.setAtkId(rs.getInt("atk_id"));
                obj.setDefId(rs.getInt("def_id"));
                obj.setAtkType(rs.getInt("atk_type"));
                obj.setDefType(rs.getInt("def_type"));
                obj.setAtkFormation(rs.getString("atk_formation"));
                obj.setAtkHp(rs.getString("atk_hp"));
                obj.setDefFormation(rs.getString("def_formation"));
                obj.setDefHp(rs.getString("def_hp"));
                obj.setCreateTime(rs.getTimestamp("create_time"));
                obj.setRecordId(rs.getInt("record_id"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return new String[] {"round", "index"};
    }

    @Override
    protected String[] getDeleteColumns() {
        return new String[] {"round", "index"};
    }

    @Override
    protected Object[] getDeleteParam(GodFightWarBattleRecord data) {
        return new Object[] {data.getRound(), data.getIndex()};
    }

    /**
     * 清除数据
     */
    public void clear() {
        super.truncate();
    }
}
