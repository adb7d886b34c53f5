package com.weldavan.game.db.data.role;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Singleton loader for t_s_role_reborn; all columns are selected and each row is mapped by column
 * name.
 */
public class RoleRebornConfigDaoImpl extends BaseDataDaoImpl<RoleRebornConfig> {
	
	private static final RoleRebornConfigDaoImpl DEFAULT = new RoleRebornConfigDaoImpl();
	
	public static RoleRebornConfigDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		// 查询sql
		SQL_SELECT = "select * from `t_s_role_reborn`";
		
		// 查询字段映射
		rowMapper = new RowMapper<RoleRebornConfig>() {
			@Override
			public RoleRebornConfig mapRow(ResultSet arg0, int arg1)
					throws SQLException {
				// Columns are read by name, so renaming one in the table means changing the
				// matching get call. type, quality and reborn_quality are read as bytes.
				RoleRebornConfig obj = new RoleRebornConfig();
				obj.setId(arg0.getInt("id"));
				obj.setType(arg0.getByte("type"));
				obj.setQuality(arg0.getByte("quality"));
				obj.setRebornQuality(arg0.getByte("reborn_quality"));
				obj.setReward(arg0.getString("reward"));
				obj.setReturnQuality(arg0.getInt("return_quality")); 
				obj.setReturnNumber(arg0.getInt("return_number"));
				return obj;
			}
		};
	}
	
	/**
	 * 查询字段，为空或长度为0查询所有字段
	 * @return
	 */
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
