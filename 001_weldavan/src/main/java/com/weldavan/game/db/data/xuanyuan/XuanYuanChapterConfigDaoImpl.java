/*
 * Loads every row of t_s_xuanyuan_chapter through a row mapper set up in init and exposes one
 * shared instance through getDefault.
 */
package com.weldavan.game.db.data.xuanyuan;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class XuanYuanChapterConfigDaoImpl extends BaseDataDaoImpl<XuanYuanChapterConfig> {

	private static final XuanYuanChapterConfigDaoImpl DEFAULT = new XuanYuanChapterConfigDaoImpl();

	/**
	 * @return DEFAULT
	 */
	public static XuanYuanChapterConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_xuanyuan_chapter`";
		// Only the column fields are filled here. The resources array is left for
		// XuanYuanChapterConfig.init, which the provider calls after the query returns.
		this.rowMapper = new RowMapper<XuanYuanChapterConfig>() {
			@Override
			public XuanYuanChapterConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				XuanYuanChapterConfig obj = new XuanYuanChapterConfig();
				obj.setId(rs.getInt("id"));
				obj.setDifficalty(rs.getByte("difficalty"));
				obj.setMinStage(rs.getInt("min_stage"));
				obj.setMaxStage(rs.getInt("max_stage"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setExtraRewards(rs.getString("extra_rewards"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
