/*
 * Turns each row of t_s_recharge_web into a RechargeWebConfig, shared through the single
 * getDefault instance. init gives the base class the select statement and the mapper it uses for
 * every result row.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RechargeWebConfigDaoImpl extends BaseDataDaoImpl<RechargeWebConfig> {

    private static final RechargeWebConfigDaoImpl DEFAULT = new RechargeWebConfigDaoImpl();

    public static RechargeWebConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_recharge_web`";
        rowMapper = new RowMapper<RechargeWebConfig>() {
            @Override
            public RechargeWebConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // cost_price, final_price and discount are read as ints. platform becomes the
                // grouping key in RechargeWebConfigProvider. A SQL NULL arrives as 0 in the int
                // columns and as null in platform and name.
                RechargeWebConfig obj = new RechargeWebConfig();
                obj.setId(rs.getInt("id"));
                obj.setPlatform(rs.getString("platform"));
                obj.setType(rs.getInt("type"));
                obj.setCostPrice(rs.getInt("cost_price"));
                obj.setFinalPrice(rs.getInt("final_price"));
                obj.setDiscount(rs.getInt("discount"));
                obj.setName(rs.getString("name"));
                obj.setItemId(rs.getInt("item_id"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
