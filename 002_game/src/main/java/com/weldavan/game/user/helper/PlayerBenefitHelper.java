/*
 * Computes a player's value for a benefit code from their VIP level and, when a recovery resource
 * config is given, adds that config's initial or maximum amount.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.obj.user.IUser;

/**
 * 获取玩家利益点信息
 *
 */
public class PlayerBenefitHelper {

	private static final PlayerBenefitHelper DEFAULT = new PlayerBenefitHelper();

	public static PlayerBenefitHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerVipHelper playerVipHelper;

	
	public PlayerBenefitHelper() {
		playerVipHelper = PlayerVipHelper.getDefault();
	}
	
	/**
	 * 获取玩家利益点的基本固定值
	 * 
	 * @param user
	 * @param benefitCode
	 * @return
	 */
	public int getBenefitValue(IUser user, int benefitCode) {
		// Codes of zero or below give 0 without reading the VIP data.
		if (benefitCode <= 0) {
			return 0;
		}
		
		// VIP等级对应的利益点
		int benefitValue = playerVipHelper.getBenefitValue(user.getVipLevel(), benefitCode);
		return benefitValue;
	}
	
	/**
	 * 获取利益点值，并加上回收资源的初值或上限
	 * 
	 * @param user
	 * @param benefitCode   利益点类型
	 * @param config		回收资源配置，为空时只取利益点值
	 * @param init			true取初值，false取上限
	 * @return
	 */
	public int getBenefitValue(IUser user, int benefitCode, RecoverResourceConfig config, boolean init){
		// 玩家固定属性
		int benefitValue = getBenefitValue(user, benefitCode);
		
		// 该类型不加回收资源值
		if (benefitCode == 3001) {
			// Code 3001 keeps the plain VIP value even when a config is given.
			return benefitValue;
		}
		
		if (config != null) {
			// Example: a VIP value of 5 with init 10 and max 50 gives 15 when init is true and 55
			// when it is false; a null config returns 5.
			if (init) {// 回收资源初值
				benefitValue += config.getInit();
			} else {// 回收资源上限
				benefitValue += config.getMax();
			}
		}
		return benefitValue;
	}
	
}
