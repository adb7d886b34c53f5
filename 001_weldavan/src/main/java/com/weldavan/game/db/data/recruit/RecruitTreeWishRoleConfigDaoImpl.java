/*
 * Maps each row of the t_s_recruit_treewish_role table onto a RecruitTreeWishRoleConfig, with one
 * shared instance reached through getDefault. init only fills the inherited SQL_SELECT and
 * rowMapper fields, which RecruitTreeWishRoleConfigProvider.load uses through queryAll.
 */
package com.weldavan.game.db.data.recruit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RecruitTreeWishRoleConfigDaoImpl extends BaseDataDaoImpl<RecruitTreeWishRoleConfig> {

    private static final RecruitTreeWishRoleConfigDaoImpl DEFAULT = new RecruitTreeWishRoleConfigDaoImpl();

    public static RecruitTreeWishRoleConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        SQL_SELECT = "select * from `t_s_recruit_treewish_role`";
        rowMapper = new RowMapper<RecruitTreeWishRoleConfig>() {
            @Override
            public RecruitTreeWishRoleConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                RecruitTreeWishRoleConfig obj = new RecruitTreeWishRoleConfig();
                obj.setId(rs.getInt("id"));
                // The type column is read as a byte, so stored values must fit the range
                // -128..127.
                obj.setType(rs.getByte("type"));
                obj.setValue(rs.getInt("value"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
