/*
 * Defines the statements and row mapper for t_u_role_memoirs, where memoirs id alone identifies a
 * row. Unlike the per-player tables, its select has no where clause, so one read returns every
 * row; the provider loads them all at init.
 */
package com.weldavan.game.db.user.role;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RoleMemoirsDaoImpl extends BaseGameDaoImpl<RoleMemoirs> {

	/** 单例对象 */
	private static final RoleMemoirsDaoImpl DEFAULT = new RoleMemoirsDaoImpl();
	
	/**
	 * 获取单例对象
	 */
	public static RoleMemoirsDaoImpl getDefault() {
		return DEFAULT;
	}
	
	@Override
	protected void init() {
		SQL_INSERT = "insert into `t_u_role_memoirs` (`memoirs_id`, `praise`, `update_time`)values(:memoirsId, :praise, :updateTime)";
		SQL_UPDATE = "update `t_u_role_memoirs` set `memoirs_id`=:memoirsId, `praise`=:praise, `update_time`=:updateTime  where `memoirs_id`=:memoirsId";
		SQL_DELETE = "delete from `t_u_role_memoirs` where `memoirs_id`= ?";
		// Has no placeholder, which fits getSelectColumns naming no columns.
		SQL_SELECT = "select * from `t_u_role_memoirs`";
		rowMapper = new RowMapper<RoleMemoirs>() {
			public RoleMemoirs mapRow(ResultSet rs, int rowNum) throws SQLException {
				RoleMemoirs obj = new RoleMemoirs();
					obj.setMemoirsId(rs.getInt("memoirs_id"));
					obj.setPraise(rs.getInt("praise"));
					obj.setUpdateTime(rs.getTimestamp("update_time"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

	@Override
	protected Object getDeleteParam(RoleMemoirs data) {
		// A single value for the one ? in SQL_DELETE.
		return new Object[] { data.getMemoirsId() };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "memoirs_id" };
	}
	
	
}
