/*
 * Maps each row of the t_s_recruit_treewish table onto a RecruitTreeWishConfig, and one shared
 * instance is reached through getDefault. init does not run a query itself. It fills the inherited
 * SQL_SELECT and rowMapper fields, and RecruitTreeWishConfigProvider.load reads them when it calls
 * queryAll.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RecruitTreeWishConfigDaoImpl extends BaseDataDaoImpl<RecruitTreeWishConfig> {

    private static final RecruitTreeWishConfigDaoImpl DEFAULT = new RecruitTreeWishConfigDaoImpl();

    public static RecruitTreeWishConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_recruit_treewish`";
        rowMapper = new RowMapper<RecruitTreeWishConfig>() {
            @Override
            public RecruitTreeWishConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                RecruitTreeWishConfig obj = new RecruitTreeWishConfig();
                obj.setId(rs.getInt("id"));
                // item_type is read as a byte. RecruitTreeWishConfigProvider.init compares it with
                // 1 to decide whether the row's item is looked up in the goods table.
                obj.setItemType(rs.getByte("item_type"));
                obj.setItemId(rs.getInt("item_id"));
                obj.setItemNum(rs.getInt("item_num"));
                obj.setItemRate(rs.getInt("item_rate"));
                obj.setLimitNum(rs.getInt("limit_num"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
