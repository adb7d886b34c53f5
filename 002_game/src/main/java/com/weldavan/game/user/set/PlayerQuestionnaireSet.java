/*
 * Player questionnaire records keyed by Integer; the class adds nothing beyond passing the loaded
 * list to AbstractSet.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractSet;
import com.weldavan.game.db.user.questionnaire.PlayerQuestionnaire;

import java.util.List;

/**
 * 玩家问卷信息
 */
public class PlayerQuestionnaireSet extends AbstractSet<Integer, PlayerQuestionnaire> {

	private static final long serialVersionUID = 1L;

	public PlayerQuestionnaireSet(List<PlayerQuestionnaire> list) {
		super(list);
	}

}
