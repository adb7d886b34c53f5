/*
 * Maps each row of t_s_recharge_price to a RechargePriceConfig through the shared getDefault
 * instance. init hands the base class its select statement and row mapper.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RechargePriceConfigDaoImpl extends BaseDataDaoImpl<RechargePriceConfig> {

    private static final RechargePriceConfigDaoImpl DEFAULT = new RechargePriceConfigDaoImpl();

    public static RechargePriceConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_recharge_price`";
        rowMapper = new RowMapper<RechargePriceConfig>() {
            @Override
            public RechargePriceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The type and recharge_id columns become the two keys of the provider's nested
                // lookup, and product_id becomes its string key, so these three columns decide how
                // a row can be found.
                RechargePriceConfig obj = new RechargePriceConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setPrice(rs.getDouble("price"));
                obj.setRechargeId(rs.getInt("recharge_id"));
                obj.setProductId(rs.getString("product_id"));
                return obj;
            }
        };

    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
