/*
 * Keeps a player's grow-fund records and pays out fund entry rewards. It can push every fund
 * record to the client, activate funds from a recharge config, store the chosen option for
 * optional entries, and pay each entry's reward once. Each record is fetched from the player's set
 * through the shared provider. Every change is saved with updateDB before the client is told. A
 * claim on an optional entry needs an earlier choiceIndex call that stored a 1-based choice. Any
 * claim also needs the fund record to be active. Methods return short codes, 0 meaning success.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.grow.GrowFundConfig;
import com.weldavan.game.db.data.grow.GrowFundConfigProvider;
import com.weldavan.game.db.data.grow.GrowFundRechargeConfig;
import com.weldavan.game.db.data.grow.GrowFundRechargeConfigProvider;
import com.weldavan.game.db.user.grow.PlayerGrowFund;
import com.weldavan.game.db.user.grow.PlayerGrowFundProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.log.GameActivityLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerGrowFundSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayerGrowFundHelper extends LogicService {

	/**
	 * One shared instance, reached through getDefault.
	 */
	private final static PlayerGrowFundHelper DEFAULT = new PlayerGrowFundHelper();
	
	public static PlayerGrowFundHelper getDefault() {
		return DEFAULT;
	}
	/**
	 * Player fund records are read and saved through this one provider.
	 */
	private PlayerGrowFundProvider provider = PlayerGrowFundProvider.getDefault();
	
	/**
	 * 推送数据
	 * @param user
	 */
	public void sendAllMsg(final IUser user) {
		// One info entry is added per record in the player's set, so an empty set sends a message
		// with no infos.
		S2CPrivilegeMsg.GetUserGrowFundMsg.Builder builder = S2CPrivilegeMsg.GetUserGrowFundMsg.newBuilder();
		PlayerGrowFundSet set = provider.get(user.getId());
		for (PlayerGrowFund playerGrowFund : set.values()) {
			builder.addInfos(tobuilder(playerGrowFund));
		}
		CmdUtils.sendCMD(user, new CommandMessage(14392, builder.build().toByteArray()));
	}
	
	/**
	 * 领取奖励
	 * @param user
	 * @param id
	 * @param type
	 * @return
	 */
	public short getReward(IUser user, int id, int type) {
		// Checks run in this order and stop at the first failure: config with resources (3),
		// progress threshold (14393), fund record present and active (14394), entry not yet
		// claimed (14392), valid choice for optional entries (14396). The fund record is looked up
		// by the caller's type argument, not by the config's type.
		GrowFundConfig config = GrowFundConfigProvider.getDefault().get(id);
		if(config == null || config.getResources() == null || config.getResources().length <= 0) {
			return 3;
		}
		// Types 1 and 3 compare the player's stage id with stageId; type 2 compares the player's
		// level with that same field. Any other type skips the threshold check.
		if(config.getType() == 1 || config.getType() == 3) {
			if(user.getStageId() < config.getStageId()) {
				return 14393;// 关卡未达到
			}
		} else if(config.getType() == 2) {
			if(user.getLevel() < config.getStageId()) {// 配置是几级 就是几级
				return 14393;
			}
		}
		
		PlayerGrowFundSet set = provider.get(user.getId());
		PlayerGrowFund playerGrowFund = set.get(type);
		if(playerGrowFund == null || !playerGrowFund.isActive()) {
			return 14394;// 未激活的基金
		}
		
		if(playerGrowFund.getGrowFundSet().contains(id)) {
			return 14392;// 奖励已领取
		}
		
		List<DropItem> dropList = new ArrayList<DropItem>();
		if(config.isOptional()) { // 是否是可选
			Integer select = playerGrowFund.getSelectMap().get(config.getId());
			// The choice is 1-based: with 3 resources, a choice of 3 gives element 2, while 0, a
			// negative value or 4 is rejected.
			if(select == null || select <= 0 || config.getResources().length < select) {
				return 14396;// 没有选择奖励
			}
			
			dropList.add(config.getResources()[select-1].toDropItem());
		} else {
			dropList.addAll(ItemUtil.toItems(config.getResources()));
		}
		
		// The entry id is recorded and saved before items are given, so a repeated request returns
		// 14392 instead of paying twice.
		playerGrowFund.getGrowFundSet().add(id);
		provider.updateDB(playerGrowFund);
		DropUtil.give(user, dropList, 261, (byte)1);
		CmdUtils.sendCMD(user, new CommandMessage(14393, 
				S2CPrivilegeMsg.GetGrowFundRewardsResponse.newBuilder().setId(id).setType(type).build().toByteArray()));
		GameActivityLogger.receiveGrowFund(user, config);// 记录日志
		return 0;
		
	}
	
	/**
	 * 选择可选奖励
	 * @param user
	 * @param id
	 * @param index
	 * @return
	 */
	public short choiceIndex(IUser user, int id, int index) {
		// Returns 3 when the config is missing or not optional, and 1 when index is outside
		// 1..resource count. A later call overwrites the earlier choice until the entry is
		// claimed.
		GrowFundConfig config = GrowFundConfigProvider.getDefault().get(id);
		if(config == null || !config.isOptional() || config.getResources() == null) {
			return 3;
		}
		if(index <= 0 || config.getResources().length < index) {
			return 1;
		}
		
		PlayerGrowFundSet set = provider.get(user.getId());
		// Unlike getReward, the fund record here is picked by the config's own type.
		PlayerGrowFund playerGrowFund = set.get(config.getType());
		if(playerGrowFund == null || !playerGrowFund.isActive()) {
			return 14394;// 未激活的基金
		}
		
		if(playerGrowFund.getGrowFundSet().contains(id)) {
			return 14392;// 奖励已领取
		}
		
		Map<Integer, Integer> selectMap = playerGrowFund.getSelectMap();
		selectMap.put(config.getId(), index);
		provider.updateDB(playerGrowFund);
		S2CPrivilegeMsg.SelectGrowFundRewardsResponse.Builder builder = S2CPrivilegeMsg.SelectGrowFundRewardsResponse.newBuilder();
		S2CPrivilegeMsg.GrowFundSelect.Builder msg = S2CPrivilegeMsg.GrowFundSelect.newBuilder();
		msg.setId(config.getId());
		msg.setIndex(index);
		builder.setSelect(msg);
		CmdUtils.sendCMD(user, new CommandMessage(14395, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 激活基金
	 * @param user
	 */
	public boolean active(IUser user, int otherId, List<DropItem> list) {
		// Every inactive record whose type equals the recharge config's type is activated and
		// saved. The config's resources are appended to the caller's list once per activated
		// record; this method does not give them. The result is true if at least one record was
		// activated.
		PlayerGrowFundSet set = provider.get(user.getId());
		GrowFundRechargeConfig config = GrowFundRechargeConfigProvider.getDefault().get(otherId);
		boolean isActive = false;
		if(config == null) {
			return isActive;
		}
		S2CPrivilegeMsg.GrowFundActiveNotify.Builder builder = S2CPrivilegeMsg.GrowFundActiveNotify.newBuilder();
		for (PlayerGrowFund playerGrowFund : set.values()) {
			if(!playerGrowFund.isActive() && otherId == config.getId() && config.getType() == playerGrowFund.getType()) {
				if(config.getResources() != null && config.getResources().length > 0) {
					list.addAll(ItemUtil.toItems(config.getResources()));
				}
				playerGrowFund.setActive(true);
				provider.updateDB(playerGrowFund);
				builder.addInfos(tobuilder(playerGrowFund));
				isActive = true;
			}
		}
		// The notify message is sent only when something was activated.
		if(builder.getInfosCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(14394, builder.build().toByteArray()));
		}
		return isActive;
	}
	
	/**
	 * toBuilder
	 * @param playerGrowFund
	 * @return
	 */
	public S2CPrivilegeMsg.UserGrowFundInfo.Builder tobuilder(PlayerGrowFund playerGrowFund) {
		// Copies the active flag, the type, the claimed entry ids and every stored choice (entry
		// id to 1-based index) into one client info.
		S2CPrivilegeMsg.UserGrowFundInfo.Builder builder = S2CPrivilegeMsg.UserGrowFundInfo.newBuilder();
		builder.setActive(playerGrowFund.isActive());
		builder.setType(playerGrowFund.getType());
		builder.addAllIds(playerGrowFund.getGrowFundSet());
		for(Map.Entry<Integer, Integer> entry : playerGrowFund.getSelectMap().entrySet()) {
			S2CPrivilegeMsg.GrowFundSelect.Builder msg = S2CPrivilegeMsg.GrowFundSelect.newBuilder();
			msg.setId(entry.getKey());
			msg.setIndex(entry.getValue());
			builder.addSelect(msg);
		}
		return builder;
	}

	
	/**
	 * 获取功能开启id
	 * @return
	 */
	@Override
	public int getOpenId() {
		return 158;
	}

	/**
	 * 功能开启顺序权重
	 * @return
	 */
	@Override
	public int getSWeight() {
		return 4000901;
	}
	
	/**
	 * 触发开启
	 * @param user
	 */
	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// On login the player gets the full fund state.
		sendAllMsg(user);
	}

}
