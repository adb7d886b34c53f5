/*
 * Computes, previews and grants idle rewards for two per-player hang-up records: type 1 is driven
 * by StageTemplate and type 2 by ClimbTemplate. It also handles free or paid fast claims, climb
 * fast milestone rewards and item-based grants. Each entry point loads the PlayerHangupSet from
 * the provider and goes through getPlayerHangUp, which creates and inserts a missing record.
 * Elapsed seconds since beginTime are capped, then split into drop intervals and money periods;
 * calculateStageDrop and getClimbDrop roll only the new intervals and store the rolls and dropNum
 * on the record, so calls within the same interval count reuse the same rolls. Claims add bonuses,
 * give items through DropUtil and restart the record through the private startHangUp, which sets
 * beginTime to now and clears the stored drops.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.climb.ClimbFastHangupConfig;
import com.weldavan.game.db.data.climb.ClimbFastHangupConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfig;
import com.weldavan.game.db.data.practice.RolePracticeBaseConfigProvider;
import com.weldavan.game.db.data.privilege.PrivilegeRuleConfig;
import com.weldavan.game.db.data.privilege.PrivilegeRuleConfigProvider;
import com.weldavan.game.db.data.temp.ClimbTemplate;
import com.weldavan.game.db.data.temp.ClimbTemplateManager;
import com.weldavan.game.db.data.temp.GrassTemplate;
import com.weldavan.game.db.data.temp.GrassTemplateManager;
import com.weldavan.game.db.data.temp.StageTemplate;
import com.weldavan.game.db.data.temp.StageTemplateManager;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.battle.PlayerClimbProvider;
import com.weldavan.game.db.user.battle.PlayerHangUp;
import com.weldavan.game.db.user.battle.PlayerHangUpProvider;
import com.weldavan.game.db.user.record.PlayerRecovery;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.BattleConstants;
import com.weldavan.game.general.constants.ClimbConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CClimbMsg;
import com.weldavan.game.protobuf.s2c.S2CFightMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.log.ClimbLogger;
import com.weldavan.game.user.log.StageLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerClimbSet;
import com.weldavan.game.user.set.PlayerHangupSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.user.util.PlayerFuncOpenUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 挂机
 */
public class PlayerHangUpHelper extends LogicService {
	
	/**
	 * Shared instance returned by getDefault; the helper keeps no per-player state of its own,
	 * since all of that lives in the provider's records.
	 */
	private static final PlayerHangUpHelper DEFAULT = new PlayerHangUpHelper();
	
	/**
	 * @return default
	 */
	public static PlayerHangUpHelper getDefault() {
		return DEFAULT;
	}
	
	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Source of each player's PlayerHangupSet and the persistence path for every record change in
	 * this class (insertDB for new records, updateDB for changes).
	 */
	private PlayerHangUpProvider playerHangUpProvider;
	private PlayerPrivilegeHelper playerPrivilegeHelper;
	private PlayerExchangeDropActivityHelper dropHelper;
	
	/**
	 * Collaborators are fetched once as singletons here, so they must already be obtainable when
	 * this instance is built.
	 */
	public PlayerHangUpHelper() {
		super();
		
		this.playerHangUpProvider = PlayerHangUpProvider.getDefault();
		this.playerPrivilegeHelper = PlayerPrivilegeHelper.getDefault();
		this.dropHelper = PlayerExchangeDropActivityHelper.getDefault();
	}
	
	/**
	 * Convenience overload that loads the player's set first; it shares the create-on-miss
	 * behaviour of the overload below.
	 */
	public PlayerHangUp getPlayerHangUp(int playerId, byte type) {
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(playerId);
		
		return getPlayerHangUp(playerHangupSet, playerId, type);
	}
	
	/**
	 * 获取玩家挂机信息
	 * @param playerHangupSet
	 * @param playerId
	 * @param type
	 * @return
	 */
	public PlayerHangUp getPlayerHangUp(PlayerHangupSet playerHangupSet, int playerId, byte type){
		@SuppressWarnings("unchecked")
		PlayerHangUp playerHangUp = playerHangupSet.get(type);
		
		// A missing record of this type is created with empty data, added to the set, inserted
		// into the database and only then initialised, so later lookups find it in the set.
		if(playerHangUp == null){
			playerHangUp = new PlayerHangUp();
			playerHangUp.setPlayerId(playerId);
			playerHangUp.setType(type);
			playerHangUp.setData("");
			
			playerHangupSet.put(playerHangUp);
			
			playerHangUpProvider.insertDB(playerHangUp);
			
			playerHangUp.init();
		}
		return playerHangUp;
	}
	
	/**
	 * 用户注册
	 * @param playerId
	 */
	public void regist(int playerId){
		try {			
			// 获取user
			IUser user = UserHelper.getDefault().getUserByPlayerId(playerId);
			// Returns quietly when no online user matches; the record is then keyed by
			// user.getId(), not by the playerId argument.
			if(user == null) return;
			
			PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
			
			PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
			
			// Starts the stage record with stage id 1 without checking beginTime, so an existing
			// record is restarted and its stored drops cleared; any exception is logged and not
			// rethrown.
			startHangUp(playerHangUp,1);
		} catch (Exception e) {
			logger.error("regist error : ", e);
		}
	}
	
	/**
	 * 开始挂机
	 * @param user
	 * @param type
	 * @param stageId
	 */
	public void startHangUp(IUser user, byte type, int stageId) {
		if(!PlayerFuncOpenUtil.isOpenFuncById(user, 197)) return;// 判断功能是否开启
		
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), type);
		
		// A record that is already running is left alone, which keeps its accumulated time and
		// stored rolls.
		if(playerHangUp.getBeginTime() != null) return;
		
		startHangUp(playerHangUp,stageId);
	}
	
	/**
	 * 开始挂机
	 * @param playerHangUp
	 */
	private void startHangUp(PlayerHangUp playerHangUp, int stageId) {
		// Setting beginTime to now and clearing dropList and dropNum makes the next
		// calculateStageDrop or getClimbDrop start again from interval zero with no money counted.
		playerHangUp.setStageId(stageId);
		playerHangUp.setBeginTime(new Date());
		
		playerHangUp.setDropList(null);
		playerHangUp.setDropNum(0);
		
		// Each restart is persisted at once, so a claim followed by a restart cannot be replayed
		// after a reload.
		playerHangUpProvider.updateDB(playerHangUp);
	}
	
	/**
	 * 领取关卡奖励
	 * @param user
	 * @return
	 */
	public short receiveStageReward(IUser user) {
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		
		// Returns 1285 when the record has no stage and 1287 when the player has no stage; neither
		// check changes state.
		if (playerHangUp.getStageId() <= 0) {
			return 1285;
		}
		
		PlayerInfo playerInfo = user.getPlayerInfo();
		
		if (playerInfo.getStageId() <= 0) {
			return 1287;
		}
		
		List<DropItem> addItems = null;
		List<DropItem> list = new ArrayList<DropItem>();
		List<DropItem> privilegeItems = new ArrayList<DropItem>();// 累计特权值的道具
		// With no template for the stored stage, both branches are skipped, list stays empty and
		// the method returns 1286 below.
		StageTemplate template = StageTemplateManager.getDefault().getStageTemplate(playerHangUp.getStageId());
		if (template != null) {
			// Capped elapsed seconds since beginTime; getStageTime reads beginTime directly, so
			// the record is expected to have been started.
			int time = getStageTime(user, playerHangUp);
			// Benefit 1009 and the practice addition are in units of 1/10000; for example 1500
			// plus 500 gives addVal 0.2, so amounts below are multiplied by 1.2.
			double addVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1009) / 10000d;
			RolePracticeBaseConfig pbconfig = RolePracticeBaseConfigProvider.getDefault().getByPid(user.getPracticeId());
			if (pbconfig != null && pbconfig.getHangupAddition() > 0) {
				addVal += pbconfig.getHangupAddition() / 10000d;
			}
			// At least one full drop interval: rolled items plus currency come from the stored
			// drop list. Shorter times fall to the currency-only branch below.
			if (time >= BattleConstants.HANG_UP_INTERVAL_TIME) {
				GrassTemplate grassTemplate = GrassTemplateManager.getDefault().getGrassTemplate(user.getPracticeType());
				
				// Rolls any intervals not yet stored and persists the record, so the items granted
				// here are the same ones a preview showed within the same interval count.
				calculateStageDrop(user, playerHangUp, template, true, time, grassTemplate);
				List<DropItem> items = playerHangUp.getDropList();
				if(items != null){
					// list holds the same DropItem objects as the stored drop list, so the scaling
					// below changes those objects; startHangUp clears the stored list before the
					// record is reused.
					list.addAll(items);
					
					// After calculateStageDrop, dropNum equals the current interval count, and the
					// stored list already holds currency for floor(dropNum×interval ÷ money
					// period) periods; useTime is exactly that many periods in seconds, so num
					// adds only the remaining whole periods of real elapsed time.
					int oldTime = playerHangUp.getDropNum()*BattleConstants.HANG_UP_INTERVAL_TIME;
					// 旧的时间, 减去整数分钟
					int useTime = oldTime/BattleConstants.HANG_UP_MONEY_TIME*BattleConstants.HANG_UP_MONEY_TIME;
					// 只算金钱的时间
					time = (time - useTime)/BattleConstants.HANG_UP_MONEY_TIME;
					// num is clamped at zero so no negative currency is added.
					int num = (time>0?time:0);
					// Carnival extras are derived from the list before any bonus is applied.
					addItems = WeekendCarnivalHelper.getDefault().getAddItems(list, 501);
					for(DropItem item : list){
						// Items flagged not-add get no extra currency, no bonus and no privilege
						// copy; they are granted at their stored number.
						if(item.isNotAdd()) continue;
						// 直接为掉落值
						privilegeItems.add(item.copy());
						
						// Types 3, 6 and 7 get the extra periods' currency before the bonus:
						// stored coin 500, num 2, hangupMoney 100 and addVal 0.2 give
						// (500+200)×1.2 = 840. Other types are only multiplied.
						if (item.getType() == 3) {
							// 金币
							item.setNumber((int) ((item.getNumber() + num*template.getConfig().getHangupMoney())*(addVal + 1)));
						} else if (item.getType() == 6) {
							// 经验
							item.setNumber((int) ((item.getNumber() + num*template.getConfig().getHangupExp())*(addVal + 1)));
						} else if (item.getType() == 7) {
							// 角色经验
							item.setNumber((int) ((item.getNumber() + num*template.getConfig().getHangupRoleExp())*(addVal + 1)));
						} else {
							item.setNumber((int)(item.getNumber() * (addVal + 1)));
						}
					}
				}
			} else if (time >= BattleConstants.HANG_UP_MONEY_TIME) {
				time = time / BattleConstants.HANG_UP_MONEY_TIME;
				int coin = template.getConfig().getHangupMoney() * time;
				int exp = template.getConfig().getHangupExp() * time;
				int roleExp = template.getConfig().getHangupRoleExp() * time;
				
				double addition = WeekendCarnivalHelper.getDefault().getAddition(501);
				// carnivalType marks the granted items with 501 only when the carnival addition is
				// positive; otherwise they carry 0.
				int carnivalType = (addition > 0)?501:0;
				int addCoin = 0, addExp = 0, addRoleExp = 0;
				
				if(addition > 0){
					addCoin = (int) (coin*addition);
					addExp = (int) (exp*addition);
					addRoleExp = (int) (roleExp*addition);
				}
				
				if(coin > 0) {
					// For example coin 1000, addVal 0.2 and addition 0.5 grant 1200 + 500 = 1700,
					// while the privilege list gets the base 1000.
					list.add(new DropItem((byte) 3, 0, (int) (coin * (1 + addVal)) + addCoin, 0, 0, carnivalType));
					privilegeItems.add(new DropItem((byte) 3, 0, coin, 0, 0, 0));
				}
				
				if (exp > 0) {
					list.add(new DropItem((byte) 6, 0, (int) (exp * (1 + addVal)) + addExp, 0, 0, carnivalType));
					privilegeItems.add(new DropItem((byte) 6, 0, exp, 0, 0, 0));
				}
				
				if (roleExp > 0) {
					list.add(new DropItem((byte) 7, 0, (int) (roleExp * (1 + addVal)) + addRoleExp, 0, 0, carnivalType));
					privilegeItems.add(new DropItem((byte) 7, 0, roleExp, 0, 0, 0));
				}
			}
		}
		
		// list is never null here; it is empty when the template is missing, the time is under one
		// money period or no rolls or currency were produced.
		if (list == null || list.isEmpty()) {
			return 1286;
		}
		// loginList starts as the bonus-scaled list and is widened below by privilege results and
		// carnival extras through ItemUtil.merge.
		List<DropItem> loginList = list;
		//特权加成产出道具
		privilegeItems = playerPrivilegeHelper.updateItem(user, privilegeItems, 1, 1009);
		// updateItem receives the unscaled copies with category 1 and key 1009; its result is
		// merged in only when non-empty.
		if(!privilegeItems.isEmpty()){
			loginList = ItemUtil.merge(list, privilegeItems);
		}
		
		//累计周末狂欢活动的加成数据
		if(addItems != null && !addItems.isEmpty()) loginList = ItemUtil.merge(addItems, loginList);
		
		// 先更新挂机时间
		startHangUp(playerHangUp, playerInfo.getStageId());
		// The record is restarted with the player's current stage before the items are given, so
		// any new request already sees a fresh timer and no stored drops.
		DropUtil.give(user, loginList, 1282, (byte) 0);
		
		// 发送关卡挂机信息
		sendStageHangUpMsg(user, playerHangUp);
		// 统计获得的金币
		int inumber = 0;
		// Only the first type-3 entry of the granted list is counted as gold for the mission
		// parameter 1205.
		for(DropItem item : loginList){
			if(item.getType() == 3){
				inumber = item.getNumber();
				break;
			}
		}
		// Mission 1204 always advances by one on a successful claim; the gold amount is attached
		// only when positive.
		MissionParams heroParams = new MissionParams(1204, 1);
		if(inumber > 0) {
			heroParams.addParam(1205, inumber);
		}
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);// 更新任务进度
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1004, 1, 0);
		return 0;
	}
	
	/**
	 * 更新挂机关卡
	 * @param user
	 * @param stageId
	 */
	public void updateStageHangUp(IUser user, int stageId) {
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		
		// A stage id of zero or less leaves the record unchanged and only resends the preview.
		if (stageId > 0) {
			// 有可挂机的关卡
			if (playerHangUp.getStageId() == 0) {
				// 第一次挂关
				startHangUp(playerHangUp, stageId);
			} else {
				// 更新挂机关卡
				playerHangUp.setStageId(stageId);
				// Only the stage id changes, so rolls already stored for the old stage stay in the
				// drop list.
				playerHangUpProvider.updateDB(playerHangUp);
			}
		}
		
		// 获取挂机有可能改变 , 需重新计算关卡
		getStageHangUpDrop(user);
	}
	
	/**
	 * 快速挂机
	 * @param user
	 * @param buy
	 * @return 返回code
	 */
	public short fastStageHangUp(IUser user, boolean buy) {
		
		// Recovery config 1 holds the pricing and limits for stage fast claims; without it the
		// call fails with code 3 before anything is read or charged.
		RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(1);
		if (config == null) { // 请确认恢复消耗操作是否正确
			return 3;
		}
		
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		
		PlayerInfo playerInfo = user.getPlayerInfo();
		
		// Both the player's stage and the record's stage must be positive, since the drops come
		// from the record's stage template.
		if (playerInfo.getStageId() <= 0 || playerHangUp.getStageId() <= 0) {
			return 1287; // 您还没开启关卡
		}
		
		StageTemplate temp = StageTemplateManager.getDefault().getStageTemplate(playerHangUp.getStageId());
		if (temp == null) {
			return 3;
		}
		
		// 免费次数 = 基础次数 + 特权次数
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1002, config, true) + PlayerPrivilegeHelper.getDefault().getPrivilegeVal(user.getId(), 1, 1002);
		
		// PlayerRecovery keeps today's total use count and today's paid count for this config id.
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, config.getId());
		
		int sycee = 0;
		// 已经使用的免费次数 = 总次数 - 元宝购买次数
		int num = playerRecovery.getTodayNum() - playerRecovery.getTodayBuyNum();
		// Free uses so far are total minus paid. For example freeNum 3, todayNum 5 and todayBuyNum
		// 2 give num 3; 3 + 1 > 3, so this use must be paid.
		if (num + 1 > freeNum) {
			if (!buy) { // 您今天的免费快速挂机次数已用完,可购买元宝挂机
				return 1288;
			}
			{
				// The paid limit is benefit 1003 plus privilege value; the next paid use must not
				// exceed it.
				int syceeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1003, config, false) + PlayerPrivilegeHelper.getDefault().getPrivilegeVal(user.getId(), 1, 1003);
				
				if (playerRecovery.getTodayBuyNum() + 1> syceeNum) {
					return 12; // 您今天的元宝快速挂机次数已用完
				}
			}
			
			// The price depends on which paid use of the day this is (todayBuyNum + 1); checkLost
			// only verifies that the cost of currency type 28 can be paid, and the deduction
			// happens after the rewards are built.
			sycee = config.getPrice(playerRecovery.getTodayBuyNum() + 1);
			short code = DropUtil.checkLost(user, (byte) 28, sycee);
			if (code != 0) {
				return code;
			}
			num++;
		}
		
		List<DropItem> list = new ArrayList<DropItem>();
		List<DropItem> privilegeItems = new ArrayList<DropItem>();
		// Fast claims use a fixed HANG_UP_FAST_TIME instead of elapsed time, and the loop rolls
		// the stage pool exactly fast time ÷ interval times.
		int time = BattleConstants.HANG_UP_FAST_TIME;
		if(temp != null){
			for (int i = 1; i <= time / BattleConstants.HANG_UP_INTERVAL_TIME; i++) {
				list.addAll(temp.dropHangUp(user.getLevel(), user.getVipLevel()));
			}
			time = time/BattleConstants.HANG_UP_MONEY_TIME;
			// The privilege list takes the rolled items before the currency is added, so the
			// currency enters it only as the unscaled entries below.
			privilegeItems.addAll(list);
			if (time > 0) {
				// Benefit 1008, in units of 1/10000, scales the fast-claim gold and role
				// experience; for example 2000 gives ×1.2.
				double vipVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1008) / 10000d;
				
				list.add(new DropItem((byte) 3, 0, (int) (temp.getConfig().getHangupMoney()*time * (1 + vipVal))));
				list.add(new DropItem((byte) 7, 0, (int) (temp.getConfig().getHangupRoleExp()*time * (1 + vipVal))));
				privilegeItems.add(new DropItem((byte) 3, 0, temp.getConfig().getHangupMoney()*time));
				privilegeItems.add(new DropItem((byte) 7, 0, temp.getConfig().getHangupRoleExp()*time));
			}
			// Both lists are merged by ItemUtil so that repeated rolls of the same item combine.
			ItemUtil.merge(list);
			ItemUtil.merge(privilegeItems);
		}
		if (list == null || list.isEmpty()) {
			return 1286;
		}
		
		// The paid count and the deduction advance only when the price is positive, and only after
		// the rewards have been built successfully.
		if (sycee > 0) {
			playerRecovery.setTodayBuyNum(playerRecovery.getTodayBuyNum() + 1);
			
			// 元宝购买快速挂机
			DropUtil.lost(user, (byte) 28, sycee, 1283);
		}
		
		//特权加成产出道具
		privilegeItems = playerPrivilegeHelper.updateItem(user, privilegeItems, 1, 1008);
		// updateItem with category 1 and key 1008 yields the privilege extras, merged into the
		// granted list when non-empty.
		if(!privilegeItems.isEmpty()){
			list = ItemUtil.merge(list, privilegeItems);
		}
		
		// When privilege 1010 is active, its configured resources are added to the grant through
		// mergeResToItem.
		int otherVal = playerPrivilegeHelper.getPrivilegeVal(user.getId(), 1, 1010);
		if (otherVal > 0) {
			PrivilegeRuleConfig param = PlayerPrivilegeHelper.getDefault().getPrivilegeParam(1, 1010);
			if (param != null && param.getResouce().length > 0) {
				list = ItemUtil.mergeResToItem(list, param.getResouce());
			}
		}
		
		
		// Activity drops are requested with kind 2 and the fixed fast time, then merged in front
		// of the existing items.
		List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 2, BattleConstants.HANG_UP_FAST_TIME);
		if (activityList != null && !activityList.isEmpty()) {
			list = ItemUtil.merge(activityList, list);
		}
		
		// 快速挂机次数
		playerRecovery.setTodayNum(playerRecovery.getTodayNum() + 1);
		
		// The total count is advanced and saved before the items are given, so the reply below
		// reports the updated counts.
		PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
		DropUtil.give(user, list, 1283, (byte) 1);
		
		StageLogger.fastHangup(user, playerInfo.getStageId(), sycee);
		
		// Replies with command 1295 carrying today's total and paid fast counts.
		S2CFightMsg.FastHangUpResponse.Builder builder = S2CFightMsg.FastHangUpResponse.newBuilder();
		// 快速挂机次数
		builder.setFastNum(playerRecovery.getTodayNum());
		// 付费次数
		builder.setFastBuyNum(playerRecovery.getTodayBuyNum());
		
		CmdUtils.sendCMD(user, new CommandMessage(1295, builder.build().toByteArray()));
		
		//触发运营活动任务
		int inumber = 0;
		// As in the normal claim, only the first type-3 entry is used as the gold amount for
		// mission parameter 1205.
		for(DropItem item : list){
			if(item.getType() == 3){
				inumber = item.getNumber();
				break;
			}
		}
		MissionParams heroParams = new MissionParams(1202, 1);
		if(inumber > 0) {
			heroParams.addParam(1205, inumber);
		}
		PlayerMissionHelper.getDefault().updateProgress(user, heroParams);// 更新任务进度
		
		//仙策任务
		MissionParams xianceParams = new MissionParams(142, 1);
		// The task parameters tell paid claims (141) from free ones (140), based on the buy flag
		// and not on the actual price.
		if(buy) xianceParams.addParam(141, 1);
		else xianceParams.addParam(140, 1);
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, xianceParams);
		
		// 成就的玩法系统
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1002, 1, 0);
		// 点金手
		PlayerBoxActivityHepler.getDefault().trigger(user, 1001, 1, 0, 0);
		// 精英
		PlayerFirstActivityHelper.getDefault().trigger(user, 1001, 1, 0, 0);
		// 主题嘉年华----勇闯天涯
		PlayerThemeRoleHelper.getDefault().trigger(user, 3304, 1, 0, 0);
		
		// 回归三选一
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 2601, 1, 0);
		return 0;
	}
	
	/**
	 * 关卡挂机信息
	 * @param user
	 */
	public void getStageHangUpDrop(IUser user) {
		
		// Builds the stage preview sent as command 1292; it does not give items, but through
		// calculateStageDrop it does roll and persist new intervals.
		S2CFightMsg.GetHangUpDropMsg.Builder builder = S2CFightMsg.GetHangUpDropMsg.newBuilder();
		
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		builder.setStageId(playerHangUp.getStageId());
		// beginTime is sent as epoch milliseconds, or 0 when the record has not started.
		builder.setBeginTime(playerHangUp.getBeginTime() == null ? 0 : playerHangUp.getBeginTime().getTime());
		
		// Records without a stage send only the stage id and begin time, with no items or activity
		// drops.
		if (playerHangUp.getStageId() > 0) {
			
			StageTemplate template = StageTemplateManager.getDefault().getStageTemplate(playerHangUp.getStageId());
			if (template != null) {
				int time = getStageTime(user, playerHangUp);
				
				// The privilege preview uses the configured value for 1009 from the rule config,
				// not a per-player value, in units of 1/10000.
				double privilegeVal = PrivilegeRuleConfigProvider.getDefault().getPrivilegeValue(1009) / 10000d;
				
				double addVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1009) / 10000d;
				RolePracticeBaseConfig pbconfig = RolePracticeBaseConfigProvider.getDefault().getByPid(user.getPracticeId());
				if (pbconfig != null && pbconfig.getHangupAddition() > 0) {
					addVal += pbconfig.getHangupAddition() / 10000d;
				}
				if (time >= BattleConstants.HANG_UP_INTERVAL_TIME) {
					GrassTemplate grassTemplate = GrassTemplateManager.getDefault().getGrassTemplate(user.getPracticeType());
					// The rolls are stored on the record here, so a later receiveStageReward in
					// the same interval count grants these same items.
					calculateStageDrop(user, playerHangUp, template, true, time, grassTemplate);
					
					List<DropItem> list = playerHangUp.getDropList();
					if(list != null){
						// Same extra-period calculation as in receiveStageReward, so the preview's
						// currency matches what a claim would grant at this moment.
						int oldTime = playerHangUp.getDropNum()*BattleConstants.HANG_UP_INTERVAL_TIME;
						// 旧的时间, 减去整数分钟
						int useTime = oldTime/BattleConstants.HANG_UP_MONEY_TIME*BattleConstants.HANG_UP_MONEY_TIME;
						// 只算金钱的时间
						time = (time - useTime)/BattleConstants.HANG_UP_MONEY_TIME;
						int number, privilegeNum = 0;
						List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(list, 501);
						for(DropItem item : list){
							// number is a local copy, so unlike the claim this preview never
							// changes the stored DropItem objects.
							if(time > 0) {
								if(item.getType() == 3){
									number = item.getNumber() + template.getConfig().getHangupMoney()*time;
								} else if(item.getType() == 6) {
									number = item.getNumber() + template.getConfig().getHangupExp()*time;
								} else if(item.getType() == 7) {
									number = item.getNumber() + template.getConfig().getHangupRoleExp()*time;
								} else {
									number = item.getNumber();
								}
							} else {
								number = item.getNumber();
							}
							
							// Entries with nothing to show are dropped from the message.
							if(number <= 0) continue;
							
							int addNum = 0;
							boolean carnival = false;
							// The carnival extra is matched by type and id; the first match sets
							// both the extra amount and the carnival flag.
							if(addItems != null && !addItems.isEmpty()){
								for(DropItem addItem : addItems){
									if(addItem.getType() != item.getType() || addItem.getId() != item.getId()) continue;
									addNum = addItem.getNumber();
									carnival = true;
									break;
								}
							}
							
							S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
							ibl.setType(item.getType());
							ibl.setItemId(item.getId());	
							// Not-add items are shown at their raw number, matching the claim,
							// which neither scales nor adds carnival extras to them.
							if (item.isNotAdd()) {
								ibl.setNumber(number);
							} else {
								ibl.setNumber((int)(number * (1 + addVal)) + addNum);
							}
							ibl.setCarnival(carnival);
							builder.addItems(ibl);
							
							// The privilege line is shown only for positive values on
							// bonus-eligible items; for example number 800 and privilegeVal 0.1
							// show 80.
							privilegeNum = (int)(number*privilegeVal);
							if(privilegeNum > 0 && !item.isNotAdd()){
								S2CGeneralMsg.RewardItem.Builder privilegeBuilder = S2CGeneralMsg.RewardItem.newBuilder();
								privilegeBuilder.setType(item.getType());
								privilegeBuilder.setItemId(item.getId());
								privilegeBuilder.setNumber(privilegeNum);
								builder.addPrivilegeItems(privilegeBuilder);
							}
						}
					}
				} else if (time >= BattleConstants.HANG_UP_MONEY_TIME) {
					// Currency-only preview mirroring the claim's short-time branch, with the
					// carnival flag set on each resource when the addition is positive.
					time = time / BattleConstants.HANG_UP_MONEY_TIME;
					int coin = template.getConfig().getHangupMoney() * time;
					int exp = template.getConfig().getHangupExp() * time;
					int roleExp = template.getConfig().getHangupRoleExp() * time;
					
					double addition = WeekendCarnivalHelper.getDefault().getAddition(501);
					boolean carnival = addition > 0;
					int addCoin = 0, addExp = 0, addRoleExp = 0;
					
					if(addition > 0){
						addCoin = (int) (coin*addition);
						addExp = (int) (exp*addition);
						addRoleExp = (int) (roleExp*addition);
					}
					
					if(coin > 0) {
						builder.addResources(buildResRewardMsg((byte) 3, (int) (coin * (1 + addVal)) + addCoin, carnival));
						// Privilege resources are sent with the carnival flag false, and
						// addPrivilegeResources drops zero amounts.
						addPrivilegeResources(builder, (byte) 3, (int) (coin * privilegeVal), false);
					}
					if (exp > 0) {
						builder.addResources(buildResRewardMsg((byte) 6, (int) (exp * (1 + addVal)) + addExp, carnival));
						addPrivilegeResources(builder, (byte) 6, (int) (exp * privilegeVal), false);
					}
					if (roleExp > 0) {
						builder.addResources(buildResRewardMsg((byte) 7, (int) (roleExp * (1 + addVal)) + addRoleExp, carnival));
						addPrivilegeResources(builder, (byte) 7, (int) (roleExp * privilegeVal), false);
					}
				}
			}
			
			// Activity drops for kind 1 are computed from the record and appended without any
			// bonus, even when the stage template is missing.
			List<DropItem> activityList = dropHelper.calculateActivityDrop(user, playerHangUp, 1);
			if (activityList != null && !activityList.isEmpty()) {
				for (DropItem item : activityList) {
					S2CGeneralMsg.RewardItem.Builder ibl = S2CGeneralMsg.RewardItem.newBuilder();
					ibl.setType(item.getType());
					ibl.setItemId(item.getId());
					ibl.setNumber(item.getNumber());
					
					builder.addItems(ibl);
				}
			}
		}
		CmdUtils.sendCMD(user, new CommandMessage(1292, builder.build().toByteArray()));
	}
	
	/**
	 * 测试关卡挂机掉落
	 * @param user
	 * @param stageId
	 * @param time
	 * @return
	 */
	public List<DropItem> getTestStageHangupDrop(IUser user, int stageId, int time) {
		// Debug helper that simulates time given in minutes without reading or changing the
		// player's record; a missing template or non-positive time sends error 1 and returns null.
		StageTemplate template = StageTemplateManager.getDefault().get(stageId);
		if (template == null || time <= 0) {
			// 返回前端 参数错误~
			CmdUtils.sendErrorMsg(user, (short) 0, (short) 1);
			return null;
		}
		
		List<DropItem> addItems = null;
		List<DropItem> items = new ArrayList<DropItem>();
		
		// Minutes are turned into seconds so the same interval and money constants as the real
		// flow apply.
		int tempTime = time*60;
		// 计算道具部分
		int num = tempTime / BattleConstants.HANG_UP_INTERVAL_TIME;
		if(num != 0) {
			GrassTemplate grassTemplate = GrassTemplateManager.getDefault().getGrassTemplate(user.getPracticeType());
			// The loop runs num + 1 times, like the first calculateStageDrop call; for example num
			// 3 gives four rolls of the stage pool and of the grass pool when present.
			for (int i = 0; i <= num; i++) {
				items.addAll(template.dropHangUp(user.getLevel(), user.getVipLevel()));
				if(grassTemplate != null) {
					items.addAll(grassTemplate.dropItems(user.getLevel(), user.getVipLevel()));
				}
			}
			// Activity drops here use kind 1 and the number of intervals, unlike the fast claim,
			// which passes seconds.
			List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 1, num);
			
			if (activityList != null && !activityList.isEmpty()) {
				items.addAll(activityList);
			}
		}
		
		// 计算3种货币
		num = tempTime / BattleConstants.HANG_UP_MONEY_TIME;
		if(num != 0) {
			// All three currencies are added even when a config amount is zero.
			items.add(new DropItem((byte) 3, 0, template.getConfig().getHangupMoney() * num));
			items.add(new DropItem((byte) 6, 0, template.getConfig().getHangupExp() * num));
			items.add(new DropItem((byte) 7, 0, template.getConfig().getHangupRoleExp() * num));
		}
		
		// 合并重复道具
		ItemUtil.merge(items);
		
		// 获取周末狂欢活动加成
		addItems = WeekendCarnivalHelper.getDefault().getAddItems(items, 501);
		
		double addVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1009) / 10000d;
		RolePracticeBaseConfig pbconfig = RolePracticeBaseConfigProvider.getDefault().getByPid(user.getPracticeId());
		if (pbconfig != null && pbconfig.getHangupAddition() > 0) {
			addVal += pbconfig.getHangupAddition() / 10000d;
		}
		// Unlike the real claim, every item is scaled here, including not-add ones, and no extra
		// currency is involved.
		for (DropItem dropItem : items) {
			dropItem.setNumber((int) (dropItem.getNumber() * (1d + addVal)));
		}
		// Carnival extras come from the merged list before scaling and are merged in afterwards.
		if(addItems != null && !addItems.isEmpty()) {
			//累计周末狂欢活动的加成数据
			items = ItemUtil.merge(addItems, items);
		}
		
		return items;
	}
	
	/**
	 * Wraps a type, amount and carnival flag into a ResourceReward for the preview messages.
	 */
	private S2CGeneralMsg.ResourceReward buildResRewardMsg(byte type, int num, boolean carnival){
		S2CGeneralMsg.ResourceReward.Builder rbl = S2CGeneralMsg.ResourceReward.newBuilder();
		rbl.setType(type);
		rbl.setNum(num);
		rbl.setCarnival(carnival);
		
		return rbl.build();
	}
	
	/**
	 * 使用特权值
	 * @param builder
	 * @param type
	 * @param num
	 * @param carnival 是否狂欢加成
	 */
	private void addPrivilegeResources(S2CFightMsg.GetHangUpDropMsg.Builder builder, byte type, int num, boolean carnival) {
		// Zero or negative privilege amounts are not sent at all.
		if (num <= 0) {
			return;
		}
		
		builder.addPrivilegeResources(buildResRewardMsg(type, num, carnival));
	}
	
	/**
	 * 获取关卡挂机时间
	 * @param user
	 * @param playerHangUp
	 * @return
	 */
	private int getStageTime(IUser user, PlayerHangUp playerHangUp) {
		// Whole seconds since beginTime; a clock behind beginTime yields zero instead of a
		// negative time.
		int time = (int) ((System.currentTimeMillis() - playerHangUp.getBeginTime().getTime()) / 1000);
		if(time > 0) {
			int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1001);
			// The cap is HANG_UP_LIMIT_TIME plus benefit 1001 in seconds; any time beyond that is
			// discarded, not carried over.
			if (time > BattleConstants.HANG_UP_LIMIT_TIME + benefitValue) {
				time = BattleConstants.HANG_UP_LIMIT_TIME + benefitValue;
			}
		} else {
			time = 0;
		}
		
		return time;
	}
	
	private void calculateStageDrop(IUser user, PlayerHangUp playerHangUp, StageTemplate template, boolean update, int time, GrassTemplate grassTemplate){
		// num is the count of whole drop intervals in the capped time; nothing is rolled until
		// that count differs from the stored dropNum.
		int num = time / BattleConstants.HANG_UP_INTERVAL_TIME;
		if(num != playerHangUp.getDropNum()){			
			List<DropItem> items = new ArrayList<DropItem>();			
			// This rolls the stage pool, plus the grass pool when present, once for each index
			// from 0 through num inclusive on the first call, and afterwards from the index after
			// the stored dropNum through num. For example, dropNum 2 and num 5 give three rolls.
			// The rolls are appended to the stored drop list, so a later call only rolls the new
			// indices.
			int start = playerHangUp.getDropNum() == 0 ? 0 : playerHangUp.getDropNum() + 1;
			for(int i = start; i <= num; i++){
				items.addAll(template.dropHangUp(user.getLevel(), user.getVipLevel()));
				if(grassTemplate != null) {
					items.addAll(grassTemplate.dropItems(user.getLevel(), user.getVipLevel()));
				}
			}
			
			// useTime is the old interval time rounded down to whole money periods, so the
			// currency added here equals floor(num×interval ÷ period) − floor(dropNum×interval ÷
			// period) periods, which keeps the stored total at floor(num×interval ÷ period).
			int oldTime = playerHangUp.getDropNum()*BattleConstants.HANG_UP_INTERVAL_TIME;
			// 旧的时间, 减去整数分钟
			int useTime = oldTime/BattleConstants.HANG_UP_MONEY_TIME*BattleConstants.HANG_UP_MONEY_TIME;
			// 只算金钱的时间
			time = num*BattleConstants.HANG_UP_INTERVAL_TIME - useTime;
			// When the new intervals do not complete another money period, no currency entries are
			// added on this call.
			if(time >= BattleConstants.HANG_UP_MONEY_TIME){
				time = time/BattleConstants.HANG_UP_MONEY_TIME;
				items.add(new DropItem((byte) 3, 0, template.getConfig().getHangupMoney()*time));
				items.add(new DropItem((byte) 6, 0, template.getConfig().getHangupExp()*time));
				items.add(new DropItem((byte) 7, 0, template.getConfig().getHangupRoleExp()*time));
			}
			
			// New rolls are appended to the stored list, or become it on the first call, and are
			// then merged by ItemUtil.
			List<DropItem> list = playerHangUp.getDropList();
			if(list == null){
				list = items;
			}else{
				list.addAll(items);
			}
			
			ItemUtil.merge(list);
			
			// dropNum records how far the rolls go, which gives both the roll start and the money
			// baseline for the next call.
			playerHangUp.setDropNum(num);
			playerHangUp.setDropList(list);
			if(update) playerHangUpProvider.updateDB(playerHangUp);
		}
	}
	
	/**
	 * 发送关卡挂机信息
	 * @param user
	 */
	public void sendStageHangUpMsg(IUser user) {
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		
		sendStageHangUpMsg(user, playerHangUp);
	}
	
	/**
	 * 发送关卡挂机信息
	 * @param user
	 * @param playerHangUp
	 */
	public void sendStageHangUpMsg(IUser user, PlayerHangUp playerHangUp) {
		// Sends command 1291 with the stage id, begin time and today's stage fast counts from
		// recovery record 1.
		S2CFightMsg.GetHangUpMsg.Builder builder = S2CFightMsg.GetHangUpMsg.newBuilder();
		
		// 关卡id
		builder.setStageId(playerHangUp.getStageId());
		// 挂机时间
		builder.setBeginTime(playerHangUp.getBeginTime() == null ? 0 : playerHangUp.getBeginTime().getTime());
		// 快速挂机次数
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 1);
		builder.setFastNum(playerRecovery.getTodayNum());
		builder.setFastBuyNum(playerRecovery.getTodayBuyNum());
		
		CmdUtils.sendCMD(user, new CommandMessage(1291, builder.build().toByteArray()));
	}

	/**
	 * 获取爬塔挂机时间
	 * 
	 * @param user
	 * @param playerHangUp
	 * @return
	 */
	private int getClimbTime(IUser user, PlayerHangUp playerHangUp) {
		// Unlike getStageTime, a record that was never started yields 0 here.
		if(playerHangUp.getBeginTime() == null) return 0;
		
		int time = (int) ((System.currentTimeMillis() - playerHangUp.getBeginTime().getTime()) / 1000);
		if(time > 0) {
			int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1305);
			// The climb cap is CLIMB_HANG_UP_LIMIT_TIME plus benefit 1305 in seconds.
			if (time > ClimbConstants.CLIMB_HANG_UP_LIMIT_TIME + benefitValue) {
				time = ClimbConstants.CLIMB_HANG_UP_LIMIT_TIME + benefitValue;
			}
		} else {
			time = 0;
		}
		
		return time;
	}
	
	/**
	 * 获得爬塔挂机掉落
	 * @param user
	 * @param climbIds
	 * @param update
	 * @return
	 */
	public List<DropItem> getClimbDrop(IUser user, List<Integer> climbIds, boolean update) {
		PlayerHangupSet playerHangUpSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangUpSet, user.getId(), (byte) 2);
		
		int time = getClimbTime(user, playerHangUp);
		
		// num counts whole climb intervals; each new interval adds one round of rewards per climb
		// id.
		int num = time/ClimbConstants.CLIMB_HANG_UP_INTERVAL_TIME;
		if(num != playerHangUp.getDropNum()){			
			List<DropItem> items = new ArrayList<DropItem>();
			// val is the number of new intervals; on the first call it is num itself. When num is
			// lower than dropNum, nothing is added but dropNum is still set to num.
			int val = num - playerHangUp.getDropNum();
			if (val > 0) {
				for (int climbId : climbIds) {
					ClimbTemplate template = ClimbTemplateManager.getDefault().get(climbId);
					if (template == null) {
						logger.error("not found climbId : {}", climbId);
						continue;
					}
					
					// Fixed rewards are multiplied by val, and templates with a hang-up pool add
					// val rolls from it.
					List<DropItem> curList = ItemUtil.toItems(template.getConfig().getRewardArray(), val);
					if(template.hasHangUp()) curList.addAll(template.hangUpItemsByNum(user.getLevel(), user.getVipLevel(), val));
					items.addAll(curList);
				}
			}
			// The result is appended to the stored list and merged, then dropNum and the list are
			// stored, and persisted only when update is true.
			List<DropItem> list = playerHangUp.getDropList();
			if(list == null){
				list = items;
			}else{
				list.addAll(items);
			}
			
			ItemUtil.merge(list);
			
			playerHangUp.setDropNum(num);
			playerHangUp.setDropList(list);
			if(update) playerHangUpProvider.updateDB(playerHangUp);
			
			return list;
		}
		
		// With no new interval, any stored list is returned as it is.
		if(playerHangUp.getDropList() != null) {
			return playerHangUp.getDropList();
		}
		
		// A positive interval count with no stored list is treated as an invalid state: it is
		// logged and the record restarts with stage 0, returning null.
		if (num > 0) {
			logger.error("climb hangup error : {}, {}", user.getId(), num);
			// 时间非法
			startHangUp(playerHangUp, 0);
		}
		
		return null;
	}
	
	/**
	 * 领取爬塔挂机奖励
	 * @param user
	 * @param climbIds
	 * @return
	 */
	public short receiveClimbReward(IUser user, List<Integer> climbIds) {
		PlayerHangupSet playerHangUpSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangUpSet, user.getId(), (byte) 2);
		// A climb record that was never started returns 1286, as does a null drop list from
		// getClimbDrop.
		if (playerHangUp.getBeginTime() == null)
			return 1286;
		
		// update is false because the record is restarted below, which clears the stored drops
		// anyway.
		List<DropItem> list = getClimbDrop(user, climbIds, false);
		if (list == null) {
			return 1286;
		}
		
		//周末狂欢活动
		List<DropItem> addItems = WeekendCarnivalHelper.getDefault().getAddItems(list, 601);
		
		// Benefit 1301, in units of 1/10000, scales eligible items; for example 2500 turns 400
		// into 500.
		double vipVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1301) / 10000d;
		
		//特权加成产出道具
		List<DropItem> privilegeItems = new ArrayList<DropItem>();//累计特权值的道具
		privilegeItems.addAll(list);
		// updateItem is called before the scaling loop below, with category 3 and key 1301.
		privilegeItems = playerPrivilegeHelper.updateItem(user, privilegeItems, 3, 1301);
		
		// Not-add items keep their number; all others are multiplied in place.
		for (DropItem item : list) {
			if (item.isNotAdd()) {
				continue;
			}
			item.setNumber((int) (item.getNumber() * (1 + vipVal)));
		}
		
		if(!privilegeItems.isEmpty()){
			list = ItemUtil.merge(list, privilegeItems);
		}
		
		//累计周末狂欢活动的加成数据
		if(addItems != null && !addItems.isEmpty()) list = ItemUtil.merge(addItems, list);
		
		List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().calculateActivityDrop(user, playerHangUp, 3);
		
		if (activityList != null && !activityList.isEmpty()) {
			list.addAll(activityList);
			// The record is saved only when activity drops for kind 3 exist, before the restart
			// below saves it again.
			PlayerHangUpProvider.getDefault().updateDB(playerHangUp);
		}
		
		// The climb record restarts with stage 0 before the items are given with reason 1282.
		startHangUp(playerHangUp, 0);
		DropUtil.give(user, list, 1282, (byte) 1);
		
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1088, 1, 0);
		return 0;
	}

	/**
	 * 快速爬塔挂机
	 * @param user
	 * @param climbIds
	 * @param buy
	 * @return
	 */
	public short fastClimbHangUp(IUser user, List<Integer> climbIds, boolean buy) {
		// Recovery config 2 holds climb fast pricing and limits; a missing config returns 34.
		RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(2);
		if (config == null) {
			return 34;
		}
		// val is the fixed number of climb intervals in one fast claim; with val zero no items are
		// built and the call returns 3329.
		int val = ClimbConstants.CLIMB_HANG_UP_FAST_TIME/ClimbConstants.CLIMB_HANG_UP_INTERVAL_TIME;
		List<DropItem> items = new ArrayList<DropItem>();
		List<DropItem> privilegeItems = new ArrayList<DropItem>();//累计特权值的道具
		// Benefit 1307, in units of 1/10000, scales each climb's rewards when positive; missing
		// templates are skipped without logging.
		if(val > 0) {
			double vipVal = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1307) / 10000d;
			for (int climbId : climbIds) {
				ClimbTemplate template = ClimbTemplateManager.getDefault().get(climbId);
				if (template == null) {
					continue;
				}
				List<DropItem> curList = ItemUtil.toItems(template.getConfig().getRewardArray(), val);
				if(template.hasHangUp()) curList.addAll(template.hangUpItemsByNum(user.getLevel(), user.getVipLevel(), val));
				privilegeItems.addAll(curList);
				for (DropItem item : curList) {
					if (vipVal > 0) {
						// 计算vip加成后的值
						item.setNumber((int) (item.getNumber() * (1 + vipVal)));
					}
					items.add(item);
				}
			}
		}
		
		// The empty-reward check happens before any count or currency is touched.
		if (items.isEmpty()) {
			return 3329;
		}
		
		int freeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1303, config, true) + PlayerPrivilegeHelper.getDefault().getPrivilegeVal(user.getId(), 3, 1303);
		
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, config.getId());
		
		int sycee = 0;
		// Free uses so far are total minus paid; when one more would exceed freeNum, the use must
		// be bought.
		int num = playerRecovery.getTodayNum() - playerRecovery.getTodayBuyNum();
		if (num + 1> freeNum) {
			if (!buy) {
				return 1288;
			}
			
			int syceeNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1304, config, false) + PlayerPrivilegeHelper.getDefault().getPrivilegeVal(user.getId(), 3, 1304);
			
			if (playerRecovery.getTodayBuyNum() + 1> syceeNum) {
				return 12; // 您今天的元宝快速挂机次数已用完
			}
			// Unlike the stage fast claim, the paid count advances even for a price of zero, and
			// the currency is deducted immediately after checkLost.
			sycee = config.getPrice(playerRecovery.getTodayBuyNum() + 1);
			
			short code = DropUtil.checkLost(user, (byte) 28, sycee);
			if (code != 0) {
				return code;
			}
			playerRecovery.setTodayBuyNum(playerRecovery.getTodayBuyNum() + 1);
			
			if (sycee > 0) {
				DropUtil.lost(user, (byte) 28, sycee, 1283);
			}
			num++;
		}
		
		//特权加成产出道具
		privilegeItems = playerPrivilegeHelper.updateItem(user, privilegeItems, 3, 1307);
		// Privilege extras with category 3 and key 1307 are merged in, then privilege 1308
		// resources, then activity drops for kind 4.
		if(!privilegeItems.isEmpty()){
			items = ItemUtil.merge(items, privilegeItems);
		}
		
		int otherVal = playerPrivilegeHelper.getPrivilegeVal(user.getId(), 3, 1308);
		if (otherVal > 0) {
			PrivilegeRuleConfig param = PlayerPrivilegeHelper.getDefault().getPrivilegeParam(3, 1308);
			if (param != null && param.getResouce().length > 0) {
				items = ItemUtil.mergeResToItem(items, param.getResouce());
			}
		}
		
		List<DropItem> activityList = PlayerExchangeDropActivityHelper.getDefault().getActivityDrop(user, 4, ClimbConstants.CLIMB_HANG_UP_FAST_TIME);
		
		if (activityList != null && !activityList.isEmpty()) {
			items = ItemUtil.merge(activityList, items);
		}
		
		// The total count is advanced and saved before the items are given with reason 3330, and
		// the reply 3336 reports both counts.
		playerRecovery.setTodayNum(playerRecovery.getTodayNum() + 1);
		
		PlayerRecoveryProvider.getDefault().updateDB(playerRecovery);
		DropUtil.give(user, items, 3330, (byte) 1);
		
		ClimbLogger.fast(user, climbIds, sycee);
		
		S2CClimbMsg.ClimbFastHangUpResponse.Builder builder = S2CClimbMsg.ClimbFastHangUpResponse.newBuilder();
		// 快速挂机次数
		builder.setFastNum(playerRecovery.getTodayNum());
		// 付费次数
		builder.setFastBuyNum(playerRecovery.getTodayBuyNum());
		
		CmdUtils.sendCMD(user, new CommandMessage(3336, builder.build().toByteArray()));
		
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(41, 1));
		//成就玩法系统
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1087, 1, 0);
		// 点金手
		PlayerBoxActivityHepler.getDefault().trigger(user, 1011, 1, 0, 0);
		// 精英
		PlayerFirstActivityHelper.getDefault().trigger(user, 1011, 1, 0, 0);
		// 主题嘉年华----勇闯天涯
		PlayerThemeRoleHelper.getDefault().trigger(user, 3305, 1, 0, 0);
		return 0;
	}

	/**
	 * @param user
	 * @param rewardId
	 * @return
	 */
	public short receiveClimbFastReward(IUser user, int rewardId) {
		// A non-positive id returns 1 and a missing config or missing resources returns 3, before
		// the record is loaded.
		if (rewardId <= 0) return 1;
		
		ClimbFastHangupConfig config = ClimbFastHangupConfigProvider.getDefault().get(rewardId);
		if (config == null || config.getResources() == null) {
			return 3;
		}

		PlayerHangupSet playerHangUpSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangUpSet, user.getId(), (byte) 2);
		
		List<Integer> records = playerHangUp.getClimbRewards();
		// Each reward id can be claimed once per record; a repeat returns 13.
		if (records.contains(rewardId)) {
			return 13;
		}
		
		PlayerRecovery playerRecovery = PlayerRecoveryHelper.getDefault().getPlayerRecovery(user, 2);
		// The sum of today's total and paid counts from recovery record 2 must reach the
		// configured number, otherwise 3330 is returned.
		if (playerRecovery.getTodayNum() + playerRecovery.getTodayBuyNum() < config.getNumber()) {
			return 3330;
		}
		
		// The claim is recorded and persisted before the resources are given.
		records.add(rewardId);
		playerHangUp.setClimbRewards(records);
		
		playerHangUpProvider.updateDB(playerHangUp);
		
		DropUtil.give(user, config.getResources(), 1282, (byte) 2);
		
		ClimbLogger.mission(user, rewardId);
		return 0;
	}

	/**
	 * 获得不同类型关卡的挂机收益
	 * 
	 * @param user
	 *            玩家信息
	 * @param config
	 *            物品配置
	 * @param number
	 *            使用数量
	 * @return
	 */
	public List<DropItem> getStageReward(IUser user, GoodsConfig config, int number) {
		PlayerHangupSet playerHangupSet = playerHangUpProvider.get(user.getId());
		
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangupSet, user.getId(), (byte) 1);
		
		PlayerInfo playerInfo = user.getPlayerInfo();
		
		// 掉落关卡
		if (playerInfo.getStageId() <= 0 || playerHangUp.getStageId() <= 0) {
			return null; 
		}
		
		StageTemplate temp = StageTemplateManager.getDefault().getStageTemplate(playerHangUp.getStageId());
		if (temp == null) {
			return null;
		}
		
		List<DropItem> list = new ArrayList<DropItem>();
		// Item use time is in minutes per item; for example useTime 60 and number 2 give 7200
		// seconds, which is then divided into money periods.
		int time = config.getUseTime() * 60 * number;// 挂机秒数
		if (temp != null) {
			time = time / BattleConstants.HANG_UP_MONEY_TIME;// 获得挂机的次数
			
			if (time > 0) {
				int usable = config.getUsable();
				int benefitValue = 0;
				// Usable 0 grants gold and role experience and then also the pool rolls below;
				// usable 1 grants the currency chosen by usableParam (3 or 7) and returns; usable
				// 2 grants only pool rolls; any other value returns an empty list.
				if (usable == 0)
				{
					// 1.挂机金币
					benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1007);
					list.add(new DropItem((byte) 3, 0, 
							(int) (temp.getConfig().getHangupMoney() * time * (1 + benefitValue / 10000d))));
					// 2.挂机角色经验
					benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1007);
					list.add(new DropItem((byte) 7, 0, 
							(int) (temp.getConfig().getHangupRoleExp() * time * (1 + benefitValue / 10000d))));
				}
				else if (usable == 1)// 特殊道具
				{
					if (config.getUsableParam() == 3) {// 挂机金币
						benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1007);
						list.add(new DropItem((byte) 3, 0, 
								(int) (temp.getConfig().getHangupMoney() * time * (1+ benefitValue / 10000d))));
					} else if (config.getUsableParam() == 7) {
						benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1007);
						list.add(new DropItem((byte) 7, 0,
								(int) (temp.getConfig().getHangupRoleExp() * time * (1+ benefitValue / 10000d))));
					}
					
					return list;
				}
				else if(usable == 2)// 合成给道具
				{
					// 产出道具，默认给奖池规则掉落
				}
				else
				{
					return list;
				}
				// The pool is rolled once per money period; a usableParam of 0 keeps every rolled
				// item, otherwise only items with that id are merged in.
				for (int i = 0; i < time; i++) {
					for (DropItem dropItem : temp.dropHangUp(user.getLevel(), user.getVipLevel())) {
						if (config.getUsableParam() == 0 || dropItem.getId() == config.getUsableParam()) {
							ItemUtil.merge(list, new DropItem(dropItem.getType(), dropItem.getId(), dropItem.getNumber()));
						}
					}
				}
			}
		}
		
		return list;
	}

	/**
	 * 获得不同类型爬塔挂机的挂机收益
	 * 
	 * @param user 玩家信息
	 * @param config 物品配置
	 * @param number 使用数量
	 * @return
	 */
	public List<DropItem> getClimbReward(IUser user, GoodsConfig config, int number) {
		// 有没在爬塔挂机 没有没关系不能使用爬塔道具
		PlayerClimbSet playerClimbSet = PlayerClimbProvider.getDefault().get(user.getId());
		// Without climbs currently hung up, the item cannot be used and null is returned.
		List<Integer> climbIds = playerClimbSet.getHangupClimbIds();
		if(climbIds.isEmpty()) return null;
		
		PlayerHangupSet playerHangUpSet = playerHangUpProvider.get(user.getId());
		PlayerHangUp playerHangUp = getPlayerHangUp(playerHangUpSet, user.getId(), (byte) 2);
		
		int val = getClimbTime(user, playerHangUp);
		
		List<DropItem> list = new ArrayList<DropItem>();
		// Rewards are given only while the climb record has elapsed time; otherwise the list stays
		// empty.
		if(val > 0){
			// 道具加成替百分比
			int benefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1301);
			// 等级加成替百分比
			int levelBenefitValue = PlayerBenefitHelper.getDefault().getBenefitValue(user, 1302);
			for (int climbId : climbIds) {
				ClimbTemplate template = ClimbTemplateManager.getDefault().get(climbId);
				if (template == null || !template.hasHangUp()) {
					continue;
				}
				// The per-item amount comes from the template's pool benefit for this goods config
				// times the count used; negative values are logged and that climb is skipped.
				int poolNumber = template.getPoolBenefit(config) * number;
				if (poolNumber < 0) {
					logger.error("not found hang up reward {}, {}, {}, {}", user.getId(), climbId, config.getId(), number);
					continue;
				}
				DropItem item = null;
				
				// Usable 2 gives the item named by usableParam. Usable 1 uses usableParam as the
				// type with id 0. Any other usable value aborts the whole call with null.
				if (config.getUsable() == 2) {
					item = new DropItem((byte) 1, config.getUsableParam(), poolNumber);
				} else if (config.getUsable() == 1) {
					item = new DropItem((byte)config.getUsableParam(), 0, poolNumber);
				}
				
				if (item == null) {
					logger.error("not found hang up item {}", climbId);
					return null;
				}
				// Climb templates of type 1 use benefit 1301, all others benefit 1302, both in
				// units of 1/10000.
				if(template.getConfig().getType() != 1)
				{
					if (levelBenefitValue <= 0)
					{
						item.setNumber(item.getNumber());
						
					}
					else
					{
						// For example levelBenefitValue 1000 turns 300 into 330; a non-positive
						// benefit leaves the number unchanged.
						item.setNumber((int) (item.getNumber() * ( 1 + levelBenefitValue / 10000F)));
					}
				}
				else
				{
					if (benefitValue <= 0)
					{
						item.setNumber(item.getNumber());
					}
					else
					{
						item.setNumber((int) (item.getNumber() * (1 + benefitValue / 10000F)));
					}
				}
				list.add(item);
			}
			
			// Climbs giving the same item are merged into one entry by ItemUtil.
			ItemUtil.merge(list);
		}
		
		return list;
	}

	@Override
	public int getOpenId() {
		return 504;
	}

	@Override
	public int getSWeight() {
		return 2000401;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		// On login the client receives the stage hang-up state and today's fast counts.
		sendStageHangUpMsg(user);
	}
}
