/*
 * Maps every row of t_s_guild_fairyland_box to a GuildfairyLandBoxConfig through a shared DEFAULT
 * instance. init sets the query and the row mapper that the inherited queryAll uses.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * @description: 仙境宝箱配置
 */
public class GuildfairyLandBoxConfigDaoImpl extends BaseDataDaoImpl<GuildfairyLandBoxConfig> {
    /** 默认对象 */
    private static final GuildfairyLandBoxConfigDaoImpl DEFAULT = new GuildfairyLandBoxConfigDaoImpl();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildfairyLandBoxConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // The show column is read by name below, as are the other columns.
        SQL_SELECT = "select * from `t_s_guild_fairyland_box`";

        // Fills only the column fields; resources are parsed later, when the provider calls init.
        rowMapper = new RowMapper<GuildfairyLandBoxConfig>() {
            @Override
            public GuildfairyLandBoxConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GuildfairyLandBoxConfig obj = new GuildfairyLandBoxConfig();
                obj.setId(rs.getInt("id"));
                obj.setTypeId(rs.getInt("type_id"));
                obj.setRate(rs.getInt("rate"));
                obj.setShow(rs.getInt("show"));
                obj.setReward(rs.getString("reward"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        // No explicit column list; SQL_SELECT selects all columns.
        return null;
    }
}
