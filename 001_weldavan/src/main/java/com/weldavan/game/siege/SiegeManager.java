/*
 * Holds the guild-siege state as static fields: the cross-server flag, the current status, the
 * fight end time, one provider per kind of siege data, and the siege service. init calls the
 * providers it loads and the service without null checks, so all of them must be assigned first.
 * It loads providers in a fixed order and seeds groups only when none are held. It then has the
 * service run its reset check before restarting fights.
 */
package com.weldavan.game.siege;

import com.weldavan.game.siege.provider.SiegeBeatProvider;
import com.weldavan.game.siege.provider.SiegeFightProvider;
import com.weldavan.game.siege.provider.SiegeGroupProvider;
import com.weldavan.game.siege.provider.SiegeGroupUnitProvider;
import com.weldavan.game.siege.provider.SiegeGuildProvider;
import com.weldavan.game.siege.provider.SiegeGuildUnitProvider;
import com.weldavan.game.siege.provider.SiegeLogProvider;
import com.weldavan.game.siege.provider.SiegeMissionStatusProvider;
import com.weldavan.game.siege.provider.SiegeNpcProvider;
import com.weldavan.game.siege.provider.SiegeProvider;
import com.weldavan.game.siege.provider.SiegeQueueProvider;
import com.weldavan.game.siege.provider.SiegeRoleProvider;
import com.weldavan.game.siege.provider.SiegeScoreProvider;
import com.weldavan.game.siege.provider.SiegeUserProvider;
import com.weldavan.game.siege.provider.SiegeUserTargetProvider;

/**
 * 军团战数据管理
 * 
 *
 */
public class SiegeManager {
	
	/**
	 * 是否使用跨服
	 */
	public static boolean cross; 
	
	/**
	 * 当前的状态
	 */
	public static byte status = 1; 
	
	/**
	 * 结束时间戳
	 */
	public static long fightEndTime;
	
	/** 报名队伍 */
	public static SiegeQueueProvider queue;
	
	/** 战斗角色 */
	public static SiegeFightProvider fight;
	
	/** 军团 */
	public static SiegeGuildProvider guild;
	
	/** 日志 */
	public static SiegeLogProvider log;
	
	/** 玩家 */
	public static SiegeUserProvider user;
	
	/** 攻城目标 */
	public static SiegeProvider siege;
	
	/** 玩家目标 */
	public static SiegeUserTargetProvider userTarget;
	
	/** NPC */
	public static SiegeNpcProvider npc;
	
	/** 角色 */
	public static SiegeRoleProvider role;
	
	/** 分组信息 */
	public static SiegeGroupProvider group;
	
	/** 主线任务信息 */
	public static SiegeMissionStatusProvider missionStatus;
	
	/** 军团跨服id */
	public static SiegeGuildUnitProvider guildUnit;
	
	/** 分组跨服id */
	public static SiegeGroupUnitProvider groupUnit;
	
	/** 军团战服务 */
	public static SiegeService service;
	
	/** 击杀排行 */
	public static SiegeBeatProvider beat;
	
	/** 积分排行 */
	public static SiegeScoreProvider score;
	
	public static void init(boolean cross) {
		
		// The flag is stored before any provider loads, so init code that reads it sees the new
		// value.
		SiegeManager.cross = cross;
		
		queue.init();
		fight.init();
		guild.init();
		log.init();
		user.init();
		// Group data loads only when the provider holds none, so calling init again keeps existing
		// groups.
		if(group.isEmpty()) {
			group.init();
		}
		missionStatus.init();
		guildUnit.init();
		groupUnit.init();
		beat.init();
		score.init();
		
		//启动首先检测负责清空数据的定时器
		service.checkReset(true);
		
		// Fights restart only after every provider above has loaded and the reset check has run.
		service.fightRestart();
	}
	
}
