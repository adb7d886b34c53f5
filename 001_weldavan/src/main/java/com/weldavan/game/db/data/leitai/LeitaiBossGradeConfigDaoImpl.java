/*
 * Loads rows of t_s_role_leitaiboss_grade into LeitaiBossGradeConfig objects through one shared
 * instance. init sets the base class's query string and a row mapper that copies the raw columns.
 * The attribute and effect arrays are built later, when the provider calls each config's init.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_role_leitaiboss_grade
 */
public class LeitaiBossGradeConfigDaoImpl extends
		BaseDataDaoImpl<LeitaiBossGradeConfig> {
	
	private static final LeitaiBossGradeConfigDaoImpl DEFAULT = new LeitaiBossGradeConfigDaoImpl();

	public static LeitaiBossGradeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_leitaiboss_grade`";

		rowMapper = new RowMapper<LeitaiBossGradeConfig>() {

			@Override
			public LeitaiBossGradeConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				LeitaiBossGradeConfig obj = new LeitaiBossGradeConfig();

				obj.setId(rs.getInt("id"));

				obj.setAttrId(rs.getInt("attr_id"));

				// The score bounds are read with getLong to match the long fields, so values
				// beyond int range are kept.
				obj.setMinValue(rs.getLong("min_value"));

				obj.setMaxValue(rs.getLong("max_value"));

				obj.setBaseAttribute(rs.getString("base_attribute"));

				obj.setEffectActive(rs.getString("effect_active"));

				obj.setEffectPassive(rs.getString("effect_passive"));

				return obj;
			}
		};
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
