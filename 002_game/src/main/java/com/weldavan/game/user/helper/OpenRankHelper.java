/*
 * Runs the server-opening ranking event. It decides from configured begin and end days, counted
 * against the server's open day, whether each ranking type is active. It feeds player progress
 * into the matching ranking lists, mails rewards once a type's window has closed, and sells event
 * gift packs. Update methods and buyGift test only the strict day window, while rank queries also
 * accept a neighbouring window through isOpenRank's fallback. Gift purchase counts live in each
 * player's PlayerOpenRank gift map, saved through playerOpenRankProvider and mirrored to the
 * client: the full map at login, one entry per purchase.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.data.rank.OpenRankConfig;
import com.weldavan.game.db.data.rank.OpenRankConfigProvider;
import com.weldavan.game.db.data.rank.OpenRankGiftConfig;
import com.weldavan.game.db.data.rank.OpenRankGiftConfigProvider;
import com.weldavan.game.db.data.rank.OpenRankRewardsConfig;
import com.weldavan.game.db.data.rank.OpenRankRewardsConfigProvider;
import com.weldavan.game.db.data.recharge.RechargeConfig;
import com.weldavan.game.db.data.recharge.RechargeConfigProvider;
import com.weldavan.game.db.user.openrank.OpenRank;
import com.weldavan.game.db.user.openrank.OpenRankDaoImpl;
import com.weldavan.game.db.user.openrank.OpenRankProvider;
import com.weldavan.game.db.user.openrank.PlayerOpenRank;
import com.weldavan.game.db.user.openrank.PlayerOpenRankProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2COpenRankMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.openranks.AbstractOpenRank;
import com.weldavan.game.user.openranks.ClimbOpenRankList;
import com.weldavan.game.user.openranks.RoleNumOpenRankList;
import com.weldavan.game.user.openranks.RolePowerOpenRankList;
import com.weldavan.game.user.openranks.RoleQualityOpenRankList;
import com.weldavan.game.user.openranks.StageOpenRankList;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 开服冲榜(活动类)
 * 
 * 
 */
public class OpenRankHelper extends LogicService {
	
	/**
	 * Shared instance returned by getDefault; the constructor stays public, so other instances can
	 * be made, and each caches the same provider singletons.
	 */
	public static final OpenRankHelper DEFAULT = new OpenRankHelper();

	
	public static OpenRankHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Providers are fetched once at construction; openRankProvider maps a ranking type to its live
	 * ranking list and also buffers OpenRank rows for the reward batch write.
	 */
	private OpenRankProvider openRankProvider;
	private OpenRankConfigProvider openRankConfigProvider;
	private OpenRankGiftConfigProvider openRankGiftConfigProvider;
	private PlayerOpenRankProvider playerOpenRankProvider;
	
	
	
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	public OpenRankHelper() {
		openRankProvider = OpenRankProvider.getDefault();
		openRankConfigProvider = OpenRankConfigProvider.getDefault();
		openRankGiftConfigProvider = OpenRankGiftConfigProvider.getDefault();
		playerOpenRankProvider = PlayerOpenRankProvider.getDefault();
	}
	
	/**
	 * 获取排行榜
	 * 
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends AbstractRankingList<?, ?, ?>> T getRankList(int type) {
		// Types 212 and 6 come from TopFightHelper and GuildHelper instead of openRankProvider;
		// the cast is unchecked, so the caller's T must match the list stored for the type or a
		// ClassCastException appears where the result is used.
		if (type == 212) {// 巅峰对决排名
			return (T)TopFightHelper.getDefault().getRankList();
		} else if (type == 6) {// 联盟战力排名
			return (T)GuildHelper.getDefault().getRankList();
		}
		return (T)openRankProvider.get(type);
	}

	/**
	 * 获取排行榜消息
	 * 
	 * @param type
	 * @param beginIndex
	 * @param length
	 * @return
	 */
	public short getRankMsg(IUser user, int type, int beginIndex, int length) {
		// Passing last=true lets a closed type still be shown through the fallback in isOpenRank.
		// The lookup goes straight to openRankProvider, so types 212 and 6 are not routed to their
		// helpers here; a missing list returns 6145, and success returns 0 after the list sends
		// its own message.
		if (!isOpenRank(type, true)) {
			return 10;
		}
		
		AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
		if (rankList == null) {
			return 6145;
		}
		rankList.sendRankMsg(user, beginIndex, length);
		
		return 0;
	}
	
	/**
	 * 某项冲榜是否开放
	 * 
	 * @param type
	 * @return
	 */
	private boolean isOpenRank(int type, boolean last) {
		// 获取配置
		OpenRankConfig config = openRankConfigProvider.get(type);
		// 不存在
		if (config == null) {
			// A type with no configuration is always closed.
			return false;
		}
		// 当前开服天数
		int day = ServerInfoManager.getDefault().getOpenDayByZero();
		
		// 时间判断
		boolean open = config.getBeginDay() <= day && day <= config.getEndDay();
		
		// 没有开启
		if (!open && last) {
			// Fallback for a closed type when last is set: nextConfig is the configuration of any
			// type with the earliest begin day after this type's end day, and endConfig is the one
			// ending latest. Example: this type runs days 1-3 and another runs 4-6; on day 5
			// nextConfig is the 4-6 entry, so the result is true, and on day 7 it is false.
			OpenRankConfig nextConfig = null;
			OpenRankConfig endConfig = null;
			for (OpenRankConfig oconfig : openRankConfigProvider.values()) {
				// 比当前活动的时间靠后
				if (oconfig.getBeginDay() > config.getEndDay()) {
					// 下次活动配置，没有
					if (nextConfig == null) {
						nextConfig = oconfig;
					} else if (nextConfig.getBeginDay() > oconfig.getBeginDay()){
						// 时间更早
						nextConfig = oconfig;
					}
				}
				
				// 结束的最晚的一条
				if (endConfig == null || endConfig.getEndDay() < oconfig.getEndDay()) {
					endConfig = oconfig;
				}
			}
			
			// 临时处理一下跨天刷新
			if (nextConfig != null) {
				if (nextConfig.getBeginDay() <= day && day <= nextConfig.getEndDay()) {
					return true;
				}
				
				return false;
			} else if (endConfig != null) {
				// With no later window, yesterday is tested against the latest-ending window: if
				// that ends on day 6, day 7 gives true and day 8 false, so the final ranking stays
				// visible one extra day.
				if (endConfig.getBeginDay() <= (day - 1) && (day - 1) <= endConfig.getEndDay()) {
					return true;
				}
				
				return false;
			}
		}
		
		// Without last, or when already open, the inclusive window decides: begin 2 and end 4 is
		// open on days 2, 3 and 4.
		return open;
	}
	
	/**
	 * 更新武将品质排名
	 * 
	 */
	public void updateRoleQuality(IUser user) {
		try {
			// Test accounts are kept out of the rankings; any Exception in the update is only
			// logged, so it does not reach the caller.
			if ( user!= null && user.isTest() ) {
				return;
			}
			
			int playerId = user.getId();
			int type = 103;
			// Updates use last=false, so entries are recorded only inside the type's exact day
			// window, never in the fallback window.
			if (!isOpenRank(type, false)) {
				return;
			}
			AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
			if (rankList == null) {
				return;
			}
			
			// 所有武将
			PlayerRoleUnitSet set = PlayerRoleUnitProvider.getDefault().get(playerId);
			if (set.isEmpty()) {
				return;
			}
			
			// 品质最高的武将
			PlayerRoleUnit playerRoleUnit = set.getMaxQualityRole();
			if (playerRoleUnit == null) {
				return;
			}
			
			((RoleQualityOpenRankList)rankList).update(playerRoleUnit.getPlayerId(), playerRoleUnit.getTargetQualityTime(), playerRoleUnit.getTargetQuality(), playerRoleUnit.getSimplePower());
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 更新武将战力排名
	 * 
	 */
	public void updateRolePower(IUser user) {
		try {
			if ( user!= null && user.isTest() ) {
				return;
			}
			
			int playerId = user.getId();
			int type = 104;
			if (!isOpenRank(type, false)) {
				return;
			}
			AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
			if (rankList == null) {
				return;
			}
			
			// 所有武将
			PlayerRoleUnitSet set = PlayerRoleUnitProvider.getDefault().get(playerId);
			if (set.isEmpty()) {
				return;
			}
			
			// 战力最高的武将
			PlayerRoleUnit playerRoleUnit = set.getMaxSimplePowerRole();
			if (playerRoleUnit == null) {
				return;
			}
			
			((RolePowerOpenRankList)rankList).update(playerRoleUnit.getPlayerId(), playerRoleUnit.getPowerTime(), playerRoleUnit.getSimplePower());
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 更新武将数量排名
	 * 
	 */
	public void updateRoleNum(IUser user, Date updateTime, int roleNum) {
		try {
			if ( user!= null && user.isTest() ) {
				return;
			}
			
			// 是否开放
			int type = 105;
			if (!isOpenRank(type, false)) {
				return;
			}
			AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
			if (rankList == null) {
				return;
			}
			
			((RoleNumOpenRankList)rankList).update(user.getId(), updateTime, roleNum);
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 更新关卡排名
	 * 
	 */
	public void updateStage(IUser user, Date updateTime, int stageId) {
		try {
			if ( user!= null && user.isTest() ) {
				return;
			}
			
			// 是否开放
			int type = 201;
			if (!isOpenRank(type, false)) {
				return;
			}
			AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
			if (rankList == null) {
				return;
			}
			
			((StageOpenRankList)rankList).update(user.getId(), updateTime, stageId);
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 更新爬塔排名
	 * 
	 */
	public void updateClimb(IUser user, Date updateTime, int climbLayer) {
		try {
			if ( user!= null && user.isTest() ) {
				return;
			}
			
			// 是否开放
			int type = 202;
			if (!isOpenRank(type, false)) {
				return;
			}
			AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(type);
			if (rankList == null) {
				return;
			}
			
			((ClimbOpenRankList)rankList).update(user.getId(), updateTime, climbLayer);
		} catch (Exception e) {
			logger.error("", e);
		}
	}
	
	/**
	 * 开服冲榜排名奖励  一天一次
	 * 
	 */
	@SuppressWarnings("unchecked")
	public synchronized void sendRankRewards() {
		// The method is synchronized, so concurrent calls run one after another.
		try {
			// 当前时间
			int day = ServerInfoManager.getDefault().getOpenDayByZero() - 1;
			if (day <= 0) {
				return;
			}
			
			for (OpenRankConfig config : openRankConfigProvider.values()) {
				// 这条数据的结束日期不是这一天
				if (config.getEndDay() != day) {
					continue;
				}
				
				if (!openRankProvider.containsKey(config.getType())) {
					logger.error("not found open ranks : {}", config.getType());
					continue;
				}
				
				@SuppressWarnings("rawtypes")
				AbstractRankingList<?, ?, ?> rankList = openRankProvider.get(config.getType());
				if (rankList.isEmpty()) {
					logger.error("open ranks is empty : {}", config.getType());
					continue;
				}
				
				// 这个排行是否已经发放过奖励
				List<OpenRank> list = OpenRankDaoImpl.getDefault().queryRanks(config.getType());
				// 已经存在排名信息，说明这个排行已经发放过奖励
				if (list != null && !list.isEmpty()) {
					// Stored OpenRank rows for the type act as the already-paid marker, so a later
					// run skips a type whose rows are already in the DB.
					logger.error("open ranks has datas : {}, {}, {}", day, config.getType(), list.size());
					continue;
				}
				
				// 排序
				rankList.sort();
				int size = rankList.size();
				
				logger.info("open rank send rewards : {}, {}, {}", day, config.getType(), size);
				
				// 所有奖励配置
				List<OpenRankRewardsConfig> rconfigs = OpenRankRewardsConfigProvider.getDefault().get(config.getType());
				if (rconfigs == null || rconfigs.isEmpty()) {
					continue;
				}
				
				AbstractOpenRank data = null;
				for (OpenRankRewardsConfig rconfig : rconfigs) {
					// 没有资源，直接跳过
					if (rconfig.getResources() == null) {
						continue;
					}
					// 排行不够发
					if (size < rconfig.getBeginRank()) {
						// Tiers starting past the list size are skipped; a tier that reaches past
						// the end still asks getValues for its full length.
						continue;
					}
					
					// Tier ranks are 1-based and inclusive: ranks 4 to 10 read offset 3 with
					// length 7.
					List<?> ranks = rankList.getValues(rconfig.getBeginRank() - 1, rconfig.getEndRank() - rconfig.getBeginRank() + 1);
					for (Object obj : ranks) {
						if (!(obj instanceof AbstractOpenRank)) {
							continue;
						}
						
						// Each ranked entry is queued as an OpenRank row for this type and mailed
						// the tier's rewards with template 4101, passing the event name and its
						// ranking.
						data = (AbstractOpenRank)obj;
						// 存DB排名
						openRankProvider.insertDB(data.toOpenRank(config.getType()));
						// 发奖励邮件
						PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 127, data.getId(), 4101, rconfig.getRewards(), config.getName(), data.getRanking());
					}
				}
				// 批量保存到DB
				openRankProvider.flushDB();
			}
		} catch (Throwable e) {
			// Throwable is caught, so a failure stops the remaining types of this run but does not
			// reach the caller.
			logger.error("", e);
		}
	}
	
	
	/**
	 * 购买礼包
	 * 
	 * @return 0 发货 ; 其他 错误
	 */
	public short buyGift(IUser user, int priceType, int giftType, int giftId, int operaType, int couponId) {
    	//功能是否开放
    	if(!ServerSwitchManager.getDefault().isOpen(2202)){
    		// Returns 10 when switch 2202 is off; a gift that is missing or has no resources gives
    		// 14514, a closed type 14513, and a reached limit 14515.
    		return 10;
    	}
    	
    	// 礼包配置
    	OpenRankGiftConfig config = openRankGiftConfigProvider.get(giftId);
    	if (config == null || config.getResources() == null) {
    		return 14514;
    	}
    	
    	// 这项是否开放
    	if (!isOpenRank(config.getType(), false)) {
    		return 14513;
    	}
    	
    	// 已购礼包数据
    	PlayerOpenRank data = playerOpenRankProvider.get(user.getId());
    	Map<Integer, Integer> giftMap = data.getGiftMap();
    	Integer buyNum = giftMap.get(giftId);
    	// 数量判断
    	if (config.getNumber() != 0) {
    		if (buyNum != null && buyNum >= config.getNumber()) {// 已达上限
    			return 14515;
    		}
    	}
    	
    	// 不走充值
    	if (config.getRechargeId() == 0) {
    		// 免费
    		if (config.getNumber() == 0 && config.getResPrice() == 0) {
    			
    			// A gift with no recharge id, no limit and no price returns 1 and grants nothing.
    			return 1;
    		}
    		
    		// 消耗
        	short code = config.getResPrice() <= 0 ? 0 : DropUtil.checkLost(user, config.getResType(), config.getResPrice());
        	if (code != 0) {
        		return code;
        	}
        	
        	// 记录道具
        	buyNum = buyNum == null ? 1 : buyNum + 1;
        	giftMap.put(config.getId(), buyNum);
    		data.setGiftMap(giftMap);
    		playerOpenRankProvider.updateDB(data);
    		
    		// 同步
    		sendGiftUpdateMsg(user, giftId, buyNum);
    		
        	// 扣除
        	DropUtil.lost(user, config.getResType(), config.getResPrice(), operaType);
        	
        	// 发放
        	DropUtil.give(user, config.getResources(), operaType, (byte) 1);
    	} else {// 走充值逻辑
        	// Paid gifts return requestPay's code at once; the count and the resources are handled
        	// later in completeGift when the order finishes.
        	return RechargeHelper.getDefault().requestPay(user, priceType, config.getRechargeId(), giftType, giftId, couponId);
    	}
    	
		return 0;
	}
	
	/**
	 * 点击购买，充值完成时的处理
	 * 
	 * @param user
	 * @param rewards
	 * @param order
	 */
	public void completeGift(IUser user, List<DropItem> rewards, RechargeOrder order) {
		// 获取配置
		int giftId = order.getOtherId();
    	// The gift id comes from the order's otherId.
    	OpenRankGiftConfig config = openRankGiftConfigProvider.get(giftId);
    	if (config == null || config.getResources() == null) {
    		logger.info("not found open rank gift : {}, {}, {}",user.getId(), giftId, order.getId());
    		return;
    	}
    	
    	// 已购礼包数据
    	PlayerOpenRank data = playerOpenRankProvider.get(user.getId());
    	Map<Integer, Integer> giftMap = data.getGiftMap();
    	Integer buyNum = giftMap.get(giftId);
    	// 数量判断
    	if (config.getNumber() != 0) {
    		// 已达上限
    		if (buyNum != null && buyNum >= config.getNumber()) {
    			// The limit is checked again at delivery; if it was reached, the finish record
    			// gets delivery status 2 and nothing is added to rewards.
    			logger.info("open rank gift num limit : {}, {}, {}, {}, {}", user.getId(), giftId, order.getId(), config.getNumber(), buyNum);
    			
    			// 标记订单发货状态
    			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
    			if (finish != null) {
    				finish.setDeliveryStatus((byte) 2);
    				RechargeProvider.getDefault().updateFinishDB(finish);
    			}
    			return;
    		}
    	}
    	
		// 合并
		ItemUtil.mergeResToItem(rewards, config.getResources());
		
		// 记录道具
    	buyNum = buyNum == null ? 1 : buyNum + 1;
    	giftMap.put(config.getId(), buyNum);
		data.setGiftMap(giftMap);
		playerOpenRankProvider.updateDB(data);
		
		// 同步
		sendGiftUpdateMsg(user, giftId, buyNum);
	}
	
	/**
	 * 获取礼包的充值配置
	 * 
	 * @param giftId
	 * @return
	 */
	public RechargeConfig getRechargeConfigByGift(int giftId) {
    	// Returns null for an unknown gift; otherwise the recharge config is looked up by the
    	// gift's rechargeId, which is 0 for gifts bought with resources.
    	OpenRankGiftConfig config = openRankGiftConfigProvider.get(giftId);
    	if (config == null) {
    		logger.info("not found open rank gift : {}", giftId);
    		return null;
    	}
    	
    	return RechargeConfigProvider.getDefault().get(config.getRechargeId());
	}
	
	
	/**
	 * 发送礼包信息
	 * 
	 * @param user
	 */
	private void sendGiftMsg(IUser user) {
		// 当前时间
		int day = ServerInfoManager.getDefault().getOpenDayByZero();
		// Stops sending once the open day passes the latest configured day plus one: with max day
		// 7, the list is still sent on day 8.
		if (day > openRankConfigProvider.getMaxDay() + 1) {
			return;
		}
		
		// 已购礼包数据
    	PlayerOpenRank data = playerOpenRankProvider.get(user.getId());
    	Map<Integer, Integer> giftMap = data.getGiftMap();
    	// An empty map sends nothing, so the client only ever gets counts for gifts bought.
    	if (giftMap.isEmpty()) {
    		return;
    	}
		
		// 发送消息
		S2COpenRankMsg.GetOpenRankGiftMsg.Builder builder = S2COpenRankMsg.GetOpenRankGiftMsg.newBuilder();
		S2COpenRankMsg.OpenRankGiftInfo.Builder bl = null;
		for (Map.Entry<Integer, Integer> entry : giftMap.entrySet()) {
			bl = S2COpenRankMsg.OpenRankGiftInfo.newBuilder();
			bl.setId(entry.getKey());
			bl.setBuyNum(entry.getValue());
			
			builder.addInfos(bl);
		}
		
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(14524, builder.build().toByteArray()));
	}
	
	/**
	 * 更新礼包消息
	 * 
	 * @param user
	 * @param id
	 * @param buyNum
	 */
	private void sendGiftUpdateMsg(IUser user, int id, int buyNum) {
		// Sends one gift's new count as command 14525 after each purchase, while sendGiftMsg sends
		// the whole map as 14524.
		S2COpenRankMsg.UpdateOpenRankGiftMsg.Builder builder = S2COpenRankMsg.UpdateOpenRankGiftMsg.newBuilder();
		builder.setId(id);
		builder.setBuyNum(buyNum);
		
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(14525, builder.build().toByteArray()));
	}
	
	
	@Override
	public int getOpenId() {
		// LogicService hooks: open id 515 and weight are fixed values, opening does nothing, and
		// login sends the gift counts.
		return 515;
	}

	@Override
	public int getSWeight() {
		return 5000102;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendGiftMsg(user);
	}
	
}
