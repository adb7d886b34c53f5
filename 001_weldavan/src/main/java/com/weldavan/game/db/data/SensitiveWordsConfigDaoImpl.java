/*
 * Maps each row of t_s_sensitive_words into a SensitiveWordsConfig holding its content text and a
 * byte type, which the provider groups by type.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SensitiveWordsConfigDaoImpl extends BaseDataDaoImpl<SensitiveWordsConfig> {

	private static final SensitiveWordsConfigDaoImpl DEFAULT = new SensitiveWordsConfigDaoImpl();

	public static SensitiveWordsConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_sensitive_words`";
		rowMapper = new RowMapper<SensitiveWordsConfig>() {
			@Override
			public SensitiveWordsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SensitiveWordsConfig obj = new SensitiveWordsConfig();
				// Content is read with getString, so a NULL column leaves the content null.
				obj.setContent(rs.getString("content"));
				obj.setType(rs.getByte("type"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
