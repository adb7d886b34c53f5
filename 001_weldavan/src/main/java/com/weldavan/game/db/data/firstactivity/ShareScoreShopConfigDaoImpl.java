/*
 * Reads all rows of t_s_share_score_shop through the shared getDefault() instance. The mapper set
 * in init() copies the four columns by name. The resources field is left for
 * ShareScoreShopConfig.init().
 */
package com.weldavan.game.db.data.firstactivity;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ShareScoreShopConfigDaoImpl extends BaseDataDaoImpl<ShareScoreShopConfig> {

	private static final ShareScoreShopConfigDaoImpl DEFAULT = new ShareScoreShopConfigDaoImpl();
	
	public static ShareScoreShopConfigDaoImpl getDefault(){
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_share_score_shop`";
		this.rowMapper = new RowMapper<ShareScoreShopConfig>() {
			@Override
			public ShareScoreShopConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				ShareScoreShopConfig obj = new ShareScoreShopConfig();
				obj.setId(rs.getInt("id"));
				obj.setScore(rs.getInt("score"));
				obj.setRewards(rs.getString("rewards"));
				// The column limit_num maps to setLimit_num, keeping the column's underscore
				// spelling.
				obj.setLimit_num(rs.getInt("limit_num"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
