/*
 * Reads every t_s_dragoncave_chapter row into a DragonCaveChapterConfig by copying its seven
 * columns. The cached array and resource fields are left for the config's init.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DragonCaveChapterConfigDaoImpl extends BaseDataDaoImpl<DragonCaveChapterConfig> {

    private static final DragonCaveChapterConfigDaoImpl DEFAULT = new DragonCaveChapterConfigDaoImpl();

    /**
     * @return the default
     */
    public static DragonCaveChapterConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.BaseDataDaoImpl#init()
     */
    @Override
    protected void init() {
    	SQL_SELECT = "select * from `t_s_dragoncave_chapter`";
    	rowMapper = new RowMapper<DragonCaveChapterConfig>() {
			@Override
			public DragonCaveChapterConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                // Only the raw column values are set here. The parsed fields stay null until init
                // is called.
                DragonCaveChapterConfig obj = new DragonCaveChapterConfig();
                obj.setChapter(rs.getInt("chapter"));
                obj.setDrops(rs.getString("drops"));
                obj.setReward(rs.getString("reward"));
                obj.setHelpReward(rs.getString("help_reward"));
                obj.setAttribute(rs.getString("attribute"));
                // The dragoncave_zhuzhan column is stored as zhenMoNum.
                obj.setZhenMoNum(rs.getInt("dragoncave_zhuzhan"));
                // attribute_reward is later split by init into Resource entries.
                obj.setAttributeReward(rs.getString("attribute_reward"));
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
        // Returns null here.
        return null;
    }
}
