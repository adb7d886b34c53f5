/*
 * Reads t_s_era_npc_ratio into EraNpcRatioConfig objects. init stores a select-all query and a row
 * mapper that copies id, difficulty, quality, type and ratio from each row.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 时代NPC出现几率配置
 *
 */
public class EraNpcRatioConfigDaoImpl extends BaseDataDaoImpl<EraNpcRatioConfig> {

	/**
	 * The single instance shared through getDefault.
	 */
	private static final EraNpcRatioConfigDaoImpl DEFAULT = new EraNpcRatioConfigDaoImpl();

	public static EraNpcRatioConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_era_npc_ratio`";

		rowMapper = new RowMapper<EraNpcRatioConfig>() {
			@Override
			public EraNpcRatioConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraNpcRatioConfig obj = new EraNpcRatioConfig();
				obj.setId(rs.getInt("id"));
				// difficulty, quality and type are read with getByte to match the setter
				// parameters, while ratio is read as an int.
				obj.setDifficulty(rs.getByte("difficulty"));
				obj.setQuality(rs.getByte("quality"));
				obj.setType(rs.getByte("type"));
				obj.setRatio(rs.getInt("ratio"));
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
