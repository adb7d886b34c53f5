/*
 * Keeps a player's VIP level in step with their VIP experience and hands out one-time VIP level
 * gifts. updateVipLevel recomputes the level from experience. Only when the level changes does it
 * save it, log it and notify a fixed sequence of other helpers with the old and new levels.
 * receiveVipGift records claimed levels in the player's key-value entry 201 before giving rewards.
 * getBenefitValue looks up VIP bonuses by level and bonus code.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.recharge.VipConfig;
import com.weldavan.game.db.data.recharge.VipConfigProvider;
import com.weldavan.game.db.data.recharge.VipRuleConfigProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.record.PlayerKeyValue;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.obj.keyvalue.ValueIntListItem;
import com.weldavan.game.obj.other.NoticeParam;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CRechargeMsg;
import com.weldavan.game.user.log.UserLogger;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.List;

public class PlayerVipHelper {
	private static final PlayerVipHelper DEFAULT = new PlayerVipHelper();

	public static PlayerVipHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerInfoProvider playerInfoProvider = PlayerInfoProvider.getDefault();
	private PlayerKeyValueProvider playerKeyValueProvider=PlayerKeyValueProvider.getDefault();
	private VipConfigProvider vipConfigProvider= VipConfigProvider.getDefault();
	private VipRuleConfigProvider vipRuleConfigProvider= VipRuleConfigProvider.getDefault();
	
	/**
	 * The level is derived from experience on every call; nothing happens if it equals the stored
	 * level.
	 */
	public void updateVipLevel(IUser user){
		PlayerInfo playerInfo = (PlayerInfo) user.getPlayerInfo();
		int currentLevel=playerInfo.getVipLevel();		
		int vipLevel = vipConfigProvider.calculateVipLevel(playerInfo.getVipExp());
		if(vipLevel != currentLevel){			
			// The computed level is narrowed to a byte when stored and when passed to the logic
			// trigger.
			playerInfo.setVipLevel((byte) vipLevel);
			playerInfoProvider.updateDB(playerInfo);
			
			// vip等级变化日志记录
			UserLogger.viplevelChange(user, currentLevel, vipLevel);
			// The follow-up calls run only after the new level is saved. Since only inequality is
			// checked, they also run when the level drops.
			RechargeHelper.getDefault().getRechargeInfo(user);
			// 触发vip等级相关逻辑
			LogicManager.getDefault().triggerByVipLevel(user, (byte)currentLevel, (byte)vipLevel);
			PlayerAdventureNewsHelper.getDefault().flush(user, true, false);
			//广播
			NoticeHelper.getDefault().triggerBroadcast(user, 1101, vipLevel, new Object[]{new NoticeParam(1, user.getId(), user.getName()), vipLevel});
			
			PlayerPreachAreaHelper.getDefault().otherUnLockPos(user, 1);
			//相关模块vip变化处理
			PlayerFrameHelper.getDefault().unlockVipFram(user, vipLevel, currentLevel);
			// 发送数据
			DragonCaveHelper.getDefault().updateMsg(user);
			
			//通知每周每月礼包 vip提升
			PlayerWeekMonthGiftHelper.getDefault().vipChange(user, currentLevel,vipLevel);
			
			PlayerServerMailHelper.getDefault().checkSend(user);
		}
	}
	
	/**
	 * 领取vip等级奖励
	 * @param user
	 * @param vip
	 * @return short
	 */
	public short receiveVipGift(IUser user,int vip){
		// Checks run in this order, each with its own code: unknown level, no resources, level
		// above the user's, already claimed.
		VipConfig config=vipConfigProvider.get(vip);
		if(config==null){
			return 3;
		}
		
		if(config.getResources()==null||config.getResources().length==0){
			return 2;
		}
		
		if(vip>user.getVipLevel()){
			return 22;
		}
		
		// Key-value entry 201 holds the list of VIP levels already claimed.
		PlayerKeyValue  playerKeyValue=playerKeyValueProvider.getPlayerKeyValue(user.getId(),201);
		ValueIntListItem item=(ValueIntListItem)playerKeyValue.getItem();
		
		List<Integer> vips=item.getList();
		if(vips.contains(vip)){
			return 13;
		}
		// The level is recorded and saved before rewards are given, so a repeated request is
		// rejected as already claimed.
		vips.add(vip);
		playerKeyValueProvider.updateDB(playerKeyValue);
		
		// 给予奖励
		DropUtil.give(user, config.getResources(), 258, (byte) 1);
		
		S2CRechargeMsg.ReceiveVipGiftResponse.Builder builder= S2CRechargeMsg.ReceiveVipGiftResponse.newBuilder();
		builder.setVip(vip);
		CmdUtils.sendCMD(user, new CommandMessage(3076,builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * 获取vip属性加成值
	 * @param vipLevel vip等级
	 * @param benefitCode 加成类型
	 * @return int
	 */
	public int getBenefitValue(short vipLevel,int benefitCode){
		// A level of 0 or below yields 0 for every code except 3001, which is always looked up.
		if(vipLevel<=0&&benefitCode!=3001){
			return 0;
		}
		return vipRuleConfigProvider.getBenefitValue(vipLevel,benefitCode);
	}
}
