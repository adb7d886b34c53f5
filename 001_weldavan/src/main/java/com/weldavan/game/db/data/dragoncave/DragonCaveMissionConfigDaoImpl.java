/*
 * Reads every row of t_s_dragoncave_mission through a shared instance and maps each row by column
 * name into a DragonCaveMissionConfig. It leaves init() to the caller.
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DragonCaveMissionConfigDaoImpl extends BaseDataDaoImpl<DragonCaveMissionConfig> {
	
	private static final DragonCaveMissionConfigDaoImpl DEFAULT = new DragonCaveMissionConfigDaoImpl();
	
	public static DragonCaveMissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_dragoncave_mission`";
		rowMapper = new RowMapper<DragonCaveMissionConfig>() {
			
			@Override
			public DragonCaveMissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				DragonCaveMissionConfig obj = new DragonCaveMissionConfig();
				// id
				obj.setId(rs.getInt("id"));
				// 开始关卡
				obj.setStartChapter(rs.getInt("start_chapter"));
				// 结束关卡
				obj.setEndChapter(rs.getInt("end_chapter"));
				// 目标类型
				obj.setTargetType(rs.getInt("target_type"));
				obj.setClubNum(rs.getInt("club_num"));
				// 目标数量
				obj.setTargetNum(rs.getInt("target_num"));
				// 奖励
				obj.setRewards(rs.getString("rewards"));
				// The object is returned unparsed; init() has not yet been called on it.
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
