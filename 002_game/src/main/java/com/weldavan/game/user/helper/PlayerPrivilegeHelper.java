/*
 * Tracks, for each player and privilege type, whether that privilege is active (state 1) or not
 * (state 0), along with a stored pool of bonus goods. Several reward methods scale a base item
 * list by a rule value divided by 10000. While the privilege is active, the scaled items are given
 * or returned; otherwise they are banked through setGoods. Purchase or recharge sets the state to
 * 1 and persists it. sendMail then pushes the refreshed privilege list and mails the banked goods
 * as an attachment. Player records are fetched by user id from the providers held in the fields.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.IRoundBattle;
import com.weldavan.game.db.data.privilege.PrivilegeGiftConfig;
import com.weldavan.game.db.data.privilege.PrivilegeGiftConfigProvider;
import com.weldavan.game.db.data.privilege.PrivilegeRuleConfig;
import com.weldavan.game.db.data.privilege.PrivilegeRuleConfigProvider;
import com.weldavan.game.db.user.privilege.PlayerPrivilege;
import com.weldavan.game.db.user.privilege.PlayerPrivilegeGoods;
import com.weldavan.game.db.user.privilege.PlayerPrivilegeGoodsProvider;
import com.weldavan.game.db.user.privilege.PlayerPrivilegeProvider;
import com.weldavan.game.db.user.recharge.RechargeFinish;
import com.weldavan.game.db.user.recharge.RechargeOrder;
import com.weldavan.game.db.user.recharge.RechargeProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.PrivilegeConstaants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CPrivilegeMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerPrivilegeGoodsSet;
import com.weldavan.game.user.set.PlayerPrivilegeSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerPrivilegeHelper extends LogicService {
	
	/**
	 * Single shared instance returned by getDefault; all per-player data comes from the provider
	 * fields, not from instance state.
	 */
	private static final PlayerPrivilegeHelper DEFAULT = new PlayerPrivilegeHelper();

	public static PlayerPrivilegeHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerPrivilegeProvider playerPrivilegeProvider = PlayerPrivilegeProvider.getDefault();
	
	private PrivilegeRuleConfigProvider privilegeRuleConfigProvider = PrivilegeRuleConfigProvider.getDefault();
	
	private PlayerPrivilegeGoodsProvider playerPrivilegeGoodsProvider = PlayerPrivilegeGoodsProvider.getDefault();
		
	/**
	 * 发送特权礼包
	 * @param user
	 */
	public short sendPrivilegeMsg(IUser user){
		// Both sets are looked up by the same user id, and the goods set is indexed by the same
		// type as the privilege record.
		PlayerPrivilegeSet playerPrivilegeSet =playerPrivilegeProvider.get(user.getId());
		PlayerPrivilegeGoodsSet playerPrivilegeGoodsSet = playerPrivilegeGoodsProvider.get(user.getId());
		S2CPrivilegeMsg.GetPrivilegeMsg.Builder builder = S2CPrivilegeMsg.GetPrivilegeMsg.newBuilder();
		S2CPrivilegeMsg.Privilege.Builder pBuilder = null;
		PlayerPrivilegeGoods goods = null;
		for (PlayerPrivilege playerPrivilege : playerPrivilegeSet.values()) {
			pBuilder = S2CPrivilegeMsg.Privilege.newBuilder();
			// Only active privileges get an explicit time of 0; inactive ones leave the field
			// unset.
			if(playerPrivilege.getState()==1){
				pBuilder.setTime(0);
			}
			pBuilder.setType(playerPrivilege.getType());
			goods = playerPrivilegeGoodsSet.get(playerPrivilege.getType());
			// Banked goods are listed only while the privilege is inactive, so the client sees
			// what activation would deliver.
			if(goods!=null&&playerPrivilege.getState()==0){
				for (DropItem item : goods.getGoodsList()) {
					S2CGeneralMsg.RewardItem.Builder rewards = S2CGeneralMsg.RewardItem.newBuilder();
					rewards.setItemId(item.getId());
					rewards.setNumber(item.getNumber());
					rewards.setType(item.getType());
					pBuilder.addItems(rewards);
				}
			}
			pBuilder.setType(playerPrivilege.getType());
			pBuilder.setState(playerPrivilege.getState());
			builder.addInfo(pBuilder);
		}
		// Pushed to the client as command 14360; the short return is a result code where 0 means
		// success.
		CmdUtils.sendCMD(user, new CommandMessage(14360, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 获取特权类型奖励
	 * @param user
	 * @param type
	 * @return
	 */
	public short sendPrivilegeTypeMsg(IUser user, int type){
		// Type 0 requests every privilege, so it delegates to the full-list sender.
		if(type==0){
			return sendPrivilegeMsg(user);
		}
		PlayerPrivilegeSet playerPrivilegeSet =playerPrivilegeProvider.get(user.getId());
		PlayerPrivilege  playerPrivilege = playerPrivilegeSet.get(type);
		// Code 1 when the player has no record for the requested type.
		if(playerPrivilege == null){
			return 1;
		}
		PlayerPrivilegeGoodsSet playerPrivilegeGoodsSet = playerPrivilegeGoodsProvider.get(user.getId());
		PlayerPrivilegeGoods playerPrivilegeGoods = playerPrivilegeGoodsSet.get(type);
		S2CPrivilegeMsg.GetPrivilegeMsg.Builder builder = S2CPrivilegeMsg.GetPrivilegeMsg.newBuilder();
		S2CPrivilegeMsg.Privilege.Builder pBuilder = S2CPrivilegeMsg.Privilege.newBuilder();
		if(playerPrivilege.getState()==1){
			pBuilder.setTime(0);
		}
		pBuilder.setType(type);
		pBuilder.setState(playerPrivilege.getState());
		if(playerPrivilegeGoods!=null&&pBuilder.getState()==0){
			for (DropItem item : playerPrivilegeGoods.getGoodsList()) {
				S2CGeneralMsg.RewardItem.Builder rewards = S2CGeneralMsg.RewardItem.newBuilder();
				rewards.setItemId(item.getId());
				rewards.setNumber(item.getNumber());
				rewards.setType(item.getType());
				pBuilder.addItems(rewards);
			}
		}
		builder.addInfo(pBuilder);
		CmdUtils.sendCMD(user, new CommandMessage(14360, builder.build().toByteArray()));
		return 0;
	}
	
	public short buyPrivilege(IUser user, PrivilegeGiftConfig privilegeGiftConfig){
		// A price type of zero or less cannot be charged and yields code 1.
		if(privilegeGiftConfig.getPriceType() <= 0){
			return 1;
		}
		// The cost is an item of the price type with id 0 and the price truncated to int; e.g.
		// price 300.0 becomes a count of 300.
		DropItem consume = new DropItem(privilegeGiftConfig.getPriceType(), 0, (int)privilegeGiftConfig.getPrice());
		// Both the cost check and the reward check run before any change, so a non-zero code
		// returns without charging or giving anything.
		short code = DropUtil.checkLost(user, consume);
		if(code != 0){
			return code;
		}
		
		code = DropUtil.checkGive(user, privilegeGiftConfig.getResouce());
		if(code != 0){
			return code;
		}
		
		S2CPrivilegeMsg.ActivationResponse.Builder builder = S2CPrivilegeMsg.ActivationResponse.newBuilder();
		builder.setType(privilegeGiftConfig.getType());
		// The activation response goes out before the currency is deducted and the gift resources
		// are given.
		CmdUtils.sendCMD(user, new CommandMessage(14361,builder.build().toByteArray()));
		
		DropUtil.lost(user, consume, 14361);
		DropUtil.give(user, privilegeGiftConfig.getResouce(), 14361, (byte) 1);
		//修改状态
		PlayerPrivilegeSet playerPrivilegeSet = playerPrivilegeProvider.get(user.getId());
		PlayerPrivilege playerPrivilege = playerPrivilegeSet.get(privilegeGiftConfig.getType());
		// The record fetched for the gift's type is marked active and written back before the
		// banked goods are mailed.
		playerPrivilege.setState((byte)1);
		playerPrivilegeProvider.updateDB(playerPrivilege);
		sendMail(user, privilegeGiftConfig.getType());
		return 0;
	}

	
	/**
	 * 获取特权值
	 * @param userId 用户ID
	 * @param type 特权ID
	 * @param val 利益福利码
	 * @return
	 */
	public int getPrivilegeVal(int userId, int type, int val){
		// Returns 0 while the privilege is inactive; otherwise the rule value is looked up by val
		// alone, and type only selects which activation state is checked.
		PlayerPrivilegeSet playerPrivilegeSet = playerPrivilegeProvider.get(userId);
		PlayerPrivilege playerPrivilege = playerPrivilegeSet.get(type);
		if(playerPrivilege.getState()==0){
			return 0;
		}
		return privilegeRuleConfigProvider.getPrivilegeValue(val);
	}
	
	
	/**
	 * Linear scan of the privilege's rules returning the first one whose benefit code matches, or
	 * null if none does.
	 */
	public PrivilegeRuleConfig getPrivilegeParam(int privilegeId, int code){
		List<PrivilegeRuleConfig> rule = privilegeRuleConfigProvider.getListPrivilege(privilegeId);
		for(PrivilegeRuleConfig privilegeRuleConfig : rule){
			if(privilegeRuleConfig.getBenefitCode()==code){
				return privilegeRuleConfig;
			}
		}
		return null;
	}
	
	/**
	 * 设置特权礼包奖励
	 * @param userId
	 * @param type
	 * @param dropItemsList
	 */
	public void setGoods(int userId, int type, List<DropItem> dropItemsList){
		// An empty list leaves the stored goods untouched.
		if(dropItemsList.isEmpty()){
			return;
		}
		PlayerPrivilegeGoodsSet playerPrivilegeGoodsSet = playerPrivilegeGoodsProvider.get(userId);
		PlayerPrivilegeGoods goods = playerPrivilegeGoodsSet.get(type);
		List<DropItem> dropItems = null;
		if(goods!=null){//不为空，则进行数据的合并
			// After merging, counts above PRIVILEGE_MAX_NUM are capped only for item ids 3, 6 and
			// 7; e.g. with a cap of 100, a merged count of 120 becomes 100. Items in the
			// new-record branch below are stored without this cap.
			int max = PrivilegeConstaants.PRIVILEGE_MAX_NUM;
			dropItems = ItemUtil.merge(goods.getGoodsList(), dropItemsList);
			for (DropItem dropItem : dropItems) {
				if(dropItem.getNumber() > max && (dropItem.getId() == 3 || dropItem.getId() == 6 || dropItem.getId() == 7)){
					dropItem.setNumber(max);
				}
			}
			// The formatted string is kept in step with the list, because sendMail attaches the
			// string, not the list.
			goods.setAddGoods(ItemUtil.formatItems(dropItems));
			goods.setGoodsList(dropItems);
			playerPrivilegeGoodsProvider.updateDB(goods);
		} else{//为空，则直接插入数据
			goods = new PlayerPrivilegeGoods();
			goods.setAddGoods(ItemUtil.formatItems(dropItemsList));
			goods.setPlayerId(userId);
			goods.setType(type);
			goods.setGoodsList(dropItemsList);
			// Added to the in-memory set before the insert, so later lookups for this user find
			// the record.
			playerPrivilegeGoodsSet.put(goods);
			playerPrivilegeGoodsProvider.insertDB(goods);
		}
	}

	/**
	 * 发送特权礼包邮件并发送礼包
	 * @param user
	 * @param type
	 */
	public void sendMail(IUser user, int type){
		int userId = user.getId();
		PlayerPrivilegeGoodsSet playerPrivilegeGoodsSet = playerPrivilegeGoodsProvider.get(userId);
		PlayerPrivilegeGoods playerPrivilegeGoods = playerPrivilegeGoodsSet.get(type);
		//发激活成功请求
		sendPrivilegeMsg(user);
		if(playerPrivilegeGoods==null){
			return;
		}
		
		// Mail template 22 is used with a per-type attachment id; types other than 1, 2 and 3 get
		// no mail.
		switch (type) {
		case 1:
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 22, userId, 2201, playerPrivilegeGoods.getAddGoods());
			break;
		case 2:
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 22, userId, 2202, playerPrivilegeGoods.getAddGoods());
			break;
		case 3:
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 22, userId, 2203, playerPrivilegeGoods.getAddGoods());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 根据战斗结果设置奖励
	 * @param user
	 * @param battle
	 * @param items
	 */
	public List<DropItem> setRewards(IUser user, IRoundBattle battle, List<DropItem> items){
		// A null item list yields a new empty list.
		if(items!=null){
			List<DropItem> privilegeItems = new ArrayList<>();
			int val = 0;
			int type = 0;
			// Battle type 1 uses rule 1007 for privilege 1, and type 2 uses rule 1306 for
			// privilege 3; any other battle type returns an empty list.
			if(battle.getType() == 1){
				val = 1007;
				type = 1;
			}else if(battle.getType() == 2){
				val = 1306;
				type = 3;
			}else{
				return privilegeItems;
			}

			int bev = getPrivilegeVal(user.getId(), type, val);
			//获得奖励后，判断身上是否有要求的特权礼包，无则扩充礼包奖励，有则发送奖励
			if(bev > 0)
			{
				// Values are in units of 1/10000; e.g. bev 2500 scales the items by 0.25. The
				// scaled items are given immediately with source 14362.
				privilegeItems = ItemUtil.toItemsDown(items, bev / 10000.0);
				DropUtil.give(user, privilegeItems, 14362, (byte) 0);
			}else{
				// Inactive path: the rule value is read directly, and the scaled items are banked
				// rather than given, yet still returned to the caller.
				bev = privilegeRuleConfigProvider.getPrivilegeValue(val);
				privilegeItems = ItemUtil.toItemsDown(items, bev / 10000.0);
				//添加特权礼包奖励
				setGoods(user.getId(), type, privilegeItems);
			}
			return privilegeItems;
		}else{
			return new ArrayList<>();
		}
	}
	
	/**
	 * 获得放大后的奖励
	 * 
	 * @param user
	 * @param items
	 * @param type
	 * @param valType
	 * @return
	 */
	public List<DropItem> getPrivilegeItems(IUser user, List<DropItem> items, int type, int valType){
		// Null comes back for empty input, a non-positive rule value, or an inactive privilege; an
		// empty list comes back if copying yields nothing.
		if(items == null || items.isEmpty()){
			return null;
		}
		
		int bev = privilegeRuleConfigProvider.getPrivilegeValue(valType);
		if(bev <= 0){
			return null;
		}
		
		double multiple = bev / 10000.0;
		// Items are copied with the multiple applied, using the same 1/10000 scale as the other
		// reward methods.
		List<DropItem> list = ItemUtil.copy(items, multiple, true);
		if(list.isEmpty()){
			return list;
		}
		
		//获取当前特权信息
		PlayerPrivilegeSet playerPrivilegeSet = playerPrivilegeProvider.get(user.getId());
		//获取特权信息
		PlayerPrivilege playerPrivilege = playerPrivilegeSet.get(type);
		//未激活
		if(playerPrivilege.getState() == 0){
			//放进过多奖励容器中
			setGoods(user.getId(), type, list);
			//直接忽略
			return null;
		}else{
			//返回放大过的奖励组
			return list;
		}
	}
	
	/**
	 * 特权礼包购买
	 * @param user
	 * @param order
	 * @param list
	 */
	public void privielegeRecharge(IUser user, RechargeOrder order, List<DropItem> list){
		// The order's other id selects the gift config; if no config is found, the method returns
		// without touching the caller's list.
		PrivilegeGiftConfig privilegeGiftConfig = PrivilegeGiftConfigProvider.getDefault().get(order.getOtherId());
		
		if(privilegeGiftConfig == null){
			return;
		}
		
		// Gift resources are appended to the caller's list rather than given here.
		for (Resource resource : privilegeGiftConfig.getResouce()) {
			DropItem dropItem = new DropItem(resource.type, resource.id, resource.number);
			list.add(dropItem);
		}
		
		S2CPrivilegeMsg.ActivationResponse.Builder builder = S2CPrivilegeMsg.ActivationResponse.newBuilder();
		builder.setType(privilegeGiftConfig.getType());
		CmdUtils.sendCMD(user, new CommandMessage(14361,builder.build().toByteArray()));
		
		PlayerPrivilegeSet playerPrivilegeSet = playerPrivilegeProvider.get(user.getId());
		PlayerPrivilege playerPrivilege = playerPrivilegeSet.get(privilegeGiftConfig.getType());
		//没激活，进行激活
		if(playerPrivilege.getState()==0){
			//修改状态
			playerPrivilege.setState((byte)1);
			playerPrivilegeProvider.updateDB(playerPrivilege);
			//发激活成功请求并发送奖励
			sendMail(user, privilegeGiftConfig.getType());
		}else{
			//已激活，只更新充值完成记录的发货状态
			RechargeFinish finish = RechargeProvider.getDefault().getFinish(order.getId());
			if(finish != null){
				finish.setDeliveryStatus((byte) 2);
				RechargeProvider.getDefault().updateFinishDB(finish);
			}
		}
	}
	
	/**
	 * Returns the scaled items only when the privilege is active; otherwise it banks the scaled
	 * items and returns an empty list.
	 */
	public List<DropItem> updateItem(IUser user, List<DropItem> list, int privilegeId, int code){
		List<DropItem> items = new ArrayList<>();
		//获取加成后的物品列表
		int bev = getPrivilegeVal(user.getId(), privilegeId, code);
		//获得奖励后，判断身上是否有要求的特权礼包，无则扩充礼包奖励，有则发送奖励
		if(bev > 0){
			items = ItemUtil.toItemsDown(list, bev / 10000.0);
		}else{
			bev = privilegeRuleConfigProvider.getPrivilegeValue(code);
			//将多余的奖励放入存储奖励容器中
			setGoods(user.getId(), privilegeId, ItemUtil.toItemsDown(list, bev / 10000.0));
		}
		
		return items;
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		// Fixed weight value reported to LogicService.
		return 3000802;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	/**
	 * On login the full privilege list is pushed to the player.
	 */
	@Override
	public void loginMsg(IUser user) {
		// 登陆推送
		sendPrivilegeMsg(user);
	}

	
}
