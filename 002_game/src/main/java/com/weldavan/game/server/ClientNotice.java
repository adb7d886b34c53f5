package com.weldavan.game.server;

/**
 * The client notice of this server, read as JSON from the platform server's
 * /notice/client_notice_game_get.do by NoticeHelper: a notice type (above 0), the client app
 * version it is for, and the title and content of the mail it stands for.
 */
public class ClientNotice {

	private int type;
	private String appVersion;
	private String mailTitle;
	private String mailContent;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}

	public String getMailContent() {
		return mailContent;
	}

	public void setMailContent(String mailContent) {
		this.mailContent = mailContent;
	}

	/**
	 * Every field comes from the JSON as it is, so there is nothing to rebuild.
	 */
	public void init() {
	}
}
