/*
 * Maps each row of t_s_gala_martial_boss to a GalaMartialBossConfig through a row mapper set up in
 * init, and exposes one shared instance through getDefault. GalaMartialBossConfigProvider calls
 * queryAll on that instance and then runs each config's own init, because the mapper fills only
 * the raw columns.
 */
package com.weldavan.game.db.data.gala.martial;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GalaMartialBossConfigDaoImpl extends BaseDataDaoImpl<GalaMartialBossConfig> {
    
    private static final GalaMartialBossConfigDaoImpl DEFAULT = new GalaMartialBossConfigDaoImpl();

    public static GalaMartialBossConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_gala_martial_boss`";
        

        // Copies each column into the setter of the same name, so the parsed arrays, the condition
        // map and the chain links are still unset at this point.
        this.rowMapper = new RowMapper<GalaMartialBossConfig>() {
            @Override
            public GalaMartialBossConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                GalaMartialBossConfig obj = new GalaMartialBossConfig();
                obj.setId(rs.getInt("id"));
                obj.setFormations(rs.getString("formations"));
                obj.setBaseAttribute(rs.getString("base_attribute"));
                obj.setEffectActive(rs.getString("effect_active"));
                obj.setEffectPassive(rs.getString("effect_passive"));
                obj.setConditions(rs.getString("conditions"));
                obj.setAdditions(rs.getString("additions"));
                obj.setAttrId(rs.getInt("attr_id"));
                obj.setBeforeId(rs.getInt("before_id"));
                
                return obj;
            }
            
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }

}
