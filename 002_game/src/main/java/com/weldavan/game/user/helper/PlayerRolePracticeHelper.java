/*
 * Tracks a player's cultivation progress and moves the player through the chain of practice
 * levels. Progress builds up over time from reiki and absorb. Toner gathering, drugs, arcanum
 * crafting and reiki additions add to it, and three kinds of breakthrough turn it into the next
 * level. Elapsed time is folded into the stored progress by isUpdateProgress, which also resets
 * beginTime so the same interval is not counted twice. startBreach validates a request and hands
 * it to an instant, rolled or thunder-based breakthrough; uptatePracticeId applies the result,
 * saves it, sends command 13059 and fans out to other systems through triggerOther. Most client
 * messages embed the snapshot built by getInfo, and the class runs as a logic service with open id
 * 175 plus a sub-service keyed on 193.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeAdditionConfig;
import com.weldavan.game.db.data.practice.RolePracticeAdditionConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeArcanumMissionConfig;
import com.weldavan.game.db.data.practice.RolePracticeArcanumMissionConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeConfig;
import com.weldavan.game.db.data.practice.RolePracticeConfigProvider;
import com.weldavan.game.db.data.practice.RolePracticeGoodsConfig;
import com.weldavan.game.db.data.practice.RolePracticeGoodsConfigProvider;
import com.weldavan.game.db.data.practice.Section;
import com.weldavan.game.db.data.temp.TonerTemplate;
import com.weldavan.game.db.data.temp.TonerTemplateManager;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoul;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulProvider;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.practice.PlayerRolePractice;
import com.weldavan.game.db.user.practice.PlayerRolePracticeAddtion;
import com.weldavan.game.db.user.practice.PlayerRolePracticeAddtionProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeArcanum;
import com.weldavan.game.db.user.practice.PlayerRolePracticeArcanumProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeMission;
import com.weldavan.game.db.user.practice.PlayerRolePracticeMissionProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeSection;
import com.weldavan.game.db.user.practice.PlayerRolePracticeSectionProvider;
import com.weldavan.game.db.user.practice.PlayerRolePracticeToner;
import com.weldavan.game.db.user.practice.PlayerRolePracticeTonerProvider;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoul;
import com.weldavan.game.db.user.skybook.PlayerSkyBookSoulProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RolePracticeConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRolePracticeMsg;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.service.LogicSubService;
import com.weldavan.game.user.set.PlayerArtifaciSoulSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.set.PlayerRolePracticeAddtionSet;
import com.weldavan.game.user.set.PlayerRolePracticeArcanumSet;
import com.weldavan.game.user.set.PlayerRolePracticeMissionSet;
import com.weldavan.game.user.set.PlayerRolePracticeTonerSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;
import com.weldavan.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 修习
 */
public class PlayerRolePracticeHelper extends LogicService{
	
	//唯一实例
	private static final PlayerRolePracticeHelper DEFAULT = new PlayerRolePracticeHelper();
	
	/**
	 * Per-player practice record; most methods use get(user.getId()) without a null check, so they
	 * expect the record to exist already, while getPracticeId and getPracticeType handle null.
	 */
	private PlayerRolePracticeProvider playerRolePracticeProvider = PlayerRolePracticeProvider.getDefault();
	
	private RolePracticeConfigProvider rolePracticeConfigProvider = RolePracticeConfigProvider.getDefault();
	
	private PlayerRolePracticeArcanumProvider playerRolePracticeArcanumProvider = PlayerRolePracticeArcanumProvider.getDefault();
	
	private PlayerRolePracticeMissionProvider playerRolePracticeMissionProvider = PlayerRolePracticeMissionProvider.getDefault();
	
	private RolePracticeBaseConfigProvider rolePracticeBaseConfigProvider = RolePracticeBaseConfigProvider.getDefault();
	
	private RolePracticeGoodsConfigProvider rolePracticeGoodsConfigProvider = RolePracticeGoodsConfigProvider.getDefault();
	
	private RolePracticeArcanumMissionConfigProvider missionConfigProvider = RolePracticeArcanumMissionConfigProvider.getDefault();
	
	private PlayerRolePracticeSectionProvider playerRolePracticeSectionProvider = PlayerRolePracticeSectionProvider.getDefault();
	
	private PlayerRolePracticeAddtionProvider playerRolePracticeAddtionProvider = PlayerRolePracticeAddtionProvider.getDefault();
	
	private RolePracticeAdditionConfigProvider rolePracticeAdditionConfigProvider = RolePracticeAdditionConfigProvider.getDefault();
	
	private PlayerRolePracticeTonerProvider playerRolePracticeTonerProvider = PlayerRolePracticeTonerProvider.getDefault();
	
	/**
	 * Shared singleton; triggerOther also reaches updateBuffId through it.
	 */
	public static PlayerRolePracticeHelper getDefault() {
		return DEFAULT;
	}
	/**
	 * 获取玩家修习信息
	 * @param user 玩家
	 * @param isRequest	是否是点击请求(否则为登录，开服请求)
	 * @return
	 */
	public short sendPracticeMsg(IUser user, boolean isRequest) {
		// On the login path (isRequest false) a missing config ends the call with 3 before
		// anything is sent.
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		RolePracticeConfig config = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == config) {			
			return 3;
		}
		// A null beginTime means cultivation has not started yet: active starts the clock and
		// applies addition reiki. Otherwise the time accrued since beginTime is folded into the
		// stored progress before the snapshot is read.
		if (practice.getBeginTime() == null) {
			active(user, practice, false);
		}else {			
			//更新修炼进度
			isUpdateProgress(user, practice, 0, 0);
		}
		// A click request only needs the refreshed progress block (command 13058). The login or
		// open path sends the full snapshot (command 13057), including arcanum, missions,
		// additions and pending toner rewards.
		if (isRequest) {
			S2CRolePracticeMsg.GetProgressMsg.Builder progressBuilder = S2CRolePracticeMsg.GetProgressMsg.newBuilder();
			progressBuilder.setPracticeInfo(getInfo(practice, config));
			CommandMessage cmd = new CommandMessage(13058,progressBuilder.build().toByteArray());
			CmdUtils.sendCMD(user, cmd);
			return 0;
		}
		S2CRolePracticeMsg.GetRolePracticeMsg.Builder builder = S2CRolePracticeMsg.GetRolePracticeMsg.newBuilder();
		//修习信息
		PlayerRolePracticeArcanumSet set = playerRolePracticeArcanumProvider.get(user.getId());
		for (PlayerRolePracticeArcanum arcanum : set.values()) {
			builder.addArcanumInfo(toArcanumBuilder(arcanum));
		}
		//任务信息
		PlayerRolePracticeMissionSet misssionSet = playerRolePracticeMissionProvider.get(user.getId());
		for (PlayerRolePracticeMission mission : misssionSet.values()) {
			builder.addTaskInfo(toTaskBuilder(mission));
		}
		//buffId
		PlayerRolePracticeAddtionSet addtionSet = playerRolePracticeAddtionProvider.get(user.getId());
		for (PlayerRolePracticeAddtion addtion : addtionSet.values()) {
			builder.addBuffIdInfo(toBuffbuilder(addtion));
		}
		//灵力桶奖励
		PlayerRolePracticeTonerSet tonerSet = playerRolePracticeTonerProvider.get(user.getId());
		for (PlayerRolePracticeToner toner : tonerSet.values()) {
			// Only state 1 slots are sent: makeToner sets that state when drops are rolled,
			// receiveTonerRewardMsg moves a slot to 2 and clearNum resets slots to 0.
			if (toner.getState() != 1) {
				continue;
			}
			builder.addTonerRewardInfo(toTonerBuilder(toner));
		}
		
		
		//详细信息
		builder.setPracticeInfo(getInfo(practice, config));
		builder.setTonerNum(practice.getTonerNum());
		builder.setEatDrugNum(practice.getDrugNum());
		builder.setFirstPracticeTip(practice.isFirstPracticeTip());
		Date date = practice.getTonerRecoverTime();
		// 0 tells the client that no toner recovery timer is set.
		builder.setTonerEndTime(date == null ? 0 : date.getTime());
		CommandMessage cmd = new CommandMessage(13057,builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmd);
		return 0;
	}
	/**
	 * 开始突破
	 * @param user 玩家
	 * @param state
	 * @return
	 */
	public short startBreach(IUser user, int state, int drugId) {
		if (!isFuncOpen(user)) {
			return 10;
		}
		short code = 0;
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		Date nowTime = new Date();
		// A future endTime is the cooldown left by a failed state 2 or 3 breakthrough, and no
		// attempt is allowed until it passes.
		if ((practice.getEndTime() != null && practice.getEndTime().getTime() > nowTime.getTime())) {
			return 13058;
		}
		RolePracticeConfig config = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == config) {			
			return 3;
		}
		if (config.getLevelLimit() > user.getLevel()) {
			return 13070;
		}
		//是否当前配表最后等级
		if (config.getNextRolePracticeConfig() == null) {
			return 13059;
		}
		//判断突破等级
		if (state != getState(practice, config)) {
			// The client's idea of the breakthrough kind must match the server's. On a mismatch
			// the progress block is resent so the client can resync, and the request is refused.
			sendPracticeMsg(user, true);
			return 13060;
		}
		//当前突破是否成功
		long progress = getProgress(user, practice, nowTime);
		// Progress accrued since beginTime is not yet in the stored value, so the two are added.
		// Example: stored 800, accrued 150, power 1000 gives 950 < 1000, so the 150 is banked,
		// beginTime moves to now, and 13057 is returned.
		if (practice.getProgress() + progress < config.getPower()) {
			if (progress > 0) {
				// beginTime must move together with the banked progress, otherwise the same
				// elapsed time would be counted again on the next fold.
				practice.setBeginTime(nowTime);
				practice.setProgress(practice.getProgress() + progress);
				playerRolePracticeProvider.updateDB(practice);
			}
			return 13057;
		}
		// State 1 has no roll and goes straight to a successful level-up. A state value other than
		// 1, 2 or 3 falls through to return 0 without changing anything.
		if (state == 1) {			
			//大关卡突破
			uptatePracticeId(user, practice, config, state, progress, true, 0, null);
		}else if(state == 2) {
			//小境界突破
			if (config.getSuccessRete() == 0) {
				// A minor breakthrough whose configured success rate is 0 is refused outright.
				return 13060;
			}
			return breachType2(user, drugId, config, practice, progress);
			
		}else if(state == 3) {
			//大境界突破
			RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.get(config.getType());
			if(null == rolePracticeBaseConfig){
				return 3;//配置不对
			}
			return breachType3(user, rolePracticeBaseConfig, practice, progress, config);
		}
		return code;
	}
	
	/**
	 * 小境界突破
	 * @param user 玩家
	 * @param drugId 丹药
	 * @param config 修为配置
	 * @param practice 玩家修为
	 * @param progress 修炼进度
	 */
	public short breachType2(IUser user, int drugId, RolePracticeConfig config,
			PlayerRolePractice practice, long progress) {
		short code = 0;
		int otherRate = 0;
		int reduce = 0;
		// drugId 0 means no drug. Otherwise the item must be a type-2 goods config, and one unit
		// is checked and then consumed before the roll, whatever the outcome; it adds its success
		// rate and a cooldown reduction.
		if (drugId != 0) {
			RolePracticeGoodsConfig rolePracticeGoodsConfig = rolePracticeGoodsConfigProvider.get(drugId);
			if (null == rolePracticeGoodsConfig || rolePracticeGoodsConfig.getType() != 2) {
				return 1;
			}
			DropItem consume = new DropItem((byte) 1, rolePracticeGoodsConfig.getGoodId(), 1);
			//判断消耗数量
			code = DropUtil.checkLost(user, consume);
			if (code != 0) {
				return code;
			}
			// 消耗
			DropUtil.lost(user, consume, 2);
			otherRate = rolePracticeGoodsConfig.getSuccessRete();
			reduce = rolePracticeGoodsConfig.getRecoverTimeReduce();
		}
		// The roll, the config success rate, the failure bonus and the drug bonus all share one
		// scale of 10000. Example: successRete 6000, failRate 1000, drug 500 means the attempt
		// fails only when rate >= 7500.
		int rate = RandomUtil.random(10000);
		// The bonus is keyed by the count of consecutive failures kept in practice.getRate(); a
		// count with no entry adds nothing.
		Integer failRate = RolePracticeConstants.CHONGYUAN_FAIL_RATE.get(practice.getRate());
		if (null == failRate) {
			failRate = 0;
		}
		boolean isSuccess = false;
		// Levels whose id is at or below ROLE_PRACTICE_SUCCESS_ID succeed whatever the roll.
		if (config.getId() > RolePracticeConstants.ROLE_PRACTICE_SUCCESS_ID && rate >= config.getSuccessRete() + failRate + otherRate) {
			//失败
			int second = (int) (config.getRecoverTime() - (config.getRecoverTime() * (reduce / 10000.0)));
			// The cooldown is recoverTime shortened by reduce ten-thousandths. Example:
			// recoverTime 3600 and reduce 2500 give 3600 - 900 = 2700 seconds.
			practice.setEndTime(TimeUtil.getNextDate(new Date(), Calendar.SECOND, second));
			// The failure count grows by one per failure up to CHONGYUAN_COUNT; uptatePracticeId
			// resets it to 0 on success.
			if (practice.getRate() < RolePracticeConstants.CHONGYUAN_COUNT) {
				practice.setRate(practice.getRate() + 1);
			}
		}else {
			isSuccess = true;
		}
		uptatePracticeId(user, practice, config, 2, progress, isSuccess, 0, null);
		return code;
	}
	
	/**
	 * 大境界突破
	 * @param user 玩家
	 * @param rolePracticeBaseConfig 基础配置
	 * @param practice 修为
	 * @param progress 修炼进度
	 */
	public short breachType3(IUser user, RolePracticeBaseConfig rolePracticeBaseConfig,
			PlayerRolePractice practice, long progress, RolePracticeConfig config) {
		
		float[] thunderRates = rolePracticeBaseConfig.getThunderRateArray();
		// The thunder total rate is used as a divisor below, so it must be positive.
		if(null == thunderRates || rolePracticeBaseConfig.getThunderTotalRate() <= 0){//没配
			return 3;
		}
		short code = 0;
		Map<Integer, Long> bloods = new HashMap<>();
		//随机大突破伤害
		Section[] sections = rolePracticeBaseConfig.getSections();
		// Weighted pick: the roll is reduced by each section weight until it falls inside one.
		// Example: weights 30, 50, 20 and roll 65 gives 65 - 30 = 35, and 35 < 50 picks the second
		// section. A roll that passes every section leaves section null and returns 3.
		int rate = RandomUtil.random(rolePracticeBaseConfig.getRateTotal());
		Section section = null;
		for (Section sectionObj : sections) {
			if (rate < sectionObj.rate) {
				section = sectionObj;
				break;
			}
			rate = rate - sectionObj.rate;
		}
		if (null == section) {			
			return 3;
		}
		boolean isSuccess = false;
		// The section value is read as ten-thousandths of the player's power. Example: power
		// 200000 and random 8000 give bev 0.8 and total damage 160000.
		double random = RandomUtil.randomByNum(section.min, section.max, 1);
		double bev = random / 10000;
		if (user.getPower() <= 0) {
			return 513;
		}
		long blood = (long) (user.getPower() * bev);
		long power = user.getPower();
		long deduction = 0;
		for (int i = 0; i < thunderRates.length; i++) {
			// Total damage is split across thunders by their weights, keyed from 1 so that
			// breachMakeGoods can address each thunder by numId. Example: damage 160000, total
			// rate 10, weights 3, 3, 4 give 48000, 48000, 64000.
			deduction = (long) ((blood / rolePracticeBaseConfig.getThunderTotalRate()) * thunderRates[i]);
			bloods.put(i + 1, deduction);
		}
		// The attempt succeeds when total damage stays below power; on failure the cooldown comes
		// from the base config's recoverTime.
		if (blood < power) {
			//成功
			isSuccess = true;
		}else {
			//失败 计算修炼时间
			practice.setEndTime(TimeUtil.getNextDate(new Date(), Calendar.SECOND, rolePracticeBaseConfig.getRecoverTime()));
		}
		// This attempt's damages, outcome and power are kept per player so breachMakeGoods can
		// reduce single thunders afterwards. The emptied numList lets each thunder be treated once
		// per attempt.
		PlayerRolePracticeSection practiceSection = playerRolePracticeSectionProvider.get(user.getId());
		if (null == practiceSection) {
			practiceSection = new PlayerRolePracticeSection();
			practiceSection.setPlayerId(user.getId());
			practiceSection.setSuccess(isSuccess);
			practiceSection.setBloods(bloods);
			practiceSection.setBloodTotal(blood);
			practiceSection.setNumList(new ArrayList<>());
			practiceSection.setPower(power);
			playerRolePracticeSectionProvider.put(user.getId(), practiceSection);
			playerRolePracticeSectionProvider.insertDB(practiceSection);
		}else {
			practiceSection.setBloods(bloods);
			practiceSection.setSuccess(isSuccess);
			practiceSection.setBloodTotal(blood);
			practiceSection.setMakeNums("");
			practiceSection.setPower(power);
			practiceSection.setNumList(new ArrayList<>());
			playerRolePracticeSectionProvider.updateDB(practiceSection);
		}
		// The current level's base reiki is passed as oldReiki so that, on success, it can be
		// swapped for the next level's base reiki.
		uptatePracticeId(user, practice, config, 3, progress, isSuccess, rolePracticeBaseConfig.getReiki(), practiceSection);
		return code;
	}
	
	/**
	 * 境界提升
	 * @param user 玩家
	 * @param practice 玩家修为
	 * @param config 修为配置
	 * @param state 大小境界
	 * @param progress 提升进度
	 * @param oldReiki 旧灵气值
	 */
	public void uptatePracticeId(IUser user, PlayerRolePractice practice, RolePracticeConfig config,
			int state,long progress, boolean isSuccess, int oldReiki, PlayerRolePracticeSection practiceSection) {
		int buffReiki = 0;
		int breach = 0;
		int practiceId = 0;
		if (isSuccess) {
			// Surplus progress carries over. Example: stored 1100, accrued 50, power 1000 leave
			// 150 on the new level.
			practice.setProgress(practice.getProgress() - config.getPower() + progress);
			RolePracticeConfig nextConfig = config.getNextRolePracticeConfig();
			if (null != nextConfig) {
				// breach is non-zero only when the major type changes, and then carries the new
				// type to triggerOther.
				breach = config.getType() != nextConfig.getType() ? nextConfig.getType() : 0;
				practiceId = nextConfig.getId();
				practice.setPracticeId(nextConfig.getId());
				// From here on config is the new level, so getNextTime and getInfo describe the
				// level just reached.
				config = nextConfig;
			}
			practice.setRate(0);
			if (state == 3) {
				//大境界升级突破成功
				RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.get(config.getType());
				if (null != rolePracticeBaseConfig) {					
					// The old base reiki is removed and the new one added, keeping addition reiki.
					// Example: reiki 130 with old base 100 and new base 180 becomes 210.
					// getBuffReiki then rescales the additions to the new base.
					practice.setReiki(practice.getReiki() + rolePracticeBaseConfig.getReiki() - oldReiki);
					practice.setAbsorb(rolePracticeBaseConfig.getAbsorb());
					practice.setDrugNum(0);
					buffReiki = getBuffReiki(user);
				}
			}
		}else {
			// On failure the accrued progress is kept but power is not consumed.
			practice.setProgress(practice.getProgress() + progress);
		}
		if (progress > 0) {
			practice.setBeginTime(new Date());
		}
		// buffReiki is non-zero only after a successful major breakthrough.
		practice.setReiki(practice.getReiki() + buffReiki);
		//计算突破时间
		practice.setNextTime(getNextTime(user, practice, config));
		playerRolePracticeProvider.updateDB(practice);
		S2CRolePracticeMsg.BreachRespose.Builder builder = S2CRolePracticeMsg.BreachRespose.newBuilder();
		// State 3 needs a non-null practiceSection, which only breachType3 passes. A running sum
		// of thunder damages marks each thunder as survived while it stays within the saved power.
		// Example: power 150000 and damages 48000, 48000, 64000 give totals 48000, 96000, 160000,
		// which are marked true, true, false.
		if (state == 3) {
			//通知大境界突破扣血
			long total = 0;
			Map<Integer, Long> bloods = practiceSection.getSectionBloods();
			for (Map.Entry<Integer, Long> blood : bloods.entrySet()) {
				S2CRolePracticeMsg.PromoteState.Builder promoteBuilder = S2CRolePracticeMsg.PromoteState.newBuilder();
				promoteBuilder.setId(blood.getKey());
				promoteBuilder.setDeBlood(blood.getValue());
				total += blood.getValue();
				if (practiceSection.getPower() < total) {
					promoteBuilder.setIsSuccess(false);
				}else {
					promoteBuilder.setIsSuccess(true);
				}
				builder.addPromoteState(promoteBuilder);
			}
			builder.setBlood(user.getPower());
		}

		builder.setPracticeInfo(getInfo(practice, config));
		builder.setState(state);
		builder.setIsSuccess(isSuccess);
		CommandMessage cmd = new CommandMessage(13059,builder.build().toByteArray());
		// Cross-system triggers run after the response is sent. On failure, or when there is no
		// next level, practiceId stays 0 and only the state-based triggers fire.
		CmdUtils.sendCMD(user, cmd);
		//触发其他功能
		triggerOther(user, practiceId, breach, state, isSuccess);
	}
	
	/**
	 * 跳转到指定ID
	 * @param user 玩家
	 * @param newId 指定ID
	 */
	public void skip(IUser user, int newId) {
		// Moves the player straight to newId; an unknown id or the current id is ignored.
		RolePracticeConfig rpconfig = rolePracticeConfigProvider.get(newId);
		if (null == rpconfig) {
			return;
		}
		PlayerRolePractice playerRolePractice = playerRolePracticeProvider.get(user.getId());
		if (playerRolePractice.getPracticeId() == newId) {
			return;
		}
		int oldId = playerRolePractice.getPracticeId();
		playerRolePractice.setPracticeId(newId);
		// Timers and per-level counters are cleared and reiki and absorb are reset to the target
		// type's base, so addition reiki is no longer included. Without a base config the old
		// values stay.
		playerRolePractice.setEndTime(null);
		playerRolePractice.setBeginTime(null);
		playerRolePractice.setNextTime(null);
		playerRolePractice.setTonerNum(0);
		playerRolePractice.setDrugNum(0);
		RolePracticeBaseConfig rpbconfig = rolePracticeBaseConfigProvider.get(rpconfig.getType());
		if (null != rpbconfig) {
			playerRolePractice.setReiki(rpbconfig.getReiki());
			playerRolePractice.setAbsorb(rpbconfig.getAbsorb());
		}
		playerRolePracticeProvider.updateDB(playerRolePractice);
		// Only an upward jump, by type, kind or level, replays the level triggers. It walks the
		// next chain from the old level and fires each step as a successful state 3 up to newId,
		// so it relies on ids rising along the chain. Example: old 10 and new 13 with chain 11,
		// 12, 13 fire three times.
		RolePracticeConfig orpconfig = rolePracticeConfigProvider.get(oldId);
		//提升跳转需要触发修习相关
		if (null != orpconfig && (orpconfig.getType() < rpconfig.getType() 
				|| orpconfig.getKind() < rpconfig.getKind()
				|| orpconfig.getLevel() < rpconfig.getLevel())) {
			RolePracticeConfig nrpconfig = orpconfig.getNextRolePracticeConfig();
			while (null != nrpconfig && nrpconfig.getId() <= newId) {
				int type = orpconfig.getType() != nrpconfig.getType() ? nrpconfig.getType() : 0;
				triggerOther(user, nrpconfig.getId(), type, 3, true);
				orpconfig = nrpconfig;
				nrpconfig = orpconfig.getNextRolePracticeConfig();
			}
		}
		// Attributes are recomputed and the full snapshot is resent because level, reiki and
		// timers all changed.
		AttributeCalculator.getDefault().resetUserAttr(user);
		sendPracticeMsg(user, false);
	}
	
	/**
	 * 条件触发
	 * @param user 玩家
	 * @param pracId 修为ID
	 * @param breach 大境界
	 * @param state 突破方式
	 * @param success 是否成功
	 */
	private void triggerOther(IUser user, int pracId, int breach, int state, boolean success) {
		// Runs only when a breakthrough crossed into a new major type; the new type is passed as
		// the condition value to each system.
		if (breach > 0) {
			RoadHelper.getDefault().triggerMission(user, new MissionParams(116, 1, breach), true);
			//约战修罗场
			PlayerFrameHelper.getDefault().trggerFrame(user, (byte) 6, 1, breach);
			//修仙之路
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(4201, breach));
			//天骄等级兑换
			if(PlayerFuncOpenUtil.isOpen(user, 110) == 0){
				PlayerShopHelper.getDefault().flushGoods(user, 2);
			}
			//仙策触发
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(353, 1, breach));
			
			//时间限制礼包
			PlayerTimeLimitGiftHelper.getDefault().trigger(user, 24, breach);
			
			//帮会修行
			Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
			if (null != guild) {
				// The guild-level addition (type 4) is re-evaluated after a major breakthrough.
				getDefault().updateBuffId(user, 4, guild.getLevel());
			}
		}
		// A non-zero pracId means the level actually changed, so level-based missions, attributes,
		// rank and cross-server data are refreshed.
		if (pracId > 0) {			
			//境界进度
			LogicManager.getDefault().triggerByPracticeId(user, pracId);
			PlayerGodBabyHelper.getDefault().trigger(user, 201, pracId, 0);
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 201, pracId, 0);
			// 修仙之路任务
			PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(4201, pracId));
			//属性计算
			AttributeCalculator.getDefault().resetUserAttr(user);
			//排行
			AsyncManager.updateRank(new RankUpdateTask(5, user, pracId));
			//更新跨服信息
			PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 9);
			//闯关-->修罗秘境(新)
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1021, pracId, 0);
			//闯关-->解锁界面开启
			PlayerPracticeMissionHelper.getDefault().checkOpen(user);
		}
		// State 3 counts major attempts whether or not they succeed; breachMakeGoods passes state
		// 0, so it skips this block.
		if (state == 3) {
			//仙策
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(350, 1));
			//闯关
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1022, 1, 0);
		}
		// Failure triggers only cover the rolled kinds, states 2 and 3.
		if (!success) {
			if (state == 2 || state == 3) {
				//时间限制礼包
				PlayerTimeLimitGiftHelper.getDefault().trigger(user, 25, 0);
			}
		}
	}
	
	/**
	 * 获取当前突破类型
	 * @param practice 玩家修为
	 * @param config 修为配置
	 */
	public int getState(PlayerRolePractice practice, RolePracticeConfig config) {
		int state = 0;
		// Uses only the stored progress, without time accrued since beginTime, so callers fold
		// first to get an up-to-date state; 0 also covers the last level in the chain.
		if (practice.getProgress() < config.getPower() || config.getNextRolePracticeConfig() == null) {
			return state;
		}
		RolePracticeConfig nextConfig = rolePracticeConfigProvider.get(config.getNextRolePracticeConfig().getId());
		// A rise in type means a major breakthrough (3), a rise in kind a minor one (2), anything
		// else a plain level step (1).
		if (nextConfig.getType() > config.getType()) {
			state = 3;
		}else if (nextConfig.getKind() > config.getKind()) {
			state = 2;
		}else {
			state = 1;
		}
		return state;
	}
	
	/**
	 * 采集灵力空桶
	 */
	public short makeToner(IUser user, boolean isOnekey) {
		if (!(PlayerFuncOpenUtil.isOpenFuncById(user, 193))) {
			return 21;
		}
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
		if (null == rolePracticeBaseConfig) {
			return 3;
		}
		RolePracticeConfig rolePracticeConfig = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == rolePracticeConfig) {
			return 3;
		}
		//上限
		if (practice.getTonerNum() >= rolePracticeBaseConfig.getTonerNum()) {
			return 13061;
		}
		int num = 1;
		if (isOnekey) {
			// One-key gathering uses every remaining gather at once.
			num = rolePracticeBaseConfig.getTonerNum() - practice.getTonerNum();
		}
		//通知客户端
		S2CRolePracticeMsg.TonerRespose.Builder tonerBuilder = S2CRolePracticeMsg.TonerRespose.newBuilder();
		int rate = 0;
		int bev = 1;
		long tonerProgress = 0;
		// Both the total rate and the map must be set, otherwise the multiplier roll cannot work.
		if (rolePracticeBaseConfig.getTonerTotalRate() <= 0 || rolePracticeBaseConfig.getTonerRateMap().isEmpty()) {
			return 3;
		}
		int count = 0;
		PlayerRolePracticeTonerSet set = playerRolePracticeTonerProvider.get(user.getId());
		TonerTemplate template = TonerTemplateManager.getDefault().getTonerTemplate(rolePracticeBaseConfig.getId());
		for (int i = 0; i < num; i++) {
			rate = RandomUtil.random(rolePracticeBaseConfig.getTonerTotalRate());
			// Weighted pick of the multiplier bev in the map's iteration order. Example: entries
			// 1:70, 2:25, 3:5 with roll 80 give 80 - 70 = 10, and 10 < 25 picks 2. A roll past
			// every entry keeps the previous bev, which starts at 1.
			for (Map.Entry<Integer, Integer> rateMap : rolePracticeBaseConfig.getTonerRateMap().entrySet()) {
				if (rate < rateMap.getValue()) {
					bev = rateMap.getKey();
					break;
				}
				rate -= rateMap.getValue();
			}
			// One gather adds toner × bev progress; the sum is applied once after the loop.
			tonerProgress += rolePracticeBaseConfig.getToner() * bev;
			//通知客户端
			S2CRolePracticeMsg.TonerInfo.Builder infoBuilder = S2CRolePracticeMsg.TonerInfo.newBuilder();
			infoBuilder.setTonerProgress(rolePracticeBaseConfig.getToner() * bev);
			// tonerNum is only raised after the loop, so each entry reports the count from before
			// this batch.
			infoBuilder.setTonerNum(practice.getTonerNum());
			infoBuilder.setBev(bev);
			tonerBuilder.addTonerInfo(infoBuilder);
			// 额外采集奖励
			if (count >= RolePracticeConstants.TONER_EXTRA_NUMBER || !PlayerFuncOpenUtil.isOpenFuncById(user, 195)) {
				// Extra rewards need function 195 as well.
				continue;
			}
			PlayerRolePracticeToner data = null;
			count = 0;
			// Scans the reward slots 0 to TONER_EXTRA_NUMBER - 1. Slots already at state 1 are
			// reported again, and the first state 0 slot gets drops rolled from the template for
			// the player's level and VIP, moves to state 1 and is saved, which ends the scan.
			for (int j = count; j < RolePracticeConstants.TONER_EXTRA_NUMBER; j++) {
				data = set.get(j);
				count++;
				if (null != data) {
					if (data.getState() == 1) {						
						tonerBuilder.addTonerRewardInfo(toTonerBuilder(data));
					}else if (data.getState() == 0) {
						count++;
						List<DropItem> items = template.dropItems(user.getLevel(), user.getVipLevel());
						data.setDropItems(items);
						data.setTonerRewards(items);
						data.setState((byte) 1);
						playerRolePracticeTonerProvider.updateDB(data);
						tonerBuilder.addTonerRewardInfo(toTonerBuilder(data));
						break;
					}
				}
			}
		}
		if (isOnekey) {
			// The same gather count as above, since practice.getTonerNum() was not changed inside
			// the loop.
			num = rolePracticeBaseConfig.getTonerNum() - practice.getTonerNum();
		}else {
			num = 1;
		}
		practice.setTonerNum(practice.getTonerNum() + num);
		practice.setTonerTotal(practice.getTonerTotal() + num);
		boolean update = false;
		// A recovery timer is started only when none is running or the old one has expired, so a
		// running timer keeps its deadline.
		if (practice.getTonerNum() > 0 && rolePracticeBaseConfig.getTonerRecoverTime() > 0) {
			if (practice.getTonerRecoverTime() == null || practice.getTonerRecoverTime().getTime() <= System.currentTimeMillis()) {
				practice.setTonerRecoverTime(new Date(System.currentTimeMillis() + (1000L * rolePracticeBaseConfig.getTonerRecoverTime())));
				update = true;
			}
		}
		// isUpdateProgress saves by itself when it returns true. The explicit save covers the
		// not-started case and a newly started timer.
		boolean isUpdate = isUpdateProgress(user, practice, 0, tonerProgress);
		if (!isUpdate || update) {			
			playerRolePracticeProvider.updateDB(practice);
		}

		tonerBuilder.setPracticeInfo(getInfo(practice, rolePracticeConfig));
		tonerBuilder.setTonerNum(practice.getTonerNum());
		Date date = practice.getTonerRecoverTime();
		// 0 is sent when there is no timer or it has already expired.
		tonerBuilder.setTonerEndTime(date == null || !(date.getTime() > System.currentTimeMillis()) ? 0: date.getTime());
	
		CommandMessage cmd = new CommandMessage(13061,tonerBuilder.build().toByteArray());
		CmdUtils.sendCMD(user, cmd);
		//仙策
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(352, 1));
		//闯关-->参悟(采恒)
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1023, 1, 0);
		return 0;
	}
	/**
	 * 制作丹药
	 * @param user 玩家
	 * @return
	 */
	public short makeDrug(IUser user, int drugId) {
		if (!(PlayerFuncOpenUtil.isOpenFuncById(user, 191))) {
			return 21;
		}
		short code = 0;
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		RolePracticeGoodsConfig rolePracticeGoodsConfig = rolePracticeGoodsConfigProvider.get(drugId);
		if (null == rolePracticeGoodsConfig) {
			return 3;
		}
		RolePracticeConfig rolePracticeConfig = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == rolePracticeConfig) {
			return 3;
		}
		//判断大境界
		if (rolePracticeConfig.getType() != rolePracticeGoodsConfig.getKind()) {
			// A drug can only be used in the major type that matches its kind.
			return 13072;
		}
		RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
		if (null == rolePracticeBaseConfig) {
			return 3;
		}
		DropItem consume = new DropItem((byte) 1, rolePracticeGoodsConfig.getGoodId(), 1);
		//判断消耗数量
		code = DropUtil.checkLost(user, consume);
		if (code != 0) {
			return code;
		}
		Date nowTime = new Date();
		//判断类型
		int operaCode = 0;
		int addPercent = 0;
		//增加进度
		if (rolePracticeGoodsConfig.getType() == 1) {
			// Type 1 adds progress, limited per level by the base config's drug count, which
			// resets on major breakthroughs and skip. Benefit 2903 raises the power by
			// ten-thousandths.
			addPercent = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2903);
			operaCode = 13059;
			if (practice.getDrugNum() >= rolePracticeBaseConfig.getDrug()) {
				return 13069;
			}else {
				practice.setDrugNum(practice.getDrugNum() + 1);
			}
		}else if (rolePracticeGoodsConfig.getType() == 2) {
			//缩短时间
			operaCode = 13060;
			if (practice.getEndTime() == null || practice.getEndTime().getTime() < nowTime.getTime()) {
				return 13064;
			}
			Date date = TimeUtil.getLastDate(practice.getEndTime(), Calendar.SECOND, rolePracticeGoodsConfig.getRecoverTime());
			practice.setEndTime(date);
		}
		//消耗
		DropUtil.lost(user, consume, operaCode);
		// The item is consumed only after every check passes. Example: power 500 with addPercent
		// 2000 adds 500 × 1.2 = 600.
		int power = addPercent > 0 ? (int) (rolePracticeGoodsConfig.getPower() * (1 + (addPercent / 10000.0))) : rolePracticeGoodsConfig.getPower();
		//突破进度
		if (!isUpdateProgress(user, practice, 0, power)) {			
			// Before cultivation starts (beginTime null) isUpdateProgress returns false without
			// adding the power, and only the counter and end-time changes are saved.
			playerRolePracticeProvider.updateDB(practice);
		}
		S2CRolePracticeMsg.DrugRespose.Builder builder = S2CRolePracticeMsg.DrugRespose.newBuilder();
		builder.setEatDrugNum(practice.getDrugNum());
		builder.setPracticeInfo(getInfo(practice, rolePracticeConfig));
		CommandMessage resultCMD = new CommandMessage(13060,builder.build().toByteArray());
		CmdUtils.sendCMD(user, resultCMD);
		GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(rolePracticeGoodsConfig.getGoodId());
		if (null != gconfig) {
			//仙策
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(351, 1, gconfig.getQuality()));
			//闯关-->修罗之心
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1025, 1, 0);
			// 首充活动
			PlayerFirstActivityHelper.getDefault().trigger(user, 1161, 1, 0, 0);
			// 回归三项福利
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 3201, 1, 0);
			
		}
		return code;
	}
	/**
	 * 制作功法
	 * @param user 玩家
	 * @param drugId 材料
	 * @return
	 */
	public short makeArcanum(IUser user, int drugId, boolean isOnekey) {
		if (!(PlayerFuncOpenUtil.isOpenFuncById(user, 194))) {
			return 21;
		}
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		short code = 0;
		RolePracticeGoodsConfig rolePracticeGoodsConfig = rolePracticeGoodsConfigProvider.get(drugId);
		if (null == rolePracticeGoodsConfig) {
			return 3;
		}
		RolePracticeConfig rolePracticeConfig = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == rolePracticeConfig) {
			return 3;
		}
		int type = rolePracticeGoodsConfig.getType();
		// Only type 3 goods are crafted here; any other type returns 1.
		if (type == 3) {
			//判断消耗数量
			PlayerGoodsSet packSet = PlayerGoodsProvider.getDefault().get(user.getId());
			PlayerGoods goodsPack = packSet.get(rolePracticeGoodsConfig.getGoodId());
			if (null == goodsPack || goodsPack.getNumber() <= 0) {
				return  770;
			}
			int numCount = 1;
			if (isOnekey) {
				// One-key crafting uses the whole stack.
				numCount = goodsPack.getNumber();
			}
			DropItem consume = new DropItem((byte) 1, rolePracticeGoodsConfig.getGoodId(), numCount);
			//判断大境界
			if (rolePracticeGoodsConfig.getKind() > rolePracticeConfig.getType()) {
				// The goods kind may not exceed the current major type. The stack count was read
				// directly from the bag above, so the item is consumed without a separate
				// checkLost.
				return 13062;
			}
			DropUtil.lost(user, consume, 13061);
			PlayerRolePracticeArcanumSet arcanumSet = playerRolePracticeArcanumProvider.get(user.getId());
			// The arcanum record for this id must already exist in the player's set.
			PlayerRolePracticeArcanum arcanum = arcanumSet.get(drugId);
			int key = 0;
			int count = 0;
			long power = 0;
			for (int i = 0; i < numCount; i++) {						
				key = 0;
				count = 0;
				Map<Integer, Integer> map = rolePracticeGoodsConfig.getPowerEffects();
				// Picks the first effect key at or above the crafted count so far, or the last
				// entry, and scales power by its value in ten-thousandths. arcanum.getNum() does
				// not change inside the loop, so every unit of a batch uses the same tier.
				// Example: effects 10:10000 and 20:8000 with num 15 pick 20, giving power × 0.8.
				for (Map.Entry<Integer, Integer> powerEffect : map.entrySet()) {
					count++;
					if (arcanum.getNum() <= powerEffect.getKey() || map.size() == count) {
						key = powerEffect.getKey();
						break;
					}
				}
				Integer bev = map.get(key);
				// With an empty effects map key stays 0, get returns null and the full power is
				// used.
				power += null == bev ? rolePracticeGoodsConfig.getPower() : (rolePracticeGoodsConfig.getPower() * (bev / 10000.0));
			}
			// Progress is capped and ignored before start inside isUpdateProgress, but the arcanum
			// total records the full power crafted.
			isUpdateProgress(user, practice, 0, power);
			arcanum.setTotal(arcanum.getTotal() + power);
			arcanum.setNum(arcanum.getNum() + numCount);
			playerRolePracticeArcanumProvider.updateDB(arcanum);
	
			//任务
			updateMission(user, rolePracticeConfig.getType(), numCount);
			// Mission progress, for the current major type or type 0, grows by the number of units
			// crafted before the mission list is sent.
			S2CRolePracticeMsg.ArcanumRespose.Builder builder = S2CRolePracticeMsg.ArcanumRespose.newBuilder();
			PlayerRolePracticeMissionSet missionSet = playerRolePracticeMissionProvider.get(user.getId());
			for (PlayerRolePracticeMission mission : missionSet.values()) {
				//通知客户端
				S2CRolePracticeMsg.TaskInfo.Builder infoBuilder = toTaskBuilder(mission);
				builder.addTaskInfo(infoBuilder);
			}
			builder.addArcanumInfo(toArcanumBuilder(arcanum));
			builder.setPracticeInfo(getInfo(practice, rolePracticeConfig));
			CommandMessage arcanumCMD = new CommandMessage(13062,builder.build().toByteArray());
			CmdUtils.sendCMD(user, arcanumCMD);
			return code;
		}
		return 1;
	}
	
	/**
	 * 领取灵力桶奖励
	 * @param user 玩家
	 * @param index 领取位置
	 * @return
	 */
	public short receiveTonerRewardMsg(IUser user, int index) {
		PlayerRolePracticeTonerSet set = playerRolePracticeTonerProvider.get(user.getId());
		PlayerRolePracticeToner toner = set.get(index);
		if (null == toner) {
			return 1;
		}
		//判断状态
		if (toner.getState() != 1) {
			//无法领取
			return 13067;
		}
		// Only a state 1 slot can be claimed. The slot is moved to 2, emptied and saved before the
		// items are given, so it cannot be claimed twice.
		List<DropItem> drops = ItemUtil.merge(toner.getDropItems());
		toner.setState((byte) 2);
		toner.setTonerRewards("");
		toner.setDropItems(new ArrayList<>());
		playerRolePracticeTonerProvider.updateDB(toner);
		DropUtil.give(user, drops, 13058, (byte) 2);
		//通知客户端
		S2CRolePracticeMsg.ReceiveTonerRewardRespose.Builder tonerBuilder = S2CRolePracticeMsg.ReceiveTonerRewardRespose.newBuilder();
		// The reply lists the slots still claimable, meaning state 1 with drops.
		for (PlayerRolePracticeToner toners : set.values()) {
			if (null != toners.getDropItems() && !toners.getDropItems().isEmpty() && toners.getState() == 1) {
				S2CRolePracticeMsg.TonerRewardInfo.Builder infoBuilder = toTonerBuilder(toners);
				tonerBuilder.addTonerRewardInfo(infoBuilder);
			}
		}
		CommandMessage resultCMD = new CommandMessage(13065,tonerBuilder.build().toByteArray());
		CmdUtils.sendCMD(user, resultCMD);
		//闯关
		PlayerRolePractice playerRolePractice = playerRolePracticeProvider.get(user.getId());
		// Lifetime claim count, read by getTonerRewardNum.
		playerRolePractice.setTonerRewardNum(playerRolePractice.getTonerRewardNum() + 1);
		playerRolePracticeProvider.updateDB(playerRolePractice);
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1024, 1, 0);
		return 0;
	}
	
	/**
	 * 获取灵力桶领取数量
	 * @param user 玩家
	 * @return
	 */
	public int getTonerRewardNum(IUser user) {
		PlayerRolePractice playerRolePractice = playerRolePracticeProvider.get(user.getId());
		return playerRolePractice.getTonerRewardNum();
	}
	
	/**
	 * 更新任务
	 * @param user 玩家
	 * @param type 
	 * @param num
	 */
	public void updateMission(IUser user, int type, int num) {
		
		PlayerRolePracticeMissionSet missionSet = playerRolePracticeMissionProvider.get(user.getId());
		for (PlayerRolePracticeMission mission : missionSet.values()) {
			// Mission states are 1 in progress, 0 claimable and 2 claimed; claimed missions stop
			// counting.
			if (mission.getState() == 2) {
				//已领取
				continue;
			}
			if (mission.getType() == type || mission.getType() == 0) {
				RolePracticeArcanumMissionConfig missionConfig = missionConfigProvider.get(mission.getCurrentId());
				if (null == missionConfig) {
					continue;
				}
				mission.setProgress(mission.getProgress() + num);
				// Progress keeps counting past the target and carries into the next mission in the
				// chain, which receiveRewardMsg checks at once.
				if (mission.getProgress() >= missionConfig.getTargetNum()) {
					mission.setState((byte) 0);
				}
				playerRolePracticeMissionProvider.updateDB(mission);
			}
		}
	}
	
	/**
	 * 领取奖励
	 * @param user 玩家
	 * @param id 任务ID
	 * @return
	 */
	public short receiveRewardMsg(IUser user, int id) {
		short code = 0;
		PlayerRolePracticeMissionSet set = playerRolePracticeMissionProvider.get(user.getId());
		PlayerRolePracticeMission mission = set.get(id);
		if (null == mission) {
			return 13065;
		}
		//判断状态
		if (mission.getState() == 1) {
			//未完成
			return 13066;
		}
		if (mission.getState() == 2) {
			//已领取
			return 13067;
		}
		RolePracticeArcanumMissionConfig config = missionConfigProvider.get(mission.getCurrentId());
		if (null == config) {
			return 3;
		}
		if (config.getResources() == null || config.getResources().length == 0) {
			return 2;
		}
		// At the end of the chain, or when next points to the same id, the mission is closed for
		// good. Otherwise it moves to the next config and its state follows the carried progress.
		// Example: progress 25 against a next target of 20 is claimable again at once.
		if (config.getNextMissionConfig() == null || mission.getCurrentId() == config.getNextMissionConfig().getId()) {
			mission.setState((byte) 2);
		}else {
			mission.setCurrentId(config.getNextMissionConfig().getId());
			if (mission.getProgress() >= config.getNextMissionConfig().getTargetNum()) {
				mission.setState((byte) 0);
			}else {
				mission.setState((byte) 1);
			}
		}
		// The mission state is saved before the rewards are given.
		playerRolePracticeMissionProvider.updateDB(mission);
		DropUtil.give(user, config.getResources(), 13057, (byte) 1);
		//通知客户端
		S2CRolePracticeMsg.ReceiveRewardRespose.Builder builder = S2CRolePracticeMsg.ReceiveRewardRespose.newBuilder();
		S2CRolePracticeMsg.TaskInfo.Builder infoBuilder = toTaskBuilder(mission);
		builder.setTaskInfo(infoBuilder);
		CommandMessage resultCMD = new CommandMessage(13063,builder.build().toByteArray());
		CmdUtils.sendCMD(user, resultCMD);
		return code;
	}
	/**
	 * 雷劫传
	 * @param user 玩家
	 * @param drugId 丹药ID
	 * @param numId 雷劫ID
	 * @return
	 */
	public short breachMakeGoods(IUser user, int drugId, int numId) {
		// Uses a type-4 item on one thunder of the last major attempt to cut its damage; if the
		// lowered total falls below the saved power, a failed attempt becomes a success and the
		// player advances.
		short code = 0;
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		RolePracticeConfig rolePracticeConfig = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null == rolePracticeConfig) {
			// Failure paths answer with a failed BreachMakeGoodsRespose through sendErrorMsg and
			// return 3, except the item check and the duplicate thunder, which return their own
			// codes.
			return sendErrorMsg(user, practice, rolePracticeConfig);
		}
		RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.get(rolePracticeConfig.getType());
		if (null == rolePracticeBaseConfig) {
			return sendErrorMsg(user, practice, rolePracticeConfig);
		}
		RolePracticeGoodsConfig rolePracticeGoodsConfig = rolePracticeGoodsConfigProvider.get(drugId); 
		if (null == rolePracticeGoodsConfig || rolePracticeGoodsConfig.getType() != 4
				|| rolePracticeGoodsConfig.getPowerEffects().size() != 1) {
			return sendErrorMsg(user, practice, rolePracticeConfig);
		}
		DropItem consume = new DropItem((byte) 1, rolePracticeGoodsConfig.getGoodId(), 1);
		//判断消耗数量
		code = DropUtil.checkLost(user, consume);
		if (code != 0) {
			sendErrorMsg(user, practice, rolePracticeConfig);
			return code;
		}
		PlayerRolePracticeSection practiceSection = playerRolePracticeSectionProvider.get(user.getId());
		// The section record is created by the first major attempt, and each thunder can be
		// treated only once per attempt.
		if (practiceSection.getNumList() != null && practiceSection.getNumList().contains(numId)) {			
			//重复
			sendErrorMsg(user, practice, rolePracticeConfig);
			return 13068;
		}
		if (null == practiceSection.getSectionBloods()) {
			return sendErrorMsg(user, practice, rolePracticeConfig);
		}
		Map<Integer, Long> bloods = practiceSection.getSectionBloods();
		Long blood = bloods.get(numId);
		if (null == blood) {
			return sendErrorMsg(user, practice, rolePracticeConfig);
		}
		//消耗
		DropUtil.lost(user, consume, 4);
		//扣血
		boolean isSuccess = false;
		double val = 0;
		Iterator<Map.Entry<Integer, Integer>> iterator = rolePracticeGoodsConfig.getPowerEffects().entrySet().iterator();
		if (iterator.hasNext()) {
			Map.Entry<Integer, Integer> map = iterator.next();
			val = (map.getValue() / 10000.0);
		}
		// Example: blood 64000 and effect 5000 give val 0.5, so the thunder drops to 32000 and the
		// total 160000 drops to 128000; with power 150000 that now succeeds.
		long deduction = (long) (blood - (blood * val));
		bloods.put(numId, deduction);
		long bloodTotal = (long) (practiceSection.getBloodTotal() - blood * val);
		// Success needs power strictly above the remaining total.
		if (practiceSection.getPower() > bloodTotal) {
			isSuccess = true;
		}
		int breach = 0;
		int practiceId = 0;
		// Only a change from failed to successful advances the level, in the same way as a
		// successful state 3 in uptatePracticeId: the base reiki is swapped, absorb and counters
		// are reset, power is deducted and the cooldown is cleared.
		if (!practiceSection.isSuccess() && isSuccess) {
			RolePracticeConfig nextConfig = rolePracticeConfig.getNextRolePracticeConfig();
			if (null == nextConfig) {
				return sendErrorMsg(user, practice, rolePracticeConfig);
			}
			RolePracticeBaseConfig nextRolePracticeBaseConfig = rolePracticeBaseConfigProvider.get(nextConfig.getType());
			if (null == nextRolePracticeBaseConfig) {
				return sendErrorMsg(user, practice, rolePracticeConfig);
			}
			breach = rolePracticeConfig.getType() != nextConfig.getType() ? nextConfig.getType() : 0;
			practiceId = nextConfig.getId();
			practice.setReiki(practice.getReiki() + nextRolePracticeBaseConfig.getReiki() - rolePracticeBaseConfig.getReiki());
			practice.setAbsorb(nextRolePracticeBaseConfig.getAbsorb());
			//下一等级
			practice.setPracticeId(practiceId);
			practice.setRate(0);
			practice.setProgress(practice.getProgress() - rolePracticeConfig.getPower());
			practice.setEndTime(null);
			practice.setDrugNum(0);

			practice.setReiki(practice.getReiki() + getBuffReiki(user));
			rolePracticeConfig = nextConfig;
			practice.setNextTime(getNextTime(user, practice, rolePracticeConfig));
			playerRolePracticeProvider.updateDB(practice);


		}
		// numList is expected to be non-null here; breachType3 sets it to an empty list.
		practiceSection.setBloodTotal(bloodTotal);
		practiceSection.setSuccess(isSuccess);
		practiceSection.getNumList().add(numId);
		practiceSection.setMakeNums(practiceSection.getNumList());
		practiceSection.setBloods(practiceSection.getSectionBloods());
		playerRolePracticeSectionProvider.updateDB(practiceSection);
		S2CRolePracticeMsg.BreachMakeGoodsRespose.Builder builder = S2CRolePracticeMsg.BreachMakeGoodsRespose.newBuilder();
		//各雷劫扣血通知
		long total = 0;
		for (Map.Entry<Integer, Long> bloodMap : bloods.entrySet()) {
			S2CRolePracticeMsg.PromoteState.Builder promoteBuilder = S2CRolePracticeMsg.PromoteState.newBuilder();
			promoteBuilder.setId(bloodMap.getKey());
			promoteBuilder.setDeBlood(bloodMap.getValue());
			total += bloodMap.getValue();
			if (practiceSection.getPower() < total) {
				promoteBuilder.setIsSuccess(false);
			}else {
				promoteBuilder.setIsSuccess(true);
			}
			builder.addPromoteInfo(promoteBuilder);
		}
		// success here means the item was applied; the breakthrough outcome is in the promote
		// states and the practice info.
		builder.setSuccess(true);
		builder.setPracticeInfo(getInfo(practice, rolePracticeConfig));
		CommandMessage resultCMD = new CommandMessage(13064,builder.build().toByteArray());
		CmdUtils.sendCMD(user, resultCMD);
		// State 0 keeps the major-attempt and failure triggers from firing; the level triggers
		// still fire when practiceId was set.
		triggerOther(user, practiceId, breach, 0, isSuccess);
		return code;
	}
	
	/**
	 * 发送错误信息
	 * @param user 玩家
	 * @param practice 玩家修为
	 * @param rolePracticeConfig 修为配置
	 */
	public short sendErrorMsg(IUser user, PlayerRolePractice practice, RolePracticeConfig rolePracticeConfig) {
		// Tells the client the item was not applied and returns 3 to the caller.
		S2CRolePracticeMsg.BreachMakeGoodsRespose.Builder builder = S2CRolePracticeMsg.BreachMakeGoodsRespose.newBuilder();
		builder.setSuccess(false);
		builder.setPracticeInfo(getInfo(practice, rolePracticeConfig));
		CommandMessage resultCMD = new CommandMessage(13064,builder.build().toByteArray());
		CmdUtils.sendCMD(user, resultCMD);
		return 3;
	}
	
	/**
	 * 条件修羅之路
	 * @param user 玩家
	 * @param type 加成类型
	 * @param val 条件值
	 */
	public void updateBuffId(IUser user, int type, int val) {
		// Any exception is caught and printed, so callers such as active and triggerOther carry
		// on.
		try {
			short code = PlayerFuncOpenUtil.isOpen(user, 175);
			if (code != 0) {
				return;
			}
			PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
			RolePracticeBaseConfig baseConfig = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
			if (null == baseConfig) {
				return;
			}
			
			PlayerRolePracticeAddtionSet set = playerRolePracticeAddtionProvider.get(user.getId());
			int addtionId = 0;
			// Finds the player's addition of this type. When there is none, addtionId stays 0 and
			// the lookup below is expected to return null.
			for (PlayerRolePracticeAddtion addtions : set.values()) {
				if (addtions.getType() == type) {
					addtionId = addtions.getAddtionId();
					break;
				}
			}
			PlayerRolePracticeAddtion addtion = set.get(addtionId);
			// A true state means the addition has reached the end of its chain.
			if (null == addtion || addtion.isState()) {
				return;
			}
			RolePracticeAdditionConfig config = rolePracticeAdditionConfigProvider.get(addtion.getCurrentId());
			if (null == config) {
				return;
			}
			double bev = 0;
			int oldReiki = 0;
			int newReiki = 0;
			// Addition reiki is rewards ten-thousandths of the current level's base reiki.
			// Example: rewards 1500 and base 200 give 30.
			int reikiConfig = baseConfig.getReiki();
			oldReiki = addtion.getReiki();
			//仙器品阶
			if (type == 3) {
				// Types 3, 5, 6, 7 and 9 compute their own condition value; the others use the
				// caller's val, for example guild level for type 4.
				val = PlayerEquipHelper.getDefault().getMinQuality(user, config.getTargetNum());
			}else if(type == 5){
				Map<Byte, Integer> maps = PlayerRoleHelper.getDefault().getQualityNum(user);
				int maxId = 0;
				List<RolePracticeAdditionConfig> configs = rolePracticeAdditionConfigProvider.getTypeConfigs(type);
				int num = 0;
				// Type 5 counts roles with a quality key of at least each config's param and keeps
				// the last config, at or past the current one, whose target is met. Example:
				// counts 3:2 and 4:1 with param 4 and target 1 give num 1, which meets it.
				for (int i = 0; i < configs.size(); i++) {
					if (configs.get(i).getId() >= addtion.getCurrentId()) {
						num = 0;
						for (Map.Entry<Byte, Integer> map : maps.entrySet()) {
							if (map.getKey() >= configs.get(i).getParam()) {
								num += map.getValue();
							}
						}
						if (num >= configs.get(i).getTargetNum()) {
							maxId = configs.get(i).getId();
						}
					}
				}
				if (maxId >= addtion.getCurrentId()) {
					RolePracticeAdditionConfig newConfig = rolePracticeAdditionConfigProvider.get(maxId);
					bev = (newConfig.getRewards() / 10000.0);
					addtion.setReiki((int) (bev * reikiConfig));
					newReiki = addtion.getReiki();
					if (newConfig.getNextConfig() == null) {
						addtion.setState(true);
						addtion.setCurrentId(newConfig.getId());
					}else {
						
						addtion.setCurrentId(newConfig.getNextConfig().getId());
					}
					playerRolePracticeAddtionProvider.updateDB(addtion);
				}
				// -1 stops the generic pass below from running again for type 5.
				val = -1;
			}else if(type == 6){
				val = PlayerTimeLimitGiftHelper.getDefault().getConditionNum(user, 7);
			}else if(type == 7){
				if (PlayerFuncOpenUtil.isOpen(user, 155) != 0) {
					return;
				}
				List<Integer> list = RoadHelper.getDefault().getFinishMissionIds(user);
				if (!list.isEmpty()) {
					val = Collections.max(list);
				}
			}else if(type == 9){
				val = user.getStageId();
			}
			
			if (val > 0) {
				RolePracticeAdditionConfig nextConfig = null;
				// Each config of this type at or past currentId whose threshold is met sets the
				// ratio and the next id, and the last match in list order wins. Type 3 compares
				// against param instead of targetNum.
				for (RolePracticeAdditionConfig newConfig : rolePracticeAdditionConfigProvider.getTypeConfigs(type)) {
					int num = newConfig.getTargetNum(); 
					if (type == 3) {
						num = newConfig.getParam();
					}
					if (addtion.getCurrentId() <= newConfig.getId() && val >= num) {
						bev = (newConfig.getRewards() / 10000.0);
						nextConfig = newConfig.getNextConfig();
						if (nextConfig == null) {
							config = newConfig;
						}
					}
				}
				if (bev != 0) {
					addtion.setReiki((int) (bev * reikiConfig));
					// At the end of the chain currentId keeps the final matched config; otherwise
					// it points to the next config not yet reached.
					if (nextConfig == null) {
						addtion.setState(true);
						addtion.setCurrentId(config.getId());
					}else {							
						addtion.setCurrentId(nextConfig.getId());
					}
					newReiki = addtion.getReiki();
					playerRolePracticeAddtionProvider.updateDB(addtion);
				}
			}
			// Only an increase is pushed into the practice reiki and the client, and only after
			// cultivation has started; active adds the sum for a first start.
			if (oldReiki < newReiki && practice.getBeginTime() != null) {
				isUpdateProgress(user, practice, newReiki - oldReiki, 0);
				sendBuffMsg(user, addtion);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新修炼进度
	 * @param user 玩家
	 * @param practice 玩家修为
	 * @param reiki 灵气加成
	 * @param otherProgress 其他进度
	 * @return
	 */
	public boolean isUpdateProgress(IUser user, PlayerRolePractice practice, int reiki, long otherProgress) {
		// Before start nothing is changed and false is returned, so callers that changed other
		// fields save them on false.
		if (practice.getBeginTime() == null) {
			return false;
		}
		Date nowTime = new Date();
		long progress = getProgress(user, practice, nowTime);
		// Stored, accrued and extra progress are summed and capped at power × POWER_MAX_RATE.
		// Example: power 1000 and a rate of 2 cut 2600 down to 2000.
		long all = progress + practice.getProgress() + otherProgress;
		RolePracticeConfig config = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (config == null) {
			return false;
		}
		long maxProgress = config.getPower() * RolePracticeConstants.POWER_MAX_RATE;
		if (all > maxProgress) {
			all = maxProgress;
		}
		// With nothing to add and a nextTime already set, nothing is written and false is
		// returned.
		if (reiki == 0 && otherProgress == 0 && progress == 0) {
			if (practice.getNextTime() != null) {
				return false;
			}			
		}
		// beginTime moves only when progress was credited, so intervals shorter than the
		// getProgress threshold keep building up.
		if (progress > 0) {
			practice.setBeginTime(nowTime);
		}
		practice.setProgress(all);
		practice.setReiki(practice.getReiki() + reiki);
		// nextTime is recalculated only when it is missing or outside progress was added; a reiki
		// change alone keeps the old value.
		if (practice.getNextTime() == null || otherProgress != 0) {
			practice.setNextTime(getNextTime(user, practice, config));
		}
		playerRolePracticeProvider.updateDB(practice);
		return true;
	}
	/**
	 * 附加灵气
	 * @param user 玩家
	 * @return
	 */
	public int getBuffReiki(IUser user) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		RolePracticeBaseConfig baseConfig = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
		if (null == baseConfig) {
			return 0;
		}
		
		int otherReiki = 0;
		PlayerRolePracticeAddtionSet set = playerRolePracticeAddtionProvider.get(user.getId());
		// Rescales each non-zero addition to the current level's base reiki and returns the total
		// change. An unfinished addition's currentId is the next target, so the config before it
		// is used. Example: rewards 1500, stored 15 and new base 180 give 27, a change of 12.
		for (PlayerRolePracticeAddtion addtion : set.values()) {
			if (addtion.getReiki() == 0) {
				continue;
			}
			RolePracticeAdditionConfig addtionConfig = rolePracticeAdditionConfigProvider.get(addtion.getCurrentId());
			if (null == addtionConfig) {
				continue;
			}
			if (!addtion.isState()) {
				addtionConfig = addtionConfig.getLastConfig();
				if (null == addtionConfig) {
					continue;
				}
			}
			double bev = (addtionConfig.getRewards() / 10000.0);
			int newReiki = (int) (bev * baseConfig.getReiki());
			otherReiki += newReiki - addtion.getReiki();
			addtion.setReiki(newReiki);
			playerRolePracticeAddtionProvider.updateDB(addtion);
		}
		return otherReiki;
		
	}
	/**
	 * 发送buff加成
	 * @param user 玩家
	 * @param addtion 玩家加成
	 */
	public void sendBuffMsg(IUser user, PlayerRolePracticeAddtion addtion) {
		// Nothing is sent while user.isLogging() is true; the login snapshot covers additions.
		if (user.isLogging()) {
			return;
		}
		S2CRolePracticeMsg.GetBuffIdRespose.Builder bulider = S2CRolePracticeMsg.GetBuffIdRespose.newBuilder();
		S2CRolePracticeMsg.BuffIdInfo.Builder infoBuilder = S2CRolePracticeMsg.BuffIdInfo.newBuilder();
		infoBuilder.setType(addtion.getType());
		infoBuilder.setBuffId(addtion.getCurrentId());
		infoBuilder.setState(addtion.isState());
		bulider.addBuffIdInfo(infoBuilder);
		CommandMessage cmd = new CommandMessage(13067,bulider.build().toByteArray());
		CmdUtils.sendCMD(user, cmd);
	}
	
	/**
	 * Builds the client entry for one addition.
	 */
	public S2CRolePracticeMsg.BuffIdInfo.Builder toBuffbuilder(PlayerRolePracticeAddtion addtion) {
		S2CRolePracticeMsg.BuffIdInfo.Builder infoBuilder = S2CRolePracticeMsg.BuffIdInfo.newBuilder();
		infoBuilder.setType(addtion.getType());
		infoBuilder.setBuffId(addtion.getCurrentId());
		infoBuilder.setState(addtion.isState());
		return infoBuilder;
	}
	
	/**
	 * TIPS信息转换为对象
	 * @param arcanum
	 * @return
	 */
	public S2CRolePracticeMsg.ArcanumInfo.Builder toArcanumBuilder(PlayerRolePracticeArcanum arcanum) {
		S2CRolePracticeMsg.ArcanumInfo.Builder infoBuilder = S2CRolePracticeMsg.ArcanumInfo.newBuilder();
		infoBuilder.setArcanumId(arcanum.getArcanumId());
		infoBuilder.setNum(arcanum.getNum());
		infoBuilder.setTotal(arcanum.getTotal());
		return infoBuilder;
	}
	
	/**
	 * 任务信息转换为对象
	 * @param mission
	 * @return
	 */
	public S2CRolePracticeMsg.TaskInfo.Builder toTaskBuilder(PlayerRolePracticeMission mission) {
		S2CRolePracticeMsg.TaskInfo.Builder infoBuilder = S2CRolePracticeMsg.TaskInfo.newBuilder();
		infoBuilder.setId(mission.getCurrentId());
		infoBuilder.setProgress(mission.getProgress());
		infoBuilder.setState(mission.getState());
		return infoBuilder;
	}
	
	/**
	 * 灵丹转TIPS
	 */
	public S2CRolePracticeMsg.TonerRewardInfo.Builder toTonerBuilder(PlayerRolePracticeToner toner) {
		S2CRolePracticeMsg.TonerRewardInfo.Builder infoBuilder = S2CRolePracticeMsg.TonerRewardInfo.newBuilder();
		infoBuilder.setIndex(toner.getIndex());
		infoBuilder.setState(toner.getState());
		return infoBuilder;
	}
	
	/**
	 * 丹药炼制
	 * @param user 玩家
	 * @param num 数量
	 * @param goodId 材料ID
	 * @param type 1分解 2丹药炼制
	 */
	public short updateGoods(IUser user, int num, int goodId, int type) {
		if (!(PlayerFuncOpenUtil.isOpenFuncById(user, 191))) {
			return 21;
		}
	    // Count and goods id must be positive.
	    if (num <= 0 || goodId <= 0) {
	    	return 1;
		}
	    PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
	    RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
	    int operation = 0;
	    DropItem consume = null;
	    List<DropItem> items = new ArrayList<>();
	    // Type 1 decomposes: num units of goodId are consumed and the config's resources × num are
	    // given.
	    if (type == 1) {
	    	RolePracticeGoodsConfig rolePracticeGoodsConfig = rolePracticeGoodsConfigProvider.getGoodsIdConfig(goodId);
	    	if (rolePracticeGoodsConfig == null) {
	    		return 3;
			}
	    	consume = new DropItem((byte) 1, goodId, num);
	    	//判断消耗数量
			short code = DropUtil.checkLost(user, consume);
			if (code != 0) {
				return code;
			}
			items = ItemUtil.multiply(rolePracticeGoodsConfig.getResources(), num);
			operation = 13063;
		}else if(type == 2) {
			int panaceaNum = 0;
			int reduce = RolePracticeConstants.getMedicineReduce(PlayerClimbHelper.getDefault().getClimbLayer(user, (byte) 1));
			if (reduce > 0) {
				// Type 2 crafts: the per-craft cost is lowered by the climb-layer reduction.
				// Example: panaceaNum 10 and reduce 3000 give 7, so 5 crafts cost 35.
				panaceaNum = (int) (rolePracticeBaseConfig.getPanaceaNum() * (1 - reduce / 10000.0));
			}else {
				panaceaNum = rolePracticeBaseConfig.getPanaceaNum();
			}
			consume = new DropItem((byte) 1, goodId, panaceaNum * num);
			// A zero cost is refused.
			if (consume.getNumber() <= 0) {
				return 3;
			}
			//判断消耗数量
			short code = DropUtil.checkLost(user, consume);
			if (code != 0) {
				return code;
			}
			
			List<RolePracticeGoodsConfig> configs = rolePracticeGoodsConfigProvider.getKindConfigs(rolePracticeBaseConfig.getId());
			if (null == configs) {			
				return 3;
			}
			int rate = 0;
			int quality = 0;
			if (rolePracticeBaseConfig.getDrugTotalRate() <= 0 || rolePracticeBaseConfig.getDrugRateMap().isEmpty()) {
				return 3;
			}
			// Each craft rolls a quality and gives one drug from the first kind config that uses
			// goodId and has that quality. Every DRUG_REWARD_NUM-th lifetime craft adds the bonus.
			// Example: rate 10, total 8, num 3 give the bonus at i = 1.
			for (int i = 0; i < num; i++) {
				rate = RandomUtil.random(rolePracticeBaseConfig.getDrugTotalRate());
				for (Map.Entry<Integer, Integer> rateMap : rolePracticeBaseConfig.getDrugRateMap().entrySet()) {
					if (rate < rateMap.getValue()) {
						quality = rateMap.getKey();
						break;
					}
					rate -= rateMap.getValue();
				}
				for (RolePracticeGoodsConfig config : configs) {
					if (config.getResources() == null  || config.getResources()[0].id != goodId) {
						continue;
					}
					GoodsConfig goodsConfig = GoodsConfigProvider.getDefault().get(config.getGoodId());
					if (null == goodsConfig || goodsConfig.getQuality() != quality) {
						continue;
					}
					//奖励
					ItemUtil.merge(items, new DropItem((byte) 1, config.getGoodId(), 1));
					if (null != rolePracticeBaseConfig.getDrugRewardArray()) {
						//累计次数达标：额外奖励
						if (((practice.getDrugTotalNum() + i + 1) % RolePracticeConstants.DRUG_REWARD_NUM) == 0) {
							ItemUtil.mergeResToItem(items, rolePracticeBaseConfig.getDrugRewardArray());
						}
					}
					break;
				}
				
			}
			// With no product nothing is consumed.
			if (items.isEmpty()) {
				return 1;
			}
			operation = 13064;
		}else {
			return 1;
		}
	    if (type == 2) {	    	
	    	// The lifetime craft count grows by num even for crafts that matched no product.
	    	practice.setDrugTotalNum(practice.getDrugTotalNum() + num);
	    	playerRolePracticeProvider.updateDB(practice);
	    }
	    // 消耗
	    DropUtil.lost(user, consume, operation);
	    //奖励
	    DropUtil.give(user, items, operation, (byte) 1);
	    //通知客户端
	    S2CRolePracticeMsg.DecomposeAndComposeGoodsRespose.Builder builder = S2CRolePracticeMsg.DecomposeAndComposeGoodsRespose.newBuilder();
	    builder.setType(type);
		CommandMessage cmd = new CommandMessage(13066,builder.build().toByteArray());
		CmdUtils.sendCMD(user, cmd);
	    return 0;
		
	}
	
	/**
	 * 退帮会buffID
	 * @param user 玩家
	 */
	public void outGuildBuffId(IUser user) {
		try {
			short code = PlayerFuncOpenUtil.isOpen(user, 175);
			if (code != 0) {
				return;
			}
			
			PlayerRolePracticeAddtionSet set = playerRolePracticeAddtionProvider.get(user.getId());
			int reiki = 0;
			// Only the first type-4 addition is reset to its starting id with zero reiki; its old
			// reiki is then taken out of the practice reiki.
			for (PlayerRolePracticeAddtion addtion : set.values()) {
				if (addtion.getType() != 4) {
					continue;
				}
				reiki = addtion.getReiki();
				addtion.setReiki(0);
				addtion.setCurrentId(addtion.getAddtionId());
				addtion.setState(false);
				playerRolePracticeAddtionProvider.updateDB(addtion);
				
				sendBuffMsg(user, addtion);
				break;
			}
			PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
			isUpdateProgress(user, practice, -reiki, 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取实时数据
	 * @param practice 修为
	 * @param rolePracticeConfig 玩家修为配置
	 * @return
	 */
	public S2CRolePracticeMsg.RolePracticeInfo getInfo(PlayerRolePractice practice, RolePracticeConfig rolePracticeConfig) {
		Date nowTime = new Date();
		S2CRolePracticeMsg.RolePracticeInfo.Builder info = S2CRolePracticeMsg.RolePracticeInfo.newBuilder();
		info.setPracticeId(practice.getPracticeId());
		info.setProgress(practice.getProgress());
		// The state comes from stored progress only.
		info.setState(getState(practice, rolePracticeConfig));
		// The client gets the failure bonus for the current failure count, not the count itself.
		Integer rate = RolePracticeConstants.CHONGYUAN_FAIL_RATE.get(practice.getRate());
		info.setRate(rate == null ? 0 : rate);
		if (practice.getEndTime() != null) {			
			if ( practice.getEndTime().getTime() > nowTime.getTime()) {
				info.setEndTime(practice.getEndTime().getTime());
			}
		}
		// With no nextTime the current time is sent.
		info.setNextTime(practice.getNextTime() == null ? nowTime.getTime() : practice.getNextTime().getTime());
		return info.build();
	}
	/**
	 * 获取突破进度
	 * @param user 玩家
	 * @param practice 修为
	 * @param nowTime 实时时间
	 * @return
	 */
	public long getProgress(IUser user, PlayerRolePractice practice, Date nowTime) {
		// The millisecond gap is divided as a long, so whole seconds are used. Nothing is credited
		// below half a POWER_MAKE_TIME; beyond that, fractional intervals are multiplied by the
		// speed. Example: interval 60, 90 seconds and speed 40 give 60. beginTime must be
		// non-null.
		double time = (nowTime.getTime() - practice.getBeginTime().getTime()) / 1000;
		long progress = 0;
		if (time >= RolePracticeConstants.POWER_MAKE_TIME / 2) {
			time = time / RolePracticeConstants.POWER_MAKE_TIME;
			progress = (long) (time * getSpeed(user, practice));
		}
		return progress;
	}
	/**
	 * 获取单位时间获得的进度
	 * @param user 玩家
	 * @return
	 */
	public int getSpeed(IUser user, PlayerRolePractice practice) {
		// No reiki means no speed, and getNextTime returns null earlier.
		if (practice.getReiki() == 0) {
			return 0;
		}
		int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2902);
		int vipReiki = 0;
		if (benefitValue > 0) {
			RolePracticeBaseConfig config = rolePracticeBaseConfigProvider.getByPid(practice.getPracticeId());
			if (null != config) {				
				vipReiki = (int) (config.getReiki() * (benefitValue / 10000.0));
			}
		}
		
		int add = PlayerGodWareHelper.getDefault().getAddition(user, 401);
		// Speed is (reiki + VIP bonus) × (absorb + god-ware addition) / 10000. Example: reiki 200
		// with benefit 1000 on base 200 gives 220, and absorb 8000 plus 2000 gives 220 per
		// interval.
		return (int) ((practice.getReiki() + vipReiki) * ((practice.getAbsorb() + add) / 10000.0));
	}
	
	/**
	 * 获取下一次可修炼时间
	 * @param user 玩家
	 * @param practice 修为
	 * @param config 修炼配置
	 * @return
	 */
	public Date getNextTime(IUser user, PlayerRolePractice practice, RolePracticeConfig config) {
		if (practice.getReiki() == 0) {
			return null;
		}
		// The time left is the remaining progress divided by the per-second speed. Example: power
		// 1000, progress 400 and speed 60 per 60-second interval give 600 seconds. Already reached
		// gives null.
		int second = (int) ((config.getPower() - practice.getProgress()) / ((float) getSpeed(user, practice) / RolePracticeConstants.POWER_MAKE_TIME));
		if (second > 0) {
			return TimeUtil.getNextDate(new Date(), Calendar.SECOND, second);
		}
		return null;
	}
	/**
	 * 玩家境界加成
	 * @param playerId 玩家ID
	 * @return
	 */
	public UnitInstanceAttributes getRolePracticeArrt(int playerId) {
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		PlayerRolePractice practice = playerRolePracticeProvider.get(playerId);
		RolePracticeConfig config = rolePracticeConfigProvider.get(practice.getPracticeId());
		if (null != config) {
			UnitInstanceAttributes attr = new UnitInstanceAttributes();
			// Attribute and base values are combined and put through flushAndResetPercent before
			// active and passive values are added.
			AttributesHelper.add(attr.values, config.getAttrArray());
			AttributesHelper.add(attr.values, config.getBaseArray());
			attr.flushAndResetPercent();
			AttributesHelper.add(attributes.values, attr.values);
			AttributesHelper.add(attributes.values, config.getActiveArray().copy());
			AttributesHelper.add(attributes.values, config.getPassiveArray().copy());
		}
		return attributes;
	}

	/**
	 * 激活修炼，刷新各项加成
	 * @param user 玩家
	 * @param practice 玩家修为
	 * @param repair 是否为修复(不重置开始时间)
	 */
	public void active(IUser user, PlayerRolePractice practice, boolean repair) {
		int reiki = 0;
		PlayerRolePracticeAddtionSet set = playerRolePracticeAddtionProvider.get(user.getId());
		// Each addition is re-evaluated from its source. A missing sky book, artifact soul or
		// guild skips that addition entirely, and other types pass 0, which updateBuffId replaces
		// for types 3, 5, 6 and 7.
		for (PlayerRolePracticeAddtion addtion : set.values()) {
			int val = 0;
			if (addtion.getType() == 1) {
				PlayerSkyBookSoul playerSkyBookSoul = PlayerSkyBookSoulProvider.getDefault().get(user.getId());
				if (playerSkyBookSoul == null) {
					continue;
				}
				val = playerSkyBookSoul.getAdvance();
			} else if (addtion.getType() == 2) {
				PlayerArtifaciSoulSet soulSet = PlayerArtifactSoulProvider.getDefault().get(user.getId());
				PlayerArtifactSoul playerArtifactSoul = soulSet.getPlayerArtifactSoul();
				if (playerArtifactSoul == null) {
					continue;
				}
				val = playerArtifactSoul.getAdvance();
			} else if (addtion.getType() == 4) {
				Guild guild = GuildHelper.getDefault().getGuildByPlayerId(user.getId());
				if (guild == null) {
					continue;
				}
				val = guild.getLevel();
			} else if (addtion.getType() == 9) {
				val = user.getStageId();
			}
			// On a first start beginTime is still null, so updateBuffId only stores addition reiki
			// and the summed reiki is applied below.
			updateBuffId(user, addtion.getType(), val);		
			reiki += addtion.getReiki();
		}
		// A repair keeps the existing beginTime so accrued time is not lost.
		if (!repair) {
			practice.setBeginTime(new Date());
		}
		// isUpdateProgress saves the practice when it returns true; otherwise it is saved here.
		boolean isUpdate = isUpdateProgress(user, practice, reiki, 0);
		if (!isUpdate) {			
			playerRolePracticeProvider.updateDB(practice);
		}
		
	}
	
	@Override
	public int getOpenId() {
		// Open id of the main service.
		return 175;
	}
	@Override
	public int getSWeight() {
		return 2002101;
	}
	@Override
	public void openTrigger(IUser user) {
	}
	@Override
	public void loginMsg(IUser user) {
		// Login sends the full practice snapshot.
		sendPracticeMsg(user, false);
	}
	
	@Override
	public LogicSubService[] getSubServices() {
		return new LogicSubService[] {
				new LogicSubService() {
					@Override
					public void openTrigger(IUser user) {
						// When function 193 opens, a running clock restarts at now, dropping any
						// time not yet folded into progress.
						PlayerRolePractice data = playerRolePracticeProvider.get(user.getId());
						if (data.getBeginTime() != null) {
							data.setBeginTime(new Date());
							playerRolePracticeProvider.updateDB(data);
						}
					}
					
					@Override
					public void loginMsg(IUser user) {
					}
					
					@Override
					public int getOpenId() {
						return 193;
					}
				}
		};
	}
	
	public void clearProgress(IUser user) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		practice.setProgress(0);
		playerRolePracticeProvider.updateDB(practice);
		sendPracticeMsg(user, false);
	}
	
	public void addProgress(IUser user, int val) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		practice.setProgress(practice.getProgress() + val);
		// Clearing nextTime makes the next isUpdateProgress call recalculate it.
		practice.setNextTime(null);
		playerRolePracticeProvider.updateDB(practice);
		sendPracticeMsg(user, false);
	}
	
	public void clearTime(IUser user) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		practice.setEndTime(null);
		playerRolePracticeProvider.updateDB(practice);
		sendPracticeMsg(user, false);
	}
	
	public void reset(IUser user) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		// Back to the first level, with reiki and absorb taken from base config 1.
		practice.setPracticeId(rolePracticeConfigProvider.getInitId());
		practice.setProgress(0);
		practice.setEndTime(null);
		practice.setBeginTime(null);
		practice.setNextTime(null);
		RolePracticeBaseConfig rolePracticeBaseConfig = rolePracticeBaseConfigProvider.get(1);
		practice.setReiki(rolePracticeBaseConfig.getReiki());
		
		practice.setAbsorb(rolePracticeBaseConfig.getAbsorb());
		practice.setTonerNum(0);
		practice.setDrugNum(0);
		playerRolePracticeProvider.updateDB(practice);
		
		sendPracticeMsg(user, false);
	}
	
	/**
	 * Resets counters, and every toner slot returns to state 0 so makeToner can fill it again.
	 */
	public void clearNum(IUser user) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(user.getId());
		practice.setDrugNum(0);
		practice.setTonerNum(0);
		practice.setTonerTotal(0);
		playerRolePracticeProvider.updateDB(practice);
		
		PlayerRolePracticeTonerSet set = playerRolePracticeTonerProvider.get(user.getId());
		for (PlayerRolePracticeToner toner : set.values()) {
			toner.setDropItems(new ArrayList<>());
			toner.setState((byte) 0);
			playerRolePracticeTonerProvider.updateDB(toner);
		}
		
		sendPracticeMsg(user, false);
	}
	
	public int getPracticeId(int playerId) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(playerId);
		// 0 when the player has no practice record.
		return practice == null ? 0 : practice.getPracticeId();
	}
	
	/**
	 * 获取当前修为类型
	 * @param playerId 玩家ID
	 */
	public int getPracticeType(int playerId) {
		PlayerRolePractice practice = playerRolePracticeProvider.get(playerId);
		if (practice != null && practice.getPracticeId() > 0) {
			RolePracticeConfig config = RolePracticeConfigProvider.getDefault().get(practice.getPracticeId());
			if (config != null) {
				return config.getType();
			}
		}
		// 1 is returned when there is no record or config.
		return 1;
	}
	
	public void saveFirstPracticeTip(IUser user) {
		PlayerRolePractice data = playerRolePracticeProvider.get(user.getId());
		if (!data.isFirstPracticeTip()) {
			data.setFirstPracticeTip(true);
			playerRolePracticeProvider.updateDB(data);
		}
	}
	
	/**
	 * 恢复灵力桶采集次数
	 * @param user
	 * @param now
	 */
	public void recovery(IUser user, long now) {
		try {
			PlayerRolePractice data = playerRolePracticeProvider.get(user.getId());
			// Each full recovery interval since the timer gives back one gather. Example: 5 used,
			// 60-second interval and now 130 seconds after the deadline give 3 back, leaving 2 and
			// a timer 180 seconds after the old deadline. With only 3 used, all come back and the
			// timer is cleared.
			if (data.getTonerNum() > 0 && data.getTonerRecoverTime() != null && data.getTonerRecoverTime().getTime() <= now) {
				RolePracticeBaseConfig config = rolePracticeBaseConfigProvider.getByPid(data.getPracticeId());
				if (config != null) {
					int num = 0;
					long time = data.getTonerRecoverTime().getTime();
					while (time <= now) {
						num++;
						time += config.getTonerRecoverTime() * 1000L;
						if (data.getTonerNum() - num <= 0) {
							time = 0;
							break;
						}
					}
					if (num > 0) {
						num = data.getTonerNum() - num;
						data.setTonerNum(num < 0 ? 0 : num);
						Date date = time > 0 ? new Date(time) : null;
						data.setTonerRecoverTime(date);
						playerRolePracticeProvider.updateDB(data);
						// Offline players get the new count at their next snapshot.
						if (user.isOnline()) {
							S2CRolePracticeMsg.PracticeTonerMsg.Builder builder = S2CRolePracticeMsg.PracticeTonerMsg.newBuilder();
							builder.setTonerNum(data.getTonerNum());
							builder.setTonerEndTime(date == null ? 0 : date.getTime());
							CmdUtils.sendCMD(user, new CommandMessage(13069, builder.build().toByteArray()));
						}
					}
				}
			}
		} catch (Throwable e) {
		}
	}
}
