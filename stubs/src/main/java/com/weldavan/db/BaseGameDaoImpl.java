// Stands in for the maker's framework (com.weldavan.db), which the sources do not include.
package com.weldavan.db;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;

/**
 * DAO of a table of the game database. Subclasses set the SQL and the row mapper in init():
 * SQL_INSERT and SQL_UPDATE take named parameters bound from the entity's bean properties,
 * SQL_SELECT and SQL_DELETE take positional parameters. All DAOs share the game DataSource,
 * handed over once by {@link #setDefaultDataSource(DataSource)} (datasource.xml).
 */
public abstract class BaseGameDaoImpl<T> {

	private static volatile DataSource dataSource;
	private static volatile JdbcTemplate jdbcTemplate;
	private static volatile NamedParameterJdbcTemplate namedTemplate;

	public static void setDefaultDataSource(DataSource ds) {
		jdbcTemplate = new JdbcTemplate(ds);
		namedTemplate = new NamedParameterJdbcTemplate(jdbcTemplate);
		dataSource = ds;
	}

	protected String SQL_INSERT;
	protected String SQL_UPDATE;
	protected String SQL_DELETE;
	protected String SQL_SELECT;
	protected RowMapper<T> rowMapper;

	private final String tableName;

	protected BaseGameDaoImpl() {
		// Set before init() so that init() and the subclass field initialisers can use it.
		tableName = entityClass(getClass()).getAnnotation(DBTable.class).value();
		init();
	}

	/** The entity class bound to T by the DAO's class declaration. */
	private static Class<?> entityClass(Class<?> daoClass) {
		Class<?> c = daoClass;
		while (!(c.getGenericSuperclass() instanceof ParameterizedType)) {
			c = c.getSuperclass();
		}
		Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		return (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t);
	}

	/** Sets the SQL statements and the row mapper. */
	protected abstract void init();

	/** Key columns bound, in order, to the ? of SQL_SELECT. */
	protected abstract String[] getSelectColumns();

	/** Columns bound, in order, to the ? of SQL_DELETE; null when none. */
	protected abstract String[] getDeleteColumns();

	/** The parameter of SQL_DELETE for the entity: one value, or an Object[] of several. */
	protected abstract Object getDeleteParam(T data);

	/** True when SQL_INSERT and SQL_UPDATE are both "replace into", so either writes the row. */
	protected boolean isReplace() {
		return false;
	}

	/** Empties the table. */
	protected void truncate() {
		getJdbcTemplate().execute("truncate `" + getTableName() + "`");
	}

	/** Empties the table. */
	public void clear() {
		truncate();
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/** The entity's table, from its {@link DBTable}. */
	public String getTableName() {
		return tableName;
	}

	public int count() {
		return getJdbcTemplate().queryForObject("select count(*) from `" + getTableName() + "`", Integer.class);
	}

	/** The largest value of the column, 0 for an empty table. */
	protected int queryMax(String column) {
		return queryInt("select max(`" + column + "`) from `" + getTableName() + "`");
	}

	/** The smallest value of the column, 0 for an empty table. */
	protected int queryMin(String column) {
		return queryInt("select min(`" + column + "`) from `" + getTableName() + "`");
	}

	private int queryInt(String sql) {
		Integer value = getJdbcTemplate().queryForObject(sql, Integer.class);
		return value == null ? 0 : value;
	}

	public List<T> queryAll() {
		return getJdbcTemplate().query("select * from `" + getTableName() + "`", rowMapper);
	}

	/** The first row SQL_SELECT finds for the keys, or null. */
	public T queryByKey(Object... keys) {
		List<T> list = queryListByKeys(keys);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every row SQL_SELECT finds for the keys. */
	public List<T> queryListByKeys(Object... keys) {
		return getJdbcTemplate().query(SQL_SELECT, rowMapper, keys);
	}

	public List<T> queryList(String sql, Object... params) {
		return getJdbcTemplate().query(sql, rowMapper, params);
	}

	public <E> List<E> queryListByOther(String sql, RowMapper<E> mapper, Object... params) {
		return getJdbcTemplate().query(sql, mapper, params);
	}

	public void insert(T data) {
		namedTemplate.update(SQL_INSERT, new BeanPropertySqlParameterSource(data));
	}

	public void update(T data) {
		namedTemplate.update(SQL_UPDATE, new BeanPropertySqlParameterSource(data));
	}

	public void delete(T data) {
		getJdbcTemplate().update(deleteSql(), deleteArgs(data));
	}

	public void batchInsert(List<T> list) {
		namedTemplate.batchUpdate(SQL_INSERT, SqlParameterSourceUtils.createBatch(list));
	}

	public void batchUpdate(List<T> list) {
		namedTemplate.batchUpdate(SQL_UPDATE, SqlParameterSourceUtils.createBatch(list));
	}

	public void batchDelete(List<T> list) {
		List<Object[]> args = new ArrayList<Object[]>(list.size());
		for (T data : list) {
			args.add(deleteArgs(data));
		}
		getJdbcTemplate().batchUpdate(deleteSql(), args);
	}

	private String deleteSql() {
		// An empty SQL_DELETE marks a table whose rows are never deleted.
		if (SQL_DELETE == null || SQL_DELETE.isEmpty()) {
			throw new UnsupportedOperationException("no delete for `" + getTableName() + "`");
		}
		return SQL_DELETE;
	}

	private Object[] deleteArgs(T data) {
		Object param = getDeleteParam(data);
		return param instanceof Object[] ? (Object[]) param : new Object[] { param };
	}
}
