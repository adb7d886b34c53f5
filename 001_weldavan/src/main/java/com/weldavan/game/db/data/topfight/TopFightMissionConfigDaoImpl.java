/*
 * Loads all rows of t_s_fighttop_mission into TopFightMissionConfig objects through one shared
 * instance; init() sets the inherited query and row mapper. Rewards are kept as raw text here and
 * parsed later, when the provider calls TopFightMissionConfig.init().
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopFightMissionConfigDaoImpl extends BaseDataDaoImpl<TopFightMissionConfig> {
    private static final TopFightMissionConfigDaoImpl DEFAULT = new TopFightMissionConfigDaoImpl();

    /**
     * @return the default
     */
    public static TopFightMissionConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_fighttop_mission`";

        rowMapper = new RowMapper<TopFightMissionConfig>() {

            @Override
            public TopFightMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                TopFightMissionConfig obj = new TopFightMissionConfig();

                obj.setId(rs.getInt("id"));
                // Under JDBC a NULL target_num reads as 0, and a NULL rewards gives null, which
                // init() then leaves unparsed.
                obj.setTargetNum(rs.getInt("target_num"));
                obj.setRewards(rs.getString("rewards"));

                return obj;
            }
        };
    }

    protected String[] getSelectColumns() {
        return null;
    }

}
