/*
 * Reads every row of t_s_skybook_note_spell into SkyBookNoteSpellConfig objects. The provider
 * reaches it through the shared getDefault instance and calls queryAll.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookNoteSpellConfigDaoImpl extends BaseDataDaoImpl<SkyBookNoteSpellConfig> {
	
	private static final SkyBookNoteSpellConfigDaoImpl DEFAULT = new SkyBookNoteSpellConfigDaoImpl();

	public static SkyBookNoteSpellConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_skybook_note_spell`";
		// Copies level, spell_id and target_id by column name into a fresh object for each row.
		// Calling init on the config is left to the provider.
		rowMapper = new RowMapper<SkyBookNoteSpellConfig>() {
			@Override
			public SkyBookNoteSpellConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				SkyBookNoteSpellConfig obj = new SkyBookNoteSpellConfig();
				obj.setLevel(rs.getInt("level"));
				obj.setSpellId(rs.getInt("spell_id"));
				obj.setTargetId(rs.getInt("target_id"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
