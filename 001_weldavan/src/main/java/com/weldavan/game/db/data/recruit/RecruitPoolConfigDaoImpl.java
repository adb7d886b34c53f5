/*
 * Loads every row of t_s_recruit_pool into RecruitPoolConfig objects through one shared instance;
 * init sets the select statement and a row mapper that copies columns by name.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 招募奖池表配置数据
 */
public class RecruitPoolConfigDaoImpl extends BaseDataDaoImpl<RecruitPoolConfig> {
    private static final RecruitPoolConfigDaoImpl DEFAULT = new RecruitPoolConfigDaoImpl();
    public static RecruitPoolConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT =  "select * from `t_s_recruit_pool`";
        rowMapper = new RowMapper<RecruitPoolConfig>() {
            @Override
            public RecruitPoolConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Only table columns are copied; camp, quality and card id stay 0 until
                // RecruitPoolConfigProvider.init derives them.
                RecruitPoolConfig obj = new RecruitPoolConfig();
                obj.setId(rs.getInt("id"));
                obj.setPoolType(rs.getByte("pool_type"));
                obj.setType(rs.getByte("type"));
                obj.setItemType(rs.getByte("item_type"));
                obj.setItemId(rs.getInt("item_id"));
                obj.setItemNum(rs.getInt("item_num"));
                obj.setItemRate(rs.getInt("item_rate"));
                // Under JDBC, a SQL NULL in any of these numeric columns reads as 0.
                obj.setAddition(rs.getInt("addition"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
