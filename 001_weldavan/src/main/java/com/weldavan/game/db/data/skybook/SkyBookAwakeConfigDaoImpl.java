/*
 * Maps every row of t_s_skybook_awake to a SkyBookAwakeConfig, copying id, level, attribute and
 * the six numeric columns num1 to num6 by column name.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookAwakeConfigDaoImpl extends BaseDataDaoImpl<SkyBookAwakeConfig> {
    private static final SkyBookAwakeConfigDaoImpl DEFAULT = new SkyBookAwakeConfigDaoImpl();

    public static SkyBookAwakeConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_skybook_awake`";
        rowMapper = new RowMapper<SkyBookAwakeConfig>() {
            @Override
            public SkyBookAwakeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                SkyBookAwakeConfig obj = new SkyBookAwakeConfig();
                obj.setId(rs.getInt("id"));
                // Level is read as a short because the provider keys its map by Short level.
                obj.setLevel(rs.getShort("level"));
                obj.setAttribute(rs.getInt("attribute"));
                // By JDBC rules a SQL NULL in any of these int columns is read as 0.
                obj.setNum1(rs.getInt("num1"));
                obj.setNum2(rs.getInt("num2"));
                obj.setNum3(rs.getInt("num3"));
                obj.setNum4(rs.getInt("num4"));
                obj.setNum5(rs.getInt("num5"));
                obj.setNum6(rs.getInt("num6"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
