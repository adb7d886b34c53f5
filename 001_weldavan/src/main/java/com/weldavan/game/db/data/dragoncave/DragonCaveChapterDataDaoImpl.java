/*
 * Reads every chapter monster row into a DragonCaveChapterDataConfig. It copies the id, chapter,
 * layer, position, the raw npc list and the power.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DragonCaveChapterDataDaoImpl extends BaseDataDaoImpl<DragonCaveChapterDataConfig> {

	private static final DragonCaveChapterDataDaoImpl DEFAULT = new DragonCaveChapterDataDaoImpl();

	/**
	 * @return the default
	 */
	public static DragonCaveChapterDataDaoImpl getDefault() {
		return DEFAULT;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.db.BaseDataDaoImpl#init()
	 */
	@Override
	protected void init() {
		this.SQL_SELECT = "select * from `t_s_dragoncave_chapter_data`";
		this.rowMapper = new RowMapper<DragonCaveChapterDataConfig>() {
			@Override
			public DragonCaveChapterDataConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DragonCaveChapterDataConfig obj = new DragonCaveChapterDataConfig();
				obj.setId(rs.getInt("id"));
				obj.setChapter(rs.getInt("chapter"));
				obj.setLayer(rs.getInt("layer"));
				obj.setPos(rs.getInt("pos"));
				// Kept as text. init later splits it on commas into npcArray.
				obj.setNpc(rs.getString("npc"));
				// Power is read with getLong, matching the long field it is stored in.
				obj.setPower(rs.getLong("power"));
				return obj;
			}
		};

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.weldavan.db.BaseDataDaoImpl#getSelectColumns()
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
