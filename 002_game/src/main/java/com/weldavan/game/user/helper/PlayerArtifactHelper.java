/*
 * Manages a player's artifact souls: one per-player soul record (advance, progress, active flag,
 * spell level per order id) plus soul books, one per artifact, grouped by order id, all fetched
 * from PlayerArtifactSoulProvider. Each request handler follows the same path: check a server
 * switch, look up config, validate the book or soul, call DropUtil.checkLost and only then
 * DropUtil.lost, change and persist the record, push a protobuf CommandMessage, and fire progress
 * triggers on other helpers. Count and group methods walk the active books for mission and event
 * checks. Attribute methods fold active books into UnitInstanceAttributes, scaled by advance and
 * refine-star bonuses in ten-thousandths. Role-unit methods keep a pending refined spell on
 * PlayerRoleUnit that saveSpell later commits or discards.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.attribute.ZipFormatIntArray;
import com.weldavan.game.db.data.artifact.ArtifactConfig;
import com.weldavan.game.db.data.artifact.ArtifactConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulAdvanceConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulAdvanceConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulLevelConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulLevelConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulRefineConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulRefineConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.data.battle.SpellConfig;
import com.weldavan.game.db.data.battle.SpellConfigProvider;
import com.weldavan.game.db.data.role.RoleTrainConfig;
import com.weldavan.game.db.data.role.RoleTrainConfigProvider;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoul;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulBook;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.ArtifactConstants;
import com.weldavan.game.obj.other.MissionParams;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CArtifactMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.attribute.AttributeCalculator;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerArtifaciSoulSet;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * Plugs into LogicService through the getOpenId, openTrigger, getSWeight and loginMsg hooks. Every
 * other method reads player state fresh from the providers on each call and keeps no per-player
 * data itself.
 */
public class PlayerArtifactHelper extends LogicService{

	/**
	 * Shared instance handed out by getDefault. The constructor is still public, so other
	 * instances can exist; each one binds the same provider singletons.
	 */
	private final static PlayerArtifactHelper DEFAULT = new PlayerArtifactHelper();
	
	public static PlayerArtifactHelper getDefault(){
		return DEFAULT;
	}

	/**
	 * Provider handles are resolved once in the constructor. A few methods below call the
	 * providers' getDefault directly instead, and they reach the same singletons.
	 */
	private PlayerArtifactSoulProvider playerArtifactSoulProvider;
	private PlayerRoleUnitProvider playerRoleUnitProvider;
	private ArtifactConfigProvider artifactConfigProvider;
	private ArtifactSoulSpellConfigProvider soulSpellConfigProvider;
	
	

	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private static final int MAX_PROGRESS = 100;
	
	public PlayerArtifactHelper() {
		this.playerArtifactSoulProvider = PlayerArtifactSoulProvider.getDefault();
		this.playerRoleUnitProvider = PlayerRoleUnitProvider.getDefault();
		this.artifactConfigProvider = ArtifactConfigProvider.getDefault();
		this.soulSpellConfigProvider = ArtifactSoulSpellConfigProvider.getDefault();
	}

	/**
	 * Builds the full snapshot for the client (command 7425): soul advance and progress, then one
	 * ArtifactSoulSpell entry per order-id group holding every book in that group.
	 */
	public void sendAllMsg(IUser user){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		
		// The soul record is switched on the first time its state is sent and persisted at once.
		// As a result, the active field below is true in every snapshot.
		if(!playerArtifactSoul.isActive()){
			playerArtifactSoul.setActive(true);
			playerArtifactSoulProvider.updateDB(playerArtifactSoul);
		}
		
		S2CArtifactMsg.GetArtifactMsg.Builder builder = S2CArtifactMsg.GetArtifactMsg.newBuilder();
		builder.setAdvance(playerArtifactSoul.getAdvance());
		builder.setProgress(playerArtifactSoul.getProgress());
		builder.setActive(playerArtifactSoul.isActive());
		
		// When the set has no books, the snapshot carries only the soul-level fields and no spell
		// entries.
		if(!set.isEmpty()){
			S2CArtifactMsg.ArtifactSoulSpell.Builder spellMsg = null;
			for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> entry : set.getAllMap().entrySet()){
				spellMsg = S2CArtifactMsg.ArtifactSoulSpell.newBuilder();
				spellMsg.setId(entry.getKey());
				// A level of 0 means the group's spell is not yet activated. For example, an
				// unactivated group whose init config has level 1 is sent with active=false and
				// level=1, so the client can show the starting level; with no init config it is
				// sent as 0.
				int spellLevel = playerArtifactSoul.getSpellLevelById(entry.getKey());
				if(spellLevel == 0){
					spellMsg.setActive(false);
					ArtifactSoulSpellConfig sconfig = soulSpellConfigProvider.getInitConfig(entry.getKey());
					spellLevel = sconfig == null ? 0 : (int) sconfig.getLevel();
				}else{
					spellMsg.setActive(true);
				}
				spellMsg.setLevel(spellLevel);
				
				// Each book is converted with toBuilerSoulInfo, so the snapshot and the
				// single-book update messages use the same five fields.
				for(Map.Entry<Integer,PlayerArtifactSoulBook> ee : entry.getValue().entrySet()){
					spellMsg.addInfos(toBuilerSoulInfo(ee.getValue()));
				}
				builder.addSpell(spellMsg);
			}
		}
		
		CmdUtils.sendCMD(user,new CommandMessage(7425, builder.build().toByteArray()));
	}
	
	/**
	 * Copies the book's active flag, advance, artifact id, refine progress and star into a
	 * builder. It returns the unbuilt builder so callers can nest it inside larger messages.
	 */
	public S2CArtifactMsg.ArtifactSoulInfo.Builder toBuilerSoulInfo(PlayerArtifactSoulBook book){
		S2CArtifactMsg.ArtifactSoulInfo.Builder builder = S2CArtifactMsg.ArtifactSoulInfo.newBuilder();
		
		builder.setActive(book.isActive());
		builder.setAdvance(book.getAdvance());
		builder.setArtifactId(book.getArtifactId());
		builder.setProgress(book.getProgress());
		builder.setStar(book.getStar());
		
		return builder;
	}
	
	/**
	 * Activates the soul book for one artifact. Return codes in check order: 7443 if switch 1801
	 * is off, 1 if there is no soul config, 7430 if the artifact is not in the spell provider's
	 * init list, 7425 if the book is already active, 1 if the book is missing, or the checkLost
	 * code if resources are short. It returns 0 on success.
	 */
	public short activeSoul(IUser user,int artifactId){
		
		if(!ServerSwitchManager.getDefault().isOpen(1801)){
			return 7443;
		}
		
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(artifactId);
		if(config == null){
			return 1;
		}
		
		// Only artifacts listed as soul-spell initial entries can be activated, even when an
		// ArtifactSoulConfig exists for them.
		Set<Integer> kes = soulSpellConfigProvider.getSoulInitList();
		if(!kes.contains(artifactId)){
			return 7430;
		}
		
		// The book is found by the config's order id together with the artifact id, so a book
		// filed under a different group is not found here.
		PlayerArtifactSoulBook book = set.getSoulBook(config.getOrderId(), artifactId);
		if(book != null && book.isActive()){
			return 7425;
		}
		if(book == null){
			return 1;
		}
		
		// Resources are checked before they are deducted, so an early return leaves the player's
		// items untouched. The deduction uses reason 7429.
		short code = DropUtil.checkLost(user, config.getResources());
		if(code != 0){
			return code;
		}
		
		DropUtil.lost(user, config.getResources(), 7429);
		
		// The book is persisted before the response (command 7435) is sent, so the client never
		// sees an activation that was not written.
		book.setActive(true);
		playerArtifactSoulProvider.updateBookDB(book);
		
		S2CArtifactMsg.ActiveArtifactSoulNewResponse.Builder builder = S2CArtifactMsg.ActiveArtifactSoulNewResponse.newBuilder();
		builder.setInfo(toBuilerSoulInfo(book));
		CmdUtils.sendCMD(user, new CommandMessage(7435, builder.build().toByteArray()));
		
		// These triggers run only after a successful activation. The attribute reset is needed
		// because active books feed getArtifactAttrRole, getArtifactArrtUser and
		// getArtifactArrtEffect.
		PlayerGodBabyHelper.getDefault().trigger(user, 1601, 1, 0);
		//刷新用户属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		//限购礼包 激活自机
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 12, 0);
		//仙测 自机激活数量 
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(180, 1));
		//上古神器神位激活
		PlayerGodBabyHelper.getDefault().trigger(user, 1605, 0, 0);
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1801, 0, 0);

		//回归
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1601, 1, 0);

		//回归
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1605, 1, 0);

		return 0;
	
	}
	
	/**
	 * LogicService hooks: fixed open id 145 and sort weight 2001101. The openTrigger body below is
	 * empty.
	 */
	@Override
	public int getOpenId() {
		return 145;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public int getSWeight() {
		return 2001101;
	}

	/**
	 * On login the full snapshot is pushed. This is also where the soul record first becomes
	 * active.
	 */
	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
	
	/**
	 * Counts active books across every group. If the walk throws, the stack trace is printed and
	 * the count reached so far is returned.
	 */
	public  int getActiveNum(IUser user){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		int count = 0;
		try{
			for(Map<Integer, PlayerArtifactSoulBook> map : set.getAllMap().values()){
				for(PlayerArtifactSoulBook book : map.values()){
					if(book.isActive()){
						++count;
					}
				}
			}
			return count;
		}catch(Exception e){
			e.printStackTrace();
		}
		return count;
	
	}
	
	/**
	 * Counts active books whose config quality is at least the given quality; books without a
	 * config are skipped. For example, active books of quality 2, 3 and 5 with quality=3 give 2.
	 */
	public  int getActiveNum(IUser user,byte quality){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		if(set.isEmpty()){
			return 0;
		}
		int count = 0;
		for(Map<Integer, PlayerArtifactSoulBook> map : set.getAllMap().values()){
			for(PlayerArtifactSoulBook book : map.values()){
				ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
				if(config != null && book.isActive() && config.getQuality() >= quality){
					++count;
				}
			}
		}
		return count;
	}
	
	/**
	 * Number of order ids that have a spell level entry, which means activated spells. A null map
	 * gives 0. Unlike getSpellNum, it ignores the soul's active flag.
	 */
	public int getActiveSpellNum(IUser user){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		Map<Integer, Short> map = playerArtifactSoul.getSpellLevelMap();
		return map == null ? 0 : map.size();
	}
	
	/**
	 * Sums the levels of all activated spells. For example, levels {groupA:3, groupB:5} give 8; a
	 * null or empty map gives 0.
	 */
	public  int getSpellLevelNum(IUser user){
		int count = 0;
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		Map<Integer,Short> map = playerArtifactSoul.getSpellLevelMap();
		if(map == null || map.isEmpty()){
			return 0;
		}
		for(short level : map.values()){
			count += level;
		}
		
		return count;
	}
	
	/**
	 * Total refine attempts spent across active books. Only attempts from the progress phase of
	 * refining are counted, not star-ups.
	 */
	public int getRefiningNum(IUser user){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		
		if(set.isEmpty()){
			return 0;
		}
		int count = 0;
		for(Map<Integer, PlayerArtifactSoulBook> map : set.getAllMap().values()){
			for(PlayerArtifactSoulBook book : map.values()){
				if(book.isActive() && book.getRefiningNumber() > 0){
					count += book.getRefiningNumber();
				}
			}
		}
		return count;
	}
	
	/**
	 * Counts active books whose refine star is at least the given star.
	 */
	public  int getRefiningStarNum(IUser user,int star){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		
		if(set.isEmpty()){
			return 0;
		}
		int count = 0;
		for(Map<Integer, PlayerArtifactSoulBook> map : set.getAllMap().values()){
			for(PlayerArtifactSoulBook book : map.values()){
				if(book.isActive() && book.getStar() >= star){
					++count;
				}
			}
		}
		return count;
	
	}
	
	/**
	 * Counts active books whose advance is at least the given advance.
	 */
	public  int getAdvanceNum(IUser user,byte advance){
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		
		if(set.isEmpty()){
			return 0;
		}
		int count = 0;
		for(Map<Integer, PlayerArtifactSoulBook> map : set.getAllMap().values()){
			for(PlayerArtifactSoulBook book : map.values()){
				if(book.isActive() && book.getAdvance() >= advance){
					++count;
				}
			}
		}
		return count;
	
	}
	
	/**
	 * Raises the per-player soul advance by one, paid with soul progress points. Those points come
	 * from upAdvance, which adds 1 per book advance. It returns 7439 if switch 1803 is off, 3 if
	 * there is no config for the next advance, or 7433 if progress is short.
	 */
	public short upLevelArtifactSoul(IUser user){
		if(!ServerSwitchManager.getDefault().isOpen(1803)){
			return 7439;
		}
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		
		ArtifactSoulLevelConfig config = ArtifactSoulLevelConfigProvider.getDefault().get((byte)(playerArtifactSoul.getAdvance() + 1));
		if(config == null){
			return 3;
		}
		
		// The config for advance+1 gives the number of points needed. For example, at advance 2
		// with progress 7 and a next config needing 5, the result is advance 3 with progress 2.
		if(playerArtifactSoul.getProgress() < config.getNumber()){
			return 7433;
		}
		
		// Surplus progress carries over instead of being reset, so several level-ups can be paid
		// by points saved earlier.
		int newProgress = playerArtifactSoul.getProgress() - config.getNumber();
		playerArtifactSoul.setAdvance((byte)(playerArtifactSoul.getAdvance() + 1));
		playerArtifactSoul.setProgress(newProgress);
		
		playerArtifactSoulProvider.updateDB(playerArtifactSoul);
		
		sendUpdateSoulMsg(user, playerArtifactSoul);
		
		// The practice buff is updated with the new soul advance after the change has been
		// persisted and sent.
		PlayerRolePracticeHelper.getDefault().updateBuffId(user, 2, playerArtifactSoul.getAdvance());
		
		return 0;
	}
	
	/**
	 * Activates the spell of an order-id group. It returns 1 if the spell already has a level and
	 * 7434 if any book in the group is inactive. The starting spell level is the lowest configured
	 * advance among the group's books.
	 */
	public short activeSpell(IUser user,int orderId){
		
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		
		if(set.getPlayerArtifactSoul().getSpellLevelById(orderId) != 0){
			return 1;
		}
		// The minimum uses ArtifactSoulConfig.getAdvance rather than the book's current advance.
		// For example, configs with advance 3, 1 and 2 give level 1. An empty group leaves
		// minLevel at 999 for the lookup below.
		Collection<PlayerArtifactSoulBook> list = set.getSoulBooks(orderId);
		short minLevel = 999;
		ArtifactSoulConfig config = null;
		for(PlayerArtifactSoulBook book : list){
			if(!book.isActive()){
				return 7434;
			}
			config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
			if(config.getAdvance() < minLevel){
				minLevel = config.getAdvance();
			}
		}
		
		// The spell config for the chosen level supplies the activation cost; 3 is returned when
		// none exists for that level.
		ArtifactSoulSpellConfig spellConfig = soulSpellConfigProvider.getSpellConfig(orderId, minLevel);
		if(spellConfig == null){
			return 3;
		}
		
		short code = DropUtil.checkLost(user, spellConfig.getResources());
		if(code != 0){
			return code;
		}
		DropUtil.lost(user, spellConfig.getResources(), 7430);
		
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		// The spell level is stored on the soul record, not on the books. Reads by upLevelSpell,
		// checkSpellLevel and getSoulSpells all go through this map.
		playerArtifactSoul.putSpellLevel(orderId,minLevel);
		
		playerArtifactSoulProvider.updateDB(playerArtifactSoul);
		
		S2CArtifactMsg.ActiveArtifactSoulSpellResponse.Builder builder = S2CArtifactMsg.ActiveArtifactSoulSpellResponse.newBuilder();
		builder.setSpellLevel(minLevel);
		builder.setOrderId(orderId);
		CmdUtils.sendCMD(user, new CommandMessage(7437, builder.build().toByteArray()));
		
		//仙测 自机激活数量 
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(181, 1));
		//开服 自定义
		PlayerFrameHelper.getDefault().updateProgress(user, 11, 1, orderId);
		PlayerFrameHelper.getDefault().updateProgress(user, 12, 1, minLevel);
		//上古神器神位激活号召
		PlayerGodBabyHelper.getDefault().trigger(user, 1602, 1, 0);


		//回归
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1602, 1, 0);

		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1802, 1, 0);

		return 0;
	}
	
	/**
	 * Looks up by player id without an IUser, for callers outside the request path. While switch
	 * 1804 is off it reports 0, so callers treat the spell as not activated.
	 */
	public short checkSpellLevel(int playerId,int orderId){
		if(!ServerSwitchManager.getDefault().isOpen(1804)){
			return 0;
		}
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(playerId);
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		return playerArtifactSoul.getSpellLevelById(orderId);
	}
	
	/**
	 * Raises an activated spell by one level. It returns 7440 if switch 1804 is off, 7434 if the
	 * spell is not activated, 3 if there is no config for the current level, 7436 if there is no
	 * next-level config or a book's advance is too low, or the checkLost code. The cost comes from
	 * the current level's config.
	 */
	public short upLevelSpell(IUser user,int orderId){
		
		if(!ServerSwitchManager.getDefault().isOpen(1804)){
			return 7440;
		}
		
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		
		short spellLevel = playerArtifactSoul.getSpellLevelById(orderId);
		if(spellLevel == 0){
			return 7434;
		}
		
		ArtifactSoulSpellConfig config = soulSpellConfigProvider.getSpellConfig(orderId, spellLevel);
		if(config == null){
			return 3;
		}
		
		
		ArtifactSoulSpellConfig nextConfig = soulSpellConfigProvider.getSpellConfig(orderId, (short)(spellLevel + 1));
		if(nextConfig == null){
			return 7436;
		}
		
		// Every book in the group must have an advance strictly above the current spell level. For
		// example, at level 2 with book advances 3, 3 and 2, the last book blocks the upgrade with
		// 7436.
		Collection<PlayerArtifactSoulBook> coll = set.getSoulBooks(orderId);
		for(PlayerArtifactSoulBook bb : coll){
			if(bb.getAdvance() <= spellLevel){
				return 7436;
			}
		
		}
		
		// The check runs before the deduction so a shortfall returns without taking anything. The
		// deduction uses reason 7431.
		short code = DropUtil.checkLost(user, config.getResources());
		if(code != 0){
			return code;
		}
		DropUtil.lost(user, config.getResources(), 7431);
		
		playerArtifactSoul.putSpellLevel(orderId, (short)(spellLevel + 1));
		
		playerArtifactSoulProvider.updateDB(playerArtifactSoul);
		
		S2CArtifactMsg.UpLevelArtifactSoulSpellResponse.Builder builder = S2CArtifactMsg.UpLevelArtifactSoulSpellResponse.newBuilder();
		builder.setSpellLevel(spellLevel + 1);
		builder.setOrderId(orderId);
		CmdUtils.sendCMD(user, new CommandMessage(7438, builder.build().toByteArray()));
		
		//仙测 自机激活数量 
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(182, 1));
		//开服 自定义
		PlayerFrameHelper.getDefault().updateProgress(user, 12, 1, spellLevel + 1);
		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1803, 1, 0);
		return 0;
	}
	
	/**
	 * Refines a book in two phases. While progress is below 100, up to `number` weighted random
	 * rolls add to progress, and each roll costs one set of refine resources. Once progress
	 * reaches 100, the next call pays the start resources and moves the book to the next star with
	 * progress 0. It returns 7442 if switch 1806 is off, 3 for missing configs, 1 if there is no
	 * book, and 7426 if the book is inactive.
	 */
	public short refining(IUser user,int artifactId,int number){
		if(!ServerSwitchManager.getDefault().isOpen(1806)){
			return 7442;
		}
		
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		
		ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(artifactId);
		if(config == null){
			return 3;
		}
		
		PlayerArtifactSoulBook book = set.getSoulBook(config.getOrderId(), artifactId);
		if(book == null){
			return 1;
		}
		if(!book.isActive()){
			return 7426;
		}
		
		ArtifactSoulRefineConfig refineConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), book.getStar());
		if(refineConfig == null){
			return 3;
		}
		
		// A next-star config must exist even during the progress phase, so a book already at its
		// top star gets 7437 and can no longer gain refine progress.
		ArtifactSoulRefineConfig nextStarConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), book.getStar() + 1);
		if(nextStarConfig == null){
			return 7437;
		}
		
		List<Integer> multiple = new ArrayList<Integer>();
		int consumed = 0;
		
		// Progress 100 is the boundary between the two phases, and progress is capped at exactly
		// 100 below.
		if(book.getProgress() < 100){
			if(number <= 0){
				return 1;
			}
			if(refineConfig.getResources() == null || refineConfig.getResources().length <= 0){
				return 3;
			}
			
			int total = 0;
			int comuseNumber = 0;
			// Rolling stops as soon as progress would reach 100, so unused attempts are not
			// charged. For example, with progress 80, number 5 and rolls of 10 then 15, the total
			// 25 reaches 105 after 2 rolls, 2 sets are charged, and progress is set to 100.
			for(int i = 0 ; i < number ; ++i){
				int add = randomRate(refineConfig);
				multiple.add(add);
				
				total += add;
				++comuseNumber;
				if(book.getProgress() + total >= 100){
					break;
				}
			}
			
			// The configured resources are multiplied by the number of rolls actually made, and
			// the whole amount is checked in one call before any deduction.
			List<DropItem> items = ItemUtil.toItems(refineConfig.getResources(),comuseNumber);
			
			
			short code = DropUtil.checkLost(user, items);
			if(code != 0){
				return code;
			}
			DropUtil.lost(user, items, 7432);
			consumed = comuseNumber;
			
			int curr = book.getProgress() + total;
			// Overshoot is discarded: progress is set to min(progress + total, 100).
			book.setProgress(curr >= 100 ? 100 : curr);
			
		}else{
			// Star-up phase: charges the start resources and makes no rolls. The multiple list
			// sent to the client stays empty in this phase.
			short code = DropUtil.checkLost(user, refineConfig.getStartResources());
			if(code != 0){
				return code;
			}
			DropUtil.lost(user, refineConfig.getStartResources(), 7432);
			
			
			book.setStar(nextStarConfig.getStar());
			book.setProgress(0);
			PlayerGodBabyHelper.getDefault().trigger(user, 1603, 1, 0);
			//回归
			PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1603, 1, 0);
		}
		
		
		S2CArtifactMsg.UpStarArtifactSoulResponse.Builder builder = S2CArtifactMsg.UpStarArtifactSoulResponse.newBuilder();
		// Each roll's value is sent in order, so the client can show every individual gain.
		builder.addAllMultiple(multiple);
		CmdUtils.sendCMD(user, new CommandMessage(7440, builder.build().toByteArray()));
		
		
		// Only progress-phase rolls are added to the book's refining number, which getRefiningNum
		// later sums.
		if(consumed > 0){
			book.setRefiningNumber(book.getRefiningNumber() + consumed);
		}
		
		
		playerArtifactSoulProvider.updateBookDB(book);
		sendUpdateArtifactMsg(user,book);
		
		//刷新用户属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		//仙测 自机激活数量 
		PlayerFuncXianceHelper.getDefault().triggerByParams(user, new MissionParams(183, consumed));
		
		//修行任务
		if(consumed > 0){
			// Progress-phase calls report the number of rolls to trigger 1804; star-ups report
			// trigger 1806 with 0.
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1804, consumed, 0);
		}else{
			PlayerPracticeMissionHelper.getDefault().trigger(user, 1806, 0, 0);
		}
		return 0;
	
	}
	
	
	/**
	 * Raises one book's advance. The current advance's config supplies the cost, and a config for
	 * the next advance must exist (7429 otherwise). It returns 7441 if switch 1805 is off, 3 if a
	 * config is missing, 1 if there is no book, and 7426 if the book is inactive.
	 */
	public short upAdvance(IUser user,int artifactId){
		
		if(!ServerSwitchManager.getDefault().isOpen(1805)){
			return 7441;
		}
		
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(user.getId());
		ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(artifactId);
		if(config == null){
			return 3;
		}
		
		PlayerArtifactSoulBook book = set.getSoulBook(config.getOrderId(), artifactId);
		if(book == null){
			return 1;
		}
		
		if(!book.isActive()){
			return 7426;
		}
		
		ArtifactSoulAdvanceConfig advanceConfig = ArtifactSoulAdvanceConfigProvider.getDefault().getConfig(artifactId, book.getAdvance());
		if(advanceConfig == null){
			return 3;
		}
		
		// The byte cast wraps past 127, so the next-advance lookup relies on configs staying
		// within byte range.
		ArtifactSoulAdvanceConfig nextAdvanceConfig = ArtifactSoulAdvanceConfigProvider.getDefault().getConfig(artifactId, (byte)(book.getAdvance() + 1));
		if(nextAdvanceConfig == null){
			return 7429;
		}
		
		short code = DropUtil.checkLost(user, advanceConfig.getResources());
		if(code != 0){
			return code;
		}
		
		DropUtil.lost(user, advanceConfig.getResources(), 7434);
		
		// The new advance is taken from the next config's own value rather than advance+1, so the
		// config table decides the step.
		book.setAdvance(nextAdvanceConfig.getAdvance());
		
		playerArtifactSoulProvider.updateBookDB(book);
		PlayerArtifactSoul playerArtifactSoul = set.getPlayerArtifactSoul();
		// Each book advance earns the soul record one progress point, which upLevelArtifactSoul
		// spends to raise the soul advance.
		playerArtifactSoul.setProgress(playerArtifactSoul.getProgress() + 1);
		playerArtifactSoulProvider.updateDB(playerArtifactSoul);
		
		sendUpdateSoulMsg(user, playerArtifactSoul);
		
		S2CArtifactMsg.UpLevelArtifactSoulResponse.Builder builder = S2CArtifactMsg.UpLevelArtifactSoulResponse.newBuilder();
		CmdUtils.sendCMD(user, new CommandMessage(7439, builder.build().toByteArray()));
		
		sendUpdateArtifactMsg(user,book);
		
		//刷新用户属性
		AttributeCalculator.getDefault().resetUserAttr(user);
		
		//限购礼包
		PlayerTimeLimitGiftHelper.getDefault().trigger(user, 12, nextAdvanceConfig.getAdvance());
	
		//上古神器等阶
		PlayerGodBabyHelper.getDefault().trigger(user, 1604, 1, 0);

		//回归
		PlayerHuiGuiSXGLHelper.getDefault().trigger(user, 1604, 1, 0);

		//修行任务
		PlayerPracticeMissionHelper.getDefault().trigger(user, 1805, 0, 0);

		return 0;
	}
	
	/**
	 * Sends the soul record's advance and progress as command 7436. Both upLevelArtifactSoul and
	 * upAdvance call it after persisting.
	 */
	public void sendUpdateSoulMsg(IUser user,PlayerArtifactSoul playerArtifactSoul){
		//神器更新到前端
		S2CArtifactMsg.UpLevelArtifactNewResponse.Builder builder = S2CArtifactMsg.UpLevelArtifactNewResponse.newBuilder();
		builder.setAdvance(playerArtifactSoul.getAdvance());
		builder.setProgress(playerArtifactSoul.getProgress());
		CmdUtils.sendCMD(user, new CommandMessage(7436, builder.build().toByteArray()));
	}
	
	/**
	 * Weighted pick over the config's rate map: draws a value in [0, totalRate) and subtracts each
	 * weight until it falls inside one. For example, totalRate 100 with entries {1:70, 2:30} in
	 * that order and a draw of 85 gives 85-70=15, which is below 30, so 2. It returns -1 when
	 * totalRate is not positive or the draw passes every entry.
	 */
	private int randomRate(ArtifactSoulRefineConfig config){
		if(config.getTotalRate() > 0){
			int random = RandomUtil.random(config.getTotalRate());
			for(Map.Entry<Integer,Integer> entry : config.getRateMap().entrySet()){
				if(random < entry.getValue()){
					return entry.getKey().byteValue();
				}else{
					random -= entry.getValue();
				}
			}
		}
		return -1;
	}

	/**
	 * Pushes one book's current info as command 7441 after it has been persisted.
	 */
	public void sendUpdateArtifactMsg(IUser user,PlayerArtifactSoulBook book){
		S2CArtifactMsg.UpdateArtifactSoulMsg.Builder builder = S2CArtifactMsg.UpdateArtifactSoulMsg.newBuilder();
		builder.setInfo(toBuilerSoulInfo(book));
		CmdUtils.sendCMD(user, new CommandMessage(7441, builder.build().toByteArray()));
	}
	
	/**
	 * Asks the artifact config for a spell id based on the current spell id. It returns 0 when the
	 * result has no SpellConfig, so callers treat a value of 0 or less as failure.
	 */
	private int randomSpell(ArtifactConfig config, int ospellId){
		int spellId = config.randomSpell(ospellId);
		SpellConfig sconfig = SpellConfigProvider.getDefault().get(spellId);
		if(sconfig == null){
			return 0;
		}
		return spellId;
	}
	
	public short upLevel(IUser user){
		return 1;
	}
	
	public short advance(IUser user){
		return 1;
	}
	
	/**
	 * Rolls a pending refined spell for a role's artifact without replacing the current spell;
	 * saveSpell decides later. It returns 7438 if switch 1802 is off, 7426 if the role has no
	 * artifact, 1 if a pending spell already exists, 3 if the config has no spells, -127 if the
	 * roll fails, or the checkLost code.
	 */
	public short refiningSpell(IUser user, long instanceId){

		if(!ServerSwitchManager.getDefault().isOpen(1802)){
			return 7438;
		}
		
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		// A role unit with artifact id 0 or below is treated as having no artifact.
		if(playerRoleUnit == null || playerRoleUnit.getArtifactId() <= 0){
			return 7426;
		}
		// Only one pending spell is allowed at a time, so saveSpell must clear it before another
		// refine is possible.
		if(playerRoleUnit.getArtifactRefiningSpellId() != 0){
			return 1;
		}
		
		ArtifactConfig config = artifactConfigProvider.get(playerRoleUnit.getArtifactId());
		if(config == null || config.getSpellList() == null || config.getSpellList().size() <= 0){
			return 3;
		}
		
		int spellId = randomSpell(config, playerRoleUnit.getArtifactSpellId());
		if(spellId <= 0){
			return -127;
		}
		
		// Inside an active window the refine costs REFINING_SPELL_SYCEE. When there is no window
		// or it has expired, the refine is free and opens a new window of REFINING_SPELL_TIME
		// milliseconds. Paid refines do not extend the window.
		if(playerRoleUnit.getArtifactRefiningSpellTime() != null && playerRoleUnit.getArtifactRefiningSpellTime().getTime() > System.currentTimeMillis()){
			short code = DropUtil.checkLost(user, ArtifactConstants.REFINING_SPELL_SYCEE);
			if(code != 0){
				return code;
			}
			DropUtil.lost(user, ArtifactConstants.REFINING_SPELL_SYCEE, 7428);
		}else{
			// The window end is recorded before the response is built, so the time read below is
			// not null on this path.
			playerRoleUnit.setArtifactRefiningSpellTime(new Date(System.currentTimeMillis() + ArtifactConstants.REFINING_SPELL_TIME));
		}
		playerRoleUnit.setArtifactRefiningSpellId(spellId);
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		
		S2CArtifactMsg.RefiningArtifactSpellResponse.Builder builder = S2CArtifactMsg.RefiningArtifactSpellResponse.newBuilder();
		builder.setInstanceId(playerRoleUnit.getInstanceId());
		builder.setRefiningSpellId(playerRoleUnit.getArtifactRefiningSpellId());
		builder.setRefiningSpellTime(playerRoleUnit.getArtifactRefiningSpellTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(7429, builder.build().toByteArray()));

		
		return 0;
	}
	
	/**
	 * 保存神器技能
	 * @param user
	 * @param instanceId
	 * @param save true：保存 ;false：不保存
	 */
	public short saveSpell(IUser user, long instanceId, boolean save){

		// Looks the unit up by instance id within the player's own role set, so another player's
		// instance id is not found.
		PlayerRoleUnitSet playerRoleUnitSet = playerRoleUnitProvider.get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if(playerRoleUnit == null || playerRoleUnit.getArtifactId() <= 0){
			return 7426;
		}
		// Returns 1 when there is no pending spell to save or discard.
		if(playerRoleUnit.getArtifactRefiningSpellId() == 0){
			return 1;
		}
		
		// Saving copies the pending spell into the active slot. Either way the pending slot is
		// then cleared, so the response's spell id is the new spell or the unchanged old one.
		if(save){
			playerRoleUnit.setArtifactSpellId(playerRoleUnit.getArtifactRefiningSpellId());
		}
		playerRoleUnit.setArtifactRefiningSpellId(0);
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		
		S2CArtifactMsg.SaveArtifactSpellResponse.Builder builder = S2CArtifactMsg.SaveArtifactSpellResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setSpellId(playerRoleUnit.getArtifactSpellId());
		builder.setSave(save);
		CmdUtils.sendCMD(user, new CommandMessage(7430, builder.build().toByteArray()));
		
		return 0;
	}
	
	/**
	 * Folds advance and level into one running count. For example, advance 2 and level 3 give 2 ×
	 * MAX_ADVANCE_LEVEL + 3.
	 */
	public int countUpLevelNum(byte advance, short level){
		return advance * ArtifactConstants.MAX_ADVANCE_LEVEL + level;
	}

	public short updateSpellLevel(IUser user) {
		return 0;
	}
	
	/**
	 * 获取初始神器技能
	 * @param user
	 * @param instanceId
	 */
	@Deprecated
	public short getInitArtifact(IUser user, long instanceId) {
		// Gives a role its initial artifact spell, chosen by the role's template id. It returns
		// 513 if there is no unit, 7430 if there is no config, 2 if the config has no spells, 7425
		// if the role already has an artifact, or -127 if the roll fails.
		PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(user.getId());
		PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
		if(playerRoleUnit == null){
			return 513;
		}
		
		ArtifactConfig config = artifactConfigProvider.getConfigByRole(playerRoleUnit.getTemplateId());
		if(config == null){
			return 7430;
		}
		if(config.getSpellList().isEmpty()){
			return 2;
		}
		if(playerRoleUnit.getArtifactId() > 0){
			return 7425;
		}
		
		// A spell is rolled only when the role has none, so repeated calls resend the same spell
		// id without rerolling.
		if(playerRoleUnit.getArtifactSpellId() <= 0){
			int spellId = randomSpell(config, 0);
			if(spellId <= 0){
				return -127;
			}
			
			playerRoleUnit.setArtifactSpellId(spellId);
			PlayerRoleUnitProvider.getDefault().updateRole(playerRoleUnit);
		}

		S2CArtifactMsg.GetInitArtifactResponse.Builder builder = S2CArtifactMsg.GetInitArtifactResponse.newBuilder();
		builder.setInstanceId(instanceId);
		builder.setSpellId(playerRoleUnit.getArtifactSpellId());
		CmdUtils.sendCMD(user, new CommandMessage(7433, builder.build().toByteArray()));
		
		return 0;
	}

	/**
	 * Removes the artifact from a role. A role without one is left unchanged and no message is
	 * sent.
	 */
	public void delArtifact(IUser user, PlayerRoleUnit playerRoleUnit) {
		if(playerRoleUnit.getArtifactId() <= 0){
			return;
		}
		
		// Only the artifact id is cleared; the role's current and pending spell ids stay on the
		// unit.
		playerRoleUnit.setArtifactId(0);
		playerRoleUnitProvider.updateRole(playerRoleUnit);
		
		sendDefMsg(user, playerRoleUnit.getInstanceId());
	}
	
	/**
	 * Tells the client that the role instance lost its artifact (command 7431).
	 */
	private void sendDefMsg(IUser user, long instanceId){
		S2CArtifactMsg.RemoveArtifactMsg.Builder builder = S2CArtifactMsg.RemoveArtifactMsg.newBuilder();
		builder.setInstanceId(instanceId);
		CmdUtils.sendCMD(user, new CommandMessage(7431, builder.build().toByteArray()));
	}
	
	/**
	 * Returns the configs of the player's activated soul spells, keeping only those whose attr is
	 * 1. It gives null when the soul is inactive or has no spells, and returns the provider's
	 * empty result as is.
	 */
	public List<ArtifactSoulSpellConfig> getSoulSpells(int playerId){
		PlayerArtifaciSoulSet  playerArtifactSoulSet = playerArtifactSoulProvider.get(playerId);
		PlayerArtifactSoul playerArtifactSoul = playerArtifactSoulSet.getPlayerArtifactSoul();
		// The caller must tell apart null (nothing activated) from a list that can still end up
		// empty after filtering.
		if(!playerArtifactSoul.isActive() || playerArtifactSoul.getSpellLevelMap().isEmpty()){
			return null;
		}
		
		List<ArtifactSoulSpellConfig> list = soulSpellConfigProvider.getSoulSpells(playerArtifactSoul.getSpellLevelMap());
		if(CollectionUtils.isEmpty(list)){
			return list;
		}
		
		// The filter removes entries through the iterator, in place, from the list the provider
		// returned.
		Iterator<ArtifactSoulSpellConfig> it = list.iterator();
		ArtifactSoulSpellConfig config;
		while (it.hasNext()) {
			config =  it.next();
			if(config.getAttr() == 1){
				continue;
			}
			
			it.remove();
		}
		
		return list;
	}
	
	/**
	 * 角色属性
	 * @param playerId
	 * @return
	 */
	public UnitInstanceAttributes getArtifactAttrRole(int playerId){
	
		// Role-side attribute total. For each active book with soul, refine and advance configs,
		// the base-rate array is scaled by both bonuses, the advance config's flat array is added,
		// and the result is summed. Books missing either bonus config add nothing.
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(playerId);
		ArtifactSoulConfig config = null;
		ArtifactSoulRefineConfig refineConfig = null;
		ArtifactSoulAdvanceConfig advanceConfig = null;
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> entry : set.getAllMap().entrySet()){
			for(PlayerArtifactSoulBook book : entry.getValue().values()){
				if(!book.isActive()){
					continue;
				}
				config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
				if(config != null){
				ZipFormatIntArray baseRateAttr = config.getBaseRateArray().copy();
				refineConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), book.getStar());
				advanceConfig = ArtifactSoulAdvanceConfigProvider.getDefault().getConfig(book.getArtifactId(), book.getAdvance());
				if(refineConfig != null && advanceConfig != null){
					// Both bonuses are in ten-thousandths and multiply each other. For example,
					// advance 2000 and star 500 give 1.2 × 1.05 = 1.26, so a base-rate value of
					// 1000 becomes 1260 before the flat advance values are added.
					double add2 = 1 + refineConfig.getStarAttribute() *1.0/10000;
					double addRate1 = 1 + advanceConfig.getAttribute() *1.0/10000;
					baseRateAttr.multiply(addRate1 * add2);
				
					// The flat advance values are added after scaling, so the bonuses never
					// multiply them.
					baseRateAttr.add(advanceConfig.getArray().copy());
					
					AttributesHelper.add(attributes.values, baseRateAttr);
				}
				}
			}
		}
		return attributes;
	}
	
	//用户属性
	public UnitInstanceAttributes getArtifactArrtUser(int playerId){
		
		// User-side attribute total built from each active book's base array. Refine progress adds
		// to the advance bonus: every completed star counts its attribute at full progress 100,
		// and the current star counts it at the book's progress.
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(playerId);
		ArtifactSoulConfig config = null;
		ArtifactSoulRefineConfig refineConfig = null;
		ArtifactSoulAdvanceConfig advanceConfig = null;
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> entry : set.getAllMap().entrySet()){
			for(PlayerArtifactSoulBook book : entry.getValue().values()){
				if(!book.isActive()){
					continue;
				}
				config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
				if(config != null){
					ZipFormatIntArray baseAttr = config.getArray().copy();
					advanceConfig = ArtifactSoulAdvanceConfigProvider.getDefault().getConfig(book.getArtifactId(), book.getAdvance());
					refineConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), book.getStar());
				
					if(refineConfig != null && advanceConfig != null){
					int addRefine = 0;
					// The walk includes the current star and goes down to star 0, skipping stars
					// without a config. For example, a book at star 1 with progress 40, where star
					// 1 has attribute 3 and star 0 has attribute 2, gives addRefine = 3×40 + 2×100
					// = 320.
					for(int star = book.getStar() ; star >= 0 ; --star){
						ArtifactSoulRefineConfig srefineConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), star);
						if(srefineConfig != null){
							int progress = 100;
							if(book.getStar() == star){
								progress = book.getProgress();
							}
							
							addRefine += srefineConfig.getAttribute() * progress;
						}
					}
					
					// Continuing the example with advance attribute 1000 and star attribute 500:
					// add1 = 1 + 1320/10000 = 1.132, add2 = 1.05, so the base is scaled by about
					// 1.1886.
					double add1 = 1 + (advanceConfig.getAttribute() + addRefine) * 1.0/10000;
					double add2 = 1 + refineConfig.getStarAttribute() *1.0/10000;
					baseAttr.multiply(add1 * add2);
					AttributesHelper.add(attributes.values, baseAttr);
					}
				}
			}
		}
		return attributes;
	
	}
	
	//返回 主动被动属性
	public Map<Integer,ZipFormatIntArray> getArtifactArrtEffect(int playerId){
		// Sums every active book's active and passive effect arrays, each scaled by the same
		// advance × star multiplier, under EFFECT_ACTIVE_KEY and EFFECT_PASSIVE_KEY. The map stays
		// empty when no book qualifies.
		PlayerArtifaciSoulSet set = playerArtifactSoulProvider.get(playerId);
		ArtifactSoulConfig config = null;
		ArtifactSoulRefineConfig refineConfig = null;
		ArtifactSoulAdvanceConfig advanceConfig = null;
		Map<Integer,ZipFormatIntArray> arrayMap = new HashMap<Integer,ZipFormatIntArray>();
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> entry : set.getAllMap().entrySet()){
			for(PlayerArtifactSoulBook book : entry.getValue().values()){
				if(!book.isActive()){
					continue;
				}
				config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
				if(config != null){
					ZipFormatIntArray activeArray = config.getActiveArray().copy();
					ZipFormatIntArray passiveArray = config.getPassiveArray().copy();
					refineConfig = ArtifactSoulRefineConfigProvider.getDefault().getConfig(config.getQuality(), book.getStar());
					advanceConfig = ArtifactSoulAdvanceConfigProvider.getDefault().getConfig(book.getArtifactId(), book.getAdvance());
					
					// A book with a missing refine or advance config is left out of both sums.
					if(refineConfig == null || advanceConfig == null){
						continue;
					}
					
					double add1 = 1 + advanceConfig.getAttribute() * 1.0/10000;
					double add2 = 1 + refineConfig.getStarAttribute() *1.0/10000;
					activeArray.multiply(add1 * add2);
					passiveArray.multiply(add1 * add2);
					
					// The first qualifying book's scaled array is stored as the map value itself,
					// and later books are added into that stored array.
					ZipFormatIntArray a1 = arrayMap.get(ArtifactConstants.EFFECT_ACTIVE_KEY);
					if(a1 == null){
						a1 = activeArray;
						arrayMap.put(ArtifactConstants.EFFECT_ACTIVE_KEY, a1);
					}else{
						a1.add(activeArray);
					}
					
					ZipFormatIntArray a2 = arrayMap.get(ArtifactConstants.EFFECT_PASSIVE_KEY);
					if(a2 == null){
						a2 = passiveArray;
						arrayMap.put(ArtifactConstants.EFFECT_PASSIVE_KEY, a2);
					}else{
						a2.add(passiveArray);
					}
				}
			}
		}
		return arrayMap;
	}
	
	
	
	
	public UnitInstanceAttributes getArtifactSoulAttr(int playerId){
		return null;
	}
	
	
	/**
	 * 获取上古属性
	 * @param playerRoleUnit
	 * @return
	 */
	public UnitInstanceAttributes getArtifactExperience(PlayerRoleUnit playerRoleUnit) {
		// The result starts empty and is returned empty when the role has no artifact spell or
		// either config is missing.
		UnitInstanceAttributes attributes = new UnitInstanceAttributes();
		if(playerRoleUnit.getArtifactSpellId() <= 0){
			return attributes;
		}
		
		ArtifactConfig config = artifactConfigProvider.getConfigByRole(playerRoleUnit.getTemplateId());
		RoleTrainConfig trainConfig = RoleTrainConfigProvider.getDefault().getRoleTrainConfig(
				playerRoleUnit.getQuality(), playerRoleUnit.getTargetQuality());
		if(config == null || trainConfig == null){
			return attributes;
		}
		
		// The null check is on getBaseAttr, but the values added come from getBaseArray. They are
		// multiplied by the training strength only when that strength is positive.
		if(config.getBaseAttr() != null){
			AttributesHelper.addImmediately(attributes.values, config.getBaseArray().copy());
				if(trainConfig.getStrengThen() > 0){
					AttributesHelper.multi(attributes.values, trainConfig.getStrengThen());
				}
		}
		
		// The config's power is attached as extra power only when it is positive.
		if(config.getPower() > 0){
			attributes.setExtraPower(config.getPower());
		}
		return attributes;
	}
	
	/**
	 * 返回阶级 个数
	 * @param user
	 * @return
	 */
	public Map<Integer,Integer> getAdvanceMap(IUser user){
		// Maps each advance value to the number of active books at that advance. For example, two
		// active books at advance 0 and one at advance 3 give {0:2, 3:1}.
		Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		
		PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(user.getId());
		
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> playerArtifactSoul:set.getAllMap().entrySet()){
			for(Map.Entry<Integer, PlayerArtifactSoulBook> soul:playerArtifactSoul.getValue().entrySet()){
				if(!soul.getValue().isActive()){
					continue;
				}
				
				// The book's advance is widened to int for the map key. The get-then-put increment
				// starts at 1 for a new key.
				int advance = soul.getValue().getAdvance();
				if(map.get(advance) == null){
					map.put(advance, 1);
				}else{
					map.put(advance, map.get(advance) + 1);
				}
			}
		}
		
		
		
		return map;
	}
	
	/**
	 * 返回品质 个数
	 * @param user
	 * @return
	 */
	public Map<Integer,Integer> getQualityMap(IUser user){
		// Maps each config quality to the number of active books of that quality. Books whose
		// artifact has no soul config are not counted.
		Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		
		PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(user.getId());
		
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> playerArtifactSoul:set.getAllMap().entrySet()){
			for(Map.Entry<Integer, PlayerArtifactSoulBook> soul:playerArtifactSoul.getValue().entrySet()){
				if(!soul.getValue().isActive()){
					continue;
				}
				
				int artifactId = soul.getValue().getArtifactId();
				
				// Quality comes from the soul config, not from the book, so a config change moves
				// books between buckets.
				ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(artifactId);
				if(config == null){
					continue;
				}
				
				int quality =config.getQuality();
				if(map.get(quality) == null){
					map.put(quality, 1);
				}else{
					map.put(quality, map.get(quality) + 1);
				}
			}
		}
		
		
		
		return map;
	}
	
	/**
	 * 返回精炼星级
	 * @param user
	 * @return
	 */
	public Map<Integer,Integer> getStarMap(IUser user){
		// Maps each refine star to the number of active books at that star, counted the same way
		// as getAdvanceMap.
		Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		
		PlayerArtifaciSoulSet set = PlayerArtifactSoulProvider.getDefault().get(user.getId());
		
		for(Map.Entry<Integer, Map<Integer, PlayerArtifactSoulBook>> playerArtifactSoul:set.getAllMap().entrySet()){
			for(Map.Entry<Integer, PlayerArtifactSoulBook> soul:playerArtifactSoul.getValue().entrySet()){
				if(!soul.getValue().isActive()){
					continue;
				}
				
				int star = soul.getValue().getStar();
				if(map.get(star) == null){
					map.put(star, 1);
				}else{
					map.put(star, map.get(star) + 1);
				}
			}
		}
		
		
		
		return map;
	}
	
	
	/**
	 * Number of activated soul spells. Unlike getActiveSpellNum, this returns 0 while the soul
	 * record itself is inactive.
	 */
	public int getSpellNum(int playerId){
		PlayerArtifaciSoulSet  playerArtifactSoulSet = playerArtifactSoulProvider.get(playerId);
		PlayerArtifactSoul playerArtifactSoul = playerArtifactSoulSet.getPlayerArtifactSoul();
		if(!playerArtifactSoul.isActive() || playerArtifactSoul.getSpellLevelMap().isEmpty()){
			return 0;
		}
		
		return playerArtifactSoul.getSpellLevelMap().size();
	}

	/**
	 * Items returned when a role is reborn: the used-item entries first, then the artifact's
	 * configured resources.
	 */
	public List<DropItem> getAllRebornList(PlayerRoleUnit playerRoleUnit) {
		List<DropItem>  alls = new ArrayList<DropItem>();
		alls.addAll(getRebornDrops(playerRoleUnit));
		alls.addAll(getActiveDrops(playerRoleUnit));
		return alls;
	}

	/**
	 * Turns each entry of the role's use map into a DropItem of type 1, with the key as item id
	 * and the value as count. A null or empty map gives an empty list.
	 */
	public List<DropItem> getRebornDrops(PlayerRoleUnit playerRoleUnit) {
		List<DropItem>  list = new ArrayList<DropItem>();
		if(playerRoleUnit.getUseMap()==null || playerRoleUnit.getUseMap().isEmpty()){
			return list;
		}
		Iterator iterator = playerRoleUnit.getUseMap().entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>)iterator.next();
			// Every entry is given the same item type, 1, whatever it was used for.
			DropItem item = new DropItem((byte) 1,entry.getKey(),entry.getValue());
			list.add(item);
		}
		
		return list;
	}


	/**
	 * Returns the artifact's configured resources only when the role has a nonzero artifact id.
	 */
	public List<DropItem> getActiveDrops(PlayerRoleUnit playerRoleUnit) {
		List<DropItem>  list = new ArrayList<DropItem>();
		if(playerRoleUnit.getArtifactId() == 0){
			return list;
		}
		// The config is looked up by the role's template id, not by the stored artifact id.
		ArtifactConfig config = artifactConfigProvider.getConfigByRole(playerRoleUnit.getTemplateId());
		if(config == null || config.getResources() == null || config.getResources().length <= 0){
			return list;
		}
		
		for(DropItem di : ItemUtil.toItems(config.getResources())){
			list.add(di);
		}
		
		return list;
	}
}
