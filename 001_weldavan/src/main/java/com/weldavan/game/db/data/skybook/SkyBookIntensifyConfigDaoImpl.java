/*
 * Maps every row of t_s_skybook_intensify to a SkyBookIntensifyConfig, copying id, level and the
 * six numeric columns num1 to num6 by column name.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookIntensifyConfigDaoImpl extends BaseDataDaoImpl<SkyBookIntensifyConfig> {
    private static final SkyBookIntensifyConfigDaoImpl DEFAULT = new SkyBookIntensifyConfigDaoImpl();

    public static SkyBookIntensifyConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
	protected void init() {
        SQL_SELECT = "select * from `t_s_skybook_intensify`";
        rowMapper = new RowMapper<SkyBookIntensifyConfig>() {
            @Override
            public SkyBookIntensifyConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                SkyBookIntensifyConfig obj = new SkyBookIntensifyConfig();
                obj.setId(rs.getInt("id"));
                // Level is read as a short, matching the Short keys of the provider's map.
                obj.setLevel(rs.getShort("level"));
                // By JDBC rules a SQL NULL in these int columns is read as 0.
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
