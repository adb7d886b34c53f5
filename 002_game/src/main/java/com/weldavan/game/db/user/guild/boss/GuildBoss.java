package com.weldavan.game.db.user.guild.boss;

import com.weldavan.db.DBColumn;
import com.weldavan.db.DBTable;
import com.weldavan.game.db.data.guild.boss.GuildBossConfig;
import com.weldavan.game.db.data.guild.boss.GuildBossConfigProvider;
import com.weldavan.game.db.data.guild.boss.GuildBossStageConfigProvider;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One row per guild, keyed by guild_id. The npc and battle_player columns hold encoded text that
 * init() parses into npcMap and battlePlayerList, and that the getters rebuild from them.
 */
@DBTable(value = "t_u_guild_boss")
public class GuildBoss implements ISetItem<Integer> {
	
	private static final long serialVersionUID = 1L;

	// 公会ID
	@DBColumn(value = "guild_id", isKey = true)
	private int guildId;
	
	// NPC数据：npcId|死亡时间|死亡次数|buffId|血量(id_血量,...)|效果(阵营_效果id_角色,...&...)，多个NPC以;分隔
	@DBColumn("npc")
	private String npc;

	// 突破关卡
	@DBColumn("stage")
	private int stage;
	// 已突破关卡
	@DBColumn("pass_stage")
	private int passStage;
	
	// 状态
	@DBColumn("status")
	private int status;
	
	// 结果
	@DBColumn("result")
	private int result;
	
	// 开始时间
	@DBColumn("open_time")
	private Date openTime;
	
	// 触发BOSS时间
	@DBColumn("trigger_time")
	private Date triggerTime;
	
	// 结束时间 
	@DBColumn("end_time")
	private Date endTime;
	
	// 参战成员
	@DBColumn("battle_player")
	private String battlePlayer;
	
	// 是否获得奖励 0表示否 1表示是
	@DBColumn("reward")
	private int reward;
	// 拍卖物品列表
	@DBColumn("auction_goods")
	private String auctionGoods;
	
	// 今日攻击次数
	@DBColumn("daily_num")
	private int dailyNum;
	
	// 每日重置时间
	@DBColumn("daily_reset_time")
	private Date dailyResetTime;
	
	// 选择时间
	@DBColumn("select_time")
	private Date selectTime;
	
	// 上次展示关卡，用于boss结束时展示奖励关卡
	@DBColumn("show_stage")
	private int showStage;
	
	// 锁定状态，非0表示锁定
	@DBColumn("lock_stage")
	private int lockStage;
	
	
	// 关卡NPC数据
	private Map<Integer , GuildBossPojo> npcMap = new ConcurrentHashMap<>();
	// 参战成员
	private List<Integer> battlePlayerList = new ArrayList<>();
	
	/**
	 * @return the npcMap
	 */
	public Map<Integer, GuildBossPojo> getNpcMap() {
		return npcMap;
	}
	
	public void addNpc(int npcId , GuildBossPojo bossPojo){
		npcMap.put(npcId, bossPojo);
	}
	/**
	 * @return the boss npc
	 */
	public GuildBossPojo getBossPojo() {
		// Returns the first NPC whose config is marked boss. ConcurrentHashMap has no set
		// iteration order, so if several are marked boss, which one is returned is not fixed.
		if (npcMap == null || npcMap.size() == 0) {
			return null;
		}
		
		for (Iterator<GuildBossPojo> iterator = npcMap.values().iterator(); iterator.hasNext();) {
			GuildBossPojo pojo = iterator.next();
			GuildBossConfig config = GuildBossConfigProvider.getDefault().get(pojo.id);
			if (config != null && config.isBoss()) {
				return pojo;
			}
		}
		
		return null;
	}

	/**
	 * @return the guildId
	 */
	public int getGuildId() {
		return guildId;
	}

	/**
	 * @param guildId the guildId to set
	 */
	public void setGuildId(int guildId) {
		this.guildId = guildId;
	}

	/**
	 * @return the npc
	 */
	public String getNpc() {
		// If npcMap is empty, the last stored string is returned unchanged. Example: NPC 101,
		// dieTime 0, dieCount 2, buffId 5, blood {1:500}, effect camp 1 id 7 roles [3,4] gives
		// "101|0|2|5|1_500|1_7_3,4".
		if (npcMap.size() > 0) {
			StringBuffer sb = new StringBuffer();

			for (Integer npcId : npcMap.keySet()) {
				
				GuildBossPojo  pojo = npcMap.get(npcId);
				
				sb.append(pojo.id).append("|")
				.append(pojo.dieTime).append("|")
				.append(pojo.dieCount).append("|")
				.append(pojo.buffId).append("|");
				
				Map<Integer , Integer> map = pojo.bloodMap;
				
				if (!map.isEmpty()) {
					for (Integer _id : map.keySet()) {
						sb.append(_id + "_" + map.get(_id)).append(",");										
					}
					sb.deleteCharAt(sb.length() - 1);
				}else{
					// With no blood entries "0" is written. init() then gets a single element
					// with no "_", which it skips, so bloodMap stays empty.
					sb.append("0");
				}
				
				sb.append("|");
				
				for (EffectPojo effect : pojo.effectList) {
					sb.append(effect.camp).append("_")
					.append(effect.effecId).append("_");
					for (int role : effect.roles) {
						sb.append(role).append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.append("&");
				}
				// Removes the last "&". With no effects it removes the "|" written after blood
				// instead, so the entry has five fields, which init() accepts.
				sb.deleteCharAt(sb.length() - 1);
				sb.append(";");
			}

			// Drops the ";" after the last NPC.
			npc = sb.substring(0, sb.length() - 1).toString();
		}
		return npc;
	}

	/**
	 * @param npc the npc to set
	 */
	public void setNpc(String npc) {
		this.npc = npc;
	}

	/**
	 * @return the stage
	 */
	public int getStage() {
		return stage;
	}

	/**
	 * @param stage the stage to set
	 */
	public void setStage(int stage) {
		this.stage = stage;
	}

	/**
	 * @return the passStage
	 */
	public int getPassStage() {
		return passStage;
	}

	/**
	 * @param passStage the passStage to set
	 */
	public void setPassStage(int passStage) {
		this.passStage = passStage;
	}

	/**
	 * @return the openTime
	 */
	public Date getOpenTime() {
		return openTime;
	}
	
	public int getOpenTimeForInt() {
		if (openTime == null) {
			return 0;
		}
		// Seconds since the epoch as an int, or 0 when unset. The same applies to the trigger and
		// end times.
		return (int) (openTime.getTime() / 1000);
	}

	/**
	 * @param openTime the openTime to set
	 */
	public void setOpenTime(Date openTime) {
		this.openTime = openTime;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the triggerTime
	 */
	public Date getTriggerTime() {
		return triggerTime;
	}
	
	public int getTriggerTimeForInt() {
		
		if (triggerTime == null) {
			return 0;			
		}
		
		return (int) (triggerTime.getTime() / 1000);
	}

	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * @return the endTime
	 */
	public Date getEndTime() {
		return endTime;
	}
	
	public int getEndTimeForInt(){
		
		if (endTime == null) {
			return 0;
		}
		
		return (int) (endTime.getTime() / 1000);
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * @param triggerTime the triggerTime to set
	 */
	public void setTriggerTime(Date triggerTime) {
		this.triggerTime = triggerTime;
	}

	/**
	 * @param npcMap the npcMap to set
	 */
	public void setNpcMap(Map<Integer , GuildBossPojo> npcMap) {
		this.npcMap = npcMap;
	}

	/**
	 * @return the auctionGoods
	 */
	public String getAuctionGoods() {
		return auctionGoods;
	}

	/**
	 * @param auctionGoods the auctionGoods to set
	 */
	public void setAuctionGoods(String auctionGoods) {
		this.auctionGoods = auctionGoods;
	}

	/**
	 * Closes the current boss fight. The result is shown for the old stage, and the stage moves to
	 * passStage + 1, capped at the max stage. For example, passStage 4 with max 5 gives 5, and
	 * passStage 5 also gives 5.
	 */
	public void over(boolean isNew) {
		setStatus(1);
		setResult(1);
		setReward(1);	
		setEndTime(new Date());
		setShowStage(stage);
		int maxStage = GuildBossStageConfigProvider.getDefault().getMaxStage();
		// While lockStage is set, the stage only advances when isNew is true, and the lock is then
		// released. Otherwise the stage stays where it is.
		if (getLockStage() == 0) {
			this.setStage(passStage + 1 >= maxStage ? maxStage : passStage + 1);
		} else if(getLockStage() != 0 && isNew) {
			setStage(passStage + 1 >= maxStage ? maxStage : passStage + 1);
			setLockStage(0);
		}

		// Death counts restart for the next fight; blood and effects are kept.
		for (GuildBossPojo pojo : npcMap.values()) {
			pojo.dieCount = 0;
		}
	}

	/**
	 * @return the battlePlayer
	 */
	public String getBattlePlayer() {
		// Rebuilt from the list on every call, with a trailing comma. For example, [7,9] gives
		// "7,9,".
		StringBuffer sb = new StringBuffer();
		
		for (int playerId : battlePlayerList) {
			sb.append(playerId).append(",");
		}
		battlePlayer = sb.toString();
		return battlePlayer;
	}

	/**
	 * @param battlePlayer the battlePlayer to set
	 */
	public void setBattlePlayer(String battlePlayer) {
		
		// Adds to the existing list rather than replacing it. A trailing comma is fine, because
		// String.split drops trailing empty parts.
		if (battlePlayer != null && !"".equals(battlePlayer)) {
			
			for (String  player : battlePlayer.split(",")) {
				battlePlayerList.add(Integer.parseInt(player));
			}
		}
		
		this.battlePlayer = battlePlayer;
	}

	/**
	 * @return the battlePlayerList
	 */
	public List<Integer> getBattlePlayerList() {
		return battlePlayerList;
	}

	/**
	 * @param battlePlayerList the battlePlayerList to set
	 */
	public void setBattlePlayerList(List<Integer> battlePlayerList) {
		this.battlePlayerList = battlePlayerList;
	}

	/**
	 * @return the reward
	 */
	public int getReward() {
		return reward;
	}

	public void setReward(int reward) {
		this.reward = reward;
	}

	/**
	 * @return the dailyNum
	 */
	public int getDailyNum() {
		return dailyNum;
	}

	/**
	 * @param dailyNum the dailyNum to set
	 */
	public void setDailyNum(int dailyNum) {
		this.dailyNum = dailyNum;
	}

	/**
	 * @return the dailyResetTime
	 */
	public Date getDailyResetTime() {
		return dailyResetTime;
	}

	/**
	 * @param dailyResetTime the dailyResetTime to set
	 */
	public void setDailyResetTime(Date dailyResetTime) {
		this.dailyResetTime = dailyResetTime;
	}

	@Override
	public Integer getKey() {
		return null;
	}

	@Override
	public void init() {
		// Each ";"-separated entry is npcId|dieTime|dieCount|buffId, optionally followed by |blood
		// and |effects. A missing blood or effects field is allowed.
		if(npc != null && npc.length() > 0){
			String datas []= npc.split("\\;");
			for (String data : datas) {
				String dd [] = data.split("\\|");
				
				int npcId = Integer.parseInt(dd[0]);
				int dieTime = Integer.parseInt(dd[1]);
				int dieCount = Integer.parseInt(dd[2]);
				int buffId = Integer.parseInt(dd[3]);
				
				// An existing NPC entry is updated in place, so its blood and effect lists are
				// added to, not replaced.
				if (!npcMap.containsKey(npcId)) {
					npcMap.put(npcId, new GuildBossPojo());
				}
				
				npcMap.get(npcId).id = npcId;
				npcMap.get(npcId).dieTime = dieTime;
				npcMap.get(npcId).buffId = buffId;
				npcMap.get(npcId).dieCount = dieCount;
				
				if (dd.length > 4) {
					String [] _datas = dd[4].split("\\,");
					
					if (_datas.length > 1 || _datas[0].contains("_")) {
						for (String _data : _datas) {
							int _npcId = Integer.parseInt(_data.split("\\_")[0]);
							int blood = Integer.parseInt(_data.split("\\_")[1]);
							
							npcMap.get(npcId).bloodMap.put(_npcId, blood);
						}
					}
				}
				if(dd.length > 5){
					String [] _datas = dd[5].split("&");
					for (String _data : _datas) {
						int camp = Integer.parseInt(_data.split("\\_")[0]);
						int effId = Integer.parseInt(_data.split("\\_")[1]);
						String roles = _data.split("\\_")[2];
						List<Integer> roleList = new ArrayList<>();
						if (roles != null && !"".equals(roles)) {
							for (String roleStr : roles.split("\\,")) {
								roleList.add(Integer.parseInt(roleStr));
							}
						}
						npcMap.get(npcId).addEffect(camp, roleList, effId);
					}
					
				}
			}
			
		}
		
		// Replaces battlePlayerList with the list parsed from battlePlayer.
		if (battlePlayer != null && battlePlayer.length() > 0) {
			this.battlePlayerList = StringUtil.parseListByInt(battlePlayer, "\\,");
		}
		
	}

	/**
	 * @return the selectTime
	 */
	public Date getSelectTime() {
		return selectTime;
	}

	/**
	 * @param selectTime the selectTime to set
	 */
	public void setSelectTime(Date selectTime) {
		this.selectTime = selectTime;
	}

	/**
	 * @return the showStage
	 */
	public int getShowStage() {
		return showStage;
	}

	/**
	 * @param showStage the showStage to set
	 */
	public void setShowStage(int showStage) {
		this.showStage = showStage;
	}

	/**
	 * @return the lockStage
	 */
	public int getLockStage() {
		return lockStage;
	}

	/**
	 * @param lockStage the lockStage to set
	 */
	public void setLockStage(int lockStage) {
		this.lockStage = lockStage;
	}

}
