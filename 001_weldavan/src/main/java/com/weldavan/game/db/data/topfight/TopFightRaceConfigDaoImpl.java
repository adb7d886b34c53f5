/*
 * Loads every row of t_s_fighttop_race into TopFightRaceConfig objects for
 * TopFightRaceConfigProvider, through one shared instance whose init() sets the inherited query
 * and row mapper. Grade, score bounds and fail counts are copied as integers. drop_groups is kept
 * as raw text for TopFightRaceConfig.init() to parse.
 */
package com.weldavan.game.db.data.topfight;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TopFightRaceConfigDaoImpl extends BaseDataDaoImpl<TopFightRaceConfig> {
    private static final TopFightRaceConfigDaoImpl DEFAULT = new TopFightRaceConfigDaoImpl();

    /**
     * @return the default
     */
    public static TopFightRaceConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_fighttop_race`";

        rowMapper = new RowMapper<TopFightRaceConfig>() {

            @Override
            public TopFightRaceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                TopFightRaceConfig obj = new TopFightRaceConfig();

                obj.setId(rs.getInt("id"));
                // The name column holds an int, and DesConfigProvider.getDesStr turns it into
                // display text, so setName receives resolved text rather than the stored number.
                obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
                obj.setGrade(rs.getInt("grade"));
                obj.setMinScore(rs.getInt("min_score"));
                obj.setMaxScore(rs.getInt("max_score"));
                obj.setRobotFailCount(rs.getInt("robot_fail_count"));
                obj.setGradeFailCount(rs.getInt("grade_fail_count"));
                obj.setDropGroups(rs.getString("drop_groups"));

                return obj;
            }
        };
    }

    protected String[] getSelectColumns() {
        return null;
    }

}
