// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;

/**
 * DAO of a design-data table, loaded whole. Subclasses set SQL_SELECT and rowMapper in init();
 * both may change later, and queryAll() uses the values current at the call. All DAOs share the
 * design-data DataSource, handed over once by {@link #setDefaultDataSource(DataSource)}
 * (datasource.xml).
 */
public abstract class BaseDataDaoImpl<T> {

	private static volatile JdbcTemplate jdbcTemplate;

	public static void setDefaultDataSource(DataSource ds) {
		jdbcTemplate = new JdbcTemplate(ds);
	}

	protected String SQL_SELECT;
	protected RowMapper<T> rowMapper;

	protected BaseDataDaoImpl() {
		init();
	}

	/** Sets SQL_SELECT and rowMapper. */
	protected abstract void init();

	/** Key columns of SQL_SELECT; null for a whole-table load. */
	protected abstract String[] getSelectColumns();

	/** The select of a table marked {@code @DBTable(isCustomSql = true)}; by default SQL_SELECT. */
	protected String customSelectSql() {
		return SQL_SELECT;
	}

	public List<T> queryAll() {
		return jdbcTemplate.query(SQL_SELECT, rowMapper);
	}

	public <E> List<E> queryListByOther(String sql, RowMapper<E> mapper, Object... params) {
		return jdbcTemplate.query(sql, mapper, params);
	}
}
