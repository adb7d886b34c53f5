/*
 * Maps each row of t_s_gala_martial_boss_hurt to a GalaMartialBossHurtConfig through a row mapper
 * built in init, and exposes one shared instance through getDefault, which
 * GalaMartialBossHurtConfigProvider queries on load.
 */
package com.weldavan.game.db.data.gala.martial;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMartialBossHurtConfigDaoImpl extends BaseDataDaoImpl<GalaMartialBossHurtConfig> {
    
    private static final GalaMartialBossHurtConfigDaoImpl DEFAULT = new GalaMartialBossHurtConfigDaoImpl();

    public static GalaMartialBossHurtConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_gala_martial_boss_hurt`";
        

        // Fills only the raw columns; the provider calls each config's init afterwards to build
        // the parsed arrays.
        this.rowMapper = new RowMapper<GalaMartialBossHurtConfig>() {
            @Override
            public GalaMartialBossHurtConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GalaMartialBossHurtConfig obj = new GalaMartialBossHurtConfig();
                obj.setId(rs.getInt("id"));
                // Both bounds are read with getLong to match the long fields, so values beyond the
                // int range come through intact.
                obj.setMinValue(rs.getLong("min_value"));
                obj.setMaxValue(rs.getLong("max_value"));
                obj.setBaseAttribute(rs.getString("base_attribute"));
                obj.setEffectActive(rs.getString("effect_active"));
                obj.setEffectPassive(rs.getString("effect_passive"));
                obj.setDropId(rs.getInt("drop_id"));
                obj.setAttrId(rs.getInt("attr_id"));
                
                return obj;
            }
            
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
