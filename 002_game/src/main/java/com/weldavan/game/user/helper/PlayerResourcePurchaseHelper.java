/*
 * Sells daily resources by config id, from free uses first, then a VIP allowance charged at the
 * first price, then tiered paid purchases. Per-player counters of free, paid and VIP buys come
 * from the provider's set. sendAllMsg sends every record as command 32527. buyDailyResource
 * validates the request, prices it, charges the cost, saves the counters, grants the goods and
 * replies with command 32528.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.dailyresource.ResourcePurchaseConfig;
import com.weldavan.game.db.data.dailyresource.ResourcePurchaseConfigProvider;
import com.weldavan.game.db.user.dailyresource.PlayerResourcePurchase;
import com.weldavan.game.db.user.dailyresource.PlayerResourcePurchaseProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerResourcePurchaseSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Date;
import java.util.Iterator;

public class PlayerResourcePurchaseHelper extends LogicService{

	private static final PlayerResourcePurchaseHelper DEFAULT=new PlayerResourcePurchaseHelper();
	
	public static PlayerResourcePurchaseHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerResourcePurchaseProvider provider=PlayerResourcePurchaseProvider.getDefault();
	
	public void sendAllMsg(IUser user) {
		PlayerResourcePurchaseSet set=provider.get(user.getId());
		S2CGeneralMsg.GetDailyResourceMsg.Builder builder=S2CGeneralMsg.GetDailyResourceMsg.newBuilder();
		PlayerResourcePurchase prp;
        // Each set value is cast to PlayerResourcePurchase.
        for(Iterator<?> it=set.values().iterator();it.hasNext();){
        	prp=(PlayerResourcePurchase) it.next();
        	builder.addInfos(toBuilderDailyResourceInfo(prp));
        } 
		// 发送消息
		CmdUtils.sendCMD(user, new CommandMessage(32527, builder.build().toByteArray()));
		
	}
	
	public short buyDailyResource(IUser user, int id, int number) {
		if(number<=0){
			return 1;
		}
		
		// config check 
		ResourcePurchaseConfigProvider configProvider=ResourcePurchaseConfigProvider.getDefault();
		ResourcePurchaseConfig config=configProvider.get(id);
		
		if(config==null){
			return 3;
		}
		
		// A player below the configured stage gets 10.
		if(user.getStageId()<config.getConditions()){
			return 10;
		}
		
		PlayerResourcePurchaseSet set=provider.get(user.getId());
		
		// The record is read straight from the set and is not created here.
		PlayerResourcePurchase prp=set.get(id);
		
		// config 额外加的次数
		int clevelBenefit=config.getLevelBenefit(user.getLevel());
		int cvipBenefit=config.getVipBenefit(user.getVipLevel());
		// 剩余免费次数
		int freeTimes=config.getFreeTimes()-prp.getFreeNumber();
		
		// 是否是免费购买
		boolean isFree=(freeTimes > 0) && number==1;
		// 已购次数
		int pnumber=prp.getNumber();
		// 已用vip购买次数
		int vipNumber=prp.getVipNumber();
		
		// 总购买次数
		int totalBuyNum=config.getFreArray()[config.getFreArray().length-1]+clevelBenefit+cvipBenefit;
		// 其他加成额外加的次数
		int otherNum = 0;
		switch(config.getId()){
			case 1:
				otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2601); break;
			case 2:
				otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2602); break;
			case 3:
				otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2603); break;
			case 4:
				otherNum = PlayerBenefitHelper.getDefault().getBenefitValue(user, 2604); break;
			default:
				break;
		}
		// 计算购买扣除数量
		int price=0;
		// 不免费的情况下，扣除钻石数量
		if(!isFree){
			// 剩余vip购买次数
			int  vipBuy;
			// 超过总购买次数
			if(pnumber+vipNumber+number > totalBuyNum+otherNum){
				return 32513;
			}	
			// VIP units are used up first at priceArray[0]. For example, with cvipBenefit 2,
			// vipNumber 1, pnumber 0 and number 3, the charges are priceArray[0], then
			// getPriceByNum(3), then getPriceByNum(4).
			for(int i=0;i<number;i++){
				vipBuy=(cvipBenefit-vipNumber);
				if(vipBuy > 0){
					price+=config.getPriceArray()[0]; 
					vipNumber++;
				}else{
					price+=config.getPriceByNum(pnumber + 1 + vipNumber);
					pnumber++;
				}				
			}
		} else {
			// 是免费
			// 设置免费次数
			prp.setFreeNumber(prp.getFreeNumber()+1);
			
		}

		// 资源不足
		if(!isFree){
			// check 
			short code=DropUtil.checkLost(user, new DropItem(config.getResType(), 0, price));
			if(code != 0){
				return code;
			}
		}
		
		// 设置购买时间
		prp.setUpdateTime(new Date());		
		// 设置已购次数
		prp.setNumber(pnumber);	
		prp.setVipNumber(vipNumber);
		// 保存到DB
		provider.updateDB(prp);
		
		// 减少资源
		DropUtil.lost(user, new DropItem(config.getResType(), 0, price), 32513);
		
		// 给资源
		DropUtil.give(user, new DropItem(config.getType(),config.getResourceId(), config.getNumber()*number), 32513,(byte)1);
		// 发送消息
		S2CGeneralMsg.BuyDailyResourceResponse.Builder builder=S2CGeneralMsg.BuyDailyResourceResponse.newBuilder();
		
		builder.setInfo(toBuilderDailyResourceInfo(prp));
		
		CmdUtils.sendCMD(user, new CommandMessage(32528, builder.build().toByteArray()));
		
		return 0;
	}
	
	
	/**
	 * 返回protobuffer
	 */
	public S2CGeneralMsg.DailyResourceInfo.Builder toBuilderDailyResourceInfo(PlayerResourcePurchase prp){
		S2CGeneralMsg.DailyResourceInfo.Builder info=S2CGeneralMsg.DailyResourceInfo.newBuilder();
		info.setFree(prp.getFreeNumber());
		info.setId(prp.getId());
    	info.setNumber(prp.getNumber());
    	info.setVipNumber(prp.getVipNumber());
		return info;
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 1000203;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
