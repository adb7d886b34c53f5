/*
 * Holds one mail template row of t_s_mail_template: an id plus title, sub title and body text.
 * Each of the three text columns is marked isDes in its DBColumn annotation.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_mail_template.
 */
@DBTable("t_s_mail_template")
public class MailTemplateConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn(value = "title", isDes = true)
	private String title;
	@DBColumn(value = "sub_title", isDes = true)
	private String subTitle;
	/**
	 * The column is named context, and the field and its accessors keep that name.
	 */
	@DBColumn(value = "context", isDes = true)
	private String context;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		// check returns null for any row, so the texts pass through unexamined.
		return null;
	}

}
