/*
 * Supplies the SQL and row mapping that the base DAO uses for table t_u_key_value. Each row pairs
 * an integer key with a string value, and the key column alone identifies a row.
 */
package com.weldavan.game.db.user.other;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class KeyValueDaoImpl extends BaseGameDaoImpl<KeyValue> {

	/**
	 * 默认的对象，用于操作数据库
	 */
	private static final KeyValueDaoImpl DEFAULL = new KeyValueDaoImpl();

	public static KeyValueDaoImpl getDefault() {
		return DEFAULL;
	}

	@Override
	protected void init() {
		// 初始化sql语句
		SQL_INSERT = "insert into `t_u_key_value` (`key`, `value`)values(:key, :value)";

		SQL_UPDATE = "update `t_u_key_value` set `key`=:key, `value`=:value  where `key`=:key";

		// The single ? placeholder is filled with the value from getDeleteParam.
		SQL_DELETE = "delete from `t_u_key_value` where `key`= ?";

		SQL_SELECT = "select * from `t_u_key_value` where `key`=?";

		// 数据表的数据与视数据库的对象应设置的值
		rowMapper = new RowMapper<KeyValue>() {
			@Override
			public KeyValue mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				KeyValue obj = new KeyValue();
				obj.setKey(rs.getInt("key"));
				obj.setValue(rs.getString("value"));
				return obj;
			}
		};
	}

	// 数据表对应的列
	protected String[] getSelectColumns() {
		// Each array names one column, matching the single placeholder in SQL_SELECT and
		// SQL_DELETE.
		return new String[] { "key" };
	}

	protected String[] getDeleteColumns() {
		return new String[] { "key" };
	}

	@Override
	protected Object getDeleteParam(KeyValue data) {
		return data.getKey();
	}

}
