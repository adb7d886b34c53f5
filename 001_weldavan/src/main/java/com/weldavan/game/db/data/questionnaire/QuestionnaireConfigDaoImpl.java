/*
 * Reads every row of t_s_questionnaire into QuestionnaireConfig objects through one shared
 * instance. init() sets the select statement and a RowMapper that copies each column into the
 * matching setter. The base class BaseDataDaoImpl runs them when queryAll() is called.
 */
package com.weldavan.game.db.data.questionnaire;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class QuestionnaireConfigDaoImpl extends BaseDataDaoImpl<QuestionnaireConfig> {
    /**
     * This is the only instance here; QuestionnaireConfigProvider.load() reaches it through
     * getDefault().
     */
    private static final QuestionnaireConfigDaoImpl DEFAULT = new QuestionnaireConfigDaoImpl();

    public static QuestionnaireConfigDaoImpl getDefault() {
        return DEFAULT;
    }
    @Override
    protected void init() {
        SQL_SELECT = "select * from `t_s_questionnaire`";
        // Each row becomes a new object. The mapper does not call init(); the provider does that
        // after the query.
        rowMapper = new RowMapper<QuestionnaireConfig>() {
            @Override
            public QuestionnaireConfig mapRow(ResultSet rs, int rowNum)
                throws SQLException {
                QuestionnaireConfig obj = new QuestionnaireConfig();
                obj.setId(rs.getInt("id"));
                obj.setLevel(rs.getShort("level"));
                obj.setDayNum(rs.getInt("day_num"));
                obj.setRewards(rs.getString("rewards"));
                return obj;
            }
        };
    }

    @Override
    protected String[] getSelectColumns() {

        return null;
    }

}
