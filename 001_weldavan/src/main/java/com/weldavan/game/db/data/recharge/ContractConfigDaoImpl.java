/*
 * Loads every row of t_s_contract as ContractConfig objects through the single shared instance
 * returned by getDefault. init supplies the inherited select statement and the row mapper that the
 * base class applies to each result row.
 */
package com.weldavan.game.db.data.recharge;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ContractConfigDaoImpl extends BaseDataDaoImpl<ContractConfig> {

    private static final ContractConfigDaoImpl DEFAULT = new ContractConfigDaoImpl();

    public static ContractConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_contract`";
        rowMapper = new RowMapper<ContractConfig>() {
            @Override
            public ContractConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Columns are read by name; a SQL NULL arrives as 0 in the int and double columns
                // and as null in rewards.
                ContractConfig obj = new ContractConfig();
                obj.setId(rs.getInt("id"));
                obj.setDuration(rs.getInt("duration"));
                obj.setRewards(rs.getString("rewards"));
                obj.setMoney(rs.getDouble("money"));
                return obj;
            }
        };

    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
