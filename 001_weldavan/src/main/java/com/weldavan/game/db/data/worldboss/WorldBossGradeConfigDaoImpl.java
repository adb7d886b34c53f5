/*
 * Loads every row of t_s_world_boss_grade and maps each into a WorldBossGradeConfig with raw
 * columns only. The name column is resolved through DesConfigProvider. One shared instance is
 * exposed through getDefault().
 */
package com.weldavan.game.db.data.worldboss;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WorldBossGradeConfigDaoImpl extends BaseDataDaoImpl<WorldBossGradeConfig> {

	private static final WorldBossGradeConfigDaoImpl DEFAULT = new WorldBossGradeConfigDaoImpl();
	
	public static WorldBossGradeConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	protected void init() {
		SQL_SELECT = "select * from `t_s_world_boss_grade`";
		
		rowMapper = new RowMapper<WorldBossGradeConfig>() {

			@Override
			public WorldBossGradeConfig mapRow(ResultSet rs, int num) throws SQLException {
				WorldBossGradeConfig obj = new WorldBossGradeConfig();
				obj.setId(rs.getInt("id"));
				// Only id has been set on obj when it is passed to DesConfigProvider here. The
				// name column is read as an int key, not as text.
				obj.setName(DesConfigProvider.getDesStr(obj, rs.getInt("name")));
				obj.setWeek(rs.getInt("week"));
				obj.setGrade(rs.getInt("grade"));
				// The damage bounds are read as long to match the field type, so values above the
				// int range are kept intact.
				obj.setMinValue(rs.getLong("min_value"));
				obj.setMaxValue(rs.getLong("max_value"));
				obj.setBaseAttribute(rs.getString("base_attribute"));
				obj.setEffectActive(rs.getString("effect_active"));
				obj.setEffectPassive(rs.getString("effect_passive"));
				obj.setRewards(rs.getString("rewards"));
				obj.setDrops(rs.getInt("drops"));
				return obj;
			}
			
		};
	}

	protected String[] getSelectColumns() {
		return null;
	}

}
