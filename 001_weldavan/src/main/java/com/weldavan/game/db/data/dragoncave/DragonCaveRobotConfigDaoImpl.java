/*
 * Reads every row of t_s_dragoncave_robot through a shared instance and maps each column by name
 * into a DragonCaveRobotConfig. Parsing of attributes is left to the provider's call to init().
 */
package com.weldavan.game.db.data.dragoncave;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DragonCaveRobotConfigDaoImpl extends BaseDataDaoImpl<DragonCaveRobotConfig> {
	
	private static final DragonCaveRobotConfigDaoImpl DEFAULT = new DragonCaveRobotConfigDaoImpl();
	
	public static DragonCaveRobotConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_dragoncave_robot`";
		rowMapper = new RowMapper<DragonCaveRobotConfig>() {
			
			@Override
			public DragonCaveRobotConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				// Levels and spell levels are read as short and qualities as byte, matching the
				// config's field types. Under JDBC, SQL NULL numeric columns come back as 0 and
				// string columns as null. A null attribute reaches ZipFormatIntArray only later,
				// in init().
				DragonCaveRobotConfig obj = new DragonCaveRobotConfig();
				// id
				obj.setId(rs.getInt("id"));
				// 层数
				obj.setLayer(rs.getInt("layer"));
				// 最小等级
				obj.setMinLevel(rs.getShort("min_level"));
				// 最大等级
				obj.setMaxLevel(rs.getShort("max_level"));
				// 最小战力
				obj.setMinPower(rs.getInt("min_power"));
				// 最大战力
				obj.setMaxPower(rs.getInt("max_power"));
				// 英雄最小等级
				obj.setMinRoleLevel(rs.getShort("min_role_level"));
				// 英雄最大等级
				obj.setMaxRoleLevel(rs.getShort("max_role_level"));
				// 最小品质
				obj.setMinQuality(rs.getByte("min_quality"));
				// 最大品质
				obj.setMaxQuality(rs.getByte("max_quality"));
				// 最小技能等级
				obj.setMinSpellLevel(rs.getShort("min_spell_level"));
				// 最大技能等级
				obj.setMaxSpellLevel(rs.getShort("max_spell_level"));
				// 第一阵容数量
				obj.setFristRoleNum(rs.getInt("frist_role_num"));
				// 第二阵容数量
				obj.setSecondRoleNum(rs.getInt("second_role_num"));
				// 角色id列表
				obj.setRoleIds(rs.getString("role_ids"));
				// 属性
				obj.setAttribute(rs.getString("attribute"));
				// Returned without init(), so the array is still null here.
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
	
}
