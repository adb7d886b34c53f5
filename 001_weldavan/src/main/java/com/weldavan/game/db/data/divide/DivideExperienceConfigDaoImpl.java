/*
 * Reads every row of t_s_divide_experience and maps its five columns onto a
 * DivideExperienceConfig. The experience provider fetches these rows through
 * getDefault().queryAll().
 */
package com.weldavan.game.db.data.divide;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DivideExperienceConfigDaoImpl extends BaseDataDaoImpl<DivideExperienceConfig> {

    private static final DivideExperienceConfigDaoImpl DEFAULT = new DivideExperienceConfigDaoImpl();

    /**
     * @return the default
     */
    public static DivideExperienceConfigDaoImpl getDefault() {
        return DEFAULT;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.weldavan.db.BaseDataDaoImpl#init()
     */
    @Override
    protected void init() {
        // select * returns all columns, and the mapper picks out the ones it needs by name, so a
        // renamed column makes getInt throw SQLException.
        SQL_SELECT = "select * from `t_s_divide_experience`";
        rowMapper = new RowMapper<DivideExperienceConfig>() {
            @Override
            public DivideExperienceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {

                DivideExperienceConfig obj = new DivideExperienceConfig();
                obj.setId(rs.getInt("id"));
                obj.setSuite(rs.getInt("suite"));
                obj.setQuality(rs.getInt("quality"));
                // These two values back getExperience(type). Type 2 returns the sun value, and any
                // other type returns the hidden value.
                obj.setHiddenExperience(rs.getInt("hidden_experience"));
                obj.setSunExperience(rs.getInt("sun_experience"));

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
        // Returns an empty array rather than null.
        return new String[] {};
    }

}
