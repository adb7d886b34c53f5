/*
 * Reads every row of the t_s_skybook_soul_note table into SkyBookSoulNoteConfig objects. init sets
 * the select statement and a row mapper that builds one new object per row from its id, pos,
 * up_attr1 and unlock columns. The class is used through the single instance returned by
 * getDefault.
 */
package com.weldavan.game.db.data.skybook;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SkyBookSoulNoteConfigDaoImpl extends BaseDataDaoImpl<SkyBookSoulNoteConfig> {

	private static final SkyBookSoulNoteConfigDaoImpl DEFAULT = new SkyBookSoulNoteConfigDaoImpl();

	/**
	 * @return default
	 */
	public static SkyBookSoulNoteConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	public SkyBookSoulNoteConfigDaoImpl() {
	}

	@Override
	protected void init() {
        SQL_SELECT = "select * from `t_s_skybook_soul_note`";

        rowMapper = new RowMapper<SkyBookSoulNoteConfig>() {
			@Override
			public SkyBookSoulNoteConfig mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				// The mapper only copies raw column values, so upAttrArray1 stays null until the
				// provider calls init on the object.
				SkyBookSoulNoteConfig obj = new SkyBookSoulNoteConfig();
				obj.setId(rs.getInt("id"));
				obj.setPos(rs.getByte("pos"));
				obj.setUpAttr1(rs.getString("up_attr1"));
				obj.setUnlock(rs.getByte("unlock"));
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
