/*
 * Maps each row of t_s_road_gift to a RoadGiftConfig for the base DAO's queryAll. One shared
 * instance is reached through getDefault.
 */
package com.weldavan.game.db.data.road;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * [DAOImpl] 征途礼包购买表
 */
public class RoadGiftConfigDaoImpl extends BaseDataDaoImpl<RoadGiftConfig> {


	private static final RoadGiftConfigDaoImpl DEFAULT = new RoadGiftConfigDaoImpl();
	
	public static RoadGiftConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// Sets the inherited query and mapper fields that queryAll relies on.
		SQL_SELECT = "select * from `t_s_road_gift`";
		rowMapper = new RowMapper<RoadGiftConfig>() {
			@Override
			public RoadGiftConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoadGiftConfig obj = new RoadGiftConfig();
				obj.setId(rs.getInt("id"));
				obj.setRewards(rs.getString("rewards"));
				obj.setNumber(rs.getInt("number"));
				obj.setPriceType(rs.getByte("price_type"));
				obj.setPriceNum(rs.getInt("price_num"));
				obj.setRechargeId(rs.getInt("recharge_id"));
				obj.setMissionId(rs.getInt("mission_id"));
				// name is stored as an integer id and resolved to text through DesConfigProvider,
				// which receives the config being built.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
