/*
 * Stands in for the maker's framework (absent from this repository): the generators of the
 * operator tool. They work on the source tree in the working folder: the Spring bean lists are
 * written beside global.config (src/main/resources of the module that holds it), the constant
 * classes are rewritten in place (src/main/java of the module that holds them). The working folder
 * is the repository or one of its modules.
 */
package com.weldavan.tool;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.tool.obj.DBUser;
import com.weldavan.tool.util.PackageUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GenerateUtil {

	/** The design table of the error codes: id, name (the constant), des (its comment). */
	private static final String ERROR_CODE_TABLE = "t_s_error_code";
	/** The design table of the operation codes, as the error codes. */
	private static final String OPERA_CODE_TABLE = "t_s_opera_code";
	/** Where the server-merge tool reads how each table of the game database is merged. */
	private static final String MERGE_TABLE = "t_c_merge_table";

	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

	// ---------------------------------------------------------------- bean lists

	/**
	 * Writes xmlName: one bean per DAO under pkgPath (the concrete subclasses of baseDaoClass with
	 * a static getDefault()), made by getDefault(). The DAOs take their DataSource from the base
	 * (datasource.xml).
	 */
	public static void generateDaoImpl(Class<?> baseDaoClass, String pkgPath, String xmlName, JTextArea log)
			throws Exception {
		writeBeans(xmlName, baseDaoClass, singletons(baseDaoClass, pkgPath, log), null, null, log);
	}

	/**
	 * Adds to xmlName the providers under pkgPath (the concrete subtypes of baseProvider with a
	 * static getDefault()) in place of the earlier ones of that base, keeping the beans of other
	 * bases. The manager the providers register with comes first and the providers depend on it.
	 * The base's start-up method is the beans' init-method: init() of the player-data bases, else
	 * load() (the design-data base), so that the context, which creates the design-data providers
	 * first (applicationContext.xml), starts the player-data ones on loaded design data.
	 */
	public static void generateProviderImpl(Class<?> baseProvider, String pkgPath, String xmlName,
			Class<?> managerClass, JTextArea log) throws Exception {
		String initMethod = null;
		for (String name : new String[] { "load", "init" }) {
			try {
				baseProvider.getMethod(name);
				initMethod = name;
			} catch (NoSuchMethodException e) {
				// not this one
			}
		}
		writeBeans(xmlName, baseProvider, singletons(baseProvider, pkgPath, log), managerClass, initMethod, log);
	}

	private static List<Class<?>> singletons(Class<?> base, String pkgPath, JTextArea log) throws Exception {
		List<Class<?>> list = new ArrayList<Class<?>>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (String name : new TreeSet<String>(PackageUtil.getClassName(pkgPath.replace('/', '.')))) {
			try {
				Class<?> c = Class.forName(name, false, loader);
				if (c == base || !base.isAssignableFrom(c) || c.isInterface() || Modifier.isAbstract(c.getModifiers())) {
					continue;
				}
				Method m = c.getMethod("getDefault");
				if (Modifier.isStatic(m.getModifiers()) && c.isAssignableFrom(m.getReturnType())) {
					list.add(c);
				}
			} catch (NoSuchMethodException e) {
				ToolLog.info(log, "no getDefault(): " + name);
			} catch (LinkageError | ClassNotFoundException e) {
				ToolLog.info(log, "skip " + name + ": " + e);
			}
		}
		return list;
	}

	/** A bean of a list: made by the class's getDefault(). */
	private static class Bean {
		String id;
		String className;
		String initMethod;
		String dependsOn;
	}

	private static void writeBeans(String xmlName, Class<?> base, List<Class<?>> classes, Class<?> managerClass,
			String initMethod, JTextArea log) throws Exception {
		File file = new File(configDir(), xmlName);
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Map<String, Bean> beans = new TreeMap<String, Bean>();
		Bean manager = null;
		if (file.isFile()) {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName("bean");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				Bean bean = new Bean();
				bean.id = e.getAttribute("id");
				bean.className = e.getAttribute("class");
				bean.initMethod = e.getAttribute("init-method");
				bean.dependsOn = e.getAttribute("depends-on");
				try {
					Class<?> c = Class.forName(bean.className, false, loader);
					if (managerClass != null && c == managerClass) {
						manager = bean;
					} else if (!base.isAssignableFrom(c)) {
						beans.put(bean.className, bean);
					}
				} catch (LinkageError | ClassNotFoundException ex) {
					ToolLog.info(log, "drop " + bean.className + ": " + ex);
				}
			}
		}
		if (managerClass != null && manager == null) {
			manager = new Bean();
			manager.id = beanId(managerClass);
			manager.className = managerClass.getName();
		}
		for (Class<?> c : classes) {
			Bean bean = new Bean();
			bean.id = beanId(c);
			bean.className = c.getName();
			bean.initMethod = initMethod;
			bean.dependsOn = manager == null ? null : manager.id;
			beans.put(bean.className, bean);
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<!-- Written by the operator tool (GameUtil, 生成daoImpl) from the classes; run it again after adding one. -->\n");
		sb.append("<beans xmlns=\"http://www.springframework.org/schema/beans\"\n");
		sb.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
		sb.append("       xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd\">\n\n");
		Set<String> ids = new TreeSet<String>();
		if (manager != null) {
			appendBean(sb, manager, ids);
			sb.append('\n');
		}
		for (Bean bean : beans.values()) {
			appendBean(sb, bean, ids);
		}
		sb.append("</beans>\n");
		Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		ToolLog.info(log, file + ": " + classes.size() + " " + base.getSimpleName() + ", " + (beans.size()
				+ (manager == null ? 0 : 1)) + " beans");
	}

	private static void appendBean(StringBuilder sb, Bean bean, Set<String> ids) {
		// Two classes of one simple name: the second is known by its full name.
		String id = ids.add(bean.id) ? bean.id : bean.className;
		sb.append("  <bean id=\"").append(id).append("\" class=\"").append(bean.className)
				.append("\" factory-method=\"getDefault\"");
		if (bean.dependsOn != null && !bean.dependsOn.isEmpty()) {
			sb.append(" depends-on=\"").append(bean.dependsOn).append('"');
		}
		if (bean.initMethod != null && !bean.initMethod.isEmpty()) {
			sb.append(" init-method=\"").append(bean.initMethod).append('"');
		}
		sb.append("/>\n");
	}

	private static String beanId(Class<?> c) {
		String name = c.getSimpleName();
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	// ---------------------------------------------------------------- server-merge tables

	/**
	 * Brings the table t_c_merge_table of the database (made when absent) in line with the game
	 * database's entities under pkgPath: per table its mergeType, mergeColumn and isIgnoreKey, as
	 * the server-merge tool reads them. Null when it already was, else the rows changed.
	 */
	public static String generateMergeTables(DBUser user, String pkgPath, JTextArea log) throws Exception {
		Map<String, Object[]> want = new LinkedHashMap<String, Object[]>();
		for (Map.Entry<String, List<Class<?>>> entry : CheckDBUtil.gameTables(pkgPath, log).entrySet()) {
			Object[] row = { 0, "", false };
			for (Class<?> c : entry.getValue()) {
				DBTable t = c.getAnnotation(DBTable.class);
				row[0] = Math.max((Integer) row[0], t.mergeType());
				row[1] = t.mergeColumn().isEmpty() ? row[1] : t.mergeColumn();
				row[2] = (Boolean) row[2] || t.isIgnoreKey();
			}
			want.put(entry.getKey(), row);
		}
		StringBuilder sb = new StringBuilder();
		try (Connection conn = user.getConnection()) {
			conn.createStatement().execute("create table if not exists `" + MERGE_TABLE + "` (`table_name` varchar(64) not null,"
					+ " `merge_type` int not null default 0, `merge_column` varchar(64) not null default '',"
					+ " `ignore_key` tinyint(1) not null default 0, primary key (`table_name`))");
			Map<String, Object[]> have = new HashMap<String, Object[]>();
			try (ResultSet rs = conn.createStatement().executeQuery("select `table_name`, `merge_type`, `merge_column`, `ignore_key` from `" + MERGE_TABLE + "`")) {
				while (rs.next()) {
					have.put(rs.getString(1), new Object[] { rs.getInt(2), rs.getString(3), rs.getBoolean(4) });
				}
			}
			for (Map.Entry<String, Object[]> entry : want.entrySet()) {
				Object[] row = entry.getValue();
				Object[] old = have.remove(entry.getKey());
				if (old != null && java.util.Arrays.equals(old, row)) {
					continue;
				}
				try (PreparedStatement ps = conn.prepareStatement("replace into `" + MERGE_TABLE
						+ "` (`table_name`, `merge_type`, `merge_column`, `ignore_key`) values (?, ?, ?, ?)")) {
					ps.setString(1, entry.getKey());
					ps.setInt(2, (Integer) row[0]);
					ps.setString(3, (String) row[1]);
					ps.setBoolean(4, (Boolean) row[2]);
					ps.executeUpdate();
				}
				sb.append(old == null ? "add " : "change ").append(entry.getKey()).append(": mergeType ").append(row[0])
						.append(", mergeColumn '").append(row[1]).append("', ignoreKey ").append(row[2]).append("\r\n");
			}
			for (String table : have.keySet()) {
				try (PreparedStatement ps = conn.prepareStatement("delete from `" + MERGE_TABLE + "` where `table_name` = ?")) {
					ps.setString(1, table);
					ps.executeUpdate();
				}
				sb.append("remove ").append(table).append("\r\n");
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}

	// ---------------------------------------------------------------- constant classes

	/** Adds to ErrorCode the codes of t_s_error_code it lacks; false when it lacks none. */
	public static boolean generateErrorCodeByLua(DBUser user, Class<?> target, JTextArea log) throws Exception {
		List<Object[]> rows = query(user, "select `id`, `name`, `des` from `" + ERROR_CODE_TABLE + "` order by `id`");
		return !addConstants(target, rows, null, log).isEmpty();
	}

	/**
	 * Adds to OperaCode the codes of t_s_opera_code it lacks, each into the module interface whose
	 * MODULE is the largest not above the code, as MODULE + n; false when it lacks none.
	 */
	public static boolean generateOperaCode(DBUser user, Class<?> target, JTextArea log) throws Exception {
		TreeMap<Integer, Class<?>> modules = new TreeMap<Integer, Class<?>>();
		for (Class<?> c : target.getDeclaredClasses()) {
			try {
				modules.put(((Number) c.getField("MODULE").get(null)).intValue(), c);
			} catch (NoSuchFieldException e) {
				// no module
			}
		}
		Map<Class<?>, List<Object[]>> byModule = new LinkedHashMap<Class<?>, List<Object[]>>();
		for (Object[] row : query(user, "select `id`, `name`, `des` from `" + OPERA_CODE_TABLE + "` order by `id`")) {
			Map.Entry<Integer, Class<?>> module = modules.floorEntry((Integer) row[0]);
			if (module == null) {
				ToolLog.info(log, "no module for " + row[0]);
				continue;
			}
			if (!byModule.containsKey(module.getValue())) {
				byModule.put(module.getValue(), new ArrayList<Object[]>());
			}
			byModule.get(module.getValue()).add(row);
		}
		boolean changed = false;
		for (Map.Entry<Class<?>, List<Object[]>> entry : byModule.entrySet()) {
			int base = ((Number) entry.getKey().getField("MODULE").get(null)).intValue();
			changed |= !addConstants(entry.getKey(), entry.getValue(), "MODULE + ", base, log).isEmpty();
		}
		return changed;
	}

	/**
	 * Adds to ResourceConstants the resource types of t_s_resource_type it lacks, named TYPEid
	 * with their name (t_s_des) as comment; false when it lacks none.
	 */
	public static boolean generateResourceType(DBUser user, Class<?> target, JTextArea log) throws Exception {
		List<Object[]> rows = query(user, "select r.`id`, null, d.`chinese` from `t_s_resource_type` r"
				+ " left join `t_s_des` d on d.`id` = r.`name` order by r.`id`");
		return !addConstants(target, rows, null, log).isEmpty();
	}

	/**
	 * Adds to the switch interface of target (its nested interface holding the most constants) the
	 * switches of dataClass's table it lacks, and to target's CLOSES the ids of the switches that
	 * are off by default; false when nothing was added.
	 */
	public static boolean generateSwitch(DBUser user, Class<?> target, Class<?> dataClass, JTextArea log) throws Exception {
		Class<?> scope = null;
		for (Class<?> c : target.getDeclaredClasses()) {
			if (scope == null || c.getDeclaredFields().length > scope.getDeclaredFields().length) {
				scope = c;
			}
		}
		List<Object> data = load(user, dataClass, null);
		boolean changed = !addConstants(scope, rows(data), null, log).isEmpty();

		File file = sourceFile(target);
		String src = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		String code = mask(src);
		int[] body = body(code, target);
		Matcher m = Pattern.compile("\\bCLOSES\\b[^{;]*\\{").matcher(code).region(body[0], body[1]);
		if (!m.find()) {
			throw new Exception("CLOSES not found in " + file);
		}
		int end = close(code, m.end() - 1);
		// The compiled ids, and the ids the source lists since (an earlier run, not compiled since).
		Set<Integer> closes = new TreeSet<Integer>();
		for (int id : (int[]) target.getField("CLOSES").get(null)) {
			closes.add(id);
		}
		for (String item : code.substring(m.end(), end).split(",")) {
			if (item.trim().matches("-?\\d+")) {
				closes.add(Integer.valueOf(item.trim()));
			}
		}
		StringBuilder add = new StringBuilder();
		for (Object o : data) {
			int id = dataClass.getField("id").getInt(o);
			if (dataClass.getField("close").getBoolean(o) && closes.add(id)) {
				add.append(add.length() == 0 ? "" : ", ").append(id);
			}
		}
		if (add.length() > 0) {
			String sep = src.substring(m.end(), end).trim().isEmpty() ? "" : ", ";
			src = src.substring(0, end) + sep + add + src.substring(end);
			Files.write(file.toPath(), src.getBytes(StandardCharsets.UTF_8));
			ToolLog.info(log, "CLOSES + " + add);
			changed = true;
		}
		return changed;
	}

	/** Adds to target the cross-server groups of dataClass's table it lacks. */
	public static void generateGroup(DBUser user, Class<?> target, Class<?> dataClass, JTextArea log) throws Exception {
		addConstants(target, rows(load(user, dataClass, null)), null, log);
	}

	/** Adds to target.Type the activity types of dataClass's table it lacks; false when none. */
	public static boolean generateActType(DBUser user, Class<?> target, Class<?> dataClass, JTextArea log) throws Exception {
		return !addConstants(nested(target, "Type"), rows(load(user, dataClass, null)), null, log).isEmpty();
	}

	/**
	 * Adds the type names of dataClass's table with that type to the interface named prefix of
	 * source (RechargeConstants.OtherRechargeType, GoodsConstants.Type, ...), or of target when
	 * source has none.
	 */
	public static void generateType(DBUser user, Class<?> target, int type, Class<?> source, String prefix,
			Class<?> dataClass, JTextArea log) throws Exception {
		Class<?> scope;
		try {
			scope = nested(source, prefix);
		} catch (Exception e) {
			scope = nested(target, prefix);
		}
		addConstants(scope, rows(load(user, dataClass, type)), null, log);
	}

	private static Class<?> nested(Class<?> c, String simpleName) throws Exception {
		for (Class<?> n : c.getDeclaredClasses()) {
			if (n.getSimpleName().equals(simpleName)) {
				return n;
			}
		}
		throw new Exception(c.getName() + " has no " + simpleName);
	}

	/** Rows {id, name, des} of the query. */
	private static List<Object[]> query(DBUser user, String sql) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		try (Connection conn = user.getConnection(); ResultSet rs = conn.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				rows.add(new Object[] { rs.getInt(1), rs.getString(2), rs.getString(3) });
			}
		}
		return rows;
	}

	/** The rows of dataClass's table (@DBTable, @DBColumn fields); only those of that type when type is given. */
	private static List<Object> load(DBUser user, Class<?> dataClass, Integer type) throws Exception {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder();
		for (Field f : dataClass.getFields()) {
			DBColumn column = f.getAnnotation(DBColumn.class);
			if (column != null) {
				fields.add(f);
				sql.append(sql.length() == 0 ? "select " : ", ").append('`').append(column.value()).append('`');
			}
		}
		sql.append(" from `").append(dataClass.getAnnotation(DBTable.class).value()).append('`');
		if (type != null) {
			sql.append(" where `type` = ?");
		}
		sql.append(" order by `id`");
		List<Object> list = new ArrayList<Object>();
		try (Connection conn = user.getConnection(); PreparedStatement ps = conn.prepareStatement(sql.toString())) {
			if (type != null) {
				ps.setInt(1, type);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Object o = dataClass.getConstructor().newInstance();
					for (int i = 0; i < fields.size(); i++) {
						Field f = fields.get(i);
						if (f.getType() == int.class) {
							f.setInt(o, rs.getInt(i + 1));
						} else if (f.getType() == boolean.class) {
							f.setBoolean(o, rs.getBoolean(i + 1));
						} else {
							f.set(o, rs.getString(i + 1));
						}
					}
					list.add(o);
				}
			}
		}
		return list;
	}

	/** {id, name, des} of the row holders. */
	private static List<Object[]> rows(List<Object> data) throws Exception {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Object o : data) {
			Class<?> c = o.getClass();
			rows.add(new Object[] { c.getField("id").getInt(o), c.getField("name").get(o), c.getField("des").get(o) });
		}
		return rows;
	}

	private static List<String> addConstants(Class<?> scope, List<Object[]> rows, String valuePrefix, JTextArea log)
			throws Exception {
		return addConstants(scope, rows, valuePrefix, 0, log);
	}

	/**
	 * Adds to the type scope, in its source, a constant for each row {id, name, des} whose id no
	 * constant of scope has: named by the row (upper case) or else TYPE + id, with des as its
	 * comment, of the integer type most of scope's constants have. The value is the id, or
	 * valuePrefix + (id - base). Returns the names added.
	 */
	private static List<String> addConstants(Class<?> scope, List<Object[]> rows, String valuePrefix, int base,
			JTextArea log) throws Exception {
		Set<Long> values = new TreeSet<Long>();
		Set<String> names = new TreeSet<String>();
		Map<Class<?>, Integer> types = new HashMap<Class<?>, Integer>();
		for (Field f : scope.getDeclaredFields()) {
			Class<?> t = f.getType();
			names.add(f.getName());
			if (Modifier.isStatic(f.getModifiers()) && (t == byte.class || t == short.class || t == int.class || t == long.class)) {
				f.setAccessible(true);
				values.add(((Number) f.get(null)).longValue());
				types.put(t, types.containsKey(t) ? types.get(t) + 1 : 1);
			}
		}
		Class<?> type = int.class;
		for (Map.Entry<Class<?>, Integer> e : types.entrySet()) {
			if (!types.containsKey(type) || e.getValue() > types.get(type)) {
				type = e.getKey();
			}
		}
		long min = type == byte.class ? Byte.MIN_VALUE : type == short.class ? Short.MIN_VALUE : Integer.MIN_VALUE;
		long max = type == byte.class ? Byte.MAX_VALUE : type == short.class ? Short.MAX_VALUE : Integer.MAX_VALUE;

		int depth = 0;
		for (Class<?> c = scope.getDeclaringClass(); c != null; c = c.getDeclaringClass()) {
			depth++;
		}
		String indent = new String(new char[depth + 1]).replace('\0', '\t');
		File file = sourceFile(scope);
		String src = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		String masked = mask(src);
		int[] body = body(masked, scope);
		// Names the source declares already: added by an earlier run, not compiled since.
		Set<String> declared = new TreeSet<String>();
		Matcher m = Pattern.compile("\\b([A-Za-z_][A-Za-z0-9_]*)\\s*=[^=]").matcher(masked).region(body[0], body[1]);
		while (m.find()) {
			declared.add(m.group(1));
		}
		StringBuilder code = new StringBuilder();
		List<String> added = new ArrayList<String>();
		for (Object[] row : rows) {
			int id = (Integer) row[0];
			String name = (String) row[1];
			String des = (String) row[2];
			if (values.contains((long) id)) {
				continue;
			}
			if (id < min || id > max) {
				ToolLog.info(log, "skip " + id + ": out of " + type);
				continue;
			}
			name = name != null && NAME.matcher(name.trim()).matches() ? name.trim().toUpperCase() : "TYPE" + id;
			if (declared.contains(name) && !names.contains(name)) {
				continue;
			}
			if (!names.add(name)) {
				ToolLog.info(log, "skip " + id + ": " + scope.getSimpleName() + "." + name + " has another value");
				continue;
			}
			values.add((long) id);
			if (des != null && !des.trim().isEmpty()) {
				code.append(indent).append("/** ").append(des.trim().replace("*/", "* /")).append(" */\n");
			}
			code.append(indent).append(type.getName()).append(' ').append(name).append(" = ")
					.append(valuePrefix == null ? String.valueOf(id) : valuePrefix + (id - base)).append(";\n");
			added.add(name);
			ToolLog.info(log, "add " + scope.getSimpleName() + "." + name + " = " + id + (des == null ? "" : " (" + des + ")"));
		}
		if (!added.isEmpty()) {
			int end = body[1];
			int line = src.lastIndexOf('\n', end - 1) + 1;
			if (!src.substring(line, end).trim().isEmpty()) {
				code.insert(0, '\n');
				line = end;
			}
			src = src.substring(0, line) + code + src.substring(line);
			Files.write(file.toPath(), src.getBytes(StandardCharsets.UTF_8));
			ToolLog.info(log, file + ": " + added.size() + " added");
		}
		return added;
	}

	/** The source text with comments and string and char literals blanked, offsets kept. */
	private static String mask(String src) {
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '/' && i + 1 < c.length && c[i + 1] == '/') {
				for (; i < c.length && c[i] != '\n'; i++) {
					c[i] = ' ';
				}
			} else if (c[i] == '/' && i + 1 < c.length && c[i + 1] == '*') {
				int end = src.indexOf("*/", i + 2);
				end = end < 0 ? c.length : end + 2;
				for (; i < end; i++) {
					c[i] = c[i] == '\n' ? '\n' : ' ';
				}
				i--;
			} else if (c[i] == '"' || c[i] == '\'') {
				char quote = c[i];
				for (i++; i < c.length && c[i] != quote; i++) {
					if (c[i] == '\\') {
						c[i++] = ' ';
					}
					c[i] = ' ';
				}
			}
		}
		return new String(c);
	}

	/** Offsets of the '{' and the '}' of the type's body in the masked source. */
	private static int[] body(String code, Class<?> type) throws Exception {
		int from = 0;
		int to = code.length();
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null; c = c.getDeclaringClass()) {
			chain.add(0, c);
		}
		int[] body = null;
		for (Class<?> c : chain) {
			Matcher m = Pattern.compile("\\b(interface|class|enum)\\s+" + c.getSimpleName() + "\\b[^{]*\\{").matcher(code)
					.region(from, to);
			if (!m.find()) {
				throw new Exception(c.getSimpleName() + " not found in the source of " + chain.get(0).getName());
			}
			body = new int[] { m.end() - 1, close(code, m.end() - 1) };
			from = body[0] + 1;
			to = body[1];
		}
		return body;
	}

	/** The offset of the brace that closes the one at open. */
	private static int close(String code, int open) throws Exception {
		int depth = 0;
		for (int i = open; i < code.length(); i++) {
			char ch = code.charAt(i);
			if (ch == '{') {
				depth++;
			} else if (ch == '}' && --depth == 0) {
				return i;
			}
		}
		throw new Exception("unbalanced braces");
	}

	// ---------------------------------------------------------------- the source tree

	/** The working folder, its subfolders, its parent and the parent's subfolders. */
	private static List<File> roots() throws Exception {
		List<File> roots = new ArrayList<File>();
		File dir = new File(System.getProperty("user.dir")).getCanonicalFile();
		for (File d : new File[] { dir, dir.getParentFile() }) {
			if (d == null) {
				continue;
			}
			roots.add(d);
			File[] subs = d.listFiles();
			if (subs != null) {
				java.util.Arrays.sort(subs);
				for (File sub : subs) {
					if (sub.isDirectory()) {
						roots.add(sub);
					}
				}
			}
		}
		return roots;
	}

	/** The folder of global.config, where the Spring bean lists live. */
	private static File configDir() throws Exception {
		for (File root : roots()) {
			for (String dir : new String[] { "src/main/resources", "src" }) {
				if (new File(root, dir + "/global.config").isFile()) {
					return new File(root, dir);
				}
			}
		}
		throw new Exception("no src/main/resources/global.config under " + System.getProperty("user.dir"));
	}

	/** The source file of the class (of its top-level class). */
	private static File sourceFile(Class<?> c) throws Exception {
		while (c.getDeclaringClass() != null) {
			c = c.getDeclaringClass();
		}
		String path = c.getName().replace('.', '/') + ".java";
		for (File root : roots()) {
			for (String dir : new String[] { "src/main/java/", "src/" }) {
				File file = new File(root, dir + path);
				if (file.isFile()) {
					return file;
				}
			}
		}
		throw new Exception("no source of " + c.getName() + " under " + System.getProperty("user.dir"));
	}
}
