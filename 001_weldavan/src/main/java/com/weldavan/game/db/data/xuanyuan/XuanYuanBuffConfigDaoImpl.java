/*
 * Loads every row of t_s_xuanyuan_buff and turns each row into a XuanYuanBuffConfig through the
 * row mapper built in init; the single shared instance is reached through getDefault.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class XuanYuanBuffConfigDaoImpl extends BaseDataDaoImpl<XuanYuanBuffConfig> {

	private static final XuanYuanBuffConfigDaoImpl DEFAULT = new XuanYuanBuffConfigDaoImpl();

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanBuffConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_xuanyuan_buff`";
		// Each column is read by name into the matching setter, and the isrepeat column feeds
		// setRepeat. The parsed arrays are not built here, so each returned object still needs its
		// init call.
		this.rowMapper = new RowMapper<XuanYuanBuffConfig>() {
			@Override
			public XuanYuanBuffConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanBuffConfig obj = new XuanYuanBuffConfig();
				obj.setId(rs.getInt("id"));
				obj.setQuality(rs.getByte("quality"));
				obj.setAttribute(rs.getString("attribute"));
				obj.setCamp(rs.getByte("camp"));
				obj.setOutline(rs.getByte("outline"));
				obj.setReplace(rs.getByte("replace"));
				obj.setAttributeType(rs.getInt("attribute_type"));
				obj.setRepeat(rs.getByte("isrepeat"));
				obj.setTargetType(rs.getByte("target_type"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setRate(rs.getInt("rate"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
