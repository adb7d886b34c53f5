/*
 * Maps each row of t_s_sensitive_words_number into a SensitiveWordsNumberConfig, reading only the
 * content column; the provider uses these contents as lookup keys for its character counting
 * checks.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SensitiveWordsNumberConfigDaoImpl extends BaseDataDaoImpl<SensitiveWordsNumberConfig> {

	private static final SensitiveWordsNumberConfigDaoImpl DEFAULT = new SensitiveWordsNumberConfigDaoImpl();

	public static SensitiveWordsNumberConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_sensitive_words_number`";
		rowMapper = new RowMapper<SensitiveWordsNumberConfig>() {
			@Override
			public SensitiveWordsNumberConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SensitiveWordsNumberConfig obj = new SensitiveWordsNumberConfig();
				// Content comes back null for a NULL column and would then be stored as a null
				// key.
				obj.setContent(rs.getString("content"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
