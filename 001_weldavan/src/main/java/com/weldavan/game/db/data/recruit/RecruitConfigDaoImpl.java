/*
 * Loads every row of t_s_recruit into RecruitConfig objects through one shared instance. init sets
 * the select statement and a row mapper that copies each column by name into the matching setter.
 * RecruitConfigProvider calls queryAll on this instance and then runs init on each result.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 招募配置数据
 */
public class RecruitConfigDaoImpl extends BaseDataDaoImpl<RecruitConfig> {
    private static final RecruitConfigDaoImpl DEFAULT = new RecruitConfigDaoImpl();
    public static RecruitConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT =  "select * from `t_s_recruit`";
        rowMapper = new RowMapper<RecruitConfig>() {
            @Override
            public RecruitConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The parsed rate maps are not filled here; the object stays raw until the
                // provider calls its own init.
                RecruitConfig obj = new RecruitConfig();
                // Under JDBC, a SQL NULL reads as 0 from getInt or getByte and as null from
                // getString, so an empty rate column reaches init as null.
                obj.setId(rs.getInt("id"));
                obj.setName(rs.getString("name"));
                obj.setType(rs.getByte("type"));
                obj.setPoolType(rs.getByte("pool_type"));
                obj.setItemId(rs.getInt("item_id"));
                obj.setItemNum(rs.getInt("item_num"));
                obj.setResType(rs.getByte("res_type"));
                obj.setResPrice(rs.getInt("res_price"));
                obj.setCostPrice(rs.getInt("cost_price"));
                obj.setCooldown(rs.getInt("cooldown"));
                obj.setNum(rs.getInt("num"));
                obj.setUpperLimit(rs.getInt("upper_limit"));
                obj.setExchangeNum(rs.getInt("exchange_num"));
                obj.setCamp(rs.getByte("camp"));
                obj.setQualityRates(rs.getString("quality_rates"));
                obj.setSeniorQualityRates(rs.getString("senior_quality_rates"));
                obj.setSpecialQualityRates(rs.getString("special_quality_rates"));
                obj.setScore(rs.getInt("score"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
