/*
 * Holds one row of t_u_player_questionnaire, the status byte for each player_id and quest_id pair,
 * and turns it into a QuestionnaireInfo protobuf message with buildMsg. createTime and playerId
 * are stored but are not put in the message.
 */
package com.weldavan.game.db.user.questionnaire;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.protobuf.s2c.S2CQuestionnaireMsg;

import java.util.Date;

/**
 * t_u_player_questionnaire - PlayerQuestionnaire
 */
@DBTable("t_u_player_questionnaire")
public class PlayerQuestionnaire implements ISetItem<Integer> {

	private static final long serialVersionUID = 1L;

	@DBColumn(value = "player_id", isKey = true)
	private int playerId;

	@DBColumn(value = "quest_id", isKey = true)
	private int questId;

	@DBColumn(value = "status")
	private byte status;

	@DBColumn(value = "create_time")
	private Date createTime;

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getQuestId() {
		return questId;
	}

	public void setQuestId(int questId) {
		this.questId = questId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	@Override
	public Integer getKey() {
		// Returns questId alone; playerId is the other key column but is not part of this key.
		return questId;
	}

	@Override
	public void init() {
	}

	public S2CQuestionnaireMsg.QuestionnaireInfo buildMsg() {
		S2CQuestionnaireMsg.QuestionnaireInfo.Builder builder = S2CQuestionnaireMsg.QuestionnaireInfo.newBuilder();
		builder.setQuestId(questId);
		// The status byte is widened when it is passed to the builder, so a negative byte reaches
		// the message as a negative number.
		builder.setStatus(status);
		return builder.build();
	}
}
