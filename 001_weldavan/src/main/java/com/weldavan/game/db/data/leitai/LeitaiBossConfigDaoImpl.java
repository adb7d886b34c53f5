/*
 * Loads rows of the t_s_role_leitaiboss table into LeitaiBossConfig objects through one shared
 * instance. init assigns the base class's query string and a row mapper that copies each column
 * into its matching setter. The mapper fills only raw column values, so the parsed formation and
 * attribute arrays stay null until the config's own init runs.
 */
package com.weldavan.game.db.data.leitai;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * t_s_role_leitaiboss
 */
public class LeitaiBossConfigDaoImpl extends BaseDataDaoImpl<LeitaiBossConfig>  {
	
	private static final LeitaiBossConfigDaoImpl DEFAULT = new LeitaiBossConfigDaoImpl();

	public static LeitaiBossConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/**
	 * (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_role_leitaiboss`";

		rowMapper = new RowMapper<LeitaiBossConfig>() {

			@Override
			public LeitaiBossConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Each row gets a fresh object; int columns go through getInt, so a SQL NULL there
				// is read as 0, and text columns are passed on as strings.
				LeitaiBossConfig obj = new LeitaiBossConfig();
				
				obj.setId(rs.getInt("id"));

				obj.setCycle(rs.getInt("cycle"));

				obj.setAttrId(rs.getInt("attr_id"));

				obj.setRecommendRole(rs.getString("recommend_role"));

				obj.setFormation(rs.getString("formation"));

				obj.setBaseAttribute(rs.getString("base_attribute"));

				obj.setEffectActive(rs.getString("effect_active"));

				obj.setEffectPassive(rs.getString("effect_passive"));

				obj.setPower(rs.getInt("power"));
				
				obj.setBuffId(rs.getInt("buff_id"));
				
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
