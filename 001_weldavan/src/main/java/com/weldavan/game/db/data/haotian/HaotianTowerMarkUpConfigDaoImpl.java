/*
 * Reads every markup row through one shared instance. init() takes its statement from
 * customSelectSql() rather than a fixed string, and its row mapper copies id, member_num and
 * mark_up by column name.
 */
package com.weldavan.game.db.data.haotian;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class HaotianTowerMarkUpConfigDaoImpl extends BaseDataDaoImpl<HaotianTowerMarkUpConfig>{
	
	private static final HaotianTowerMarkUpConfigDaoImpl DEFAULT = new HaotianTowerMarkUpConfigDaoImpl();
	
	/**
	 * 获取对象
	 * @return
	 */
	public static HaotianTowerMarkUpConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = customSelectSql();
		
		rowMapper = new RowMapper<HaotianTowerMarkUpConfig>() {
			
			@Override
			public HaotianTowerMarkUpConfig mapRow(ResultSet resultSet, int rowNum) throws SQLException {
				
				HaotianTowerMarkUpConfig obj = new HaotianTowerMarkUpConfig();
				
				obj.setId(resultSet.getInt("id"));
				
				obj.setMemberNum(resultSet.getInt("member_num"));
				
				obj.setMarkUp(resultSet.getInt("mark_up"));

				return obj;
			}
		};
	}

	@Override
	protected String customSelectSql() {
		// The descending member_num order lets the provider's getConfig take the first threshold
		// that is not above a given count. Changing this order changes which row is picked.
		return "select * from `t_s_haotian_tower_markup` order by member_num desc";
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
