package com.weldavan.game.general.constants;

import com.weldavan.game.db.data.ConstantConfigProvider;

/** 
 * @描述： 充值常量
 */
public class RechargeConstants {

	/**
	 * -1 lies outside the contract ids 201 to 203 in PlayerContractConstants.Type, so it cannot be
	 * confused with a real contract.
	 */
	public final static int CONTRACT_DEFAULT = -1;
	/** Account.WEB_DEF_PLATFROM */
	public static final String WEB_DEF_PLATFROM = "NAN";
	
	/**
	 * CONTRACT_BUY_DAYS stays 0 until init runs.
	 */
	public static int CONTRACT_BUY_DAYS;

	public static void init() {
		// The fallback is 1, so a missing key still gives a one-day period rather than zero days.
		CONTRACT_BUY_DAYS = ConstantConfigProvider.getDefault().getValue("contract.buy.days", 1);
	}
	
	
	/** 类型 */
	public interface Type {
		/** 类型 TYPE1-充值 */
		final byte TYPE1 = 1;
		/** 类型 TYPE2-消费 */
		final byte TYPE2 = 2;
	}
	
	/** 价格类型 */
	public interface PriceType {
		/** TYPE1-法币 */
		final int TYPE1 = 1;
		/** TYPE2-帝玉 */
		final int TYPE2 = 2;
		/** TYPE3-金票 */
		final int TYPE3 = 3;
		/** TYPE4-免费 */
		final int TYPE4 = 4;
		/** TYPE5-荣誉 */
		final int TYPE5 = 5;
	}
	
	/** 限时礼包商店 page和index对应关系*/
	public interface LimitGiftShopIndex{
		/** TYPE1 */
		final int INDEX1 = 1;
		/** TYPE2 */
		final int INDEX2 = 2;
		/** TYPE3 */
		final int INDEX3 = 3;
		/** TYPE4 */
		final int INDEX4 = 4;
		/** TYPE5 */
		final int INDEX5 = 5;
	}
		
	/**
	 * 充值来源，用来加减消费或者充值
	 * 充值从 0 - 1000 （不包含1000），
	 * 别的都是消费
	 */
	public interface OtherRechargeType {
		/** 荒野挑战 */
		byte TYPE127 = 127;
		
		/** TYPE0--保留 ，特殊含义 手动充值 */
		byte TYPE0 = 0;
		/** 常规商店 com.weldavan.game.data.gang.recharge.RechargeProvider */
		byte TYPE1 = 1;
		/** 常规-VIP礼包  com.weldavan.game.data.gang.recharge.VipgiftsProvider  */
		byte TYPE2 = 2;
		/** 兑换商店 com.weldavan.game.data.gang.shop.ExchangeshopProvider.  */
		byte TYPE3 = 3;
		/** 减-航点传送 com.weldavan.game.user.Player.cutKnowledges */
		byte TYPE4 = 4;
		/** 减-挑战刷新 com.weldavan.game.user.Player.cutChallengeCount */
		byte TYPE5 = 5;
		/** 增-体力 com.weldavan.game.user.Player.giveBodyStrength */
		byte TYPE6 = 6;
		/** 7:好友赠送或接收体力-互赠 com.weldavan.game.user.friend.Friend.sentClick */
		byte TYPE7 = 7;
		
		/** 8-解锁副本阵型 com.weldavan.game.user.Player.unlockLineupAcces */
		byte TYPE8 = 8;
		/** 9-手动扫荡 com.weldavan.game.user.Player.raidStageAcces */
		byte TYPE9 = 9;
		
		/** 10-增-荣誉 com.weldavan.game.user.Player.givePlayerHonor
		 *  减-联盟贡献-跨服寻宝-购买幸运值 
		 */
		byte TYPE10 = 10;
		
		/** 11-打造武器 com.weldavan.game.user.compose.Compose.composeWeaponEquip */
		byte TYPE11 = 11;
		/** 12-删除 com.weldavan.game.user.hero.Hero.heroEquipAcesAcces */
		byte TYPE12 = 12;
		
		/** 13-增-帝玉 com.weldavan.game.user.Player.givePlayerGold  */
		byte TYPE13 = 13;
		
		/** 14-限时礼包商店 com.weldavan.game.gang.playroundcommander.limitpackages.LimitPackageShopModule.requestPage */
		byte TYPE14 = 14;
		
		/** 15-限时礼包商店 com.weldavan.game.gang.playroundcommander.limitpackages.LimitPackageShopModule.shopPayOne */
		byte TYPE15 = 15;
		
		/** 16-燃放烟花 com.weldavan.game.gang.backstage.fireworks.FireworksModule.explodeFireworks */
		byte TYPE16 = 16;
		
		/** 17-加速 com.weldavan.game.user.Player.cutChallengeCd
				/com.weldavan.game.control.ControlModule.cutCalculateCd
		 */
		byte TYPE17 = 17;
		
		/** 18-减 折扣
		    com.weldavan.game.user.Player.buyOilRecords -机遇购买
		    com.weldavan.game.user.Player.golePurchase 彩金购买
		 */
		byte TYPE18 = 18;	
		
		/** 19-20 减-悬赏 com.weldavan.game.user.Player.accuWantTask */
		byte TYPE19 = 19;
		/**
		 * TYPE19 and TYPE20 both come from the same bounty deduction. Every code in this interface
		 * except COMM_BEGIN is a byte, so the codes top out at 127, which TYPE127 already uses.
		 * COMM_BEGIN is int because 1000 does not fit in a byte. Per the rule above, 0 to 999
		 * count as recharge and anything from 1000 up counts as consumption.
		 */
		byte TYPE20 = 20;
		
		/** 21-减 抽卡
		 com.weldavan.game.magicyin.cardsdraw.CardsdrawModule.cardsDraw*/
		byte TYPE21 = 21;
		
		/** 22 更改占卜推演相关配置
		 		com.weldavan.game.user.divine.Divine.changePlayerDivineEnum */
		byte TYPE22 = 22;
		
		/** 23 com.weldavan.game.user.Player.purchaseIntegral*/
		byte TYPE23 = 23;
		
		/** 24 买魄 */
		byte TYPE24 = 24;		
		
		/** 25 限时礼包商店 com.weldavan.game.gang.playroundcommander.limitpackages.LimitPackageShopModule.buyTimeGift */
		byte TYPE25 = 25;		
		/** 26 限定礼包：在通天塔挑战指定小怪时，根据礼包id配置掉落该礼包 */
		byte TYPE26 = 26;
		
		/** 27 跨服寻宝 		
		com.weldavan.game.user.Player.golePurchase*/
		byte TYPE27 = 27;

		/** 1000 没有限制的公共的充值或者消费**/
		int COMM_BEGIN = 1000;
		
	}

	/** 状态 */
	public interface Status {
		/** 状态 TYPE0-创建 */
		byte TYPE0 = 0;
		/** 状态 TYPE1-验证成功 */
		byte TYPE1 = 1;
		/** 状态 TYPE2-通知成功 */
		byte TYPE2 = 2;
		/** 状态 TYPE3-完成生成订单(无法退款) */
		byte TYPE3 = 3;
		/** 状态 TYPE4-验证失败 */
		byte TYPE4 = 4;
	}
	
	/** 请求状态 */
	public interface RequestStatus {
		/** 状态 TYPE1-成功 */
		byte TYPE1 = 1;
		/** 状态 TYPE2-失败 */
		byte TYPE2 = 2;
		/** 状态 TYPE3-请求中 */
		byte TYPE3 = 3;
	}
	
	/** 状态 */
	public interface Manual {
		/** 状态 TYPE0-渠道 */
		byte TYPE0 = 0;
		/** 状态 TYPE1-GM增加-累计充值 */
		byte TYPE1 = 1;
		/** 状态 TYPE2-GM增加 */
		byte TYPE2 = 2;
	}

	/**
	 * Only OK is 0, so any nonzero result means an outcome other than OK. The values are plain
	 * ints, and new codes must not reuse 0, 1 or 2.
	 */
	public static interface RebateResult {
		public static final int OK = 0;
		public static final int NOT_FOUND = 1;
		public static final int USE = 2;
	}

}
