/*
 * Reads every row of t_s_functionopen_xiance into FunctionopenXianceConfig objects through one
 * shared instance. Each row carries five integers: id, func_id, type, value and param, all copied
 * without change.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 功能开放 FunctionopenXianceConfigDaoImpl
 *
 */
public class FunctionopenXianceConfigDaoImpl extends BaseDataDaoImpl<FunctionopenXianceConfig> {
    // 单态对象
    private final static FunctionopenXianceConfigDaoImpl DEFAULT = new FunctionopenXianceConfigDaoImpl();

    public static FunctionopenXianceConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_functionopen_xiance`";
        rowMapper = new RowMapper<FunctionopenXianceConfig>() {
            @Override
            public FunctionopenXianceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                FunctionopenXianceConfig obj = new FunctionopenXianceConfig();
                obj.setId(rs.getInt("id"));
                // func_id and type are the keys that FunctionopenXianceConfigProvider uses to
                // group these rows into lists.
                obj.setFuncId(rs.getInt("func_id"));
                obj.setType(rs.getInt("type"));
                obj.setValue(rs.getInt("value"));
                obj.setParam(rs.getInt("param"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
