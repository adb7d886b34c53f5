/*
 * Holds one guild's row from t_u_guild, plus runtime state the DAO never writes: member ids, a
 * lock, and siege data derived from the siegeIds string. After loading, call init() to parse
 * siegeIds into siegeIdList and to build hangupList and siegeHangupRewards. After that,
 * setSiegeIdList keeps the string and the derived lists in step. The boom counters change only
 * through clamped adders. lock()/unlock() give callers a per-guild mutex to hold while they change
 * this object.
 */
package com.weldavan.game.db.user.guild;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfig;
import com.weldavan.game.db.data.guild.siege.GuildSiegeConfigProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.GuildBossConstants;
import com.weldavan.game.obj.user.IGuildBase;
import com.weldavan.game.server.ServerInfoManager;
import com.weldavan.game.user.helper.GuildBossHelper;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each DBColumn-annotated field maps to one column of t_u_guild. The unannotated fields below
 * appear in none of GuildDaoImpl's SQL.
 */
@DBTable("t_u_guild")
public class Guild implements IGuildBase,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/** 公会id*/
	@DBColumn(value="guild_id", isKey=true)
	private int guildId;
	
	/** 公会名称*/
	@DBColumn("name")
	private String name;
	
	/** 公会长id*/
	@DBColumn("player_id")
	private int playerId;
	
	/** 公会状态*/
	@DBColumn("status")
	private byte status;
	
	/** 公会等级*/
	@DBColumn("level")
	private short level;
	
	/** 等级经验*/
	@DBColumn("exp")
	private int exp;
	
	/** 今日经验*/
	@DBColumn("today_exp")
	private int todayExp;
	
	/** 繁荣度*/
	@DBColumn("boom")
	private int boom;
	
	/** boss繁荣度*/
	@DBColumn("boss_boom")
	private int bossBoom;
	
	/** 公会战力*/
	@DBColumn("power")
	private long power;
	
	/** 公会旗帜*/
	@DBColumn("banner_id")
	private String bannerId;
	
	/** 公会宣言*/
	@DBColumn("declaration")
	private String declaration;
	
	/** 公会创建时间*/
	@DBColumn("create_time")
	private Date createTime;
	
	/** 弹劾留言*/
	@DBColumn("impeach_context")
	private String impeachContext;
	
	/** 操作人*/
	@DBColumn("operate_id")
	private int operateId;
	
	/** 操作时间*/
	@DBColumn("operate_time")
	private Date operateTime;
	
	/** 申请类型*/
	@DBColumn("apply_type")
	private int applyType;
	
	/** 申请限制*/
	@DBColumn("apply_level")
	private int applyLevel;
	
	/** 全公会邮件次数*/
	@DBColumn("mail_num")
	private int mailNum;
	
	/** 驻扎的攻城战id*/
	@DBColumn("siege_ids")
	private String siegeIds;
	
	/** 攻城战时间*/
	@DBColumn("siege_time")
	private Date siegeTime;
	
	/**
	 * Player ids of members. addMember keeps it free of duplicates, and getMembers hands out
	 * copies rather than this list.
	 */
	private List<Integer> members = new ArrayList<>();
	
	/**
	 * Exposed only through lock()/unlock(). A ReentrantLock throws IllegalMonitorStateException if
	 * a thread unlocks without holding it, so callers must pair the calls.
	 */
	private ReentrantLock lock = new ReentrantLock();
	
	/**
	 * Parsed form of siegeIds. It stays null until init() or setSiegeIdList runs.
	 */
	private List<Integer> siegeIdList;
	
	/**
	 * Ids of at most three kept siege configs, highest quality first, rebuilt by initSiegeHangups.
	 */
	private List<Integer> hangupList;
	
	private List<DropItem> siegeHangupRewards;

	public int getGuildId() {
		return guildId;
	}

	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public short getLevel() {
		return level;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getTodayExp() {
		return todayExp;
	}

	public void setTodayExp(int todayExp) {
		this.todayExp = todayExp;
	}

	public int getBoom() {
		return boom;
	}

	public void setBoom(int boom) {
		this.boom = boom;
	}

	public int getBossBoom() {
		return bossBoom;
	}

	public void setBossBoom(int bossBoom) {
		this.bossBoom = bossBoom;
	}
	
	/**
	 * Adds in long so the int sum cannot wrap, then clamps to 0..Integer.MAX_VALUE. Example: boom
	 * 10 and delta -25 gives 0. Boom MAX_VALUE-5 and delta +10 gives MAX_VALUE.
	 */
	public void changeBoom(int boom) {
		long current = (long) this.boom + boom;
		if (current < 0){
			current = 0;
		}
		if (current > Integer.MAX_VALUE) {
			this.boom = Integer.MAX_VALUE;
			return;
		}
		this.boom = (int) current;
	}
	
	/**
	 * Does nothing once bossBoom is at or above GUILD_BOSS_MAX_BOOM, or when GuildBossHelper
	 * refuses, even for negative deltas. Otherwise the long sum is clamped to 0..max.
	 */
	public void changeBossBoom(int boom) {
		int max =  GuildBossConstants.GUILD_BOSS_MAX_BOOM;
		if (bossBoom >= max || !GuildBossHelper.getDefault().checkAddBoom(this)) {
			return;
		}
		long current = (long) bossBoom + boom;
		if (current < 0){
			current = 0;
		}
		if (current >= max) {
			bossBoom = max;
		}else {
			bossBoom = (int) current;
		}
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public String getBannerId() {
		return bannerId;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	public int getOperateId() {
		return operateId;
	}

	public void setOperateId(int operateId) {
		this.operateId = operateId;
	}

	public String getImpeachContext() {
		return impeachContext;
	}

	public void setImpeachContext(String impeachContext) {
		this.impeachContext = impeachContext;
	}

	public Date getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(Date operateTime) {
		this.operateTime = operateTime;
	}

	public int getApplyType() {
		return applyType;
	}

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	public int getApplyLevel() {
		return applyLevel;
	}

	public void setApplyLevel(int applyLevel) {
		this.applyLevel = applyLevel;
	}
	
	public int getMailNum(){
		return this.mailNum;
	}
	
	public void setMailNum(int mailNum){
		this.mailNum = mailNum;
	}
	
	public String getSiegeIds() {
		return siegeIds;
	}

	public void setSiegeIds(String siegeIds) {
		this.siegeIds = siegeIds;
	}

	/**
	 * Returns a copy, so callers can iterate while members are added or removed.
	 */
	public List<Integer> getMembers(){
		return new ArrayList<>(members);
	}
	
	public boolean isEmptyMembers(){
		return members.isEmpty();
	}
	
	public int getMemberSize(){
		return members.size();
	}
	
	public void addMember(int playerId){
		if(!members.contains(playerId)){
			members.add(playerId);
		}
	}
	
	/**
	 * Takes Integer so that List.remove(Object) removes by value. With an int argument,
	 * List.remove(int) would remove by index.
	 */
	public void delMember(Integer playerId){
		members.remove(playerId);
	}
	
	/**
	 * Must run after a row is loaded, because setSiegeIds only stores the string. It splits
	 * siegeIds on commas, then rebuilds the hangup data.
	 */
	public void init(){
		siegeIdList = StringUtil.parseListByInt(siegeIds, "\\,");
		initSiegeHangups();
	}
	
	public List<Integer> getSiegeIdList(){
		return siegeIdList;
	}
	
	/**
	 * Rewrites the persisted siegeIds string as a comma-joined list, so a later DB update stores
	 * the same ids, then recomputes the hangup data.
	 */
	public void setSiegeIdList(List<Integer> siegeIdList){
		this.siegeIdList = siegeIdList;
		this.siegeIds = StringUtil.formatList(siegeIdList, ",");
		initSiegeHangups();
	}
	
	/**
	 * A null or empty siegeIdList yields empty lists rather than null. Otherwise it keeps configs
	 * that exist and have resources, capped at three. Once three are kept, each further config
	 * displaces the lowest-quality kept one. Example: qualities A5, B2, C4, D1 in that order keep
	 * A, C and D, which sort to A, C, D.
	 */
	private void initSiegeHangups() {
		
		if(siegeIdList == null || siegeIdList.isEmpty()){
			siegeHangupRewards =  new ArrayList<DropItem>();
			hangupList = new ArrayList<>();

			return;
		}
		
		List<GuildSiegeConfig> configs = new ArrayList<>();
		GuildSiegeConfig config = null;
		
		for (int siegeId : siegeIdList) {
			config = GuildSiegeConfigProvider.getDefault().get(siegeId);
			if (config == null || config.getResources() == null){
				continue;
			}
			
			if (configs.size() < 3){
				configs.add(config);
				continue;
			}
			
			// 已满3个时替换品质最低的
			GuildSiegeConfig min = null;
			// The strict < means that, among equal lowest qualities, the earliest kept config is
			// the one removed.
			for (GuildSiegeConfig old : configs) {
				if (min == null || old.getQuality() < min.getQuality()){
					min = old;
				}
			}
			if (min != null){
				configs.remove(min);
				configs.add(config);
			}
		}
		
		// Sorts by descending quality, which fixes the order of hangupList and of the merged
		// resources.
		if (configs.size() > 1) {
			Collections.sort(configs, new Comparator<GuildSiegeConfig>() {
				@Override
				public int compare(GuildSiegeConfig o1, GuildSiegeConfig o2) {
					return o2.getQuality() - o1.getQuality();
				}
			});
		}
		// Concatenates every kept config's resources in sorted order. ItemUtil.mergeResToItem then
		// turns them into the DropItem list.
		hangupList = new ArrayList<>();
		List<Resource> list = new ArrayList<>();
		for (GuildSiegeConfig target : configs) {
			for (Resource resource : target.getResources()) {
				list.add(resource);
			}
			hangupList.add(target.getId());
		}
		
		siegeHangupRewards = ItemUtil.mergeResToItem(list);
	}

	
	public List<DropItem> getSiegeHangupRewards() {
		return siegeHangupRewards;
	}
	
	public List<Integer> getHangupList() {
		return hangupList;
	}
	
	public void lock(){
		lock.lock();
	}
	
	public void unlock(){
		lock.unlock();
	}

	/**
	 * Not stored per guild: it always reports the running server's id from ServerInfoManager.
	 */
	public int getServerId() {
		return ServerInfoManager.getDefault().getServerId();
	}

	public Date getSiegeTime() {
		return siegeTime;
	}

	public void setSiegeTime(Date siegeTime) {
		this.siegeTime = siegeTime;
	}

}
