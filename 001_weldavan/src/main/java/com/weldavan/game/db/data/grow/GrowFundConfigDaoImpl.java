/*
 * Gives the shared base DAO a select over t_s_grow_fund and a row mapper that copies each column
 * into a new GrowFundConfig. The provider reads rows through the DEFAULT instance.
 */
package com.weldavan.game.db.data.grow;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class GrowFundConfigDaoImpl extends BaseDataDaoImpl<GrowFundConfig> {

	private static final GrowFundConfigDaoImpl DEFAULT = new GrowFundConfigDaoImpl();

	public static GrowFundConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_grow_fund`";
		// Sets the inherited SQL_SELECT and rowMapper fields that the base DAO uses for queries.
		rowMapper = new RowMapper<GrowFundConfig>() {
            @Override
            public GrowFundConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
            	// Only stored columns are copied; resources stays null until the provider calls
            	// init(). Under JDBC, SQL NULL becomes 0 or false for the number and boolean
            	// columns and null for rewards.
            	GrowFundConfig obj = new GrowFundConfig();
                obj.setId(rs.getInt("id"));
                obj.setType(rs.getInt("type"));
                obj.setStageId(rs.getInt("stage_id"));
                obj.setRewards(rs.getString("rewards"));
                obj.setOptional(rs.getBoolean("optional"));
                return obj;
            }
        };
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
