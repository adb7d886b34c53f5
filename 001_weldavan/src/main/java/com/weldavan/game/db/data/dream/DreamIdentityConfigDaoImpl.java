/*
 * Reads every row of t_s_dream_identity into a DreamIdentityConfig through a shared singleton. It
 * hands the base DAO the select statement and a row mapper, and the base DAO runs the query. The
 * mapper only copies column values, and init is left to the provider.
 */
package com.weldavan.game.db.data.dream;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DreamIdentityConfigDaoImpl extends BaseDataDaoImpl<DreamIdentityConfig> {

	private static final DreamIdentityConfigDaoImpl DEFAULT = new DreamIdentityConfigDaoImpl();

	public static DreamIdentityConfigDaoImpl getDefault() {
		return DreamIdentityConfigDaoImpl.DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_dream_identity`";
		rowMapper = new RowMapper<DreamIdentityConfig>() {
			@Override
			public DreamIdentityConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DreamIdentityConfig obj = new DreamIdentityConfig();
				obj.setId(rs.getInt("id"));
				obj.setKind(rs.getByte("kind"));
				// The name column is read as an integer key and resolved to text through
				// DesConfigProvider, with the new object passed in. The name field is flagged
				// isDes for this.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setAttribute(rs.getString("attribute"));
				obj.setRandomAttr(rs.getString("random_attr"));
				obj.setRandomRange(rs.getString("random_range"));
				obj.setPoint(rs.getInt("point"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		// Returns null, so no column list is supplied to the base class.
		return null;
	}

}
