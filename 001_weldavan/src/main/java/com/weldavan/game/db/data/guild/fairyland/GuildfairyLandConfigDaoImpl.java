/*
 * Maps every row of t_s_guild_fairyland to a GuildfairyLandConfig through a shared DEFAULT
 * instance. init sets the query and the row mapper that the inherited queryAll uses.
 */
package com.weldavan.game.db.data.guild.fairyland;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 公会仙境配置数据库
 * 
 *
 */
public class GuildfairyLandConfigDaoImpl extends BaseDataDaoImpl<GuildfairyLandConfig> {
    /** 默认对象 */
    private static final GuildfairyLandConfigDaoImpl DEFAULT = new GuildfairyLandConfigDaoImpl();

    /**
     * 获取默认对象
     * 
     * @return
     */
    public static GuildfairyLandConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        // Selects every column; the mapper below reads eleven of them by name.
        SQL_SELECT = "select * from `t_s_guild_fairyland`";

        // Copies the columns into setters only; the resources and skill arrays stay null until the
        // provider calls init.
        rowMapper = new RowMapper<GuildfairyLandConfig>() {
            @Override
            public GuildfairyLandConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GuildfairyLandConfig obj = new GuildfairyLandConfig();
                obj.setDifficulty(rs.getInt("difficulty"));
                obj.setType(rs.getInt("type"));
                obj.setWinReward(rs.getString("win_reward"));
                obj.setFailReward(rs.getString("fail_reward"));
                obj.setWinPenetrate(rs.getInt("win_penetrate"));
                obj.setFailPenetrate(rs.getInt("fail_penetrate"));
                obj.setReward(rs.getString("reward"));
                obj.setEffectActive(rs.getString("effect_active"));
                obj.setEffectPassive(rs.getString("effect_passive"));
                obj.setRate(rs.getInt("rate"));
                obj.setAddPenetrate(rs.getInt("add_penetrate"));                
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        // No explicit column list; the select statement already returns all columns.
        return null;
    }
}
