/*
 * Reads t_s_era_mystery_npc_array into EraMysteryNpcArrayConfig objects.
 * EraMysteryNpcArrayConfigProvider.load fetches them through the shared DEFAULT instance and
 * groups them by difficulty.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代改造npc阵容库
 *
 */
public class EraMysteryNpcArrayConfigDaoImpl extends BaseDataDaoImpl<EraMysteryNpcArrayConfig> {

	/**
	 * The shared instance that getDefault returns.
	 */
	private static final EraMysteryNpcArrayConfigDaoImpl DEFAULT = new EraMysteryNpcArrayConfigDaoImpl();

	public static EraMysteryNpcArrayConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_mystery_npc_array`";

		rowMapper = new RowMapper<EraMysteryNpcArrayConfig>() {
			@Override
			public EraMysteryNpcArrayConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraMysteryNpcArrayConfig obj = new EraMysteryNpcArrayConfig();
				obj.setId(rs.getInt("id"));
				// difficulty and level are read with getByte and getShort to match the setter
				// parameter types, and difficulty later serves as the provider's grouping key.
				obj.setDifficulty(rs.getByte("difficulty"));
				// npcs is copied as a string and is not parsed here.
				obj.setNpcs(rs.getString("npcs"));
				obj.setLevel(rs.getShort("level"));
				obj.setPower(rs.getInt("power"));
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
