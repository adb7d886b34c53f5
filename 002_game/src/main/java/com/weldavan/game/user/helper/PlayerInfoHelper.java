/*
 * Keeps a player's numeric resources (coin, sycee, experience and many activity tokens) in step
 * across the stored records, the logs and the game client. Each change method reads the current
 * value from PlayerInfo or a per-activity record, adds a signed delta in long arithmetic, and
 * clamps the result. It then saves through the owning provider, logs the change, pushes the new
 * value through sendResource, and shows a reward notice when noticeType is nonzero. sendResource,
 * sendAllResource, getResValue and getResOpera all key on the same byte resource codes that the
 * change methods pass. Experience gains can raise the level, which fans out through changeLevel.
 * On login, loginMsg sends player info, then a full resource snapshot, then recharge info.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.RecoverResourceConfig;
import com.weldavan.game.db.data.RecoverResourceConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.user.Player;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.PlayerInfoProvider;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattle;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleProvider;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCave;
import com.weldavan.game.db.user.dragoncave.PlayerDragonCaveProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildMember;
import com.weldavan.game.db.user.guild.GuildMemberProvider;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.haotian.PlayerHaotian;
import com.weldavan.game.db.user.haotian.PlayerHaotianProvider;
import com.weldavan.game.db.user.lianxu.PlayerLianXu;
import com.weldavan.game.db.user.lianxu.PlayerLianXuProvider;
import com.weldavan.game.db.user.mission.PlayerMissionActiveProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.db.user.record.PlayerRecoveryProvider;
import com.weldavan.game.db.user.topfight.PlayerTopFight;
import com.weldavan.game.db.user.topfight.PlayerTopFightProvider;
import com.weldavan.game.db.user.world.boss.PlayerWorldBoss;
import com.weldavan.game.db.user.world.boss.PlayerWorldBossProvider;
import com.weldavan.game.general.constants.EraConstants;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CLoginMsg;
import com.weldavan.game.protobuf.s2c.S2CXuanYuanMsg;
import com.weldavan.game.server.ServerInfo;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.server.SmallGameManager;
import com.weldavan.game.user.AsyncManager;
import com.weldavan.game.user.SDKRoleManager;
import com.weldavan.game.user.async.RankUpdateTask;
import com.weldavan.game.user.log.FirstRechargeDateLogger;
import com.weldavan.game.user.log.ResourceLogger;
import com.weldavan.game.user.log.UserLogger;
import com.weldavan.game.user.log.XuanYuanLogger;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerRecoverySet;
import com.weldavan.game.user.set.PlayerWineBattleSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerInfoHelper extends LogicService {
	
	/**
	 * Eagerly built shared instance; the rest of the code reaches this helper through getDefault
	 * rather than creating its own.
	 */
	private static PlayerInfoHelper DEFAULT = new PlayerInfoHelper();
	
	public static PlayerInfoHelper getDefault() {
		return DEFAULT;
	}
	
	/**
	 * Used only for error reporting: swallowed failures in countConsume and unknown resource codes
	 * in addResourceMsg.
	 */
	private static Logger logger = LoggerFactory.getLogger(PlayerInfoHelper.class);
	
	/**
	 * Cached provider that saves every PlayerInfo change here and, in getResValue, loads
	 * PlayerInfo by user id.
	 */
	private PlayerInfoProvider playerInfoProvider = PlayerInfoProvider.getDefault();
	
	/**
	 * 变更铜钱
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeCoin(IUser user, long value, int operaType, byte noticeType, int carnivalType) {
		// Coin is held as a long, so only the lower bound is clamped; a spend larger than the
		// balance stores 0 rather than failing.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getCoin() + value;
		if(val < 0) val = 0;
		playerInfo.setCoin(val);
		// Saving comes before the log and the client push, so both report the clamped stored
		// balance. The log then narrows the long delta to int, capping at Integer.MAX_VALUE; for
		// example, a gain of 3,000,000,000 is logged as 2,147,483,647.
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 3, value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)value, playerInfo.getCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 3);
		
		// 提示
		if (noticeType != 0) {
			// The notice reports the requested delta, not the amount actually applied after
			// clamping.
			DropUtil.sendRewardMsg(user, (byte) 3, 0, (int)value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更仙石
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeSycee(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Sycee is an int field, so the sum is done in long and clamped at both ends. With
		// 2,147,483,000 held, a gain of 1,000 gives the long sum 2,147,484,000, which is stored as
		// 2,147,483,647. Spending more than is held leaves 0.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getSycee() + (long)value;
		if(val < 0L)
			val = 0;
		else if(val > Integer.MAX_VALUE)
			val = Integer.MAX_VALUE;
		playerInfo.setSycee((int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 4, value, playerInfo.getSycee(), operaType);
		// Sycee changes also go to FirstRechargeDateLogger with resource code 4, the delta and the
		// new balance; changeOtherSycee does the same with code 28.
		FirstRechargeDateLogger.resource(user, playerInfo, 4, value, playerInfo.getSycee());
		
		// 更新资源
		this.sendResource(user, (byte) 4);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 4, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更角色经验
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeRoleExp(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Role experience is a long with only a floor at 0; unlike addPlayerExp, this method never
		// touches the player level.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getRoleExp() + value;
		if(val < 0)val = 0;
		playerInfo.setRoleExp(val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 7, value, playerInfo.getRoleExp(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 7);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 7, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更好友值
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeFriendPoint(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// The sum is done in long so a large gain cannot wrap around. It is floored at 0 and
		// capped at Integer.MAX_VALUE when stored; this clamp pattern repeats across the
		// int-valued resources below.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFriendPoint() + (long)value;
		if(val < 0L)val = 0;
		playerInfo.setFriendPoint(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 8, value, playerInfo.getFriendPoint(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 8);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 8, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更阵营令
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeCampCard(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getCampCard() + (long)value;
		if(val < 0L)val = 0;
		// Code 9 ties this field to the same code in addResourceMsg, sendAllResource, getResValue
		// and getResOpera, so adding a new resource means adding its code in each of those places.
		playerInfo.setCampCard(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 9, value, playerInfo.getCampCard(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 9);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 9, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更酒馆令
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeBountyOrder(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Bounty orders share the usual clamp, but spending also decides whether the recovery
		// timer restarts.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getBountyOrder() + (long)value;
		if(val < 0L)val = 0;
		
		// 扣除酒馆令
		if(value < 0){
			// The cap is the base BOUNTY_ORDER_LIMIT plus the player's benefit value for id 1702,
			// so different players can have different caps.
			int limit = EraConstants.BOUNTY_ORDER_LIMIT + PlayerBenefitHelper.getDefault().getBenefitValue(user, 1702);
			// 被扣除到上限, 重置时间
			if(playerInfo.getBountyOrder() >= limit && val < limit){
				// The timer restarts only when a spend crosses from at-or-above the cap to below
				// it. With a cap of 10, holding 10 and spending 1 restarts it. Holding 12 and
				// spending 1 (leaving 11) does not. Spending while already below the cap leaves
				// the running timer alone.
				playerInfo.setBountyTime(new Date());
			}
		}
		// The timer is set before saving, so one updateDB stores both the count and the time; type
		// 13 pushes carry that time to the client.
		playerInfo.setBountyOrder(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 13, value, playerInfo.getBountyOrder(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 13);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 13, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更黄金酒馆令
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeGoldBountyOrder(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Gold bounty orders have no cap or timer handling here; only the 0 to Integer.MAX_VALUE
		// clamp applies.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getGoldBountyOrder() + (long)value;
		if(val < 0)val = 0;
		playerInfo.setGoldBountyOrder(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 34, value, playerInfo.getGoldBountyOrder(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 34);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 34, 0, value, noticeType, carnivalType);
		}
	}
	
	
	
	/**
	 * 变更竞技令
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeArenaOrder(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Arena orders, like gold bounty orders, get only the clamp and no recovery-timer handling
		// in this method.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getArenaOrder() + (long)value;
		if(val < 0L)val = 0;
		playerInfo.setArenaOrder(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 14, value, playerInfo.getArenaOrder(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 14);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 14, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更天命值
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeFate(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// The log receives the requested delta alongside the stored result, so after a clamp the
		// two can differ: holding 3 and applying -5 logs -5 with a balance of 0.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFate() + (long)value;
		if(val < 0L)val = 0;
		playerInfo.setFate(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 15, value, playerInfo.getFate(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 15);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 15, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更璇玑点
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeXuanYuanPoint(IUser user, int value, int operaType, byte noticeType, int carnivalType, boolean sendTime) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getXuanyuanPoint() + (long)value;
		if(val < 0L) val = 0;
		playerInfo.setXuanyuanPoint(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 19, value, playerInfo.getXuanyuanPoint(), operaType);
		// Point changes are logged twice: once in the generic resource log and once in
		// XuanYuanLogger with the raw delta and operation type.
		XuanYuanLogger.point(user, value, operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 19);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 19, 0, value, noticeType, carnivalType);
		}
		
		// When sendTime is set, the recovery time is pushed as command 5392. getXuanyuanTime is
		// dereferenced directly, so it must be non-null whenever a caller passes true.
		if(sendTime){
			// 恢复时间
			S2CXuanYuanMsg.UpdateXuanYuanMsg.Builder builder = S2CXuanYuanMsg.UpdateXuanYuanMsg.newBuilder();
			builder.setXuanyuanTime(playerInfo.getXuanyuanTime().getTime());
			CmdUtils.sendCMD(user, new CommandMessage(5392, builder.build().toByteArray()));
		}
		// 玩法通行令任务触发(消耗)
		if (value < 0) {
			// Only spending counts toward tasks, and it is reported as a positive amount: spending
			// 5 points reports 5 under mission key 70 and to practice mission 1201.
			PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(70, -value));
			//触发日常任务
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1201, Math.abs(value), 0);
		}
	}
	
	/**
	 * 变更璇玑币
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeXuanYuanCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Unlike XuanYuan points, XuanYuan coin has no extra logger, timer push or mission
		// triggers.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getXuanyuanCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setXuanyuanCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 20, value, playerInfo.getXuanyuanCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 20);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 20, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 命运积分
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeFateJY(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFateJy() + (long)value;
		// With 5 held and a delta of -8, the long sum -3 is floored to 0 before storing.
		if(val < 0) val = 0;
		playerInfo.setFateJy(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 21, value, playerInfo.getFateJy(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 21);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 21, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 天命商城 命运宝箱积分
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeFateLS(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFateLs() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setFateLs(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 22, value, playerInfo.getFateLs(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 22);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 22, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 好天挑战次数
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeHtChallenge(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		// This count lives in the per-player PlayerHaotian record rather than PlayerInfo, so a
		// record must exist for the user id before getNumber is called.
		PlayerHaotian haotian = PlayerHaotianProvider.getDefault().get(user.getId());
		long val = haotian.getNumber() + (long)value;
		if(val < 0) val = 0;
		haotian.setNumber(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		// The type 24 value pushed next is read through HaotianTowerHelper.getHaotianChallenge
		// rather than straight from the number saved here.
		PlayerHaotianProvider.getDefault().updateDB(haotian);
		
		// 日志
		ResourceLogger.change(user, (byte) 24, value, haotian.getNumber(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 24);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 24, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 巅峰战令
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeTopfight(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		// The delta goes through PlayerTopFight.addVal, so any bounding of the value is left to
		// that method rather than done here.
		PlayerTopFight data = PlayerTopFightProvider.getDefault().get(user.getId());
		data.addVal(value);
		// Recover-resource config entry 9 supplies the maximum. When that entry exists and the
		// value has reached it, lastRefTime is set to now; with no config, the time is never
		// touched.
		RecoverResourceConfig config = RecoverResourceConfigProvider.getDefault().get(9);
		if(config!=null && data.getVal()>=config.getMax()){
			data.setLastRefTime(new Date());
		}
		PlayerTopFightProvider.getDefault().updateDB(data);
		
		// 日志
		ResourceLogger.change(user, (byte) 43, value, data.getVal(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 43);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 43, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 时空乱流挑战
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeWorldBoss(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		// World-boss counts are kept on PlayerWorldBoss; the type 49 value sent to the client is
		// read back through WorldBossHelper.getValue.
		PlayerWorldBoss data = PlayerWorldBossProvider.getDefault().get(user.getId());
		long val = data.getNumber() + (long)value;
		if(val < 0) val = 0;
		data.setNumber(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		PlayerWorldBossProvider.getDefault().updateDB(data);
		// 日志
		ResourceLogger.change(user, (byte) 49, value, data.getNumber(), operaType);
		// 更新资源
		this.sendResource(user, (byte) 49);
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 49, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 镇魔币
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeZhenMo(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		// ZhenMo counts are kept on the PlayerDragonCave record and saved through its own
		// provider; the type 50 push reads through DragonCaveHelper.
		PlayerDragonCave data = PlayerDragonCaveProvider.getDefault().get(user.getId());
		long val = data.getZhenMoNum() + (long)value;
		if(val < 0) val = 0;
		data.setZhenMoNum(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		PlayerDragonCaveProvider.getDefault().updateDB(data);
		// 日志
		ResourceLogger.change(user, (byte) 50, value, data.getZhenMoNum(), operaType);
		// 更新资源
		this.sendResource(user, (byte) 50);
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 50, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 烧酒币
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeWineBattle(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		// The wine-battle provider returns a set. Only its shop entry holds this count, and only
		// that entry is saved.
		PlayerWineBattleSet set = PlayerWineBattleProvider.getDefault().get(user.getId());
		PlayerWineBattle shopInfo = set.getShopInfo();
		long val = shopInfo.getNumber() + (long)value;
		if(val < 0) val = 0;
		shopInfo.setNumber(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		PlayerWineBattleProvider.getDefault().updateDB(shopInfo);
		// 日志
		ResourceLogger.change(user, (byte) 54, value, shopInfo.getNumber(), operaType);
		// 更新资源
		this.sendResource(user, (byte) 54);
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 54, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 仙缘币
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeXianYuanCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// XianYuan coin uses code 25, which is also its branch in addResourceMsg and getResValue
		// and maps to operation id 293 in getResOpera.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getXianYuanCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setXianYuanCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 25, value, playerInfo.getXianYuanCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 25);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 25, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 引仙币
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeYinXianCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getYinXianCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setYinXianCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 26, value, playerInfo.getYinXianCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 26);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 26, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 问道币
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeWenDao(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getWenDao() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setWenDao(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 27, value, playerInfo.getWenDao(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 27);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 27, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 御隙
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeYuXi(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getYuXi() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setYuXi(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 29, value, playerInfo.getYuXi(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 29);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 29, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 连续战斗引导值
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeLianxuVal(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Stored on PlayerLianXu, while the type 46 value sent to the client goes through
		// PlayerLianXuHelper.getVal.
		PlayerLianXu lianXu = PlayerLianXuProvider.getDefault().get(user.getId());
		long val = lianXu.getVal() + (long)value;
		if(val < 0) val = 0;
		lianXu.setVal(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		PlayerLianXuProvider.getDefault().updateDB(lianXu);
		
		// 日志
		ResourceLogger.change(user, (byte) 46, value, lianXu.getVal(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 46);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 46, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更仙石
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeOtherSycee(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// This balance is separate from sycee (code 28 versus 4) and is clamped to the same 0 to
		// Integer.MAX_VALUE range. Spends, other than operation types 6657 and 6658, are then
		// passed on to countConsume.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getOtherSycee() + (long)value;
		if(val < 0)
			val = 0;
		playerInfo.setOtherSycee(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 28, value, playerInfo.getOtherSycee(), operaType);
		FirstRechargeDateLogger.resource(user, playerInfo, 28, value, playerInfo.getOtherSycee());
		
		// 更新资源
		this.sendResource(user, (byte) 28);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 28, 0, value, noticeType, carnivalType);
		}
		
		// 消耗
		if(value < 0 && operaType != 6657 && operaType != 6658){
			// 玄天榜玩家消耗累计
			this.countConsume(user, -value);
		}
	}
	
	/**
	 * 累计单服消耗
	 * 
	 * @param user
	 * @param value
	 */
	public void countConsume(IUser user, int value){
		// Receives spends from changeOtherSycee as a positive amount, after the balance has
		// already been saved and pushed. It feeds the same amount to three progress trackers in
		// turn.
		try {
			//玄天消耗
			PlayerFrameHelper.getDefault().updateProgress(user, 13, value, 0);
			//兑换返利累计
			PlayerGalaConsumeRebateHelper.getDefault().consume(user, value);
			//魔盒集字赠送
			PlayerGalaMissionHelper.getDefault().trigger(user, 502, value, 0);
		} catch (Throwable e) {
			// A failure in any of the three triggers is logged and swallowed, so the already-saved
			// spend is neither undone nor aborted; triggers after the failing one are skipped.
			logger.error("", e);
		}
	}
	
	/**
	 * 跨服竞技币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeArenaCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getArenaCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setArenaCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 30, value, playerInfo.getArenaCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 30);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 30, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 爬塔代币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeClimbCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getClimbCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setClimbCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 35, value, playerInfo.getClimbCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 35);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 35, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 聚灵币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeSpiritCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getSpiritCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setSpiritCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 41, value, playerInfo.getSpiritCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 41);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 41, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 缤纷花币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeFlowerCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFlowerCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setFlowerCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 42, value, playerInfo.getFlowerCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 42);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 42, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 遗迹代币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeRelicCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getRelicCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setRelicCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 44, value, playerInfo.getRelicCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 44);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 44, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 遗迹令
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeRelicNum(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		// Relic tokens are stored raw here, while the value pushed for type 45 passes through
		// PlayerRecoveryHelper.getNum before being sent.
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getRelicNum() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setRelicNum(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 45, value, playerInfo.getRelicNum(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 45);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 45, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 遗迹斗志
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeRelicBrawn(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		// The old value is kept so the timer check below can compare the balance before and after
		// the change.
		int oldBrawn = playerInfo.getRelicBrawn();
		long val = oldBrawn + (long)value;
		if(val < 0) val = 0;
		
		// Only spending moves the timer. The first spend ever, when no time is stored, starts it.
		if(value < 0){
			// 首次改变
			if(playerInfo.getRelicBrawnTime() == null){
				playerInfo.setRelicBrawnTime(new Date());
			}else{
				// 超过上限改为小于
				if(oldBrawn >= GuildRelicConstants.GUILD_RELIC_BRAWN_MAX 
						&& val < GuildRelicConstants.GUILD_RELIC_BRAWN_MAX
						// 且重新计时超过了一个恢复周期
						&& playerInfo.getRelicBrawnTime().getTime() + GuildRelicConstants.GUILD_RELIC_BRAWN_RECORVER_TIME < System.currentTimeMillis()){
					// Later spends restart the timer only if the balance drops from at-or-above
					// GUILD_RELIC_BRAWN_MAX to below it and the stored time is more than one
					// recovery period old. With a max of 10, holding 10 and spending 3 leaves 7
					// and restarts the timer only if it last started over a period ago.
					playerInfo.setRelicBrawnTime(new Date());
				}
			}
		}
		
		// The count and any new timer are saved together; type 56 pushes send the timer in
		// milliseconds, or 0 when unset.
		playerInfo.setRelicBrawn(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 56, value, playerInfo.getRelicBrawn(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 56);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 56, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 主题角色币
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeThemeRoleCoin(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getThemeRoleCoin() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setThemeRoleCoin(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 51, value, playerInfo.getThemeRoleCoin(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 51);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 51, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 纪元扫荡
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeEraSweep(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getEraSweep() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setEraSweep(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 48, value, playerInfo.getEraSweep(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 48);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 48, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 璇玑灯笼
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeFestiveLantern(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getFestiveLantern() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setFestiveLantern(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 53, value, playerInfo.getFestiveLantern(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 53);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 53, 0, value, noticeType, carnivalType);
		}
	}
	
	
	/**
	 * 异兽积分
	 * @param user
	 * @param value
	 * @param operaType
	 * @param noticeType
	 * @param carnivalType
	 */
	public void changeBeastsScore(IUser user, int value, int operaType, byte noticeType, int carnivalType){
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getBeastsScore() + (long)value;
		if(val < 0) val = 0;
		playerInfo.setBeastsScore(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 57, value, playerInfo.getBeastsScore(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 57);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 57, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 变更玩家经验
	 * 
	 * @param user
	 * @param exp
	 * @param operaType
	 */
	public void addPlayerExp(IUser user, int exp, int operaType, byte noticeType, int carnivalType){
		
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		UnitExpConfigProvider unitExpProvider = UnitExpConfigProvider.getDefault();
		long currExp = playerInfo.getExp();
		// The starting level is kept final so the end of the method can tell whether any level was
		// gained.
		final short currLevel = playerInfo.getLevel();
		short newLevel = currLevel;
		currExp += exp;
		// Exp carries over level by level: each step costs getPlayerExp of the current level, and
		// the remainder stays. At level 10 with 50 exp, a gain of 200 gives 250. If level 10 needs
		// 100 and level 11 needs 300, the loop reaches level 11 with 150 left and stops. At
		// MAX_LEVEL the loop does not run and exp keeps accumulating.
		while(newLevel < UserConstants.MAX_LEVEL){
			// 下级等级所需经验
			int nextLevelNeedExp = unitExpProvider.getPlayerExp(newLevel);
			// Exp exactly equal to the cost is enough to level up; only a strict shortfall stops
			// the climb.
			if (currExp < nextLevelNeedExp) {
				break;
			}
			
			++newLevel;
			currExp -= nextLevelNeedExp;
		}		
		
		playerInfo.setLevel(newLevel);
		// Exp is capped at Integer.MAX_VALUE when stored. A negative argument can lower stored exp
		// but never the level, since the loop only climbs.
		playerInfo.setExp(currExp > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)currExp);
		// The exp time is stamped on every call, whether or not a level was gained.
		playerInfo.setExpTime(new Date());
		playerInfoProvider.updateDB(playerInfo);
		
		// 日志
		ResourceLogger.change(user, (byte) 6, exp, playerInfo.getExp(), operaType);
		// On a level change, changeLevel pushes types 5 and 6 together, so the single type 6 push
		// below is skipped to avoid sending it twice.
		if(newLevel != currLevel){
			// changeLevel gets the old and new level, so a jump of several levels is handled in
			// one call. It pushes resources, logs, sends level mails, updates level missions and
			// the cross-server player, and triggers the questionnaire, SDK role and time-limited
			// gift. It then unlocks preach positions, updates server-level achievements and gift,
			// queues a rank update with the new exp, and checks server mail.
			changeLevel(user, currLevel, newLevel);
		}
		// 更新资源，等级变更已更新资源
		else{
			this.sendResource(user, (byte) 6);
		}
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 6, 0, exp, noticeType, carnivalType);
		}
	}
	
	/**
	 * 等级变化后续操作
	 * @param user
	 * @param curLevel 之前等级
	 * @param newLevel 现在等级
	 */
	public void changeLevel(IUser user, short curLevel, short newLevel){
		// 更新资源
		this.sendResource(user, (byte) 5, (byte) 6);
		
		//日志
		UserLogger.levelChange(user, curLevel, newLevel);
		
		//触发等级邮件
		PlayerMailHelper.getDefault().triggerLevelMail(user, curLevel, newLevel);
		// 等级任务
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(2301, user.getLevel()));
		
		//更新跨服组队用户信息
		PlayerHelper.getDefault().updateCrossPlayer(user, (byte) 5);
		
		// 问卷调查
		PlayerQuestionnaireHelper.getDefault().trigger(user);
		
		// 更新sdk角色
		SDKRoleManager.getDefault().updateUser(user);
		// 限时礼包
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 1, newLevel);
		// 解锁副本宣讲位置
		PlayerPreachAreaHelper.getDefault().otherUnLockPos(user, (byte)2);
		
		// 服务器等级成就
		PlayerMissionHelper.getDefault().updateProgress(user, new MissionParams(3601, newLevel));
		
		// 服务器等级礼包
		PlayerFirstActivityHelper.getDefault().triggerBingMission(user, 106, user.getLevel());
		
		// 更新等级排行榜
		AsyncManager.updateRank(new RankUpdateTask(1, user, user.getLevel(), ((PlayerInfo)user.getPlayerInfo()).getExp()));
		
		// 服务器邮件
		PlayerServerMailHelper.getDefault().checkSend(user);
	}
	
	/**
	 * 变更VIPEXP
	 * 
	 * @param user
	 * @param value
	 * @param operaType
	 */
	public void changeVipExp(IUser user, int value, int operaType, byte noticeType, int carnivalType) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		long val = playerInfo.getVipExp() + (long)value;
		if(val < 0L) {
			val = 0;
		}
		playerInfo.setVipExp(val > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int)val);
		// VIP exp is saved before PlayerVipHelper.updateVipLevel runs, so the level update sees
		// the new exp; afterwards only type 10 is pushed here.
		playerInfoProvider.updateDB(playerInfo);
		
		// 更新VIP等级
		PlayerVipHelper.getDefault().updateVipLevel(user);
		
		// 日志
		ResourceLogger.change(user, (byte) 10, value, playerInfo.getVipExp(), operaType);
		
		// 更新资源
		this.sendResource(user, (byte) 10);
		
		// 提示
		if (noticeType != 0) {
			DropUtil.sendRewardMsg(user, (byte) 10, 0, value, noticeType, carnivalType);
		}
	}
	
	/**
	 * 发送用户信息
	 * 
	 * @param user
	 */
	public void sendPlayerInfoMsg(IUser user) {
		Player player = user.getPlayer();
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		S2CLoginMsg.PlayerInfo.Builder builder = S2CLoginMsg.PlayerInfo.newBuilder();
		builder.setPlayerId(user.getPlayerId());
		builder.setName(user.getName());
		builder.setLevel(user.getLevel());
		builder.setVipLevel(user.getVipLevel());
		builder.setTotalRecharge((int)playerInfo.getRechargeRMB());	// 总充值
		builder.setVipExp(playerInfo.getVipExp());
		builder.setUseIcon(user.getUseIcon());
		builder.setHeadPicFrame(user.getUseFrame());
		builder.setBeginnersGuide(0);
		builder.setServerTime(System.currentTimeMillis());
		builder.setRolePackNum(playerInfo.getRolePackNum());
		builder.setSex(user.getSex());
		
		// 玩家记录
		PlayerRecord playerRecord = PlayerRecordProvider.getDefault().get(user.getId());
		builder.setBeginnersGuide(0);
		// An absent open list is sent as an empty string, since the protobuf builder would not
		// accept null.
		builder.setOpenList(playerRecord.getOpenList() != null ? playerRecord.getOpenList() : "");
		// The regist flag is sent as the negation of Player.isRegist.
		builder.setRegist(!player.isRegist());
		// A missing create time is sent as 0.
		builder.setRegistTime(player.getCreateTime() == null ? 0 : player.getCreateTime().getTime());
		boolean eraIntro = PlayerEraHelper.getDefault().getEraIntro(user);
		builder.setEraIntro(eraIntro);
		ServerInfo serverInfo = ServerInfoManager.getDefault().getServerInfo();
		// Without server info or its open time, the open time is sent as 0 and the target server
		// id is computed as the player id divided by 131072 (integer division).
		if(serverInfo!=null && serverInfo.getOpenTime()!=null){
			builder.setOpenTime(serverInfo.getOpenTime().getTime());
			builder.setTargetSid(serverInfo.getServerId());
		}else{
			builder.setOpenTime(0);
			builder.setTargetSid(player.getPlayerId()/131072);
		}
		builder.setIdentity(player.getIdentity());
		// 解除引导显示小游戏
		if (!eraIntro) {
			// The small-game URL is looked up only when the era intro flag is false, and only a
			// non-empty URL is set on the message.
			String smallGameUrl = SmallGameManager.getDefault().getSmallGameUrl(user);
			if (smallGameUrl != null && smallGameUrl.length() > 0) {
				builder.setGameUrl(smallGameUrl);
			}
		}
		
		// Command 261 carries the player info; the full resource snapshot follows, so the client
		// receives both in that order.
		CmdUtils.sendCMD(user, new CommandMessage(261, builder.build().toByteArray()));
		
		sendAllResource(user);
	}
	
	/**
	 * 发送所有资源
	 * 
	 * @param user
	 */
	public void sendAllResource(IUser user) {
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		PlayerRecoverySet playerRecoverySet
			= PlayerRecoveryProvider.getDefault().get(user.getId());
		
		S2CGeneralMsg.ResourceUpdateMsg.Builder msg = S2CGeneralMsg.ResourceUpdateMsg.newBuilder();
		// Builds one entry per resource from a fixed list, not ordered by code, without going
		// through addResourceMsg, so a new resource type must be added here as well. Types 13 and
		// 56 also carry their timer, or 0 when unset. Type 12 reads dedication from the
		// GuildMember record for the user id, which must exist.
		msg.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(3).setNum(playerInfo.getCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(4).setNum(playerInfo.getSycee()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(6).setNum(playerInfo.getExp()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(10).setNum(playerInfo.getVipExp()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(7).setNum(playerInfo.getRoleExp()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(8).setNum(playerInfo.getFriendPoint()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(9).setNum(playerInfo.getCampCard()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(12).setNum(
				GuildMemberProvider.getDefault().get(user.getId()).getDedication()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(13)
				.setNum(playerInfo.getBountyOrder())
				.setTime(playerInfo.getBountyTime() == null ? 0 : playerInfo.getBountyTime().getTime()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(14).setNum(playerInfo.getArenaOrder()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(15).setNum(playerInfo.getFate()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(16).setNum(
				PlayerMissionActiveProvider.getDefault().getPlayerMissionActive(playerInfo.getPlayerId(), (short) 3).getActive()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(17).setNum(
				PlayerMissionActiveProvider.getDefault().getPlayerMissionActive(playerInfo.getPlayerId(), (short) 4).getActive()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(18).setNum(
				PlayerPreachAreaHelper.getDefault().getPreachValue(playerInfo.getPlayerId())))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(19).setNum(playerInfo.getXuanyuanPoint()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(20).setNum(playerInfo.getXuanyuanCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(21).setNum(playerInfo.getFateJy()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(22).setNum(playerInfo.getFateLs()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(24).setNum(HaotianTowerHelper.getDefault().getHaotianChallenge(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(25).setNum(playerInfo.getXianYuanCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(26).setNum(playerInfo.getYinXianCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(27).setNum(playerInfo.getWenDao()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(28).setNum(playerInfo.getOtherSycee()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(29).setNum(playerInfo.getYuXi()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(30).setNum(playerInfo.getArenaCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(31).setNum(
				PlayerGatePassHelper.getDefault().getValue(playerInfo, (byte) 31)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(32).setNum(
				PlayerGatePassHelper.getDefault().getValue(playerInfo, (byte) 32)))		
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(34).setNum(playerInfo.getGoldBountyOrder()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(35).setNum(playerInfo.getClimbCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(41).setNum(playerInfo.getSpiritCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(43)
				.setNum(TopFightHelper.getDefault().getValue(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(42).setNum(playerInfo.getFlowerCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(44).setNum(playerInfo.getRelicCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(45).setNum(
				PlayerRecoveryHelper.getDefault().getNum(playerRecoverySet, 10, playerInfo.getRelicNum())))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(46).setNum(
				PlayerLianXuHelper.getDefault().getVal(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(47).setNum(
				PlayerGatePassHelper.getDefault().getValue(playerInfo, (byte) 47)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(48).setNum(playerInfo.getEraSweep()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(49).setNum(
				WorldBossHelper.getDefault().getValue(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(50).setNum(
				DragonCaveHelper.getDefault().getValue(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(51).setNum(playerInfo.getThemeRoleCoin()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(54).setNum(
				PlayerWineBattleHelper.getDefault().getVal(playerInfo)))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(53).setNum(playerInfo.getFestiveLantern()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(56).setNum(playerInfo.getRelicBrawn())
				.setTime(playerInfo.getRelicBrawnTime() == null ? 0 : playerInfo.getRelicBrawnTime().getTime()))
		.addResources(S2CGeneralMsg.ResourceMsg.newBuilder().setType(57).setNum(playerInfo.getBeastsScore()));
				
		// Sent as command 32515, the same command sendResource uses for partial updates.
		CmdUtils.sendCMD(user, new CommandMessage(32515, msg.build().toByteArray()));
	}

	/**
	 * 通知资源更新
	 * 
	 * @param user
	 * @param changedTypes
	 */
	public void sendResource(IUser user, List<Byte> changedTypes) {
		// Null or empty input sends nothing and loads no records.
		if (changedTypes == null || changedTypes.isEmpty()) {
			return;
		}
		
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		// The recovery set is loaded once per call and shared across all codes, since
		// addResourceMsg needs it for type 45.
		PlayerRecoverySet playerRecoverySet
			= PlayerRecoveryProvider.getDefault().get(user.getId());
		S2CGeneralMsg.ResourceUpdateMsg.Builder msg = S2CGeneralMsg.ResourceUpdateMsg.newBuilder();
		
		// Each Byte is unboxed here, so the list must not contain null elements.
		for(byte type : changedTypes) {
			addResourceMsg(playerInfo, playerRecoverySet, type, msg);
		}
		
		// Unknown codes add no entry, so when every code is unknown no message is sent.
		if(msg.getResourcesCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(32515, msg.build().toByteArray()));
		}
	}
	
	/**
	 * 通知资源更新
	 * 
	 * @param user
	 * @param changedTypes
	 */
	public void sendResource(IUser user, byte... changedTypes) {
		// Varargs form of the list overload: the change methods call it with one code and
		// changeLevel with two, and the empty-input and unknown-code rules are the same.
		if (changedTypes == null || changedTypes.length < 1) {
			return;
		}
		
		PlayerInfo playerInfo = (PlayerInfo)user.getPlayerInfo();
		PlayerRecoverySet playerRecoverySet
			= PlayerRecoveryProvider.getDefault().get(user.getId());
		S2CGeneralMsg.ResourceUpdateMsg.Builder msg = S2CGeneralMsg.ResourceUpdateMsg.newBuilder();
		
		for (byte type : changedTypes) {
			addResourceMsg(playerInfo, playerRecoverySet, type, msg);
		}
		
		if(msg.getResourcesCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(32515, msg.build().toByteArray()));
		}
	}

	/**
	 * 构造资源消息
	 * 
	 * @param playerInfo
	 * @param playerRecoverySet
	 * @param type
	 * @param msg
	 */
	private void addResourceMsg(PlayerInfo playerInfo, PlayerRecoverySet playerRecoverySet, byte type,
			S2CGeneralMsg.ResourceUpdateMsg.Builder msg) {
		S2CGeneralMsg.ResourceMsg.Builder bl = S2CGeneralMsg.ResourceMsg.newBuilder();
		
		// The type is set first; the builder is added to msg only if a branch below matches.
		bl.setType(type);
		if (type == 3) {
			bl.setNum(playerInfo.getCoin());
		} else if (type == 4) {
			bl.setNum(playerInfo.getSycee());
		} else if (type == 5) {
			bl.setNum(playerInfo.getLevel());
		} else if (type == 6) {
			bl.setNum(playerInfo.getExp());
		} else if (type == 7) {
			bl.setNum(playerInfo.getRoleExp());
		} else if (type == 10) {
			bl.setNum(playerInfo.getVipExp());
		} else if (type == 8) {
			bl.setNum(playerInfo.getFriendPoint());
		} else if (type == 9) {
			bl.setNum(playerInfo.getCampCard());
		} else if (type == 11) {
			// Guild boom is 0 when the member has no guild (id not above 0) or the guild record is
			// not found; the GuildMember record itself must exist.
			int boom = 0;
			GuildMember guildMember = GuildMemberProvider.getDefault().get(playerInfo.getPlayerId());
			if (guildMember.getGuildId() > 0) {
				Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
				if (guild != null) {
					boom = guild.getBoom();
				}
			}
			bl.setNum(boom);
		} else if (type == 12) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(playerInfo.getPlayerId());
			bl.setNum(guildMember.getDedication());
		} else if (type == 13) {
			// Bounty orders carry their timer in milliseconds, or 0 when no timer has ever been
			// set.
			bl.setNum(playerInfo.getBountyOrder());
			bl.setTime(playerInfo.getBountyTime() == null ? 0 : playerInfo.getBountyTime().getTime());
		} else if (type == 14) {
			bl.setNum(playerInfo.getArenaOrder());
		} else if (type == 15) {
			bl.setNum(playerInfo.getFate());
		} else if (type == 16) {
			// Types 16 and 17 pass the resource code itself to PlayerMissionHelper.getActive,
			// whereas sendAllResource reads PlayerMissionActiveProvider with keys 3 and 4.
			bl.setNum(PlayerMissionHelper.getDefault().getActive(playerInfo.getPlayerId(), type));
		} else if (type == 17) {
			bl.setNum(PlayerMissionHelper.getDefault().getActive(playerInfo.getPlayerId(), type));
		} else if (type == 18) {
			bl.setNum(PlayerPreachAreaHelper.getDefault().getPreachValue(playerInfo.getPlayerId()));
		} else if (type == 19) {
			bl.setNum(playerInfo.getXuanyuanPoint());
		} else if (type == 20) {
			bl.setNum(playerInfo.getXuanyuanCoin());
		} else if (type == 21) {
			bl.setNum(playerInfo.getFateJy());
		} else if (type == 22) {
			bl.setNum(playerInfo.getFateLs());
		} else if (type == 24) {
			bl.setNum(HaotianTowerHelper.getDefault().getHaotianChallenge(playerInfo));
		} else if (type == 25) {
			bl.setNum(playerInfo.getXianYuanCoin());
		} else if (type == 26) {
			bl.setNum(playerInfo.getYinXianCoin());
		} else if (type == 27) {
			bl.setNum(playerInfo.getWenDao());
		} else if (type == 28) {
			bl.setNum(playerInfo.getOtherSycee());
		} else if (type == 29) {
			bl.setNum(playerInfo.getYuXi());
		} else if (type == 30) {
			bl.setNum(playerInfo.getArenaCoin());
		} else if (type == 31 || type == 32) {
			bl.setNum(PlayerGatePassHelper.getDefault().getValue(playerInfo, type));
		} else if (type == 34) {
			bl.setNum(playerInfo.getGoldBountyOrder());
		} else if (type == 35) {
			bl.setNum(playerInfo.getClimbCoin());
		} else if (type == 41) {
			bl.setNum(playerInfo.getSpiritCoin());
		} else if (type == 43) {
			bl.setNum(TopFightHelper.getDefault().getValue(playerInfo));
		} else if (type == 42) {
			bl.setNum(playerInfo.getFlowerCoin());
		} else if (type == 44) {
			bl.setNum(playerInfo.getRelicCoin());
		} else if (type == 45) {
			// Relic tokens go through PlayerRecoveryHelper.getNum with the shared recovery set and
			// key 10, rather than sending the stored count directly.
			bl.setNum(PlayerRecoveryHelper.getDefault().getNum(playerRecoverySet, 10, playerInfo.getRelicNum()));
		} else if (type == 46) {
			bl.setNum(PlayerLianXuHelper.getDefault().getVal(playerInfo));
		} else if (type == 47) {
			bl.setNum(PlayerGatePassHelper.getDefault().getValue(playerInfo, type));
		} else if (type == 48) {
			bl.setNum(playerInfo.getEraSweep());
		} else if (type == 49) {
			bl.setNum(WorldBossHelper.getDefault().getValue(playerInfo));
		} else if (type == 50) {
			bl.setNum(DragonCaveHelper.getDefault().getValue(playerInfo));
		} else if (type == 54) {
			bl.setNum(PlayerWineBattleHelper.getDefault().getVal(playerInfo));
		} else if (type == 51) {
			bl.setNum(playerInfo.getThemeRoleCoin());
		} else if (type == 53) {
			bl.setNum(playerInfo.getFestiveLantern());
		} else if (type == 56) {
			bl.setNum(playerInfo.getRelicBrawn());
			bl.setTime(playerInfo.getRelicBrawnTime() == null ? 0 : playerInfo.getRelicBrawnTime().getTime());
		} else if (type == 57) {
			bl.setNum(playerInfo.getBeastsScore());
		} else {
			// An unmatched code is logged and skipped without adding an entry, so one bad code
			// does not stop the others in the same call.
			logger.error("not found resource type : {}", type);
			return;
		}
		
		msg.addResources(bl);
	}
	
	/**
	 * 获取资源的当前值
	 * 
	 * @param user
	 * @param type
	 * @return
	 */
	public long getResValue(IUser user, byte type) {
		// Loads PlayerInfo through the provider rather than user.getPlayerInfo, and returns -1
		// when none is found.
		PlayerInfo playerInfo = playerInfoProvider.get(user.getId());
		if (playerInfo == null) {
			return -1;
		}
		
		// Codes whose values live outside PlayerInfo are answered here. A type 11 request for a
		// player with no guild, or whose guild is not found, falls through to the PlayerInfo
		// overload and gets 0 there.
		if(type == 11) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(playerInfo.getPlayerId());
			if (guildMember.getGuildId() > 0) {
				Guild guild = GuildProvider.getDefault().get(guildMember.getGuildId());
				if (guild != null) {
					return guild.getBoom();
				}
			}
		} else if(type == 12) {
			GuildMember guildMember = GuildMemberProvider.getDefault().get(playerInfo.getPlayerId());
			return guildMember.getDedication();
		} else if(type == 16) {
			return PlayerMissionHelper.getDefault().getActive(playerInfo.getPlayerId(), type);
		} else if(type == 17) {
			return PlayerMissionHelper.getDefault().getActive(playerInfo.getPlayerId(), type);
		} else if(type == 18) {
			return PlayerPreachAreaHelper.getDefault().getPreachValue(playerInfo.getPlayerId());
		}else if(type == 24) {
			return HaotianTowerHelper.getDefault().getHaotianChallenge(playerInfo);
		} else if (type == 43) {
			return TopFightHelper.getDefault().getValue(playerInfo);
		} else if(type == 31 || type == 32) {
			return PlayerGatePassHelper.getDefault().getValue(playerInfo, type);			
		} else if(type == 46) {
			return PlayerLianXuHelper.getDefault().getVal(playerInfo);				
		} else if(type == 47) {
			return PlayerGatePassHelper.getDefault().getValue(playerInfo, type);				
		} else if(type == 49) {
			return WorldBossHelper.getDefault().getValue(playerInfo);				
		} else if(type == 50) {
			return DragonCaveHelper.getDefault().getValue(playerInfo);				
		} else if(type == 54) {
			return PlayerWineBattleHelper.getDefault().getVal(playerInfo);				
		}
		// Every other code is read straight from PlayerInfo. This includes 45, which returns the
		// stored relicNum without the PlayerRecoveryHelper step used in addResourceMsg.
		return getResValue(playerInfo, type);
	}

	/**
	 * 获取资源的当前值
	 * 
	 * @param playerInfo
	 * @param type
	 * @return
	 */
	public long getResValue(PlayerInfo playerInfo, byte type) {
		// Reads plain PlayerInfo fields only. Any code without a branch here, including 10, 11, 12
		// and the helper-backed codes, returns 0.
		if(type == 3) {
			return playerInfo.getCoin();
		} else if(type == 4) {
			return playerInfo.getSycee();
		} else if(type == 5) {
			return playerInfo.getLevel();
		} else if(type == 6) {
			return playerInfo.getExp();
		} else if(type == 7) {
			return playerInfo.getRoleExp();
		} else if(type == 8) {
			return playerInfo.getFriendPoint();
		} else if(type == 9) {
			return playerInfo.getCampCard();
		} else if(type == 13) {
			return playerInfo.getBountyOrder();
		} else if(type == 14) {
			return playerInfo.getArenaOrder();
		} else if(type == 15) {
			return playerInfo.getFate();
		} else if(type == 19) {
			return playerInfo.getXuanyuanPoint();
		} else if(type == 20) {
			return playerInfo.getXuanyuanCoin();
		} else if(type == 21) {
			return playerInfo.getFateJy();
		} else if(type == 22) {
			return playerInfo.getFateLs();
		} else if(type == 26) {
			return playerInfo.getYinXianCoin();
		} else if(type == 25) {
			return playerInfo.getXianYuanCoin();
		} else if(type == 27) {
			return playerInfo.getWenDao();
		} else if(type == 28) {
			return playerInfo.getOtherSycee();
		} else if(type == 29) {
			return playerInfo.getYuXi();
		} else if(type == 30) {
			return playerInfo.getArenaCoin();
		} else if(type == 34) {
			return playerInfo.getGoldBountyOrder();
		} else if(type == 35) {
			return playerInfo.getClimbCoin();
		} else if(type == 41) {
			return playerInfo.getSpiritCoin();
		} else if(type == 42) {
			return playerInfo.getFlowerCoin();
		} else if(type == 44) {
			return playerInfo.getRelicCoin();
		} else if(type == 45) {
			return playerInfo.getRelicNum();
		} else if(type == 48) {
			return playerInfo.getEraSweep();
		} else if(type == 51) {
			return playerInfo.getThemeRoleCoin();
		} else if(type == 53) {
			return playerInfo.getFestiveLantern();
		} else if(type == 56) {
			return playerInfo.getRelicBrawn();
		} else if(type == 57) {
			return playerInfo.getBeastsScore();
		}
		return 0;
	}
	
	/**
	 * 获取资源的操作
	 * @param type
	 * @return
	 */
	public short getResOpera(IUser user, byte type) {
		// Maps a resource code to the operation id used for that resource; the user argument is
		// not read. A code without a branch, such as 6, returns -127.
		if(type == 3) {
			return 274;
		} else if(type == 4) {
			return 275;
		} else if(type == 5) {
			return 276;
		} else if(type == 7) {
			return 273;
		} else if(type == 8) {
			return 277;
		} else if(type == 9) {
			return 278;
		} else if(type == 10) {
			return 279;
		} else if(type == 11) {
			return 280;
		} else if(type == 12) {
			return 281;
		} else if(type == 13) {
			return 282;
		} else if(type == 14) {
			return 283;
		} else if(type == 15) {
			return 284;
		} else if(type == 16) {
			return 285;
		} else if(type == 17) {
			return 286;
		} else if(type == 18) {
			return 287;
		} else if(type == 19) {
			return 288;
		} else if(type == 20) {
			return 289;
		} else if(type == 21) {
			return 290;
		} else if(type == 22) {
			return 291;
		} else if(type == 24) {
			return 292;
		} else if(type == 25) {
			return 293;
		} else if(type == 26) {
			return 294;
		} else if(type == 27) {
			return 295;
		} else if(type == 28) {
			return 296;
		} else if(type == 29) {
			return 297;
		} else if(type == 30) {
			return 299;
		} else if(type == 31) {
			return 300;
		} else if(type == 32) {
			return 301;
		} else if(type == 34) {
			return 302;
		} else if(type == 35) {
			return 303;
		} else if(type == 41) {
			return 304;
		} else if(type == 43) {
			return 305;
		} else if(type == 42) {
			return 306;
		} else if(type == 44) {
			return 307;
		} else if(type == 45) {
			return 308;
		} else if(type == 46) {
			return 309;
		} else if(type == 47) {
			return 310;
		} else if(type == 48) {
			return 311;
		} else if(type == 49) {
			return 312;
		} else if(type == 50) {
			return 313;
		} else if(type == 51) {
			return 314;
		} else if(type == 54) {
			return 315;
		} else if(type == 53) {
			return 316;
		} else if(type == 56) {
			return 317;
		} else if(type == 57) {
			return 318;
		}
		return -127;
	}

	/**
	 * The LogicService hooks return a fixed open id of 0 and sort weight 1000102, and opening does
	 * nothing for this service.
	 */
	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 1000102;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}
	
	/**
	 * 登陆主动监听刷新数据
	 */
	@Override
	public void loginMsg(IUser user) {
		// Login sends player info, which ends with the full resource snapshot, and only then
		// requests the recharge info.
		this.sendPlayerInfoMsg(user);
		RechargeHelper.getDefault().getRechargeInfo(user);
	}
	
	
}
