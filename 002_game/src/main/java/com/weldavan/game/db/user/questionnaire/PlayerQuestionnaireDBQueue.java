/*
 * Singleton AbstractDBQueue for PlayerQuestionnaire records. init() binds the inherited daoImpl to
 * the shared PlayerQuestionnaireDaoImpl, and PlayerQuestionnaireProvider routes its writes through
 * this queue.
 */
package com.weldavan.game.db.user.questionnaire;

import com.weldavan.db.queue.AbstractDBQueue;

/**
 * 玩家问卷调查数据
 */
public class PlayerQuestionnaireDBQueue extends AbstractDBQueue<PlayerQuestionnaire, PlayerQuestionnaireDaoImpl> {

	private static final PlayerQuestionnaireDBQueue DEFAULT = new PlayerQuestionnaireDBQueue();

	@Override
	protected void init() {
		this.daoImpl = PlayerQuestionnaireDaoImpl.getDefault();
	}
	
	public static PlayerQuestionnaireDBQueue getDefault() {
		return DEFAULT;
	}
}
