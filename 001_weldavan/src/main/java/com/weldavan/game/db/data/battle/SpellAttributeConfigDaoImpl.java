/*
 * Reads every row of t_s_spell_attribute through one shared instance. For each row it copies the
 * level, the fifteen attr_add columns, effect_value, extra_hurt and power into a new
 * SpellAttributeConfig.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SpellAttributeConfigDaoImpl extends BaseDataDaoImpl<SpellAttributeConfig> {
	
	private static final SpellAttributeConfigDaoImpl DEFAULT = new SpellAttributeConfigDaoImpl();
	
	public static SpellAttributeConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + SpellAttributeConfig.TABLE + "`";
		
		rowMapper = new RowMapper<SpellAttributeConfig>() {
			@Override
			public SpellAttributeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// The mapper fills only plain fields; attributeArray stays null until init() is
				// called on the object.
				SpellAttributeConfig data = new SpellAttributeConfig();
				
				data.setLevel(rs.getShort("level"));
				// init() places attr_add_1 through attr_add_15 in slots 0 through 14 of the array
				// it builds, so attr_add_3 becomes slot 2.
				data.setAttrAdd1(rs.getInt("attr_add_1"));
				data.setAttrAdd2(rs.getInt("attr_add_2"));
				data.setAttrAdd3(rs.getInt("attr_add_3"));
				data.setAttrAdd4(rs.getInt("attr_add_4"));
				data.setAttrAdd5(rs.getInt("attr_add_5"));
				data.setAttrAdd6(rs.getInt("attr_add_6"));
				data.setAttrAdd7(rs.getInt("attr_add_7"));
				data.setAttrAdd8(rs.getInt("attr_add_8"));
				data.setAttrAdd9(rs.getInt("attr_add_9"));
				data.setAttrAdd10(rs.getInt("attr_add_10"));
				data.setAttrAdd11(rs.getInt("attr_add_11"));
				data.setAttrAdd12(rs.getInt("attr_add_12"));
				data.setAttrAdd13(rs.getInt("attr_add_13"));
				data.setAttrAdd14(rs.getInt("attr_add_14"));
				data.setAttrAdd15(rs.getInt("attr_add_15"));
				
				// These three values are not part of the attribute array; they are read only
				// through their own getters.
				data.setEffectValue(rs.getInt("effect_value"));
				data.setExtraHurt(rs.getInt("extra_hurt"));
				data.setPower(rs.getInt("power"));
				
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
