/*
 * Builds each subclass's SQL and row mapper in init. Column lists join the fixed COLUMNS with
 * extraColumns, each named parameter is its column in camelCase, and the mapper fills an object
 * from newInstance. Insert and update therefore bind by bean property, so every column needs a
 * matching property on V.
 */
package com.weldavan.game.user.activity;

import com.weldavan.db.BaseGameDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * DAO of a table of config activities: the CommActivity columns, the CommCfgActivity columns, and
 * the extra columns a subclass adds through {@link #extraColumns()} and {@link #mapExtra}. The
 * table is the one the entity's @DBTable names, keyed by id.
 */
public abstract class CommCfgActivityDaoImpl<V extends CommCfgActivity<V>> extends BaseGameDaoImpl<V> {

	private static final String[] COLUMNS = { "id", "time_type", "begin_time", "end_time", "begin_day", "end_day",
			"over", "cfg_id", "ptype", "datas", "create_time" };

	/** 创建活动对象 */
	protected abstract V newInstance();

	/** 子类的附加列 */
	protected String[] extraColumns() {
		return new String[0];
	}

	/** 读取子类的附加列 */
	protected void mapExtra(V obj, ResultSet rs) throws SQLException {
	}

	@Override
	protected void init() {
		StringBuilder cols = new StringBuilder();
		StringBuilder params = new StringBuilder();
		StringBuilder sets = new StringBuilder();
		// Base columns come first, then the subclass's, so a duplicate name in extraColumns would
		// appear twice in the SQL.
		for (String[] array : new String[][] { COLUMNS, extraColumns() }) {
			for (String col : array) {
				// The named parameter is the column in camelCase: begin_time -> :beginTime.
				StringBuilder param = new StringBuilder();
				for (String part : col.split("_")) {
					// For "begin_time" the parts are "begin" and "time": the first is kept as is,
					// later ones are capitalised, giving "beginTime".
					param.append(param.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
				}
				// The separator goes before every column but the first, so no list ends with a
				// comma.
				if (cols.length() > 0) {
					cols.append(", ");
					params.append(", ");
					sets.append(", ");
				}
				cols.append('`').append(col).append('`');
				params.append(':').append(param);
				sets.append('`').append(col).append("`=:").append(param);
			}
		}
		String table = getTableName();
		SQL_INSERT = "insert into `" + table + "` (" + cols + ")values(" + params + ")";
		// The set list includes id itself, rewritten with the same value it is matched on.
		SQL_UPDATE = "update `" + table + "` set " + sets + "  where `id`=:id";
		// Delete and select take the id as one positional parameter, unlike the named ones of
		// insert and update.
		SQL_DELETE = "delete from `" + table + "` where `id`= ?";
		SQL_SELECT = "select * from `" + table + "` where `id`=?";

		rowMapper = new RowMapper<V>() {
			@Override
			public V mapRow(ResultSet rs, int rowNum) throws SQLException {
				V obj = newInstance();
				obj.setId(rs.getInt("id"));
				obj.setTimeType(rs.getInt("time_type"));
				obj.setBeginTime(rs.getTimestamp("begin_time"));
				obj.setEndTime(rs.getTimestamp("end_time"));
				obj.setBeginDay(rs.getInt("begin_day"));
				obj.setEndDay(rs.getInt("end_day"));
				obj.setOver(rs.getBoolean("over"));
				obj.setCfgId(rs.getInt("cfg_id"));
				obj.setPtype(rs.getInt("ptype"));
				obj.setDatas(rs.getString("datas"));
				obj.setCreateTime(rs.getTimestamp("create_time"));
				// Runs after the base columns are set, so a subclass reads its own columns from
				// the same row.
				mapExtra(obj, rs);
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return new String[] { "id" };
	}

	@Override
	protected String[] getDeleteColumns() {
		return new String[] { "id" };
	}

	@Override
	protected Object getDeleteParam(V data) {
		return data.getId();
	}
}
