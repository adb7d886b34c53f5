/*
 * Reads the mail template rows from t_s_mail_template with a select-all query. Each row is mapped
 * into a MailTemplateConfig whose title, subtitle and body text are resolved through
 * DesConfigProvider.getDesStr from the integer keys stored in those columns.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.BaseDataDaoImpl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MailTemplateConfigDaoImpl extends BaseDataDaoImpl<MailTemplateConfig> {

	private static final MailTemplateConfigDaoImpl DEFAULT = new MailTemplateConfigDaoImpl();

	public static MailTemplateConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	protected void init() {
		this.SQL_SELECT = "select * from `t_s_mail_template`";
		this.rowMapper = new RowMapper<MailTemplateConfig>() {
			public MailTemplateConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MailTemplateConfig obj = new MailTemplateConfig();
        		obj.setId(rs.getInt("id"));
        		// The text columns hold int keys rather than text; getDesStr receives the object
        		// being built together with each key.
        		obj.setTitle(DesConfigProvider.getDesStr(obj, rs.getInt("title")));
        		obj.setSubTitle(DesConfigProvider.getDesStr(obj, rs.getInt("sub_title")));
        		obj.setContext(DesConfigProvider.getDesStr(obj, rs.getInt("context")));
				return obj;
			}
		};
	}
	
	@Override
	protected String[] getSelectColumns() {
		return null;
	}
}
