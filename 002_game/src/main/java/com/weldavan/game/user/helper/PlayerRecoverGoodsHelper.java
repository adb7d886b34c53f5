/*
 * Sells limited-stock goods, with one record per player and config id that counts how many have
 * been bought. getPlayerRecoverGoods returns the record, creating it and inserting it into the
 * database on first access, so even a lookup can write. buy validates the request, prices each
 * unit by its position in the player's purchase sequence, checks and deducts the currency, raises
 * the count, gives the goods and replies. sendLoginMsg and the sendRecoverGoods overloads push the
 * state of records to the client.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverGoodsConfig;
import com.weldavan.game.db.data.RecoverGoodsConfigProvider;
import com.weldavan.game.db.data.goods.GoodsConfig;
import com.weldavan.game.db.data.goods.GoodsConfigProvider;
import com.weldavan.game.db.user.record.PlayerRecoverGoods;
import com.weldavan.game.db.user.record.PlayerRecoverGoodsProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRecoverGoodsSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.List;

public class PlayerRecoverGoodsHelper extends LogicService{
	private static PlayerRecoverGoodsHelper DEFAULT = new PlayerRecoverGoodsHelper();
	public static PlayerRecoverGoodsHelper getDefault(){
		return DEFAULT;
	}
	/**
	 * Provider of each player's set of records, set once in the constructor.
	 */
	private PlayerRecoverGoodsProvider playerRecoverGoodsProvider;
	public PlayerRecoverGoodsHelper(){
		playerRecoverGoodsProvider = PlayerRecoverGoodsProvider.getDefault();
	}
	
	public PlayerRecoverGoods getPlayerRecoverGoods(IUser user,int id){
		PlayerRecoverGoodsSet playerRecoverGoodsSet = playerRecoverGoodsProvider.get(user.getId());
		return getPlayerRecoverGoods(user, id, playerRecoverGoodsSet);
	}

	/**
	 * A missing record starts with its player id and config id set, and is added to the in-memory
	 * set before it is inserted into the database.
	 */
	public PlayerRecoverGoods getPlayerRecoverGoods(IUser user,int id,PlayerRecoverGoodsSet playerRecoverGoodsSet){
		PlayerRecoverGoods playerRecoverGoods = playerRecoverGoodsSet.get(id);
		if(playerRecoverGoods == null){
			playerRecoverGoods = new PlayerRecoverGoods();
			playerRecoverGoods.setPlayerId(user.getId());
			playerRecoverGoods.setId(id);
			playerRecoverGoodsSet.put(playerRecoverGoods);
			playerRecoverGoodsProvider.insertDB(playerRecoverGoods);	
		}
		return playerRecoverGoods;
	}

	public void sendLoginMsg(IUser user){
		S2CGeneralMsg.GetRecoverGoodsMsg.Builder builder = S2CGeneralMsg.GetRecoverGoodsMsg.newBuilder();
		PlayerRecoverGoodsSet playerRecoverGoodsSet = playerRecoverGoodsProvider.get(user.getId());
		// At login, a player with no records is sent nothing.
		if(playerRecoverGoodsSet.isEmpty()){
			return;
		}
		for (PlayerRecoverGoods playerRecoverGoods : playerRecoverGoodsSet.values()) {
			builder.addInfos(playerRecoverGoods.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(32518, builder.build().toByteArray()));
	}

	/**
	 * An empty list still sends a message, one that has no entries.
	 */
	public void sendRecoverGoods(IUser user,List<PlayerRecoverGoods> playerRecoverGoodsList){
		S2CGeneralMsg.GetRecoverGoodsMsg.Builder builder = S2CGeneralMsg.GetRecoverGoodsMsg.newBuilder();
		for (PlayerRecoverGoods playerRecoverGoods : playerRecoverGoodsList) {
			builder.addInfos(playerRecoverGoods.buildMsg());
		}
		CmdUtils.sendCMD(user, new CommandMessage(32518, builder.build().toByteArray()));

	}

	public void sendRecoverGoods(IUser user,PlayerRecoverGoods playerRecoverGoods){
		S2CGeneralMsg.GetRecoverGoodsMsg.Builder builder = S2CGeneralMsg.GetRecoverGoodsMsg.newBuilder();
		builder.addInfos(playerRecoverGoods.buildMsg());
		CmdUtils.sendCMD(user, new CommandMessage(32518, builder.build().toByteArray()));
	}
	
	/**
	 * Returns 0 on success, or the check's error code; nothing is changed until every check has
	 * passed.
	 */
	public short buy(IUser user,int id,int number){
		RecoverGoodsConfig config = RecoverGoodsConfigProvider.getDefault().get(id);
		if(config == null){
			return 3;
		}
		// Counts of zero or less are rejected before any record can be created.
		if(number <= 0){
			return 3;
		}
		PlayerRecoverGoods playerRecoverGoods = getPlayerRecoverGoods(user, id);
		// The request must fit in what is left; for example, with a max of 5 and 3 already bought,
		// 2 is accepted and 3 is rejected.
		if(number > config.getMaxNum() - playerRecoverGoods.getBuyNum()){
			return 12;
		}
		GoodsConfig gconfig = GoodsConfigProvider.getDefault().get(config.getGoodsId());
		if(gconfig == null){
			return 3;
		}
		// Units are priced by their position in the sequence; for example, with 3 already bought
		// and number 2, the total is getPrice(4) plus getPrice(5).
		int price = 0;
		for (int i = 0; i < number; i++) {
			price = price +config.getPrice(playerRecoverGoods.getBuyNum()+i+1);
		}
		// The balance is checked before it is deducted, so a failed check takes nothing.
		short code = DropUtil.checkLost(user, config.getPriceType(), price);
		if(code != 0){
			return code;
		}
		DropUtil.lost(user,config.getPriceType(), price, 264);
		playerRecoverGoods.setBuyNum(playerRecoverGoods.getBuyNum()+number);
		playerRecoverGoodsProvider.updateDB(playerRecoverGoods);
		
		// The player gets goodsNum times number of the configured goods.
		DropUtil.give(user, new DropItem((byte) 1, config.getGoodsId(), config.getGoodsNum() * number), 264, (byte) 2);
		
		S2CGeneralMsg.BuyRecoverGoodsResponse.Builder builder = S2CGeneralMsg.BuyRecoverGoodsResponse.newBuilder();
		builder.setBuyNum(playerRecoverGoods.getBuyNum());
		builder.setId(playerRecoverGoods.getId());
		CmdUtils.sendCMD(user, new CommandMessage(32523, builder.build().toByteArray()));
		return 0;
	}
	@Override
	public int getOpenId() {
		return 0;
	}
	@Override
	public int getSWeight() {
		return 1000202;
	}

	@Override
	public void openTrigger(IUser user) {}

	@Override
	public void loginMsg(IUser user) {
		sendLoginMsg(user);		
	}
}
