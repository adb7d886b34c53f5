/*
 * Holds one theme-role activity row, made of stored JSON config strings plus the maps, sets and
 * lists parsed from them. checkAndProcessing checks the strings in a fixed order and returns the
 * first error text it finds. Only when every check passes does it write the parsed results into
 * the derived fields, so a failed check leaves the earlier derived state in place. init and copy
 * both run that check, which keeps the derived state in step with the stored strings. getLoginDays
 * and getLastBattleTimeMs work out their values on first use and cache them. For timeType 1,
 * getLoginDays also rewrites beginTime and endTime from the server open time.
 */
package com.weldavan.game.db.user.activity.themerole;

import com.alibaba.fastjson.JSON;
import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.data.role.RoleConfig;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.protobuf.s2c.S2CThemeRoleMsg;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.activity.CommActivity;
import com.weldavan.remote.themerole.ThemeRoleRankConfItem;
import com.weldavan.remote.themerole.ThemeRoleWorldBoss;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 全民神将
 */
@DBTable(value = "t_u_theme_role_activity", mergeType = 2)
public class ThemeRoleActivity extends CommActivity<ThemeRoleActivity> {

	/** 主题招募角色 */
	@DBColumn("role_id")
	private int roleId;

	/** 起始id */
	@DBColumn("goto_ids")
	private int gotoIds;

	/** 结算状态 */
	@DBColumn("settlement")
	private int settlement;
	
	/** 兑换配置 */
	@DBColumn("exchanges")
	private String exchanges; 
	
	/** 七日登陆 */
	@DBColumn("login_gifts")
	private String loginGifts;
	
	/** 任务配置 */
	@DBColumn("missions")
	private String missions;
	
	/** 回收配置 */
	@DBColumn("recycle")
	private String recycle;
	
	/** 世界boss */
	@DBColumn("world_boss")
	private String worldBoss;

	/** 奖励预览[活动限定] */
	@DBColumn("reward_preview")
	private String rewardPreview;
	
	/** 创建时间 */
	@DBColumn("create_time")
	private Date createTime;
	
	/** 兑换  */
	private Map<Integer, ThemeRoleExchange> exchangeMap;
	/** 七日登入 */
	private Map<Integer, ThemeRoleLoginGift> loginGiftMap;
	/** 任务配置 */
	private Map<Integer, ThemeRoleMission> missionMap;
	/** 初始任务配置[处理关联任务配置] */
	private List<ThemeRoleMission> initMissionList;
	/** 每日任务配置 */
	private Set<Integer> everyDayMissionSet;
	/** 每日初始任务配置 */
	private Set<Integer> everyDayInitMissionSet;
	/** 回收配置 */
	private List<ThemeRoleRecycle> recycleList;
	/** 世界boss配置 */
	private ThemeRoleWorldBoss themeRoleWorldBoss;
	/** 世界boss排名奖励 */
	private S2CThemeRoleMsg.ThemeRoleBossRankConf bossRankConfBuilder;
	/** 七日登陆时间 */
	private Date[] loginDays;
	/** 道具预览 */
	private Resource[] itemPreview;
	
	/** 配置错误信息 */
	private String errorMsgTip = null;
	
	/** 世界boss停战剩余时间 */
	private int remainStopFight;
	/** 世界boss停战开始时间 */
	private long lastBattleTimeMs;

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getGotoIds() {
		return gotoIds;
	}

	public void setGotoIds(int gotoIds) {
		this.gotoIds = gotoIds;
	}

	public int getSettlement() {
		return settlement;
	}

	public void setSettlement(int settlement) {
		this.settlement = settlement;
	}

	public String getExchanges() {
		return exchanges;
	}

	public void setExchanges(String exchanges) {
		this.exchanges = exchanges;
	}
	
	public String getLoginGifts() {
		return loginGifts;
	}

	public void setLoginGifts(String loginGifts) {
		this.loginGifts = loginGifts;
	}

	public String getMissions() {
		return missions;
	}

	public void setMissions(String missions) {
		this.missions = missions;
	}
	
	
	public String getRecycle() {
		return recycle;
	}

	public void setRecycle(String recycle) {
		this.recycle = recycle;
	}
	
	public String getWorldBoss() {
		return worldBoss;
	}

	public void setWorldBoss(String worldBoss) {
		this.worldBoss = worldBoss;
	}
	
	public String getRewardPreview() {
		return rewardPreview;
	}

	public void setRewardPreview(String rewardPreview) {
		this.rewardPreview = rewardPreview;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Map<Integer, ThemeRoleMission> getMissionMap() {
		return missionMap;
	}

	public Map<Integer, ThemeRoleExchange> getExchangeMap() {
		return exchangeMap;
	}
	
	public void setExchangeMap(Map<Integer, ThemeRoleExchange> exchangeMap) {
		this.exchangeMap = exchangeMap;
	}

	public Map<Integer, ThemeRoleLoginGift> getLoginGiftMap() {
		return loginGiftMap;
	}

	public void setLoginGiftMap(Map<Integer, ThemeRoleLoginGift> loginGiftMap) {
		this.loginGiftMap = loginGiftMap;
	}

	public void setMissionMap(Map<Integer, ThemeRoleMission> missionMap) {
		this.missionMap = missionMap;
	}
	
	// 获取七日登录时间
	public Date[] getLoginDays() {
		// The cached array is returned as is, so later changes to beginTime are not seen. Only
		// checkAndProcessing resets it, and for timeType 1 it resets it to null so the array is
		// worked out again here.
		if (this.loginDays != null) {
			return loginDays;
		}
		// Fixed-date activity: day 1 starts at beginTime, and every later day starts at 04:00.
		if (timeType == 0) {
			loginDays = ThemeRoleActivity.sevenDay(beginTime, 4);
		} else if (timeType == 1) {
			Date openTime = ServerInfoManager.getDefault().getOpenTime();
			// Open-time-relative activity: while the server has no open time, or that time is
			// still in the future, loginDays stays null and the next call tries again.
			if (openTime != null && openTime.getTime() <= System.currentTimeMillis()) {
				// 一次性重新配置开始结束的时间
				beginTime = ResetTimeUtil.getNextTimeByDay(openTime, beginDay <= 1 ? 0 : (beginDay - 1));
				endTime = ResetTimeUtil.getNextTimeByDay(openTime, endDay);
				loginDays = ThemeRoleActivity.sevenDay(beginTime, 4);
			}
		}
		return loginDays;
	}
	
	
	public ThemeRoleWorldBoss getThemeRoleWorldBoss() {
		return themeRoleWorldBoss;
	}
	
	public List<ThemeRoleRecycle> getRecycleList() {
		return recycleList;
	}

	public List<ThemeRoleMission> getInitMissionList() {
		return initMissionList;
	}

	public Set<Integer> getEveryDayMissionSet() {
		return everyDayMissionSet;
	}
	
	public Set<Integer> getEveryDayInitMissionSet() {
		return everyDayInitMissionSet;
	}

	public S2CThemeRoleMsg.ThemeRoleBossRankConf getBossRankConfBuilder() {
		return bossRankConfBuilder;
	}

	public Resource[] getItemPreview() {
		return itemPreview;
	}
	
	public String getErrorMsgTip() {
		return errorMsgTip;
	}

	public int getRemainStopFight() {
		return remainStopFight;
	}

	public long getLastBattleTimeMs() {
		// A positive value is cached. If endTime is null the method returns 0, and the value is
		// worked out again on the next call.
		if (0 < lastBattleTimeMs) {
			return lastBattleTimeMs;
		}
		
		if (endTime != null) {
			//初始化停战时间
			remainStopFight = ConstantConfigProvider.getDefault().getValue("role.boss.rest.time");
			if (remainStopFight <= 0) {
				remainStopFight = 300;
			}
			// The rest time is in seconds. With the fallback of 300, the cut-off is endTime minus
			// 300000 ms.
			lastBattleTimeMs = endTime.getTime() - (remainStopFight * 1000);
		}
		return lastBattleTimeMs;
	}

	@Override
	public ThemeRoleActivity copy() {
		// Goes through copy(data), so the new instance re-parses the strings and gets its own maps
		// instead of sharing this one's.
		ThemeRoleActivity data = new ThemeRoleActivity();
		data.copy(this);
		return data;
	}

	/**
	 * Copies the stored columns, then rebuilds every derived map and list by re-running the config
	 * checks on the copied strings. settlement is not copied: the server keeps it, and an operator
	 * update passes a new instance that does not carry it.
	 */
	@Override
	public void copy(ThemeRoleActivity data) {
		// Kept ahead of init(), which reads the inherited timeType and beginTime.
		super.copyInit(data);
		this.roleId = data.getRoleId();
		this.gotoIds = data.getGotoIds();
		this.exchanges = data.getExchanges();
		this.loginGifts = data.getLoginGifts();
		this.missions = data.getMissions();
		this.createTime = data.getCreateTime();
		this.worldBoss = data.getWorldBoss();
		this.rewardPreview = data.getRewardPreview();
		this.recycle = data.recycle;
		// Must come after every string is assigned, because checkAndProcessing reads worldBoss and
		// rewardPreview straight from fields rather than from its parameters.
		this.init();
	}

	/**
	 * Returns null on success, else the first error found. The order is role, exchanges, login
	 * gifts, login-day span (timeType 0 only), missions, recycle, then world boss.
	 */
	public String checkAndProcessing(int roleId, String exchanges, String loginGifts, String missions, String recycle) {
		String tmpExchanges = exchanges;
		String tmpLoginGifts = loginGifts;
		String tmpMissions = missions;
		String tmpRecycle = recycle;
		
		RoleConfig roleConfig = RoleConfigProvider.getDefault().get(roleId);
		if (roleConfig == null) {
			return String.format("can't found the role:[%d]", roleId);
		}

		// 兑换数据
		List<ThemeRoleExchange> exchangeList = ItemUtil.parseByJsonToItem(tmpExchanges, ThemeRoleExchange.class);
		if (exchangeList == null || exchangeList.isEmpty()) {
			return "exchanges is empty!";
		}

		// Exchanges are keyed by id. Each needs a consume item with a positive number and at least
		// one reward. A duplicate id stops the check.
		Map<Integer, ThemeRoleExchange> tmpExchangeMap = new HashMap<>(exchangeList.size());
		for (ThemeRoleExchange ex : exchangeList) {
			if (tmpExchangeMap.containsKey(ex.getId())) {
				return String.format("exchanges id [%d] duplicate!", ex.getId());
			}
			tmpExchangeMap.put(ex.getId(), ex);
			if (ex.getItem() == null || ex.getItem().number <= 0) {
				return String.format("exchanges:[%d] consume config error!", ex.getId());
			}
			if (ex.getResources() == null || ex.getResources().length <= 0) {
				return String.format("exchanges:[%d] rewards config error!", ex.getId());
			}
		}
		
		//七天登陆
		List<ThemeRoleLoginGift> loginGiftList = ItemUtil.parseByJsonToItem(tmpLoginGifts, ThemeRoleLoginGift.class);
		// Exactly seven entries with distinct ids are needed. The entry with id 7 must carry three
		// rewards, and every other entry must carry exactly one.
		if (loginGiftList == null || 7 != loginGiftList.size()) {
			return "loginGifts size not 7!";
		}
		
		Map<Integer, ThemeRoleLoginGift> tmpLoginGiftMap = new HashMap<>(loginGiftList.size());
		for (ThemeRoleLoginGift loginGift : loginGiftList) {
			if (tmpLoginGiftMap.containsKey(loginGift.getId())) {
				return String.format("loginGifts id [%d] duplicate!", loginGift.getId());
			}
			tmpLoginGiftMap.put(loginGift.getId(), loginGift);
			
			Resource[] resources = loginGift.getResources();
			if (resources == null){
				return String.format("loginGifts:[%d] reward is empty!", loginGift.getId());
			}
			if (loginGift.getId() == 7) {
				if (3 != resources.length) {
					return "loginGifts 7th day reward size not 3!";
				}
				continue;
			}
			
			if (1 != resources.length) {
				return String.format("loginGifts:[%d] reward size is not 1!", loginGift.getId());
			}
			
		}
		
		Date[] tmpLoginDays = null;
		// Example: beginTime day 1 at 10:00 gives boundaries of day 1 10:00, then day 2 04:00
		// through day 7 04:00. The end time must not fall before day 7 04:00. For timeType 1 no
		// span is checked, and tmpLoginDays stays null.
		if (this.timeType == 0) {
		   tmpLoginDays = ThemeRoleActivity.sevenDay(this.beginTime, 4);
			if (tmpLoginDays == null ||  7 != tmpLoginDays.length) {
				return "game server exception, login day not 7!";
			}
			if (tmpLoginDays[tmpLoginDays.length - 1].getTime() > getEndTime(null).getTime() ) {
				return "begin time ~ end time not enough 7 days!";
			}
		}
		
		//missions
		List<ThemeRoleMission> missionList = ItemUtil.parseByJsonToItem(tmpMissions, ThemeRoleMission.class);
		if (missionList == null || missionList.isEmpty()) {
			return "missions is empty!";
		}
		//mission check
		Map<Integer, ThemeRoleMission> tmpMissionMap = new HashMap<>(missionList.size());
		for (ThemeRoleMission m : missionList) {
			if (tmpMissionMap.containsKey(m.getNum())) {
				return String.format("mission:[%d] duplicate", m.getNum());
			}
			if (m.getResources() == null || m.getResources().length <= 0) {
				return String.format("mission:[%d] reward is empty", m.getNum());
			}

			tmpMissionMap.put(m.getNum(), m);
		}
		
		//任务配置初始化
		Set<Integer> tmpEverydayMissionSet = new HashSet<>(missionList.size());
		Set<Integer> tmpEveryDayInitMissionSet = new HashSet<>(missionList.size());
		List<ThemeRoleMission> tmpInitMissionList = new ArrayList<>(missionList.size());
		// Tag 2 marks daily missions. A mission with frontId > 0 becomes the single nextMission of
		// that predecessor, and a second follower of the same predecessor is an error naming both.
		// Missions with no predecessor are starting points: daily ones go into
		// everyDayInitMissionSet by num, and the others go into initMissionList.
		for (ThemeRoleMission m : missionList) {
			if (2 == m.getTag()) {
				tmpEverydayMissionSet.add(m.getNum());	
			}
			if (m.getFrontId() > 0) {
				ThemeRoleMission pre = tmpMissionMap.get(m.getFrontId());
				if (pre == null ) {
					return String.format("can't found the pre mission:[%d]", m.getFrontId());
				}
				if (pre.getNextMission() != null) {
					return String.format("mission:[%d, %d] had the same pre mission", pre.getNextMission().getNum(), m.getNum());
				}

				pre.setNextMission(m);
			} else {
				if (2 == m.getTag()) {
					tmpEveryDayInitMissionSet.add(m.getNum());	
				} else{
					tmpInitMissionList.add(m);
				}
			}
		}
		
		// 溢出回收
		List<ThemeRoleRecycle> tmpRecycleList = ItemUtil.parseByJsonToItem(tmpRecycle, ThemeRoleRecycle.class);
		// Exactly one recycle entry is needed. It must have both from and to resources, and
		// exactly one from resource with an amount above 0.
		if( tmpRecycleList == null || 1 != tmpRecycleList.size()) {
			return "recycle config size not 1!";
		}
		for( ThemeRoleRecycle r: tmpRecycleList) {
			if( r.getFromResources() == null || r.getToResources() == null) {
				return "recycle config error!";
			}
			if ( 1 != r.getFromResources().length) {
				return "recycle from item size not 1!";
			}
			for( Resource rs: r.getFromResources()) {
				if ( rs.number <= 0) {
					return "recycle from item amount must > 0 !";
				}
			}
		}
		
		//世界boss
		if (this.worldBoss == null ){
			return "worldBoss was empty!";
		}
		// The world boss config is parsed with fastjson from the worldBoss field.
		ThemeRoleWorldBoss tmpThemeRoleWorldBoss = JSON.parseObject(this.worldBoss, ThemeRoleWorldBoss.class);
		if (tmpThemeRoleWorldBoss == null) {
			return "worldBoss parse failed!";
		}
		//排名奖励
		bossRankConfBuilder = null;
		List<ThemeRoleRankConfItem> rankItemList = tmpThemeRoleWorldBoss.getRankItem();
		if (rankItemList != null && !rankItemList.isEmpty()) {
			S2CThemeRoleMsg.ThemeRoleBossRankConf.Builder rankConfBuilder = S2CThemeRoleMsg.ThemeRoleBossRankConf.newBuilder();
			for (ThemeRoleRankConfItem rankItem : rankItemList ) {
				rankItem.init();
				S2CThemeRoleMsg.ThemeRoleBossRankItem.Builder bl = S2CThemeRoleMsg.ThemeRoleBossRankItem.newBuilder();
				bl.setType(rankItem.getRankType())
				  .setFirstRank(rankItem.getRankStart())
				  .setLastRank(rankItem.getRankEnd());
				//伤害百分比
				if( 2 == rankItem.getRankType()) {
					// Integer division: rankEnd 250 gives a percent of 2, and rankEnd 99 gives 0.
					bl.setPercent(rankItem.getRankEnd() /100);
				}
				
				Resource[] resources = rankItem.getResources();
				if (resources != null && resources.length > 0) {
					for (Resource r : resources) {
						bl.addRewards(r.buildResMsg());
					}
				}
				rankConfBuilder.addItems(bl);
			}
			bossRankConfBuilder = rankConfBuilder.build();
		}
		
		//道具预览
		itemPreview = ItemUtil.parseResources(this.rewardPreview);
		
		// All derived fields are written together after validation, so a failed check never leaves
		// a mix of old and new config.
		loginDays = tmpLoginDays;
		exchangeMap = tmpExchangeMap;
		loginGiftMap = tmpLoginGiftMap;
		missionMap = tmpMissionMap;
		initMissionList = tmpInitMissionList;
		everyDayMissionSet = tmpEverydayMissionSet;
		everyDayInitMissionSet = tmpEveryDayInitMissionSet;
		recycleList = tmpRecycleList;
		themeRoleWorldBoss = tmpThemeRoleWorldBoss;
		
		return null;
	}

	/**
	 * The returned error text is kept in errorMsgTip. An invalid config keeps whatever derived state
	 * existed before, which is null on a freshly loaded row.
	 */
	@Override
	public void init() {
		// 配置初始化
		this.errorMsgTip = this.checkAndProcessing(roleId, exchanges, loginGifts, missions, recycle);
	}
	
	public ThemeRoleMission getMissionConf(int id) {
		// Needs a config that has passed checkAndProcessing at least once. Before that the map is
		// null.
		return missionMap.get(id);
	}
	
	public ThemeRoleExchange getExchangeConf(int id) {
		return exchangeMap.get(id);
	}
	
	public ThemeRoleLoginGift getLoginGift(int id) {
		return loginGiftMap.get(id);
	}
	
	/**
	 * day is 1-based. It returns true only once the current time is past that day's boundary, and
	 * false for day 0, for day 8 or above, and while login days are still unknown. Example: day 2
	 * with beginTime day 1 at 10:00 turns true after day 2 04:00.
	 */
	public boolean checkDay(int day) {
		day --;
		Date[] loginDays = getLoginDays();
		if (loginDays == null || day < 0 || day >= loginDays.length) {
			return false;
		}
		if (System.currentTimeMillis() > loginDays[day].getTime()) {
			return true;
		}
		return false;
	}
	
	public static Date[] sevenDay(Date beginTime, int clock) {
		// Index 0 is beginTime itself and index 1 is the next clock-hour boundary. The rest step
		// forward by a fixed 86400000 ms, not by calendar days.
		Date[] sevenDay = new Date[7];
		sevenDay[0] = beginTime;
		sevenDay[1] = firstDay(beginTime, clock);
		for (int i = 2; i < 7; i++) {
			sevenDay[i] = new Date(sevenDay[i - 1].getTime() + 86400000L);
		}
		return sevenDay;
	}

	public static Date firstDay(Date beginTime, int clock) {
		// The time is cut to the clock hour of the same day in the default time zone. It moves
		// forward a day when the start hour is at or past clock. With clock 4, 03:30 gives 04:00
		// the same day, while 04:00 or 10:00 gives 04:00 the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(beginTime);
		Date firstDayEnd = null;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, clock);
		if (hour >= clock) {
			firstDayEnd = new Date(calendar.getTime().getTime() + 86400000L);
		} else {
			firstDayEnd = calendar.getTime();
		}
		return firstDayEnd;
	}

}
