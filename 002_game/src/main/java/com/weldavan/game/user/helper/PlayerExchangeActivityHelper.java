/*
 * Runs an exchange activity in which players trade configured resources for rewards, with each
 * item capped at a per-player count kept in a ValueIntIntItem on the player's type-6 activity
 * record. sendAllMsg sends every configured item with the player's current counts as command
 * 14473. exchange validates the request, then deducts the cost, records and persists the count,
 * grants the reward and replies with command 14474. When the activity times out, goods on the show
 * list are taken from online players and from players found by a database query, and each is
 * mailed the recovered value. One shared instance is reached through getDefault.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.activity.IActivityAction;
import com.weldavan.game.db.user.activity.PlayerActivity;
import com.weldavan.game.db.user.activity.PlayerActivityProvider;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivity;
import com.weldavan.game.db.user.activity.exchange.ExchangeActivityProvider;
import com.weldavan.game.db.user.activity.exchange.ExchangeItemDetail;
import com.weldavan.game.db.user.activity.exchange.ExchangeRecoverDetail;
import com.weldavan.game.db.user.goods.PlayerGoods;
import com.weldavan.game.db.user.goods.PlayerGoodsDaoImpl;
import com.weldavan.game.db.user.goods.PlayerGoodsProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.obj.keyvalue.ValueIntIntItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CExchangeActivityMsg;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.set.PlayerActivitytSet;
import com.weldavan.game.user.set.PlayerGoodsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 合成兑换活动
 */
public class PlayerExchangeActivityHelper extends IActivityAction {

	/**
	 * Single shared instance; every caller goes through getDefault, so the provider fields below
	 * are read from this one object.
	 */
	private static final PlayerExchangeActivityHelper DEFAULT = new PlayerExchangeActivityHelper();

	public static PlayerExchangeActivityHelper getDefault() {
		return DEFAULT;
	}

	private ExchangeActivityProvider activityProvider = ExchangeActivityProvider.getDefault();
	private PlayerActivityProvider provider = PlayerActivityProvider.getDefault();

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 同步所有信息
	 * 
	 * @param user
	 */
	public void sendAllMsg(IUser user) {

		ExchangeActivity activityConfig = activityProvider.getActivity();

		if (activityConfig == null) {
			return;
		}

		PlayerActivitytSet set = provider.get(user.getId());

		// pat is null when the player has no record for this activity type, and every item then
		// reports 0 purchases.
		PlayerActivity pat = set.get(this.getActType());

		S2CExchangeActivityMsg.GetExchangeActivityMsg.Builder builder = S2CExchangeActivityMsg.GetExchangeActivityMsg
				.newBuilder();
		// The end time is resolved per user and sent as epoch milliseconds.
		builder.setEndTime(activityConfig.getEndTime(user).getTime());
		builder.addAllShows(activityConfig.getShowList());

		S2CExchangeActivityMsg.ExchangeRewardItem.Builder msg = null;
		for (ExchangeItemDetail itemDetail : activityConfig.getItemsMap().values()) {
			msg = S2CExchangeActivityMsg.ExchangeRewardItem.newBuilder();
			msg.setId(itemDetail.getId());
			msg.setLimitNum(itemDetail.getLimitNum());
			msg.addAllNeedItems(this.toBuilderItem(itemDetail.getResources()));
			msg.addAllReward(this.toBuilderItem(itemDetail.getReward()));

			if (pat == null) {
				msg.setBuyNum(0);
			} else {
				// The map is keyed by exchange item id and holds how many times the player has
				// exchanged that item; a missing key means 0.
				ValueIntIntItem item = (ValueIntIntItem) pat.getItem();
				Map<Integer, Integer> itemMap = item.getMap();
				if (itemMap != null && itemMap.containsKey(itemDetail.getId())) {
					msg.setBuyNum(itemMap.get(itemDetail.getId()));
				} else {
					msg.setBuyNum(0);
				}
			}
			builder.addItemInfos(msg);
		}
		CmdUtils.sendCMD(user, new CommandMessage(14473, builder.build().toByteArray()));
	}

	/**
	 * 兑换物品
	 * 
	 * @param user
	 * @param id
	 * @return
	 */
	public short exchange(final IUser user, final int id) {

		ExchangeActivity activityConfig = activityProvider.getActivity();

		if (activityConfig == null) {
			// Returns 37 when no exchange activity is configured; the caller receives the code and
			// nothing is changed.
			return 37;
		}

		ExchangeItemDetail detail = activityConfig.getDetail(id);
		if (detail == null) {
			return 10242;
		}

		// An item with no cost is rejected with 3, so a reward is never granted for free.
		if (detail.getResources() == null || detail.getResources().length <= 0) {
			return 3;
		}

		PlayerActivitytSet set = provider.get(user.getId());
		// Unlike sendAllMsg, this uses getActivity with the user id, and the result is used
		// without a null check.
		PlayerActivity pat = set.getActivity(user.getId(), this.getActType());
		ValueIntIntItem item = (ValueIntIntItem) pat.getItem();
		int number = item.getNumber(id);
		// With limitNum 5, a count of 5 is rejected, while a count of 4 continues and becomes
		// buyCount 5.
		if (number >= detail.getLimitNum()) {
			return 10243;
		}
		// 兑换次数添加1.
		int buyCount = number + 1;
		// Affordability is checked before anything is taken, so a nonzero code leaves both the bag
		// and the count untouched.
		short code = DropUtil.checkLost(user, detail.getResources());
		if (code != 0) {
			return code;
		}

		// 扣除
		DropUtil.lost(user, detail.getResources(), 14473);

		// The new count is stored and persisted after the cost is deducted and before the reward
		// is given.
		item.putDetail(id, buyCount);
		provider.updateDB(pat);
		// 获得道具
		DropUtil.give(user, detail.getReward(), 14473, (byte)1);
		// 物品兑换信息返回
		S2CExchangeActivityMsg.ExchangeRewardResponse.Builder builder = S2CExchangeActivityMsg.ExchangeRewardResponse
				.newBuilder();
		builder.setId(id);
		// Reads the count back from the item, so the reply carries the value just stored
		// (buyCount).
		builder.setBuyNum(item.getNumber(id));
		CmdUtils.sendCMD(user, new CommandMessage(14474, builder.build().toByteArray()));
		return 0;
	}

	/**
	 * Converts resources to protocol reward items in array order; it returns an empty list, never
	 * null, for null or empty input.
	 */
	public List<S2CGeneralMsg.RewardItem> toBuilderItem(Resource[] resources) {
		List<S2CGeneralMsg.RewardItem> list = new ArrayList<S2CGeneralMsg.RewardItem>();

		if (resources == null || resources.length <= 0) {
			return list;
		}
		S2CGeneralMsg.RewardItem.Builder bl;
		for (Resource res : resources) {
			bl = S2CGeneralMsg.RewardItem.newBuilder();
			bl.setType(res.type);
			bl.setItemId(res.id);
			bl.setNumber(res.number);
			list.add(bl.build());
		}

		return list;
	}

	@Override
	public Object checkNew() {
		return activityProvider.checkNew();
	}

	@Override
	public Object checkTimeOut() {
		return activityProvider.checkTimeOut();
	}
	
	@Override
	public int getOpenId() {
		return 0;
	}
	@Override
	public int getSWeight() {
		return 4001801;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	@Override
	public void timeOutAction(Object obj) {
		logger.info("exchange time out action!");
		// obj is cast to ExchangeActivity, so the provider must pass that type; with an empty show
		// list nothing is recovered.
		ExchangeActivity activityConfig = (ExchangeActivity) obj;
		if(activityConfig.getShowList() == null || activityConfig.getShowList().isEmpty()){
			logger.error("exchange show is null");
			return;
		}
		
		
		// Ids of online players already handled, so the database pass below does not recover from
		// them a second time.
		Set<Integer> set = new HashSet<Integer>();
		//所有在线的玩家
		for(IUser user : UserHelper.getDefault().getOnlines()){
			sendMail(activityConfig, user);
			set.add(user.getId());
		}
		//其他的玩家
		List<Integer> dbList = PlayerGoodsDaoImpl.getDefault().queryOtherList(activityConfig.getShowList());
		for(int dbPlayerId : dbList){
			if(set.contains(dbPlayerId)){
				continue;
			}
			IUser user = UserHelper.getDefault().getUserByPlayerId(dbPlayerId);
			if(user != null){
				sendMail(activityConfig, user);
			}
		}
		
	}
	
	/**
	 * For each show-list good that has a recover detail with a nonzero price, the whole stack is
	 * taken and price times count is credited; 7 units at price 10 give 70. Any exception is
	 * printed and swallowed, so one player's failure does not stop the loop in timeOutAction.
	 */
	public void sendMail(ExchangeActivity activityConfig,IUser user){
		try{
		PlayerGoodsSet packSet = PlayerGoodsProvider.getDefault().get(user.getId());
		List<DropItem> playerList = new ArrayList<DropItem>();
		List<DropItem> recoverList = new ArrayList<DropItem>();
		packSet = PlayerGoodsProvider.getDefault().get(user.getId());
		for(int goodId : activityConfig.getShowList()){
		ExchangeRecoverDetail detail = activityConfig.getRecovoerDetail(goodId);
			if(detail == null || detail.getPrice() ==0){
				continue;
			}
			//背包中有这个物品才回收
			PlayerGoods goods = packSet.get(goodId);
			if(goods == null || goods.getNumber() <=0 ){
				continue;
			}
			DropItem dropitem = new DropItem((byte)1, goods.getTemplateId(), goods.getNumber());
			playerList.add(dropitem);
			DropItem recoverItem = new DropItem(detail.getRecoverType(), detail.getRecoverType(), detail.getPrice() * goods.getNumber());
			recoverList.add(recoverItem);
		}
		// 扣除
		DropUtil.lost(user, playerList, 14474);
		
		if(!recoverList.isEmpty()){
			//发回收邮件
			List<DropItem> lllist = ItemUtil.merge(recoverList);
			String att = PlayerMailHelper.toExpression(lllist);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 40, user.getId(), 3501, att);
		}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Batch form in two passes: it first collects goods and recover lists per user id, then
	 * deducts from and mails each player that can be loaded, using template 3301. Both maps get a
	 * key at the same time, so recoverMap.get never misses here.
	 */
	public void sendMail(ExchangeActivity activityConfig,List<IUser> userList){

		//玩家 扣除
		PlayerGoodsSet packSet = null;
		
		Map<Integer,List<DropItem>> playerMap = new HashMap<Integer, List<DropItem>>();
		Map<Integer,List<DropItem>> recoverMap = new HashMap<Integer, List<DropItem>>();
		
		for(IUser user : userList){
			packSet = PlayerGoodsProvider.getDefault().get(user.getId());
			for(int goodId : activityConfig.getShowList()){
				ExchangeRecoverDetail detail = activityConfig.getRecovoerDetail(goodId);
				if(detail == null || detail.getPrice() ==0){
					continue;
				}
				//背包中有这个物品才回收
				PlayerGoods goods = packSet.get(goodId);
				if(goods == null || goods.getNumber() <=0 ){
					continue;
				}
				List<DropItem> list = playerMap.get(user.getId());
				if(list == null){
					list = new ArrayList<DropItem>();
					playerMap.put(user.getId(), list);
				}
				list.add(new DropItem((byte)1, goods.getTemplateId(), goods.getNumber()));
				DropItem recoverItem = new DropItem(detail.getRecoverType(), detail.getRecoverType(), detail.getPrice() * goods.getNumber());
				List<DropItem> recoverList = recoverMap.get(user.getId());
				if(recoverList == null){
					recoverList = new ArrayList<DropItem>();
					recoverMap.put(user.getId(), recoverList);
				}
				recoverList.add(recoverItem);
			}
		}

		IUser user = null;
		for(Map.Entry<Integer,List<DropItem>> entry : playerMap.entrySet()){
			user = UserHelper.getDefault().getUserByPlayerId(entry.getKey());
			if(user == null){
				continue;
			}
			// 扣除
			DropUtil.lost(user, entry.getValue(), 14474);
			//发回收邮件
			//合并数据
			List<DropItem> lllist = ItemUtil.merge(recoverMap.get(entry.getKey()));
			String att = PlayerMailHelper.toExpression(lllist);
			PlayerMailHelper.getDefault().sendAttachMailByTemplate((short) 40, entry.getKey(), 3301, att);
		}
	}
	
	@Override
	public void timeStartAction(Object obj) {
		logger.info("exchange time start action!");
		// Announces the start of the activity through sendOnlineMsg.
		sendOnlineMsg();
	}
	@Override
	public void notifyDelete() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if(onlines.isEmpty()){
			return;
		}
		S2CExchangeActivityMsg.ExchangeActivityDeleteMag.Builder builder = S2CExchangeActivityMsg.ExchangeActivityDeleteMag.newBuilder();
		// The delete notice has no fields; it is built once and the same message is sent to each
		// online player.
		CommandMessage message = new CommandMessage(14475, builder.build().toByteArray());
		for(IUser user : onlines){
			CmdUtils.sendCMD(user, message);
		}
	
	}

	@Override
	public short getActType() {
		// Activity type 6 selects this activity's record inside each player's activity set.
		return 6;
	}

	@Override
	public void dailyAction(IUser user, long now) {
		
		
		
	}

}
