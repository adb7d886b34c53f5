/*
 * Reads every row of t_s_npc_instance through one shared instance and copies its thirteen columns
 * into a new NpcInstanceConfig for each row.
 */
package com.weldavan.game.db.data.battle;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NpcInstanceConfigDaoImpl extends BaseDataDaoImpl<NpcInstanceConfig> {
	
	private static final NpcInstanceConfigDaoImpl DEFAULT = new NpcInstanceConfigDaoImpl();
	
	public static NpcInstanceConfigDaoImpl getDefault(){
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `" + NpcInstanceConfig.TABLE + "`";
		
		rowMapper = new RowMapper<NpcInstanceConfig>() {
			@Override
			public NpcInstanceConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				NpcInstanceConfig data = new NpcInstanceConfig();
				data.setId(rs.getInt("id"));
				data.setRoleId(rs.getInt("role_id"));
				// Each column is read at its field's width: camp and quality as byte, level as
				// short.
				data.setCamp(rs.getByte("camp"));
				data.setLevel(rs.getShort("level"));
				data.setQuality(rs.getByte("quality"));
				data.setSkill(rs.getInt("skill"));
				// The text columns (passive_skill, attribute, immune and the two effect columns)
				// are stored unparsed, and they are null where the column is SQL NULL.
				data.setPassiveSkill(rs.getString("passive_skill"));
				data.setSkillHeji(rs.getInt("skill_heji"));
				data.setBondage(rs.getInt("bondage"));
				data.setAttribute(rs.getString("attribute"));
				data.setImmune(rs.getString("immune"));
				data.setEffectExtra(rs.getString("effect_extra"));
				data.setBeEffectExtra(rs.getString("be_effect_extra"));
				return data;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
