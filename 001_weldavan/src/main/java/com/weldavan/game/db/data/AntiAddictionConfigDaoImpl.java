/*
 * Reads every row of t_s_anti_addiction into AntiAddictionConfig objects through a Spring
 * RowMapper set up in init; the single DEFAULT instance is what the provider queries.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AntiAddictionConfigDaoImpl extends BaseDataDaoImpl<AntiAddictionConfig> {

    private static final AntiAddictionConfigDaoImpl DEFAULT = new AntiAddictionConfigDaoImpl();

    public static AntiAddictionConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        String sql = "select * from `t_s_anti_addiction`";
        this.SQL_SELECT = sql;

        // Each column is copied to the setter of the same name; JDBC getInt returns 0 for SQL
        // NULL, so a missing age or recharge limit becomes 0.
        this.rowMapper = new RowMapper<AntiAddictionConfig>() {

            @Override
            public AntiAddictionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                AntiAddictionConfig obj = new AntiAddictionConfig();
                obj.setId(rs.getInt("id"));
                obj.setBeginAge(rs.getInt("begin_age"));
                obj.setEndAge(rs.getInt("end_age"));
                obj.setDailyRecharge(rs.getInt("daily_recharge"));
                obj.setMonthRecharge(rs.getInt("month_recharge"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
