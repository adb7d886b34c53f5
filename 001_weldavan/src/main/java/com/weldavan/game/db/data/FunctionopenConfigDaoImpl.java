/*
 * Reads every row of t_s_functionopen into FunctionopenConfig objects through one shared instance.
 * init sets the select-all query and a mapper that copies id, rewards, conditions and memoir_id as
 * they are. Parsing is left to the config's own init.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 功能开放 FunctionopenConfigDaoImpl
 *
 */
public class FunctionopenConfigDaoImpl extends BaseDataDaoImpl<FunctionopenConfig> {
    // 单态对象
    private final static FunctionopenConfigDaoImpl DEFAULT = new FunctionopenConfigDaoImpl();

    public static FunctionopenConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_functionopen`";
        rowMapper = new RowMapper<FunctionopenConfig>() {
            @Override
            public FunctionopenConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                FunctionopenConfig obj = new FunctionopenConfig();
                // Only raw column values are set here. resources stays unset until
                // FunctionopenConfigProvider calls init on the row.
                obj.setId(rs.getInt("id"));
                obj.setRewards(rs.getString("rewards"));
                obj.setConditions(rs.getString("conditions"));
                obj.setMemoirId(rs.getInt("memoir_id"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
