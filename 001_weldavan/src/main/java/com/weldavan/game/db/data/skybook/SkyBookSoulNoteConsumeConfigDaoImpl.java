/*
 * Reads every row of t_s_skybook_soul_note_consume. init sets the select statement and a row
 * mapper that builds one SkyBookSoulNoteConsumeConfig per row from its id, level and consume
 * columns. Callers reach the class through the single instance returned by getDefault.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulNoteConsumeConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulNoteConsumeConfig> {

	private static final SkyBookSoulNoteConsumeConfigDaoImpl DEFAULT = new SkyBookSoulNoteConsumeConfigDaoImpl();

	/**
	 * @return default
	 */
	public static SkyBookSoulNoteConsumeConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	public SkyBookSoulNoteConsumeConfigDaoImpl() {
	}

	@Override
	protected void init() {
        SQL_SELECT = "select * from `t_s_skybook_soul_note_consume`";

        rowMapper = new RowMapper<SkyBookSoulNoteConsumeConfig>() {
			@Override
			public SkyBookSoulNoteConsumeConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				SkyBookSoulNoteConsumeConfig obj = new SkyBookSoulNoteConsumeConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getShort("level"));
				// consume is kept as raw text here. The provider's call to init on the config
				// turns it into resources.
				obj.setConsume(rs.getString("consume"));
				return obj;
			}
        };

	}
	
	/**
	 * 查询所有列，并自定义列顺序（用于添加-PrepareStatement）
	 * 如果等于null，则不需要自己组装field顺序
	 */
    @Override
    protected String[] getSelectColumns() {
    	return null;
    }
}
