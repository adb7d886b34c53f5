/*
 * Maps every row of v_s_skybook to a SkyBookConfig by column name, copying eleven columns; parsing
 * of the string columns happens later in SkyBookConfig.init.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 天书 .
 */
public class SkyBookConfigDaoImpl extends BaseDataDaoImpl<SkyBookConfig> {
    private static final SkyBookConfigDaoImpl DEFAULT = new SkyBookConfigDaoImpl();

    public static SkyBookConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    @Override
	protected void init() {
        SQL_SELECT = "select * from `v_s_skybook`";
        rowMapper = new RowMapper<SkyBookConfig>() {
            @Override
            public SkyBookConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                SkyBookConfig obj = new SkyBookConfig();
                obj.setId(rs.getInt("id"));
                // quality and outline are read as bytes because the provider uses them as Byte
                // keys for its quality and outline lookup.
                obj.setQuality(rs.getByte("quality"));
                obj.setOutline(rs.getByte("outline"));
                // A SQL NULL here yields a null string, which init then passes to the parsers.
                obj.setBaseAttr(rs.getString("base_attr"));
                obj.setSpellIds(rs.getString("spell_ids"));
                obj.setUpAttr2(rs.getString("up_attr2"));
                obj.setLevelUp(rs.getString("level_up"));
                obj.setPercent(rs.getInt("percent"));
                obj.setEffectActive(rs.getString("effect_active"));
                obj.setEffectPassive(rs.getString("effect_passive"));
                obj.setPower(rs.getInt("power"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {
        return null;
    }
}
