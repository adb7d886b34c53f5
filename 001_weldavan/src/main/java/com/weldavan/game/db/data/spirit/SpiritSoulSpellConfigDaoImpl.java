/*
 * Reads the spirit soul spell table with a select-all query and turns each row into a
 * SpiritSoulSpellConfig through a Spring RowMapper. Nine columns are copied by name. The parsed
 * arrays are left for the config's own init. One shared instance is exposed through getDefault.
 */
package com.weldavan.game.db.data.spirit;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SpiritSoulSpellConfigDaoImpl extends BaseDataDaoImpl<SpiritSoulSpellConfig> {

	private static final SpiritSoulSpellConfigDaoImpl DEFAULT = new SpiritSoulSpellConfigDaoImpl();

	public static SpiritSoulSpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_spirit_soul_spell`";
		// The column labels read below must match the @DBColumn names in SpiritSoulSpellConfig.
		// Under standard JDBC, a SQL NULL becomes 0 for getInt and null for getString.
		rowMapper = new RowMapper<SpiritSoulSpellConfig>() {
			@Override
			public SpiritSoulSpellConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SpiritSoulSpellConfig obj = new SpiritSoulSpellConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getInt("level"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setOrderId(rs.getInt("order_id"));
				obj.setType(rs.getInt("type"));
				obj.setAttrType(rs.getInt("attr_type"));
				obj.setAttr(rs.getString("attr"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
