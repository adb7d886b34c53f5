/*
 * Holds one row of t_s_invite_msg: an id, a type, a chat type stored as a byte, and a text
 * content. init and check leave the values as read.
 */
package com.weldavan.game.db.data;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.db.IDataConfig;

/**
 * Design-data row of t_s_invite_msg.
 */
@DBTable("t_s_invite_msg")
public class InviteMsgConfig implements IDataConfig {

	private static final long serialVersionUID = 1L;

	@DBColumn("id")
	private int id;
	@DBColumn("type")
	private int type;
	/**
	 * The field is a byte, so only values from -128 to 127 can be held.
	 */
	@DBColumn("chat_type")
	private byte chatType;
	@DBColumn(value = "content", isDes = true)
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte getChatType() {
		return chatType;
	}

	public void setChatType(byte chatType) {
		this.chatType = chatType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void init() {
	}

	@Override
	public String check() {
		return null;
	}

}
