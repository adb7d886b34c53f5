/*
 * Per-player dragon cave record mapped to the t_u_player_dragoncave table and keyed by playerId.
 * Several columns hold delimited strings that init parses into in-memory structures: lottery
 * rewards into rewardMap, the two formations into formationList, claimed chapters into chapterList
 * and members into tempList. The getters for lottery_reward, role_formation, role_formation2 and
 * chapter_reware build their strings from those structures instead of returning the stored field,
 * while members changes only when formatMember runs. init therefore has to run after a load before
 * the structures are used, and later edits to the structures show up in the column strings only
 * through those getters or formatMember. Counters changed through the change methods are floored
 * at zero.
 */
package com.weldavan.game.db.user.dragoncave;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.DragonCaveConstants;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.obj.other.RoleNpcFormation;
import com.weldavan.remote.dragon.DragonMemberTemp;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 龙核之境 **/
@DBTable("t_u_player_dragoncave")
public class PlayerDragonCave implements ISetItem<Integer> {
	private static final long serialVersionUID = 1L;
	/** 用户ID **/
	@DBColumn(value = "player_id", isKey = true)
	private int playerId;
	/** 当前可挑战的难度 **/
	@DBColumn("challenge_num")
	private int challengeNum;
	/** 目前已帮助通关的难度关卡 **/
	@DBColumn("help_num")
	private int helpNum;
	/** 上次更新时间 **/
	@DBColumn("update_time")
	private Date updateTime;
	/** 当前挑战副本类型 **/
	@DBColumn("type")
	private int type;
	/**最大章节**/
	@DBColumn("reward_chapter")
	private int rewardChapter;
	/**当前进行的章节数**/
	@DBColumn("mark_up")
	private int markUp;
	/**抽奖次数**/
	@DBColumn("lottery_num")
	private int lotteryNum;
	/**最大章节**/
	@DBColumn("max_chapter")
	private int maxChapter;
	/**抽奖奖励**/
	@DBColumn("lottery_reward")
	private String lotteryReward;
	/**抽奖时间**/
	@DBColumn("auto_lottrty_time")
	private Date autoLottrtyTime;
	/**抽奖状态**/
	@DBColumn("lottery_status")
	private int lotteryStatus;
	/**抽奖章节数**/
	@DBColumn("lottery_chapter")
	private int lotteryChapter;
	/**当前阵容**/
	@DBColumn("role_formation")
	private String roleForMation;
	/**当前协助阵容**/
	@DBColumn("role_formation2")
	private String roleForMation2;
	/**上次进入的teamId**/
	@DBColumn("last_team_id")
	private long lastTeamId;
	/**记录上次进入的难度战斗结果**/
	@DBColumn("results")
	private int results;
	/**挑战次数**/
	@DBColumn("challenge_count_today")
	private int challengeCountToday;
	/**助战次数**/
	@DBColumn("helpe_count_today")
	private int helpeCountToday;
	/**可以抽奖的章节**/
	@DBColumn("red_point_chapter")
	private int redPointChapter;
	/** 镇魔数量 **/
	@DBColumn("zhenmo_num")
	private int zhenMoNum;
	/**今天消耗的镇魔 **/
	@DBColumn("zhenmo_today")
	private int zhenMoToday;
	/**通关章节领奖信息**/
	@DBColumn("chapter_reware")
	private String chapterReware;
	/**最后镇魔章节**/
	@DBColumn("zhenmo_chapter")
	private int zhenmoChapter;
	/** 重置时间 **/
	@DBColumn("reset_time")
	private Date resetTime;
	/**钥匙**/
	@DBColumn("copy_num")
	private int copyNum;

	/** 对战人员 **/
	@DBColumn("members")
	private String members;
	

	/** 邀请时间 **/
	private Map<Integer, Long> nextInviteTimeMap = new HashMap<Integer, Long>();

	/** 已经抽过的奖励 **/
	private Map<Integer, DropItem> rewardMap = new HashMap<Integer, DropItem>();

	/**
	 * Slot 0 is parsed from role_formation and slot 1 from role_formation2; a null slot formats as
	 * an empty string.
	 */
	private RoleNpcFormation[] formationList = new RoleNpcFormation[2];

	/** 已邀请的玩家id**/
	private Set<Integer> inviteSet = new HashSet<Integer>();
	/** 已经领取奖励的章节 **/
	private List<Integer> chapterList = new ArrayList<Integer>();
	/** 返回临时对战信息 **/
	private List<DragonMemberTemp> tempList = new ArrayList<>();

	public int getPlayerId() {
		return playerId;
	}

	public int getChallengeCountToday() {
		return challengeCountToday;
	}

	public void setChallengeCountToday(int challengeCountToday) {
		this.challengeCountToday = challengeCountToday;
	}

	public int getHelpeCountToday() {
		return helpeCountToday;
	}

	public void setHelpeCountToday(int helpeCountToday) {
		this.helpeCountToday = helpeCountToday;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	/**
	 * Built from chapterList joined with commas; the chapterReware field itself is read only by
	 * init.
	 */
	public String getChapterReware() {
		return StringUtil.formatList(chapterList, ",");
	}

	public void setChapterReware(String chapterReware) {
		this.chapterReware = chapterReware;
	}

	public int getZhenMoNum() {
		return zhenMoNum;
	}

	public void setZhenMoNum(int zhenMoNum) {
		this.zhenMoNum = zhenMoNum;
	}

	public int getChallengeNum() {
		return challengeNum;
	}

	public void setChallengeNum(int challengeNum) {
		this.challengeNum = challengeNum;
	}

	public int getZhenmoChapter() {
		return zhenmoChapter;
	}

	public void setZhenmoChapter(int zhenmoChapter) {
		this.zhenmoChapter = zhenmoChapter;
	}

	public int getZhenMoToday() {
		return zhenMoToday;
	}

	public void setZhenMoToday(int zhenMoToday) {
		this.zhenMoToday = zhenMoToday;
	}

	public int getHelpNum() {
		return helpNum;
	}

	public void setHelpNum(int helpNum) {
		this.helpNum = helpNum;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public int getRewardChapter() {
		return rewardChapter;
	}

	public void setRewardChapter(int rewardChapter) {
		this.rewardChapter = rewardChapter;
	}

	public int getMarkUp() {
		return markUp;
	}

	public void setMarkUp(int markUp) {
		this.markUp = markUp;
	}

	/**
	 * Adds the signed delta and floors the result at zero, so helpNum 2 with number -5 becomes 0.
	 */
	public void changeHelpNum(int number) {
		int num = this.helpNum + number;
		if(num < 0) {
			num = 0;
		}
		this.helpNum = num;
	}
	
	/**
	 * Same zero floor as changeHelpNum, applied to challengeNum.
	 */
	public void changeChallengeNum(int number) {
		int num = this.challengeNum + number;
		if(num < 0) {
			num = 0;
		}
		this.challengeNum = num;
	}
	
	/**
	 * Same zero floor, applied to lotteryNum.
	 */
	public void changeLotteryNum(int number) {
		int num = this.lotteryNum + number;
		if(num < 0) {
			num = 0;
		}
		this.lotteryNum = num;
	}

	public int getLotteryChapter() {
		return lotteryChapter;
	}

	public void setLotteryChapter(int lotteryChapter) {
		this.lotteryChapter = lotteryChapter;
	}

	public int getMaxChapter() {
		return maxChapter;
	}

	public void setMaxChapter(int maxChapter) {
		this.maxChapter = maxChapter;
	}

	public int getLotteryNum() {
		return lotteryNum;
	}

	public void setLotteryNum(int lotteryNum) {
		this.lotteryNum = lotteryNum;
	}

	/**
	 * Resets lottery rewards and both formations, in memory and as strings; counters, chapterList,
	 * inviteSet and members are left as they are.
	 */
	public void clear() {
		this.rewardMap.clear();
		this.roleForMation = "";
		this.roleForMation2 = "";
		for (int i = 0; i < formationList.length; i++) {
			formationList[i] = null;
		}
	}

	public List<Integer> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<Integer> chapterList) {
		this.chapterList = chapterList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Writes each reward as "pos;type_id_number", joins them with "|", drops the trailing "|" and
	 * also stores the result in lotteryReward; {3: type 1, id 100, number 2} gives "3;1_100_2".
	 * Entry order follows the HashMap.
	 */
	public String getLotteryReward() {
		if (rewardMap == null || rewardMap.isEmpty()) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		for (Map.Entry<Integer, DropItem> entry : rewardMap.entrySet()) {
			buffer.append(entry.getKey()).append(";").append(toItemString(entry.getValue())).append("|");
		}
		String temp = buffer.substring(0, buffer.length() - 1).toString();
		this.lotteryReward = temp;
		return lotteryReward;
	}

	public void setLotteryReward(String lotteryReward) {
		this.lotteryReward = lotteryReward;
	}

	public Date getAutoLottrtyTime() {
		return autoLottrtyTime;
	}

	public void setAutoLottrtyTime(Date autoLottrtyTime) {
		this.autoLottrtyTime = autoLottrtyTime;
	}

	public Map<Integer, DropItem> getRewardMap() {
		return rewardMap;
	}

	public void setRewardMap(Map<Integer, DropItem> rewardMap) {
		this.rewardMap = rewardMap;
	}

	public void putRewardMap(int pos, DropItem dropItem) {
		this.rewardMap.put(pos, dropItem);
	}

	public int getLotteryStatus() {
		return lotteryStatus;
	}

	public void setLotteryStatus(int lotteryStatus) {
		this.lotteryStatus = lotteryStatus;
	}

	/**
	 * Formats slot 0 of formationList rather than returning the roleForMation field.
	 */
	public String getRoleForMation() {
		if (formationList[0] == null) {
			return "";
		}
		return formationList[0].format();
	}

	public void setRoleForMation(String roleForMation) {
		this.roleForMation = roleForMation;
	}

	public String getRoleForMation2() {
		if (formationList[1] == null) {
			return "";
		}
		return formationList[1].format();
	}

	public void setRoleForMation2(String roleForMation2) {
		this.roleForMation2 = roleForMation2;
	}

	public RoleNpcFormation[] getFormationList() {
		return formationList;
	}

	public void setFormationList(RoleNpcFormation[] formationList) {
		this.formationList = formationList;
	}

	/**
	 * type is used directly as an index, so only 0 and 1 are accepted; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addRoleForMation(int type, String formation) {
		this.formationList[type] = RoleNpcFormation.toRoleNpcFormation(formation);
	}

	public RoleNpcFormation getRoleForMationByType(int type) {
		return formationList[type];
	}

	public Map<Integer, Long> getNextInviteTimeMap() {
		return nextInviteTimeMap;
	}

	public void setNextInviteTimeMap(Map<Integer, Long> nextInviteTimeMap) {
		this.nextInviteTimeMap = nextInviteTimeMap;
	}

	/**
	 * Returns 0 when no time is stored for the type.
	 */
	public long getInviteCd(int type) {
		if (nextInviteTimeMap.containsKey(type)) {
			return nextInviteTimeMap.get(type);
		}
		return 0;
	}

	public long getLastTeamId() {
		return lastTeamId;
	}

	public void setLastTeamId(long lastTeamId) {
		this.lastTeamId = lastTeamId;
	}

	public int getResults() {
		return results;
	}

	public void setResults(int results) {
		this.results = results;
	}
	
	public int getRedPointChapter() {
		return redPointChapter;
	}

	public void setRedPointChapter(int redPointChapter) {
		this.redPointChapter = redPointChapter;
	}

	/**
	 * The key is the player id, which matches the player_id key column.
	 */
	@Override
	public Integer getKey() {
		return playerId;
	}

	public void init() {
		if (lotteryReward != null && lotteryReward.length() > 0) {
			// Reverses getLotteryReward: each "|" piece is "pos;type_id_number", and the item part
			// is trimmed before it is split on "_".
			String[] posInfos = lotteryReward.split("\\|");
			for (String posInfo : posInfos) {
				String[] info = posInfo.split("\\;");
				String[] rewardParts = info[1].trim().split("\\_");
				DropItem dropItem = new DropItem(Byte.valueOf(rewardParts[0]), Integer.valueOf(rewardParts[1]),
						Integer.valueOf(rewardParts[2]));
				// Positions put here count as already turned when getUnUsePos runs.
				rewardMap.put(Integer.parseInt(info[0]), dropItem);
			}
		}
		if (roleForMation != null && roleForMation.length() > 0) {
			addRoleForMation(0, roleForMation);
		}
		if(roleForMation2 != null && roleForMation2.length() > 0) {
			addRoleForMation(1, roleForMation2);
		}
		// chapterList is replaced on every call, parsed from the comma-separated chapterReware.
		this.chapterList =StringUtil.parseListByInt(chapterReware,"\\,");

		if (members != null && members.length() > 0) {
			// Each "|" piece holds seven "_" fields in the order formatMember writes them: player
			// id, win count, level, name, icon, frame and the comma-separated prize list.
			String[] memberInfos = members.split("\\|");
			for(String mstr:memberInfos){					
				String[] mm=mstr.split("\\_");
				int playerId=Integer.parseInt(mm[0]);
				int winCount=Integer.parseInt(mm[1]);
				int level=Integer.parseInt(mm[2]);
				String name=mm[3];
				int userIcon=Integer.parseInt(mm[4]);
				int userFrame=Integer.parseInt(mm[5]);
				// The last field is read as an int list; formatMember writes -1 there when a
				// member has no prizes.
				List<Integer> list=StringUtil.parseListByInt(mm[6],"\\,");
				DragonMemberTemp temp=new DragonMemberTemp(playerId, winCount, userIcon, userFrame, name, level, list);
				tempList.add(temp);
			}
		}
	}

	/**
	 * Gives "type_id_number", or an empty string for a null item.
	 */
	public String toItemString(DropItem item) {
		if (item == null) {
			return "";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append(item.getType()).append("_").append(item.getId()).append("_").append(item.getNumber());
		return buffer.toString();
	}

	/** 获取未翻开的位置 **/
	public List<Integer> getUnUsePos(int number) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 1; i <= DragonCaveConstants.CARD_NUMBER; i++) {
			if (!this.rewardMap.containsKey(i)) {
				list.add(i);
			}
			if (list.size() >= number) {
				break;
			}
		}
		return list;
	}

	public Set<Integer> getInviteSet() {
		return inviteSet;
	}

	public void setInviteSet(Set<Integer> inviteSet) {
		this.inviteSet = inviteSet;
	}

	public Date getResetTime() {
		return resetTime;
	}

	public void setResetTime(Date resetTime) {
		this.resetTime = resetTime;
	}

	public int getCopyNum() {
		return copyNum;
	}

	public void setCopyNum(int copyNum) {
		this.copyNum = copyNum;
	}
	
	/**格式化对战人员信息*/
	public void formatMember() {
		StringBuffer bf=new StringBuffer();
		for(DragonMemberTemp temp:tempList){
			if(bf.length() > 0){
				bf.append("|");
			}
			bf.append(temp.getPlayerId()).append("_")
			.append(temp.getWinCount()).append("_")
			.append(temp.getLevel()).append("_")
			.append(temp.getName()).append("_")
			.append(temp.getUseIcon()).append("_")
			.append(temp.getUserFrame()).append("_");
			if(temp.getPrizeList() != null && !temp.getPrizeList().isEmpty()) {
				bf.append(StringUtil.formatList(temp.getPrizeList(),","));
			}else {
				// An empty or null prize list is written as -1 so the seventh field is never
				// blank; String.split drops trailing empty strings, so a blank last field would
				// leave init without mm[6].
				bf.append(-1);
			}
		}
		this.members=bf.toString();		
	}
	
	/**
	 * Linear search of tempList that returns the first member with the given player id, or null
	 * when none matches.
	 */
	public DragonMemberTemp getTempMap(int playerId) {
		for(DragonMemberTemp temp :tempList) {
			if(temp.getPlayerId() != playerId) {
				continue;
			}
			return temp;
		}
		return null;
	}	
	
	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public List<DragonMemberTemp> getTempList() {
		return tempList;
	}

	public void setTempList(List<DragonMemberTemp> tempList) {
		this.tempList = tempList;
	}
	
	/**
	 * Same zero floor, applied to copyNum.
	 */
	public void changeCopyNum(int number) {
		int num = this.copyNum + number;
		if(num < 0) {
			num = 0;
		}
		this.copyNum = num;
	}

}
