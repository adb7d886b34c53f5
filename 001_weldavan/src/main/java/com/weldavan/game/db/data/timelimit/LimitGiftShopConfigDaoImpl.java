/*
 * Loads every row of t_s_limit_gift_shop into LimitGiftShopConfig objects through one shared
 * instance. init() fills the inherited SQL_SELECT and rowMapper, and the row mapper copies each
 * column into its setter. Reward strings are kept raw; LimitGiftShopConfig.init() parses them when
 * the provider calls it after queryAll.
 */
package com.weldavan.game.db.data.timelimit;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class LimitGiftShopConfigDaoImpl extends BaseDataDaoImpl<LimitGiftShopConfig> {

    /**
     * Created eagerly at class load; getDefault returns this single final instance.
     */
    private static final LimitGiftShopConfigDaoImpl DEFAULT = new LimitGiftShopConfigDaoImpl();

    /**
     * @return the default
     */
    public static LimitGiftShopConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_limit_gift_shop`";

        rowMapper = new RowMapper<LimitGiftShopConfig>() {

            @Override
            public LimitGiftShopConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                LimitGiftShopConfig obj = new LimitGiftShopConfig();

                // Under JDBC, getInt, getDouble and getByte yield 0 for SQL NULL, while getString
                // yields null.
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setCount(rs.getInt("count"));
                obj.setKind(rs.getInt("kind"));
                obj.setGear(rs.getInt("gear"));
                obj.setPresentPrice(rs.getDouble("present_price"));
                obj.setBagProps(rs.getString("bag_props"));
                obj.setRechargeId(rs.getInt("recharge_id"));
                obj.setPresentType(rs.getByte("present_type"));
                obj.setPurchasableTimes(rs.getByte("purchasable_times"));
                // The des column holds an int, which DesConfigProvider.getDesStr turns into the
                // text stored on the object.
                obj.setDes(DesConfigProvider.getDesStr(obj, rs.getInt("des")));
                obj.setIndex1(rs.getString("index_1"));
                obj.setIndex2(rs.getString("index_2"));
                obj.setIndex3(rs.getString("index_3"));
                obj.setIndex4(rs.getString("index_4"));
                obj.setIndex5(rs.getString("index_5"));
                return obj;
            }
        };
    }

    protected String[] getSelectColumns() {
        return null;
    }

}
