/*
 * Reads every row of the era bounty difficulty table, named by the config class's constant, into
 * EraBountyDifficultyConfig objects. init sets the select statement and a row mapper that copies
 * id, random size and flush quality by the column name constants. The difficulty provider reaches
 * the single instance through getDefault.
 */
package com.weldavan.game.db.data.era;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 * @ClassName: EraBountyDifficultyConfigDaoImpl
 * @Description: 时代副本悬赏难度数据
 */
public class EraBountyDifficultyConfigDaoImpl extends BaseDataDaoImpl<EraBountyDifficultyConfig> {
	
	private static final EraBountyDifficultyConfigDaoImpl DEFAULT = new EraBountyDifficultyConfigDaoImpl();
	
	/**
	 * @return default
	 */
	public static EraBountyDifficultyConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `" + EraBountyDifficultyConfig.T_S_ERA_BOUNTY_DIFFICULTY + "`";
		rowMapper = new RowMapper<EraBountyDifficultyConfig>() {
			
			@Override
			public EraBountyDifficultyConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				EraBountyDifficultyConfig obj = new EraBountyDifficultyConfig();
				// id is read as a byte because it becomes the provider's Byte map key.
				obj.setId(rs.getByte(EraBountyDifficultyConfig.COL_ID));
				obj.setRandomSize(rs.getInt(EraBountyDifficultyConfig.COL_RANDOM_SIZE));
				obj.setFlushQuality(rs.getByte(EraBountyDifficultyConfig.COL_FLUSH_QUALITY));
				return obj;
			}
		};
	}
	
	protected String[] getSelectColumns() {
		return null;
	}
}
