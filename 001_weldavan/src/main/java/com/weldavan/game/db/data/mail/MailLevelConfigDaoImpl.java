/*
 * Turns every t_s_mail_level row into a MailLevelConfig. init() supplies the select statement and
 * the row mapper, and the provider queries through the shared DEFAULT instance.
 */
package com.weldavan.game.db.data.mail;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.game.db.data.DesConfigProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MailLevelConfigDaoImpl extends BaseDataDaoImpl<MailLevelConfig> {

	private static final MailLevelConfigDaoImpl DEFAULT = new MailLevelConfigDaoImpl();

	public static MailLevelConfigDaoImpl getDefault() {
		return DEFAULT;
	}

	@Override
	protected void init() {
		SQL_SELECT = "select * from `t_s_mail_level`";
		rowMapper = new RowMapper<MailLevelConfig>() {
			@Override
			public MailLevelConfig mapRow(ResultSet rs, int rowNum) throws SQLException {
				MailLevelConfig obj = new MailLevelConfig();
				obj.setId(rs.getInt("id"));
				obj.setLevel(rs.getShort("level"));
				// The three text columns hold numeric ids, not text. DesConfigProvider resolves
				// each id to its string, which matches the isDes flag on those fields.
				obj.setTitle(DesConfigProvider.getDesStr(obj, rs.getInt("title")));
				obj.setSubTitle(DesConfigProvider.getDesStr(obj, rs.getInt("sub_title")));
				obj.setContext(DesConfigProvider.getDesStr(obj, rs.getInt("context")));
				obj.setChannels(rs.getString("channels"));
				obj.setRewards(rs.getString("rewards"));
				return obj;
			}
		};
	}

	@Override
	protected String[] getSelectColumns() {
		return null;
	}

}
