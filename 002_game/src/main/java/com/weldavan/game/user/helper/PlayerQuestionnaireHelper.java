/*
 * Tracks which questionnaires each player has been offered and submitted, creating per-player
 * records from the questionnaire configs once login-day and level thresholds are met. Records live
 * in a per-player set from the provider and are written to the database when inserted or when
 * their status changes. At login, every unsubmitted record is pushed to the client. Submitting one
 * marks it done, persists it and mails the config's rewards.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.questionnaire.QuestionnaireConfig;
import com.weldavan.game.db.data.questionnaire.QuestionnaireConfigProvider;
import com.weldavan.game.db.user.questionnaire.PlayerQuestionnaire;
import com.weldavan.game.db.user.questionnaire.PlayerQuestionnaireProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CQuestionnaireMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerQuestionnaireSet;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

/**
 * 用户问卷调查
 *
 */
public class PlayerQuestionnaireHelper extends LogicService {

	
	/**
	 * Shared instance returned by getDefault; its constructor fetches both provider singletons
	 * when the class loads.
	 */
	private static final PlayerQuestionnaireHelper DEFAULT=new PlayerQuestionnaireHelper();

	public static PlayerQuestionnaireHelper getDefault(){
		return DEFAULT;
	}
	
	
	private PlayerQuestionnaireProvider playerQuestionnaireProvider;
	private QuestionnaireConfigProvider questionnaireConfigProvider;
	
	
	public PlayerQuestionnaireHelper() {
		this.playerQuestionnaireProvider=PlayerQuestionnaireProvider.getDefault();
		this.questionnaireConfigProvider=QuestionnaireConfigProvider.getDefault();
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 3000701;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}
	
	/**
	 * 推送信息
	 * @param user
	 */
	public void sendAllMsg(IUser user){
		// Pushes one response listing every record whose status is not 1. Nothing is sent when the
		// player has no records, but an empty response is still sent when all of them are
		// submitted.
		PlayerQuestionnaireSet set=playerQuestionnaireProvider.get(user.getId());
		
		if(set.size() > 0){
			S2CQuestionnaireMsg.GetQuestionnaireResponse.Builder builder=S2CQuestionnaireMsg.GetQuestionnaireResponse.newBuilder();

			for(PlayerQuestionnaire pq:set.values()){
				// 已提交的问卷不再推送
				if(pq.getStatus()==1)
					continue;
				builder.addInfos(pq.buildMsg());
			}
			
			CmdUtils.sendCMD(user,new CommandMessage(11009, builder.build().toByteArray()));
		}
	}
	
	/**
	 * Pushes a single record in the same response type; trigger uses it for each newly created
	 * record.
	 */
	public void sendMsg(IUser user,PlayerQuestionnaire pq){
		
		S2CQuestionnaireMsg.GetQuestionnaireResponse.Builder builder=S2CQuestionnaireMsg.GetQuestionnaireResponse.newBuilder();
		builder.addInfos(pq.buildMsg());
		
		CmdUtils.sendCMD(user,new CommandMessage(11009, builder.build().toByteArray()));
	}
	

	/**
	 * Creates a record for each config the player now qualifies for and pushes each one on its
	 * own.
	 */
	public void trigger(IUser user){
		if(questionnaireConfigProvider.isEmpty())
			return;
		
		//玩家登录天数
		PlayerRecord pr=PlayerRecordProvider.getDefault().get(user.getId());
		
		//登录天数未达最小值不触发
		if(questionnaireConfigProvider.getMinDay() > pr.getLoginDay()){
			return;
		}
		
		// Once the player holds as many records as there are configs, the loop below is skipped
		// entirely.
		PlayerQuestionnaireSet set=playerQuestionnaireProvider.get(user.getId());
		//玩家是否已经触发所有问卷调查
		if(set.size() >= questionnaireConfigProvider.size()){
			return ;
		}
		
		PlayerQuestionnaire pq=null;
		for(QuestionnaireConfig qc:questionnaireConfigProvider.values()){
			// A config qualifies when both thresholds are reached. For example, login day 3 at
			// level 10 qualifies for dayNum 2 with level 5 but not for dayNum 5. Configs already
			// in the set are skipped, so each is created at most once.
			if(qc.getDayNum() <=  pr.getLoginDay() && qc.getLevel() <= user.getLevel()){
				pq=set.get(qc.getId());
				if(pq != null)
					continue;
				
				pq=new PlayerQuestionnaire();
				pq.setPlayerId(user.getId());
				pq.setQuestId(qc.getId());

				// Added to the in-memory set before the insert, so later trigger and sendAllMsg
				// calls see it.
				set.put(pq);
				playerQuestionnaireProvider.insertDB(pq);
				
				sendMsg(user, pq);
			}
		}
	}
	
	/**
	 * 提交问卷调查
	 * @param user
	 * @param questId
	 */
	public short submit(IUser user,int questId){
		// The checks run in order and return the first failing code: unknown quest, config without
		// rewards, no record for the player, or record not at status 0. A return of 0 means
		// success.
		QuestionnaireConfig config =questionnaireConfigProvider.get(questId);
		if(null == config)
			return 3;
		
		//判断奖励
		if(null == config.getRewards() || config.getRewards().length() == 0){
			return 22;
		}
		
		PlayerQuestionnaireSet set=playerQuestionnaireProvider.get(user.getId());
		PlayerQuestionnaire pq=set.get(questId);
		if(pq == null){
			return 11009;
		}
		
		if(pq.getStatus() != 0){
			return 11010;
		}
		// Status is set and persisted before the reward mail, so a repeated submit hits the status
		// check and returns 11010 instead of mailing again.
		pq.setStatus((byte) 1);
		playerQuestionnaireProvider.updateDB(pq);
		
		//发放奖励
		PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 18, user.getId(), 1801, config.getRewards());
		
		S2CQuestionnaireMsg.SubmitQuestionnaireResponse.Builder spbuilder = 
				S2CQuestionnaireMsg.SubmitQuestionnaireResponse.newBuilder();
		spbuilder.setQuestId(questId);
		// Echoes the new status, which is 1 after a successful submit.
		spbuilder.setStatus(pq.getStatus());
		
		CmdUtils.sendCMD(user, new CommandMessage(11010, spbuilder.build().toByteArray()));
		return 0;
	}

	@Override
	public void loginMsg(IUser user) {
		
		sendAllMsg(user);
		
	}
	
	
}
