package com.weldavan.game.db.user.chat;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 玩家已领取的
 */
@DBTable("t_u_player_chat_rewards")
public class PlayerChatRewards implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 玩家ID */
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 内容 */
	@DBColumn("contexts")
	private String contexts;

	/** 内容 */
	private List<String> contextList;

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the contexts
	 */
	public String getContexts() {
		return contexts;
	}

	/**
	 * @param contexts
	 *            the contexts to set
	 */
	public void setContexts(String contexts) {
		this.contexts = contexts;
	}

	/**
	 * @return the contextList
	 */
	public List<String> getContextList() {
		return contextList;
	}

	/**
	 * @param contextList
	 *            the contextList to set
	 */
	public void setContextList(List<String> contextList) {
		this.contextList = contextList;
	}

	/**
	 * 添加聊天内容
	 * 
	 * @param context
	 */
	public void addContext(String context) {
		// Needs init to have run, since contextList is null before it. Rewrites contexts from the
		// whole list so the stored column stays in step.
		this.contextList.add(context);
		this.contexts = StringUtil.formatList(contextList, "|");
	}

	/**
	 * 初始化
	 */
	public void init() {
		// The separator is escaped here, unlike the plain "|" used when writing, so each pipe
		// splits an entry.
		contextList = StringUtil.parseListByString(contexts, "\\|");
	}

	/**
	 * Matches whole entries only. A text that is just part of an entry does not count.
	 */
	public boolean isReceive(String context) {
		return contextList.contains(context);
	}
}
