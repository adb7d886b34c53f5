/*
 * Reads t_s_era_mystery_answer into EraMysteryAnswerConfig objects, taking only the id and answer
 * columns. EraMysteryAnswerConfigProvider.load fetches them through the shared DEFAULT instance.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代改造随机问题
 *
 */
public class EraMysteryAnswerConfigDaoImpl extends BaseDataDaoImpl<EraMysteryAnswerConfig> {

	/**
	 * The single shared instance that getDefault returns.
	 */
	private static final EraMysteryAnswerConfigDaoImpl DEFAULT = new EraMysteryAnswerConfigDaoImpl();

	public static EraMysteryAnswerConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_mystery_answer`";

		// Any other columns in the select-all result are ignored, because this mapper reads only
		// these two.
		rowMapper = new RowMapper<EraMysteryAnswerConfig>() {
			@Override
			public EraMysteryAnswerConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraMysteryAnswerConfig obj = new EraMysteryAnswerConfig();
				obj.setId(rs.getInt("id"));
				obj.setAnswer(rs.getInt("answer"));
				return obj;
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
