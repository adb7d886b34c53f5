/*
 * Builds and persists each player's questionnaire records as a PlayerQuestionnaireSet keyed by
 * player id. create fills the set from the player's stored rows, and newInstance returns an empty
 * one. The DB methods stamp times and queue single-record writes.
 */
package com.weldavan.game.db.user.questionnaire;

import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerQuestionnaireSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 玩家问卷调查数据
 */
public class PlayerQuestionnaireProvider extends AbstractUserProvider<Integer, PlayerQuestionnaireSet> {
	
	private static final PlayerQuestionnaireProvider DEFAULT = new PlayerQuestionnaireProvider();
	
	public static PlayerQuestionnaireProvider getDefault() {
		return DEFAULT;
	}
	
	private PlayerQuestionnaireDBQueue dbQueue = PlayerQuestionnaireDBQueue.getDefault();

	@Override
	protected PlayerQuestionnaireSet create(Integer playerId) {
		// One key value binds the player_id placeholder of the DAO's select.
		List<PlayerQuestionnaire> list = dbQueue.getDao()
				.queryListByKeys(new Object[] { playerId });
		return new PlayerQuestionnaireSet(list);
	}
	
	@Override
	protected PlayerQuestionnaireSet newInstance(Integer k) {
		return new PlayerQuestionnaireSet(new ArrayList<PlayerQuestionnaire>());
	}
	
	public void insertDB(PlayerQuestionnaire playerQuestionnaire) {
		// Stamps createTime with the current time before queuing the insert.
		playerQuestionnaire.setCreateTime(new Date());
		this.dbQueue.insert(playerQuestionnaire);
	}
	
	public void updateDB(PlayerQuestionnaire playerQuestionnaire) {
		// createTime is reset here too, so the stored create_time ends up as the time of the
		// latest insert or update rather than the first.
		playerQuestionnaire.setCreateTime(new Date());
		this.dbQueue.update(playerQuestionnaire);
	}
	
	public void deleteDB(PlayerQuestionnaire playerQuestionnaire) {
		this.dbQueue.delete(playerQuestionnaire);
	}
}
