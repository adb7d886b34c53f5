/*
 * Wraps one persisted role record and forwards most reads and writes to it. On top of the record
 * it keeps a map of the role's spells keyed by skill id, battle attributes, and an optional linked
 * role unit; none of these is stored on the record itself. For a role whose camp is 7, the target
 * quality and target level come from the linked unit when one is set. createInfo and buildMsg turn
 * these values into the battle unit info and the client RoleInfo message.
 */
package com.weldavan.game.user.unit;

import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.unit.UnitInfo;
import com.weldavan.game.db.user.role.PlayerRole;
import com.weldavan.game.db.user.role.PlayerRoleSpell;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.PreachAreaConstants;
import com.weldavan.game.obj.other.IDataItem;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CRoleMsg;
import com.weldavan.game.user.helper.PlayerPreachAreaHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items are keyed by the role's instance id and are sent to the client as S2CRoleMsg.RoleInfo,
 * built by buildMsg.
 */
public class PlayerRoleUnit implements IDataItem<Long, S2CRoleMsg.RoleInfo> {
	private static final long serialVersionUID = 1L;

	/** 数据缓存 */
	private final PlayerRole playerRole;
	/** 技能数据缓存<SkillId,PlayerRoleSpell> */
	private final Map<Integer, PlayerRoleSpell> roleSpellMap = new HashMap<>();
	
	/**系列JoinRole*/
	private PlayerRoleUnit linkRoleUnit;
	/** 战斗属性 */
	private UnitInstanceAttributes attributes;
	/**说教区 Helper*/
	private PlayerPreachAreaHelper playerPreachAreaHelper = PlayerPreachAreaHelper.getDefault();
	/**
	 * @return the playerRole
	 */
	public PlayerRole getPlayerRole() {
		return playerRole;
	}
	/**
	 * 
	 * @param playerRole
	 */
	public PlayerRoleUnit(PlayerRole playerRole) {
		super();
		// The record is initialised before it is stored, so the getters work as soon as the
		// constructor returns. init() calls the record's init again later.
		playerRole.init();
		this.playerRole = playerRole;
	}
	
	/**
	 * @return the linkRoleUnit
	 */
	public PlayerRoleUnit getLinkRoleUnit() {
		return linkRoleUnit;
	}
	
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getInstanceId()
	 */
	public long getInstanceId() {
		return playerRole.getInstanceId();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getPlayerId()
	 */
	public int getPlayerId() {
		return playerRole.getPlayerId();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getTemplateId()
	 */
	public int getTemplateId() {
		return playerRole.getTemplateId();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getCamp()
	 */
	public byte getCamp() {
		return playerRole.getCamp();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getQuality()
	 */
	public byte getQuality() {
		return playerRole.getQuality();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getTargetQuality()
	 */
	public byte getTargetQuality() {
		// Only camp value 7 looks at the link. The linked unit's getTargetQuality runs this same
		// check, so if that unit is also camp 7 it follows its own link in turn. Example: a camp 7
		// role linked to a role whose target quality is 5 returns 5. With no link set, it returns
		// its own stored target quality.
		if(playerRole.getCamp() != 7){
			return playerRole.getTargetQuality();
		}else{
			return linkRoleUnit != null ? linkRoleUnit.getTargetQuality() : playerRole.getTargetQuality();
		}
	}

	/**
	 * @param targetQuality
	 * @see com.weldavan.game.db.user.role.PlayerRole#setTargetQuality(byte)
	 */
	public void setTargetQuality(byte targetQuality) {
		// Writes to this role's own record even for camp 7, so for a linked role the new value is
		// not what getTargetQuality returns.
		playerRole.setTargetQuality(targetQuality);
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getTargetQualityTime()
	 */
	public Date getTargetQualityTime() {
		return playerRole.getTargetQualityTime();
	}

	/**
	 * @param targetQualityTime
	 * @see com.weldavan.game.db.user.role.PlayerRole#setTargetQualityTime(java.util.Date)
	 */
	public void setTargetQualityTime(Date targetQualityTime) {
		playerRole.setTargetQualityTime(targetQualityTime);
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getStar()
	 */
	public short getStar() {
		return playerRole.getStar();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getLevel()
	 */
	public short getLevel() {
		return playerRole.getLevel();
	}

	/**
	 * Sets <code>level</code> 到field
	 * @param level
	 * @see com.weldavan.game.db.user.role.PlayerRole#setLevel(short) <br>
	 */
	public void setLevel(short level) {
		playerRole.setLevel(level);
	}
	
	/**
	* 获取关系
	* @return
	*/
	public Map<Integer,Integer> getUseMap(){
		return playerRole.getUseMap();
	}
	
	/**
	* 记录使用关系
	*/
	public void addUseMap(int goodId,int number){
		playerRole.addUseMap(goodId,number);
	}

	/**
	 * 获得目标等级
	 * @return
	 */
	public short getTargetLevel() {
		if(playerRole.getCamp() != 7){
			// The preach-area helper may report a level that differs from the stored one. When it
			// returns PreachAreaConstants.ERROR, the stored level is used instead.
			short level = playerPreachAreaHelper.getLevel(playerRole.getPlayerId(), playerRole.getInstanceId(), playerRole.getQuality(), playerRole.getTargetQuality(), playerRole.getLevel());
			if(level != PreachAreaConstants.ERROR){
				return level;
			}else{
				return playerRole.getLevel();
			}
		}else{
			if(linkRoleUnit != null){
				// For camp 7 the helper is asked about the linked role, using that role's player,
				// instance, quality and level. The target quality passed in is the linked unit's
				// derived value, so it may itself come from a further link. On ERROR, the linked
				// role's stored level is returned instead of this role's level.
				short level = PlayerPreachAreaHelper.getDefault().getLevel(linkRoleUnit.getPlayerId(), linkRoleUnit.getInstanceId(), linkRoleUnit.getQuality(), linkRoleUnit.getTargetQuality(), linkRoleUnit.getLevel());
				if(level != PreachAreaConstants.ERROR){
					return level;
				}else{
					return linkRoleUnit.getLevel();
				}				
			}else{
				// A camp 7 role with no linked unit falls back to its own stored level and does
				// not call the helper.
				return playerRole.getLevel();
			}
		}
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getExp()
	 */
	public int getExp() {
		return playerRole.getExp();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getPower()
	 */
	public int getPower() {
		return playerRole.getPower();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#isMercenary()
	 */
	public boolean isMercenary() {
		return playerRole.isMercenary();
	}

	/**
	 * @param mercenary
	 * @see com.weldavan.game.db.user.role.PlayerRole#setMercenary(boolean)
	 */
	public void setMercenary(boolean mercenary) {
		playerRole.setMercenary(mercenary);
	}

	/**
	 * @param power
	 * @see com.weldavan.game.db.user.role.PlayerRole#setPower(int)
	 */
	public void setPower(int power) {
		playerRole.setPower(power);
	}
	
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getSimplePower()
	 */
	public int getSimplePower() {
		return playerRole.getSimplePower();
	}
	
	/**
	 * @param val
	 * @see com.weldavan.game.db.user.role.PlayerRole#setSimplePower(int)
	 */
	public void setSimplePower(int val) {
		playerRole.setSimplePower(val);
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getPowerTime()
	 */
	public Date getPowerTime() {
		return playerRole.getPowerTime();
	}

	/**
	 * @param powerTime
	 * @see com.weldavan.game.db.user.role.PlayerRole#setPowerTime(java.util.Date)
	 */
	public void setPowerTime(Date powerTime) {
		playerRole.setPowerTime(powerTime);
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getLinkId()
	 */
	public long getLinkId() {
		return playerRole.getLinkId();
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#isLock()
	 */
	public boolean isLock() {
		return playerRole.isLock();
	}

	/**
	 * @param lock
	 * @see com.weldavan.game.db.user.role.PlayerRole#setLock(boolean)
	 */
	public void setLock(boolean lock) {
		playerRole.setLock(lock);
	}

	
	/**是否可以佩戴神器
	 * @return the isGridLock
	 */
	public boolean isGridLock() {
		return playerRole.isGridLock();
	}
	
	/**设置神器佩戴bu
	 * @param lock
	 * 
	 */
	public void setGridLock(boolean lock) {
		playerRole.setGridLock(lock);
	}
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getArtifactAdvance()
	 */
	public int getArtifactAdvance() {
		// 未设置时按1处理
		if (playerRole.getArtifactAdvance() == 0) {
			// A stored value of 0 means not set, so calling setArtifactAdvance(0) reads back as 1
			// here.
			return 1;
		}
		return playerRole.getArtifactAdvance();
	}

	/**
	 * @param artifactAdvance
	 * @see com.weldavan.game.db.user.role.PlayerRole#setArtifactAdvance(int)
	 */
	public void setArtifactAdvance(int artifactAdvance) {
		playerRole.setArtifactAdvance(artifactAdvance);;
	}
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getArtifactId()
	 */
	public int getArtifactId() {
		return playerRole.getArtifactId();
	}

	/**
	 * @param artifactId
	 * @see com.weldavan.game.db.user.role.PlayerRole#setArtifactId(int)
	 */
	public void setArtifactId(int artifactId) {
		playerRole.setArtifactId(artifactId);;
	}

	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getArtifactLevel()
	 */
	public int getArtifactLevel() {
		return playerRole.getArtifactLevel();
	}

	/**
	 * @param artifactLevel
	 * @see com.weldavan.game.db.user.role.PlayerRole#setArtifactLevel(int)
	 */
	public void setArtifactLevel(int artifactLevel) {
		playerRole.setArtifactLevel(artifactLevel);;
	}
	
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getArtifactSpellId()
	 */
	public int getArtifactSpellId() {
		return playerRole.getArtifactSpellId();
	}
	
	/**
	 * @param artifactSpellId
	 * @see com.weldavan.game.db.user.role.PlayerRole#setArtifactSpellId(int)
	 */
	public void setArtifactSpellId(int artifactSpellId) {
		playerRole.setArtifactSpellId(artifactSpellId);;
	}

	
	
	/**
	 * @return
	 * @see com.weldavan.game.db.user.role.PlayerRole#getArtifactRefiningSpellId()
	 */
	public int getArtifactRefiningSpellId() {
		return playerRole.getArtifactRefiningSpellId();
	}
	
	/**
	 * @param artifactRefiningSpellId
	 * @see com.weldavan.game.db.user.role.PlayerRole#setArtifactRefiningSpellId(int)
	 */
	public void setArtifactRefiningSpellId(int artifactRefiningSpellId) {
		playerRole.setArtifactRefiningSpellId(artifactRefiningSpellId);
	}
	
	
	/**
	* 神器技能重铸 设置时间
	* @return
	*/
	public Date getArtifactRefiningSpellTime() {
		return playerRole.getArtifactRefiningSpellTime();
	}
	
	/**
	*神器技能重铸设置时间
	* @param artifactRefiningSpellTime
	*/
	public void setArtifactRefiningSpellTime(Date artifactRefiningSpellTime) {
		 playerRole.setArtifactRefiningSpellTime(artifactRefiningSpellTime);
	}
	/**
	 * 联动
	 * @param linkRoleUnit
	 */
	public void link(PlayerRoleUnit linkRoleUnit) {
		// Keeps the stored link id and the in-memory reference in step: getLinkId reads the
		// record, while the target quality and level read the reference. A unit built from a
		// record that already has a link id starts with a null reference until link is called. A
		// null argument throws before anything is changed.
		this.playerRole.setLinkId(linkRoleUnit.getInstanceId());
		this.linkRoleUnit = linkRoleUnit;
	}
	
	/**
	 * 取消联动
	 */
	public void unLink() {
		// Clears both sides of the link. Camp 7 roles then report their own quality and level
		// again.
		this.playerRole.setLinkId(0L);
		this.linkRoleUnit = null;
	}
	/**
	 * 构建单位信息
	 * @return
	 */
	public UnitInfo createInfo() {
		// Uses the target level and target quality rather than the stored ones, so a camp 7 unit
		// enters battle with values taken from its linked role.
		return new UnitInfo(getInstanceId(), getTargetLevel(), getPower(), getTemplateId(), getTargetQuality());
	}

	
	/**
	 * @return the attributes
	 */
	public UnitInstanceAttributes getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(UnitInstanceAttributes attributes) {
		this.attributes = attributes;
	}

	/**
	 * 增加技能
	 * @param spell
	 */
	public void addSpell(PlayerRoleSpell spell) {
		// A spell with a skill id already in the map replaces the earlier entry, so each skill id
		// maps to at most one spell.
		roleSpellMap.put(spell.getSkillId(), spell);
	}

	/**
	 * 获取PlayerRoleSpell
	 * @param spellId
	 * @return
	 */
	public PlayerRoleSpell getPlayerRoleSpell(int spellId) {
		// Returns null when no spell with that id has been added.
		PlayerRoleSpell roleSpell = roleSpellMap.get(spellId);
		return roleSpell;
	}
	

	/**
	 * @return the roleSpellMap
	 */
	public Map<Integer, PlayerRoleSpell> getRoleSpellMap() {
		// The live map is returned, not a copy. Changes made through it show up in the next
		// buildMsg.
		return roleSpellMap;
	}
	
	/**
	 * Only the update time has a setter here; no getter for it is offered on this unit.
	 */
	public void setUpdateTime(Date updateTime) {
		playerRole.setUpdateTime(updateTime);
	}

	
	
	/**
	 * @return the createTime
	 */
	public Date getCreateTime() {
		return playerRole.getCreateTime();
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(Date createTime) {
		playerRole.setCreateTime(createTime);
	}

	/* (non-Javadoc)
	 * @see com.weldavan.game.obj.other.IDataItem#getKey()
	 */
	@Override
	public Long getKey() {
		// The key is taken from the record's instance id, so relinking or changing levels never
		// changes the key.
		return getInstanceId();
	}
	
	/* (non-Javadoc)
	 * @see com.weldavan.game.obj.other.IDataItem#buildMsg()
	 */
	@Override
	public S2CRoleMsg.RoleInfo buildMsg() {
		S2CRoleMsg.RoleInfo.Builder builder = S2CRoleMsg.RoleInfo.newBuilder();
		builder.setId(getTemplateId());
		builder.setInstanceId(getInstanceId());
		// Both the level field and the orginLevel field below are filled with the derived target
		// level, not the stored level.
		builder.setLevel(getTargetLevel());
		builder.setExp(getExp());
		builder.setQuality(getTargetQuality());
		builder.setStarlevel(getStar());
		builder.setLinkId(getLinkId());
		// The area status is looked up through the helper for each message and is not cached on
		// this unit.
		builder.setArea(PlayerPreachAreaHelper.getDefault().getRoleStatus(getPlayerId(), getInstanceId()));
		builder.setLock(isLock());
		builder.setOrginLevel(getTargetLevel());
		builder.setArtifactId(getArtifactId());
		builder.setArtifactLevel(getArtifactLevel());
		
		// Spells are added in the HashMap's iteration order, which does not follow skill id or the
		// order they were added.
		if(!roleSpellMap.isEmpty()) {
			for (PlayerRoleSpell playerRoleSpell : roleSpellMap.values()) {
				builder.addSkillInfos(playerRoleSpell.buildMsg());
			}
		}
		
		builder.setGridLock(isGridLock());
		
		// The activation consume items are added first and the upgrade consume items after them,
		// all into the same artifactV2Consume list. A null or empty list adds nothing.
		List<DropItem> artifactActiveConsumeList = playerRole.getArtifactActiveConsumeList();
		if (artifactActiveConsumeList != null && !artifactActiveConsumeList.isEmpty()) {
			for (DropItem artifactConsume : artifactActiveConsumeList) {
				builder.addArtifactV2Consume(buildReward(artifactConsume));
			}
		}
		
		List<DropItem> artifactUpgradeConsumeList = playerRole.getArtifactUpgradeConsumeList();
		if (artifactUpgradeConsumeList != null && !artifactUpgradeConsumeList.isEmpty()) {
			for (DropItem artifactConsume : artifactUpgradeConsumeList) {
				builder.addArtifactV2Consume(buildReward(artifactConsume));
			}
		}
		
		return builder.build();
	}
	
	/**
	 * 初始化
	 * 
	 */
	public void init(){
		playerRole.init();
	}
	
	/**
	 * Copies one drop item into a reward entry, putting the drop item's param into the quality
	 * field.
	 */
	private S2CGeneralMsg.RewardItem buildReward(DropItem reward) {
		S2CGeneralMsg.RewardItem.Builder builder = S2CGeneralMsg.RewardItem.newBuilder();
		builder.setType(reward.getType());
		builder.setItemId(reward.getId());
		builder.setNumber(reward.getNumber());
		builder.setQuality(reward.getParam());
		
		return builder.build();
	}
	
}
