/*
 * Maps each row of t_s_mission_active to a MissionActiveConfig through a Spring JDBC RowMapper,
 * reading every column with select *. The shared DEFAULT instance is the one that
 * MissionActiveConfigProvider queries.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 
 *成就活动配置表 <br>
 * Database Table Remarks:<br>
 *   成就活动配置表<br>
 *
 */
public class MissionActiveConfigDaoImpl extends BaseDataDaoImpl<MissionActiveConfig> {
	private static final MissionActiveConfigDaoImpl DEFAULT = new MissionActiveConfigDaoImpl();

	public static MissionActiveConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_mission_active`";
		rowMapper = new RowMapper<MissionActiveConfig>() {
			@Override
			public MissionActiveConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MissionActiveConfig obj = new MissionActiveConfig();
				// Under JDBC, an SQL NULL in a numeric column comes back as 0, and a NULL rewards
				// stays null, which init then leaves unparsed.
				obj.setId(rs.getInt("id"));// id
				obj.setType(rs.getShort("type"));// 类型
				obj.setActive(rs.getInt("active"));// 活跃度达成要求
				obj.setRewards(rs.getString("rewards"));// 奖励<br>srcResource&lt;String&gt;<br>
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
