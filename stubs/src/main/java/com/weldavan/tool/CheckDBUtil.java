/*
 * Stands in for the maker's framework (absent from this repository): checks the game database
 * against the entity classes.
 */
package com.weldavan.tool;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;
import com.weldavan.db.IgnoreTable;
import com.weldavan.tool.obj.DBUser;
import com.weldavan.tool.util.PackageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JTextArea;

public class CheckDBUtil {

	public static String checkBase(DBUser user, String classPath, JTextArea log) throws Exception {
		try (Connection conn = user.getConnection()) {
			return checkBase(conn, classPath, log);
		}
	}

	/**
	 * Compares the tables of the game database's entities under classPath (the @DBTable classes
	 * that are no design-data rows and carry no @IgnoreTable) with the database: a table it lacks,
	 * a column of an entity it lacks, a column it has that no entity of the table maps. Null when
	 * they agree, else one line per difference.
	 */
	public static String checkBase(Connection conn, String classPath, JTextArea log) throws Exception {
		Map<String, Set<String>> dbTables = dbColumns(conn);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, List<Class<?>>> entry : gameTables(classPath, log).entrySet()) {
			String table = entry.getKey();
			Set<String> columns = newColumnSet();
			for (Class<?> clazz : entry.getValue()) {
				columns.addAll(columns(clazz));
			}
			Set<String> have = dbTables.get(table);
			if (have == null) {
				sb.append("缺少表: ").append(table).append("\r\n");
				continue;
			}
			Set<String> missing = newColumnSet();
			missing.addAll(columns);
			missing.removeAll(have);
			Set<String> extra = newColumnSet();
			extra.addAll(have);
			extra.removeAll(columns);
			if (!missing.isEmpty()) {
				sb.append(table).append(" 缺少列: ").append(missing).append("\r\n");
			}
			if (!extra.isEmpty()) {
				sb.append(table).append(" 多余列: ").append(extra).append("\r\n");
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	/** Column names compare as MariaDB does, without case. */
	private static Set<String> newColumnSet() {
		return new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	}

	/** The tables and views of the connection's database with their columns. */
	private static Map<String, Set<String>> dbColumns(Connection conn) throws Exception {
		Map<String, Set<String>> tables = new HashMap<String, Set<String>>();
		DatabaseMetaData meta = conn.getMetaData();
		try (ResultSet rs = meta.getColumns(conn.getCatalog(), null, "%", "%")) {
			while (rs.next()) {
				String table = rs.getString("TABLE_NAME");
				Set<String> columns = tables.get(table);
				if (columns == null) {
					tables.put(table, columns = newColumnSet());
				}
				columns.add(rs.getString("COLUMN_NAME"));
			}
		}
		return tables;
	}

	/**
	 * The game database's entity classes under classPath by table, in table order. A class that
	 * does not load is logged and left out.
	 */
	static Map<String, List<Class<?>>> gameTables(String classPath, JTextArea log) throws Exception {
		Map<String, List<Class<?>>> tables = new TreeMap<String, List<Class<?>>>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (String name : PackageUtil.getClassName(classPath.replace('/', '.'))) {
			Class<?> clazz;
			try {
				clazz = Class.forName(name, false, loader);
			} catch (LinkageError | ClassNotFoundException e) {
				ToolLog.info(log, "skip " + name + ": " + e);
				continue;
			}
			DBTable table = clazz.getAnnotation(DBTable.class);
			if (table == null || table.value().isEmpty() || clazz.isAnnotationPresent(IgnoreTable.class)
					|| IDataConfig.class.isAssignableFrom(clazz)) {
				continue;
			}
			List<Class<?>> list = tables.get(table.value());
			if (list == null) {
				tables.put(table.value(), list = new ArrayList<Class<?>>());
			}
			list.add(clazz);
		}
		return tables;
	}

	/** The @DBColumn columns of the class and its superclasses. */
	private static List<String> columns(Class<?> clazz) {
		List<String> columns = new ArrayList<String>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				DBColumn column = field.getAnnotation(DBColumn.class);
				if (column != null && !Modifier.isStatic(field.getModifiers())) {
					columns.add(column.value().isEmpty() ? field.getName() : column.value());
				}
			}
		}
		return columns;
	}
}
