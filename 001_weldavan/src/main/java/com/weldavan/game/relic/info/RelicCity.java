package com.weldavan.game.relic.info;

import com.weldavan.db.DBColumn;
import com.weldavan.game.db.data.relic.GuildRelicCityConfig;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.GuildRelicConstants;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 遗迹城市
 * 
 * 
 */
public class RelicCity {

	/** 分组ID **/
	@DBColumn(value = "group_id", isKey = true)
	private int groupId;
	/** 坐标X **/
	@DBColumn(value = "pos_x", isKey = true)
	private int posX;
	/** 坐标Y **/
	@DBColumn(value = "pos_y", isKey = true)
	private int posY;
	/** 城市ID **/
	@DBColumn("cityId")
	private int cityId;
	/*** 当场NPC数量 **/
	@DBColumn("npc_num")
	private int npcNum;
	/** 下波NPC刷新时间 **/
	@DBColumn("npc_revive_time")
	private Date npcReviveTime;
	/*** 占领人 **/
	@DBColumn("player_id")
	private int playerId;
	/** 公会ID **/
	@DBColumn("guild_id")
	private int guildId;
	/** npc挂机起始时间戳 **/
	@DBColumn("hangup_time")
	private Date hangupTime;
	/** 领取挂机奖励时间 **/
	@DBColumn("receive_hangup_time")
	private Date receiveHangupTime;
	/** 当场npc阵型信息 **/
	@DBColumn("npc_formations")
	private String npcFormations;
	/** 占领队伍挂机起始时间戳 **/
	@DBColumn("occupy_time")
	private Date occupyTime;
	/** 占领队伍阵型信息 **/
	@DBColumn("occupy_formations")
	private String occupyFormations;
	/** 结算分数 **/
	@DBColumn("score")
	private int score;
	/** 结算奖励 **/
	@DBColumn("rewards")
	private String rewards;
	/*** 首次占领玩家 **/
	@DBColumn("first_player_id")
	private int firstPlayerId;
	/*** 首次结算时间 **/
	@DBColumn("first_time")
	private Date firstTime;
	/*** 气场是否选择中 **/
	@DBColumn("breath")
	private boolean breath;

	// 以下是冗余数据
	private RoleNpcFormation[] npcFormationArray;
	/**
	 * These are parsed forms of the formation strings. The array setters rewrite the string
	 * columns, but setting the string fields does not refresh the arrays.
	 */
	private RoleNpcFormation[] occupyFormationArray;
	/**
	 * setRewardList rewrites the rewards column. hangUp and giveUp reset both this list and the
	 * column.
	 */
	private List<DropItem> rewardList;
	/**
	 * Set to (posX << 8) | posY in init; for example, x 3 and y 5 give 773. The value is distinct
	 * per position only while posY stays within 0..255 and both are non-negative.
	 */
	private int cityPos;
	/** 当前打的人 **/
	private int fightId;
	/** 请求结束时间 **/
	private long fightTime;

	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the posX
	 */
	public int getPosX() {
		return posX;
	}

	/**
	 * @param posX
	 *            the posX to set
	 */
	public void setPosX(int posX) {
		this.posX = posX;
	}

	/**
	 * @return the posY
	 */
	public int getPosY() {
		return posY;
	}

	/**
	 * @param posY
	 *            the posY to set
	 */
	public void setPosY(int posY) {
		this.posY = posY;
	}

	/**
	 * @return the cityId
	 */
	public int getCityId() {
		return cityId;
	}

	/**
	 * @param cityId
	 *            the cityId to set
	 */
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	/**
	 * @return the npcNum
	 */
	public int getNpcNum() {
		return npcNum;
	}

	/**
	 * @param npcNum
	 *            the npcNum to set
	 */
	public void setNpcNum(int npcNum) {
		this.npcNum = npcNum;
	}

	/**
	 * @return the npcReviveTime
	 */
	public Date getNpcReviveTime() {
		return npcReviveTime;
	}

	/**
	 * @param npcReviveTime
	 *            the npcReviveTime to set
	 */
	public void setNpcReviveTime(Date npcReviveTime) {
		this.npcReviveTime = npcReviveTime;
	}

	/**
	 * @return the playerId
	 */
	public int getPlayerId() {
		return playerId;
	}

	/**
	 * @param playerId
	 *            the playerId to set
	 */
	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * @return the guildId
	 */
	public int getGuildId() {
		return guildId;
	}

	/**
	 * @param guildId
	 *            the guildId to set
	 */
	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	/**
	 * @return the receiveHangupTime
	 */
	public Date getReceiveHangupTime() {
		return receiveHangupTime;
	}

	/**
	 * @param receiveHangupTime
	 *            the receiveHangupTime to set
	 */
	public void setReceiveHangupTime(Date receiveHangupTime) {
		this.receiveHangupTime = receiveHangupTime;
	}

	/**
	 * @return the hangupTime
	 */
	public Date getHangupTime() {
		return hangupTime;
	}

	/**
	 * @param hangupTime
	 *            the hangupTime to set
	 */
	public void setHangupTime(Date hangupTime) {
		this.hangupTime = hangupTime;
	}

	/**
	 * @return the npcFormations
	 */
	public String getNpcFormations() {
		return npcFormations;
	}

	/**
	 * @param npcFormations
	 *            the npcFormations to set
	 */
	public void setNpcFormations(String npcFormations) {
		this.npcFormations = npcFormations;
	}

	/**
	 * @return the occupyTime
	 */
	public Date getOccupyTime() {
		return occupyTime;
	}

	/**
	 * @param occupyTime
	 *            the occupyTime to set
	 */
	public void setOccupyTime(Date occupyTime) {
		this.occupyTime = occupyTime;
	}

	/**
	 * @return the occupyFormations
	 */
	public String getOccupyFormations() {
		return occupyFormations;
	}

	/**
	 * @param occupyFormations
	 *            the occupyFormations to set
	 */
	public void setOccupyFormations(String occupyFormations) {
		this.occupyFormations = occupyFormations;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the rewards
	 */
	public String getRewards() {
		return rewards;
	}

	/**
	 * @param rewards
	 *            the rewards to set
	 */
	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	/**
	 * @return the firstPlayerId
	 */
	public int getFirstPlayerId() {
		return firstPlayerId;
	}

	/**
	 * @param firstPlayerId
	 *            the firstPlayerId to set
	 */
	public void setFirstPlayerId(int firstPlayerId) {
		this.firstPlayerId = firstPlayerId;
	}

	/**
	 * @return the firstTime
	 */
	public Date getFirstTime() {
		return firstTime;
	}

	/**
	 * @param firstTime
	 *            the firstTime to set
	 */
	public void setFirstTime(Date firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * Call this after loading from the database to rebuild cityPos and the parsed caches. A null
	 * or empty formation string leaves its array untouched.
	 */
	public void init() {
		cityPos = (posX << 8) | posY;
		if (npcFormations != null && npcFormations.length() > 0) {
			npcFormationArray = RoleNpcFormation.toRoleNpcFormationArray(npcFormations);
		}

		if (occupyFormations != null && occupyFormations.length() > 0) {
			occupyFormationArray = RoleNpcFormation.toRoleNpcFormationArray(occupyFormations);
		}

		// 结算奖励
		rewardList = ItemUtil.parseItems(rewards);
	}

	/**
	 * @return the npcFormationArray
	 */
	public RoleNpcFormation[] getNpcFormationArray() {
		return npcFormationArray;
	}

	/**
	 * @param npcFormationArray
	 *            the npcFormationArray to set
	 */
	public void setNpcFormationArray(RoleNpcFormation[] npcFormationArray) {
		// Passing null clears the stored string as well.
		this.npcFormationArray = npcFormationArray;
		if (npcFormationArray != null) {
			this.npcFormations = RoleNpcFormation.formatByArray(npcFormationArray);
		} else {
			this.npcFormations = null;
		}
	}

	/**
	 * @return the occupyFormationArray
	 */
	public RoleNpcFormation[] getOccupyFormationArray() {
		return occupyFormationArray;
	}

	/**
	 * @param occupyFormationArray
	 *            the occupyFormationArray to set
	 */
	public void setOccupyFormationArray(RoleNpcFormation[] occupyFormationArray) {
		// Passing null clears the stored string as well.
		this.occupyFormationArray = occupyFormationArray;
		if (occupyFormationArray != null) {
			this.occupyFormations = RoleNpcFormation.formatByArray(occupyFormationArray);
		} else {
			this.occupyFormations = null;
		}
	}

	/**
	 * 战斗阵容
	 * 
	 * @return
	 */
	public RoleNpcFormation[] getFightFormationArray() {
		// The occupier's lineup is fought only while a player holds the city and its array is
		// parsed; otherwise the NPC lineup is used.
		if (playerId > 0 && this.occupyFormationArray != null) {
			return this.occupyFormationArray;
		}
		return this.npcFormationArray;
	}

	/**
	 * 战斗阵容
	 * 
	 * @return
	 */
	public String getFightFormations() {
		// This tests the array, not the string, so it always picks the same side as
		// getFightFormationArray.
		if (playerId > 0 && this.occupyFormationArray != null) {
			return this.occupyFormations;
		}
		return this.npcFormations;
	}

	/**
	 * 当前打的人
	 * 
	 * @return
	 */
	public int getFightId() {
		return fightId;
	}

	/**
	 * @param fightId
	 *            the fightId to set
	 */
	public void setFightId(int fightId) {
		this.fightId = fightId;
	}

	/**
	 * 请求结束时间
	 * 
	 * @return
	 */
	public long getFightTime() {
		return fightTime;
	}

	/**
	 * @param fightTime
	 *            the fightTime to set
	 */
	public void setFightTime(long fightTime) {
		this.fightTime = fightTime;
	}

	/**
	 * 正在战斗中
	 * 
	 * @return
	 */
	public boolean isFighting() {
		// The fight lock needs no clearing. It lapses by itself once fightTime passes.
		if (this.fightId > 0 && this.fightTime > System.currentTimeMillis()) {
			return true;
		}

		return false;
	}

	/**
	 * 获取结算奖励
	 * 
	 * @return the rewardList
	 */
	public List<DropItem> getRewardList() {
		return rewardList;
	}

	/**
	 * @param rewardList
	 *            the rewardList to set
	 */
	public void setRewardList(List<DropItem> rewardList) {
		this.rewardList = rewardList;
		this.rewards = ItemUtil.formatItems(rewardList);
	}

	/**
	 * The owner fields are set before the branch. A player id of 0 or below releases the city and
	 * stops hang-up.
	 */
	public void change(int playerId, int guildId) {
		this.playerId = playerId;
		this.guildId = guildId;
		if (playerId <= 0) {
			giveUp();
		} else {
			hangUp();
		}
	}

	/**
	 * 开始挂机
	 */
	public void hangUp() {
		// Hang-up restarts from now for the new holder. Any unsettled score and rewards from
		// before are discarded.
		this.occupyTime = new Date();
		this.hangupTime = new Date();
		this.receiveHangupTime = null;

		this.score = 0;

		this.rewards = null;
		this.rewardList = new ArrayList<DropItem>();
	}

	/**
	 * 放弃挂机
	 */
	public void giveUp() {
		// With both times cleared, canReceiveHangup always returns false until the next hangUp.
		this.occupyTime = null;
		this.hangupTime = null;
		this.receiveHangupTime = null;

		this.score = 0;

		this.rewards = null;
		this.rewardList = new ArrayList<DropItem>();
	}

	/**
	 * @return the cityPos
	 */
	public int getCityPos() {
		return cityPos;
	}

	/**
	 * @param cityPos
	 *            the cityPos to set
	 */
	public void setCityPos(int cityPos) {
		this.cityPos = cityPos;
	}

	/**
	 * 显示挂机时间点
	 * 
	 * @return
	 */
	public Date getShowHangupTime() {
		// The displayed start is the last claim time, or the occupation time if nothing has been
		// claimed yet.
		return this.receiveHangupTime != null ? this.receiveHangupTime : this.occupyTime;
	}

	/**
	 * 检查是否可以领取挂机奖励
	 * 
	 * @param now
	 * @return
	 */
	public boolean canReceiveHangup(long now) {
		// The cooldown constant is in seconds and is scaled to milliseconds. For example, 3600
		// allows a claim 3,600,000 ms after the reference time.
		if (this.receiveHangupTime != null) {// 领取过挂机奖励
			if (now - this.receiveHangupTime.getTime() >= GuildRelicConstants.GUILD_RELIC_HANGUP_RECEIVE_TIME * 1000) {
				return true;
			}
			return false;
		} else if (this.occupyTime != null) {// 未领取过, 从占领时间算起
			if (now - this.occupyTime.getTime() >= GuildRelicConstants.GUILD_RELIC_HANGUP_RECEIVE_TIME * 1000) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The view holds references, not copies, so later changes to this city show through it.
	 */
	public RelicCityTemp newRelicCity(RelicUserCity userCity, GuildRelicCityConfig config) {
		return new RelicCityTemp(this, userCity, config);
	}

	/**
	 * @return the breath
	 */
	public boolean isBreath() {
		return breath;
	}

	/**
	 * @param breath
	 *            the breath to set
	 */
	public void setBreath(boolean breath) {
		this.breath = breath;
	}
}
