/*
 * Maps each row of t_s_common_rewards to a CommonRewardsConfig through a row mapper that the base
 * DAO uses when queryAll runs. One shared instance is reached through getDefault.
 */
package com.weldavan.game.db.data.rewards;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * [DAOImpl] 公共奖励
 */
public class CommonRewardsConfigDaoImpl extends BaseDataDaoImpl<CommonRewardsConfig> {


	private static final CommonRewardsConfigDaoImpl DEFAULT = new CommonRewardsConfigDaoImpl();
	
	public static CommonRewardsConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Sets the inherited query and mapper fields that queryAll relies on.
		SQL_SELECT = "select * from `t_s_common_rewards`";
		rowMapper = new RowMapper<CommonRewardsConfig>() {
			@Override
			public CommonRewardsConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				CommonRewardsConfig obj = new CommonRewardsConfig();
				obj.setType(rs.getInt("type"));
				obj.setMinRank(rs.getInt("min_rank"));
				obj.setMaxRank(rs.getInt("max_rank"));
				obj.setRewards(rs.getString("rewards"));
				// title, sub_title and context are stored as integer ids and turned into text
				// through DesConfigProvider, which receives the config being built.
				obj.setTitle(DesConfigProvider.getDesStr(obj, rs.getInt("title")));
				obj.setSubTitle(DesConfigProvider.getDesStr(obj, rs.getInt("sub_title")));
				obj.setContext(DesConfigProvider.getDesStr(obj, rs.getInt("context")));
				obj.setBoom(rs.getInt("boom"));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
