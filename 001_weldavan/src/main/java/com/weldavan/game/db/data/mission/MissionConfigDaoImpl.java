/*
 * Maps each row of t_s_mission to a MissionConfig through a Spring JDBC RowMapper using select *.
 * MissionConfigProvider reads all rows through the shared DEFAULT instance and only then builds
 * the chain links.
 */
package com.weldavan.game.db.data.mission;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MissionConfigDaoImpl extends BaseDataDaoImpl<MissionConfig> {
	private static final MissionConfigDaoImpl DEFAULT = new MissionConfigDaoImpl();

	public static MissionConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_mission`";
		rowMapper = new RowMapper<MissionConfig>() {
			@Override
			public MissionConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MissionConfig obj = new MissionConfig();
				obj.setId(rs.getInt("id"));// 成就ID
				obj.setType(rs.getShort("type"));// 类型
				obj.setTargetType(rs.getInt("target_type"));// 目标类型
				obj.setTargetValue(rs.getInt("target_value"));// 目标数值
				obj.setTargetParam(rs.getInt("target_param"));// 目标参数
				// Under JDBC, a NULL before_id reads as 0, which the provider treats as the start
				// of a chain.
				obj.setBeforeId(rs.getInt("before_id"));// 前置成就
				obj.setInheritLastProcess(rs.getByte("inherit_last_process"));// 是否继承上一条成就进度（0 不继承 1 继承）
				obj.setRewards(rs.getString("rewards"));// 奖励<br>srcResource&lt;String&gt;<br>
				obj.setGuildRewards(rs.getString("guild_rewards"));// 工会奖励<br>srcResource&lt;String&gt;<br>
				// getBoolean maps a nonzero number to true, so a numeric open column holding 1
				// marks the mission open.
				obj.setOpen(rs.getBoolean("open"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
