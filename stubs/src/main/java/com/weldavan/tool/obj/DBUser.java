/*
 * Stands in for the maker's framework (absent from this repository): a database the operator
 * tool works on, with its shown name and its login (password already decrypted).
 */
package com.weldavan.tool.obj;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DBUser {

	private final String dbname;
	private final String jdbcUrl;
	private final String username;
	private final String password;

	public DBUser(String dbname, String jdbcUrl, String username, String password) {
		this.dbname = dbname;
		this.jdbcUrl = jdbcUrl;
		this.username = username;
		this.password = password;
	}

	public String getDbname() {
		return dbname;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/** A new connection to this database; the caller closes it. */
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(jdbcUrl, username, password);
	}
}
