/*
 * Reads every attenuation row into a DragonCaveAttenuationConfig, copying the id, chapter, win
 * count and the raw values string. Parsing of that string is left to the config's init.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DragonCaveAttenuationConfigDaoImpl extends BaseDataDaoImpl<DragonCaveAttenuationConfig> {

    private static final DragonCaveAttenuationConfigDaoImpl DEFAULT = new DragonCaveAttenuationConfigDaoImpl();

    /**
     * @return the default
     */
    public static DragonCaveAttenuationConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.BaseDataDaoImpl#init()
     */
    @Override
    protected void init() {
    	// select * brings back all columns, and the mapper reads only the four it uses.
    	SQL_SELECT = "select * from `t_s_dragoncave_attenuation`";
    	rowMapper = new RowMapper<DragonCaveAttenuationConfig>() {
			@Override
			public DragonCaveAttenuationConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
                DragonCaveAttenuationConfig obj = new DragonCaveAttenuationConfig();
                obj.setId(rs.getInt("id"));
                obj.setChapter(rs.getInt("chapter"));
                obj.setWinCount(rs.getInt("win_count"));
                // Stored as the raw string. init turns it into a ZipFormatIntArray only when it is
                // non-null and non-empty.
                obj.setValues(rs.getString("values"));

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
