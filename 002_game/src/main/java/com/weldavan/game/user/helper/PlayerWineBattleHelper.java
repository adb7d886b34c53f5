/*
 * Runs a per-player wine battle activity. Players pay with resource type 54 to refresh a shop of
 * randomly rolled roles and to buy roles from it. Buying a duplicate merges it into an upgrade
 * chain, and idle time since a begin timestamp pays out periodic rewards. Quitting a role gives a
 * partial refund. All state comes from the PlayerWineBattleSet that the provider returns per
 * player: shopInfo holds the counters, timestamps and shop list, and the wine list holds the owned
 * roles. Each mutating method writes changes through the provider and pushes a protobuf reply with
 * a command id. Buying or quitting ends with tryResetFormation, so formation slots never point at
 * deleted roles.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.battle.attribute.AttributesHelper;
import com.weldavan.game.battle.attribute.UnitInstanceAttributes;
import com.weldavan.game.battle.util.BattleUtil;
import com.weldavan.game.db.data.ConstantConfigProvider;
import com.weldavan.game.db.data.activity.ActivityTimeConfig;
import com.weldavan.game.db.data.activity.ActivityTimeConfigProvider;
import com.weldavan.game.db.data.role.RoleTalentConfig;
import com.weldavan.game.db.data.role.RoleTalentConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.data.winebattle.WineBattleConfig;
import com.weldavan.game.db.data.winebattle.WineBattleConfigProvider;
import com.weldavan.game.db.user.PlayerFormation;
import com.weldavan.game.db.user.PlayerFormationProvider;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattle;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleProvider;
import com.weldavan.game.db.user.activity.winebattle.PlayerWineBattleRole;
import com.weldavan.game.db.user.activity.winebattle.WineRoleTemp;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.general.constants.RoleConstants;
import com.weldavan.game.general.constants.WineBattleConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CWineBattleMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerWineBattleSet;
import com.weldavan.game.user.unit.PlayerFormationUnit;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;
import com.weldavan.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlayerWineBattleHelper extends LogicService{

	/**
	 * Single shared instance; the fields below are also shared, so every player's calls go through
	 * the same provider objects.
	 */
	private static final PlayerWineBattleHelper DEFAULT = new PlayerWineBattleHelper();
	public static PlayerWineBattleHelper getDefault() {
		return DEFAULT;
	}
	
	private PlayerWineBattleProvider provider = PlayerWineBattleProvider.getDefault();
	
	private WineBattleConfigProvider configProvider = WineBattleConfigProvider.getDefault();
	
	/**
	 * Sends the full activity state at login. If no time config exists under check id 23, nothing
	 * is sent at all. When there are several configs, only the first one's window is reported.
	 */
	public void sendAllMsg(IUser user) {
		List<ActivityTimeConfig> configs = ActivityTimeConfigProvider.getDefault().getCheckList(23);
		if(configs == null || configs.isEmpty()) {
			return;
		}
		
		ActivityTimeConfig config = configs.get(0);
		S2CWineBattleMsg.GetWineBattleMsg.Builder builder = S2CWineBattleMsg.GetWineBattleMsg.newBuilder();
		builder.setStartTime(config.getBeginDate().getTime());
		builder.setEndTime(config.getEndDate().getTime());
		PlayerWineBattleSet set = provider.get(user.getId());
		PlayerWineBattle shopInfo = set.getShopInfo();
		builder.setRefNum(shopInfo.getRefNum());
		builder.setRefCoin(ConstantConfigProvider.getDefault().getValues("guoqing.xianlin.shuaxinjiage", ""));
		
		// initShop rolls new entries and persists them, so a login with an empty shop also
		// advances the limit and guarantee counters.
		if(shopInfo.getRoleList() == null || shopInfo.getRoleList().isEmpty()) {
			//新的一局，重置数据
			this.initShop(user,shopInfo);
		}
		
		for(WineRoleTemp td : shopInfo.getRoleList()) {
			builder.addInfos(toBuilderRole(td));
		}
		
		for(PlayerWineBattleRole role : set.getWineList()) {
			builder.addMyInfos(toBuilderRole(role));
		}
		
		S2CWineBattleMsg.WineBattleOtherMsg.Builder otherMsg = S2CWineBattleMsg.WineBattleOtherMsg.newBuilder();
		otherMsg.setBackRate(WineBattleConstants.QUIT_ROLE_RATE);
		otherMsg.setHangup1(WineBattleConstants.HANG_UP_DEFALUT_ADD);
		otherMsg.setHangup2(0);
		otherMsg.setPosNum(WineBattleConstants.DEFAULT_POS_NUMBER);
		
		if(WineBattleConstants.HANG_UP_QUALITY_ADD != null) {
			S2CWineBattleMsg.WineHangUpQualityInfo.Builder msg = null;
			// Sends one quality entry per map entry, so the client receives every quality bonus
			// configured for idle play.
			for(Map.Entry<Byte, Integer> entry : WineBattleConstants.HANG_UP_QUALITY_ADD.entrySet()) {
				msg = S2CWineBattleMsg.WineHangUpQualityInfo.newBuilder();
				msg.setQuality(entry.getKey());
				msg.setAdd(entry.getValue());
				otherMsg.addInfos(msg);
			}
		}
		
		otherMsg.setHangupTime(WineBattleConstants.HANG_UP_TIME);
		otherMsg.setHangupLimitTime(WineBattleConstants.HANG_UP_MAX_TIME);
		
		builder.setOtherInfo(otherMsg);
		CmdUtils.sendCMD(user, new CommandMessage(14633, builder.build().toByteArray()));
	}
	
	/**
	 * Compares against the instance id (getId) of owned roles, not the config role id, so the
	 * argument must be an instance id.
	 */
	public boolean hasRole(IUser user,long roleId) {
		PlayerWineBattleSet set = provider.get(user.getId());
		for(PlayerWineBattleRole role : set.getWineList()) {
			if(role.getId() == roleId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 重新初始商城;
	 * @param user
	 * @param shopInfo
	 */
	public void initShop(IUser user,PlayerWineBattle shopInfo) {
		shopInfo.getRoleList().clear();
		WineBattleConfig config = null;
		WineRoleTemp temp = null;
		List<WineRoleTemp> list = new ArrayList<>();
		
		//限制次数增加;
		if(shopInfo.getLimitRefNum() >= WineBattleConstants.LIMIT[0]) {
			shopInfo.setLimitRefNum(0);
			shopInfo.setLimitNum(0);
		}else {
			shopInfo.setLimitRefNum(shopInfo.getLimitRefNum()+1);
		}
		
		boolean flag = false;
		for(int i =0 ; i < WineBattleConstants.DEFAULT_SHOP_POS_NUMBER ; i++) {
			int kind = this.getRandomType(shopInfo);
			if(kind == 3) {
				//如果在这里了,标记一下,保证隔几个刷新必出;
				flag = true;
			}
			this.resetConut(shopInfo,kind);
			// A kind with no config leaves its slot out. The list can then be shorter than
			// DEFAULT_SHOP_POS_NUMBER, which is why buy checks the index against the list size.
			config = configProvider.randomConfig(kind);
			if(config != null) {//存在
				// Shop entries always start at DEFAULT_QUALITY for both original and target
				// quality, and not bought.
				temp = new WineRoleTemp(config.getRoleId(), WineBattleConstants.DEFAULT_QUALITY, false, WineBattleConstants.DEFAULT_QUALITY);
				list.add(temp);
			}
		}
		
		//必出的次数增加
		if(!flag) {
			shopInfo.setMustNum(shopInfo.getMustNum()+1);
		}else {
			shopInfo.setMustNum(0);//有必出刷新了,则这个次数重置
		}
		shopInfo.setRoleList(list);
		provider.updateDB(shopInfo);
	}
	
	/**
	 * 获取一个随机命中的类型;
	 * @return
	 */
	public int getRandomType(PlayerWineBattle shopInfo) {
		//如果达到了,则必出
		if(shopInfo.getMustNum() >= WineBattleConstants.LIMIT[2]) {
			shopInfo.setMustNum(0);//重置必出次数
			return 3;
		}
		
		//基础总比重;
		int total = WineBattleConstants.REF_RATE_TOTAL;
		// Copies the shared weight map so removing kind 3 below never alters
		// WineBattleConstants.REF_TYPE_RATE.
		Map<Integer, Integer> map = new HashMap<>(WineBattleConstants.REF_TYPE_RATE);
		
		//如果还在限制刷新次的状态,并且达到了限制获取的次数,则排除紫色;
		if(shopInfo.getLimitRefNum() <= WineBattleConstants.LIMIT[0] && shopInfo.getLimitNum() >= WineBattleConstants.LIMIT[1]) {
			total = 0;
			map.remove(3);
			for(int val :map.values()) {
				total += val;
			}
		}
		
		// Walks the weights, subtracting each in turn. With weights {1:60, 2:30, 3:10} and a draw
		// of 75: 75 is not below 60, leaving 15; 15 is below 30, so the kind is 2. A draw that
		// passes every weight yields 0.
		int random = RandomUtil.random(total);

		for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
			if(random < entry.getValue()) {
				return entry.getKey();
			}else {
				random -= entry.getValue();
			}
		}
		return 0;
	}
	
	/**
	 * 重置次数
	 * @param shopInfo
	 * @param kind
	 */
	public void resetConut(PlayerWineBattle shopInfo,int kind) {
		if(kind == 3) {//出紫色了；
			//如果达到 了，就重新计数 否则增加
			if(shopInfo.getLimitRefNum() > WineBattleConstants.LIMIT[0]) {//如果上次是限购次数,则重置0次
				shopInfo.setLimitNum(0);
				shopInfo.setLimitRefNum(0);
			}else {
				shopInfo.setLimitNum(shopInfo.getLimitNum()+1);
			}
		}
	}
	
	
	/**
	 * 刷新酒会
	 * @param user
	 * @return
	 */
	public short refresh(IUser user) {
		if(!ServerSwitchManager.getDefault().isOpen(2802)) {
			return 10;
		}
		
		PlayerWineBattleSet set = provider.get(user.getId());
		PlayerWineBattle shopInfo = set.getShopInfo();
		int price = WineBattleConstants.getPrice(shopInfo.getRefNum());
		
		if(DropUtil.checkLost(user, (byte) 54, price) != 0) {
			return 770;
		}
		DropUtil.lost(user, (byte) 54, price, 14632);
		shopInfo.setRefNum(shopInfo.getRefNum()+1);
		// initShop already persists shopInfo; the reply then lists the newly rolled entries with
		// command 14638.
		this.initShop(user, shopInfo);
		
		S2CWineBattleMsg.WineBattleRefreshRoleResponse.Builder builder = S2CWineBattleMsg.WineBattleRefreshRoleResponse.newBuilder();
		builder.setRefNum(shopInfo.getRefNum());
		
		for(WineRoleTemp td : shopInfo.getRoleList()) {
			builder.addInfos(toBuilderRole(td));
		}
		provider.updateDB(shopInfo);
		CmdUtils.sendCMD(user, new CommandMessage(14638, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 
	 * 购买响应
	 * @param user
	 * @param index
	 * @return
	 */
	public short buy(IUser user,int index) {
		if(!ServerSwitchManager.getDefault().isOpen(2802)) {
			return 10;
		}
		
		PlayerWineBattleSet set = provider.get(user.getId());
		List<PlayerWineBattleRole> roleList = set.getWineList();
		PlayerWineBattle shopInfo = set.getShopInfo();
		if(index <= 0 || index > shopInfo.getRoleList().size()) {
			return 1;
		}
		
		if(roleList.size() >= WineBattleConstants.DEFAULT_POS_NUMBER) {
			return 14633;
		}
		
		WineRoleTemp temp = shopInfo.getRoleList().get(index-1);
		if(temp.isBuy()) {
			return 1;
		}
		WineBattleConfig config = configProvider.getConfig(temp.getRoleId());
		
		if(config == null) {
			return 3;
		}
		if(DropUtil.checkLost(user, (byte) 54, config.getConsume()) != 0) {
			return 770;
		}
		
		DropUtil.lost(user, (byte) 54, config.getConsume(), 14633);
		
		temp.setBuy(true);
		// Hands the mutated list back through the setter so the bought flag is part of what
		// updateDB writes.
		shopInfo.setRoleList(shopInfo.getRoleList());
		provider.updateDB(shopInfo);
		
		List<PlayerWineBattleRole> updateList = new ArrayList<>();
		S2CWineBattleMsg.WineBattleBuyRoleResponse.Builder builder = S2CWineBattleMsg.WineBattleBuyRoleResponse.newBuilder();
		
		UnitInstanceAttributes unitAttributes = new UnitInstanceAttributes();
		PlayerWineBattleRole roleInfo = new PlayerWineBattleRole();
		roleInfo.setId(set.getId());
		roleInfo.setQuality(temp.getQuality());
		roleInfo.setRoleId(temp.getRoleId());
		roleInfo.setTargetQuality(temp.getQuality());
		// New roles start at the maximum level for their quality. Roles that merges upgrade get
		// the same treatment in the loop below.
		roleInfo.setLevel(RoleConstants.getMaxLevel(roleInfo.getTargetQuality()));
		roleInfo.setPlayerId(user.getId());
		// Appending with sort size+1 keeps sorts contiguous when no merge happens, so no re-sort
		// is needed then.
		roleInfo.setSort(roleList.size()+1);
		
		provider.insertRoleDB(roleInfo);
		roleList.add(roleInfo);
		
		updateList.add(roleInfo);
		
		//进行分类
		classfy(user,roleInfo,roleList,builder,updateList);
		
		// For each changed role, the level is reset to the maximum for its target quality. The
		// spell level is the exp config's break level, or 0 without a config. Attributes and power
		// are then derived from these values and persisted.
		for(PlayerWineBattleRole role : updateList) {
			role.setLevel(RoleConstants.getMaxLevel(role.getTargetQuality()));
			UnitExpConfig econfig = UnitExpConfigProvider.getDefault().getUnitExpConfig(role.getTargetQuality(), role.getLevel());
			short spellLevel = (short) (econfig == null?0:econfig.getBreakLevel());
			role.setSpellLevel(spellLevel);
			BattleUtil.addWineBattleAttr(role.getRoleId(), role.getTargetQuality(), role.getLevel() , spellLevel, unitAttributes);
			role.setLastAttribute(unitAttributes);
			
			role.setAttribute(unitAttributes.formatString());
			
			long power = AttributesHelper.calculatorPower(unitAttributes);
			role.setPower(power);
			provider.updateRoleDB(role);
		}
		
		builder.setAddRole(toBuilderRole(roleInfo));
		// Merges can remove roles and change qualities. In that case the list is re-sorted with
		// the provider's comparator, and every role's sort is renumbered from 1 and persisted.
		if(builder.getCompseInfoCount() > 0) {
			//重新排序
			Collections.sort(roleList, provider.getCompare());
		}
		for(int i=0 ; i< roleList.size() ;i++) {
			PlayerWineBattleRole vv = roleList.get(i);
			if(builder.getCompseInfoCount() > 0) {
				vv.setSort(i+1);
				provider.updateRoleDB(vv);
			}
			builder.addInfo(toBuilderRole(vv));
		}
		CmdUtils.sendCMD(user, new CommandMessage(14636, builder.build().toByteArray()));
		//tryReset阵容
		this.tryResetFormation(user);
		
		//活動觸發
		PlayerGalaMissionHelper.getDefault().trigger(user, 301, 1, 1);
		
		return 0;
	}
	
	/**
	 * 建立分类機制
	 * @param user
	 * @param builder
	 * @param updateList 
	 */
	public void classfy(IUser user,PlayerWineBattleRole role,List<PlayerWineBattleRole> roleList, S2CWineBattleMsg.WineBattleBuyRoleResponse.Builder builder, List<PlayerWineBattleRole> updateList) {
		
		PlayerWineBattleRole temp = null;

		for(Iterator<PlayerWineBattleRole> it =roleList.iterator(); it.hasNext();) {
			PlayerWineBattleRole role1 = it.next();
			RoleTalentConfig talentConfig = RoleTalentConfigProvider.getDefault().getRoleTalentConfig(role1.getRoleId(), (byte)(role1.getTargetQuality()+1));
			if(talentConfig == null) {
				//已经满破;
				continue;
			}
			
			if(role.getTargetQuality() != WineBattleConstants.DEFAULT_QUALITY ||
					role1.getTargetQuality() == WineBattleConstants.DEFAULT_QUALITY) {//升级英雄的话,要满足该英雄的破数
				if(role1.getTargetQuality() >= role.getTargetQuality() &&  role1.getRoleId() == role.getRoleId() && role1.getId() != role.getId()) {
					//如果原品质>=进阶的品质,并且英雄是同一个,并且不过重复添加了,那么就相当于进阶到当前品质
					role1.setTargetQuality((byte)(role1.getTargetQuality()+1));
					role1.setLevel(RoleConstants.getMaxLevel(role1.getTargetQuality()));
					temp = role1;
					break;
				}
			}
		}
		
		if(temp != null) {//说明还有能继续升级的装备
			//活動觸發
			PlayerGalaMissionHelper.getDefault().trigger(user, 302, 1, temp.getTargetQuality());
			
			S2CWineBattleMsg.WineBattleComposeMsg.Builder msg = S2CWineBattleMsg.WineBattleComposeMsg.newBuilder();
			msg.addInfo(toBuilderRole(temp));
			msg.addInfo(toBuilderRole(role));
			
			// The incoming role is removed from the list, from updateList and from the database;
			// the upgraded role goes into updateList.
			roleList.remove(role);
			updateList.add(temp);
			
			if(updateList.contains(role)) {
				updateList.remove(role);
			}
			
			provider.deleteRoleDB(role);
			builder.addCompseInfo(msg);
			// Recursing with the upgraded role continues the chain. If an A one step above default
			// already existed, it rises two steps and the just-upgraded A is deleted in turn.
			classfy(user,temp,roleList, builder, updateList);
		}
	}
	
	/**
	 * 开启挂机;
	 * @param user
	 * @return
	 */
	public short calculateHangUp(IUser user) {
		PlayerWineBattleSet set = provider.get(user.getId());
		PlayerWineBattle wineBattle = set.getShopInfo();
		Date beginTime = wineBattle.getBeginTime();
		if(beginTime == null) {
			//没有开始时间时,以活动开始时间为准;
			List<ActivityTimeConfig> configs = ActivityTimeConfigProvider.getDefault().getCheckList(23);
			if(configs == null || configs.isEmpty()) {
				beginTime = new Date();
			}else {
				ActivityTimeConfig config = configs.get(0);
				beginTime = config.getBeginDate();
			}
			wineBattle.setBeginTime(beginTime);
			wineBattle.setLastCalTime(beginTime);
		}
		// With receive false, calculateReward grants nothing and saves nothing. The reply lists
		// whatever drop lists are already stored.
		this.calculateReward(user, set, wineBattle,false);
		
		S2CWineBattleMsg.WineHangUpDropResponse.Builder builder = S2CWineBattleMsg.WineHangUpDropResponse.newBuilder();
		builder.setBeginTime(wineBattle.getBeginTime().getTime());
		for(DropItem item : wineBattle.getDropList()) {
			builder.addItems(item.buildMsg());
		}
		for(DropItem item : wineBattle.getExtraDropList()) {
			builder.addItems(item.buildMsg());
		}
		
		CmdUtils.sendCMD(user, new CommandMessage(14634, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 计算奖励;
	 * @param user
	 */
	public void calculateReward(IUser user, PlayerWineBattleSet set, PlayerWineBattle wineBattle,boolean receive) {
		Date now = new Date();
		int time = (int) ((now.getTime() - wineBattle.getBeginTime().getTime())/1000);
		int parma = WineBattleConstants.HANG_UP_TIME*3600;
		if(receive) {
			int num = time/parma;
			if(num >= WineBattleConstants.HANG_UP_MAX_TIME) {
				num = WineBattleConstants.HANG_UP_MAX_TIME;
			}
			//剩余的时间;
			int reduce = time % parma;
			
			int total = 0;
			for(PlayerWineBattleRole role : set.getWineList()) {
				total += WineBattleConstants.getQualityHangUpAdd(role.getTargetQuality());
			}
			
			DropItem dropItem = new DropItem((byte) 54, 0, WineBattleConstants.HANG_UP_DEFALUT_ADD*num);
			DropItem extraDropItem = new DropItem((byte) 54, 0, total*num);
			
			//开始计时;
			Date beginTime = wineBattle.getBeginTime();
			time = (int) ((now.getTime() - beginTime.getTime())/1000);
			parma = WineBattleConstants.HANG_UP_TIME*3600;
			
			if(reduce > 0) { //剩余的时间也要保留,这样不会亏了玩家;
				wineBattle.setBeginTime(new Date(now.getTime()-reduce*1000));
			}else {
				wineBattle.setBeginTime(now);
			}
			
			List<DropItem> gives = new ArrayList<>();
			gives.add(dropItem);
			gives.add(extraDropItem);
			// Both drops are resource 54, so they are merged before being granted in one call.
			gives = ItemUtil.merge(gives);
			DropUtil.give(user, gives, 14634, (byte) 127);
			
			wineBattle.getDropList().clear();
			wineBattle.getExtraDropList().clear();
			wineBattle.setRewards("");
			wineBattle.setExtraRewards("");
			
			provider.updateDB(wineBattle);
		}
	}
	
	/**
	 * 领取挂机奖励;
	 * @param user
	 * @return
	 */
	public short getHangUpReward(IUser user) {
		PlayerWineBattleSet set = provider.get(user.getId());
		PlayerWineBattle wineBattle = set.getShopInfo();
		if(wineBattle.getBeginTime() == null) {
			return 14634;
		}
		this.calculateReward(user, set, wineBattle,true);
		
		S2CWineBattleMsg.WineHangUpDropRewardResponse.Builder builder = S2CWineBattleMsg.WineHangUpDropRewardResponse.newBuilder();
		builder.setBeginTime(wineBattle.getBeginTime().getTime());
		CmdUtils.sendCMD(user, new CommandMessage(14635, builder.build().toByteArray()));
		return 0;
	}
	
	/**
	 * 退会
	 * @param user
	 * @param index
	 * @return
	 */
	public short quitRole(IUser user,int index) {
		PlayerWineBattleSet set = provider.get(user.getId());
		List<PlayerWineBattleRole> roleList = set.getWineList();
		if(index <= 0 || index > roleList.size()) {
			return 1;
		}
		
		PlayerWineBattleRole role = roleList.remove(index-1);
		provider.deleteRoleDB(role);
		WineBattleConfig config = configProvider.getConfig(role.getRoleId());
		if(config != null) {
			// The refund multiplier is twice the number of quality steps above default, or 1 for a
			// role never upgraded.
			int extra = role.getTargetQuality() - WineBattleConstants.DEFAULT_QUALITY;
			if(extra > 0) {
				extra *= 2;
			}else {
				extra = 1;
			}
			// Multiplication happens before division, so truncation only happens at the end.
			// Example: two steps up, consume 100, rate 5000 gives 4*100*5000/10000 = 200.
			int backNum = extra*config.getConsume()*WineBattleConstants.QUIT_ROLE_RATE/10000;
			DropUtil.giveRes(user, (byte) 54, backNum, 14635, (byte) 2);
		}
		
		S2CWineBattleMsg.WineBattleQuitRoleResponse.Builder builder = S2CWineBattleMsg.WineBattleQuitRoleResponse.newBuilder();
		for(int i=0 ; i<roleList.size();i++) {
			PlayerWineBattleRole vv = roleList.get(i);
			if(vv.getSort() != i+1) {
				vv.setSort(i+1);
				provider.updateRoleDB(vv);
			}
			builder.addInfo(toBuilderRole(vv));
		}
		CmdUtils.sendCMD(user, new CommandMessage(14637, builder.build().toByteArray()));
		
		//tryReset阵容
		this.tryResetFormation(user);
		return 0;
	}
	
	/**
	 * Returns the stored number from the player's shop record.
	 */
	public int getVal(PlayerInfo playerInfo) {
		PlayerWineBattleSet set = provider.get(playerInfo.getPlayerId());	
		return set.getShopInfo().getNumber();  
	}
	
	/**
	 * 组装响应roleinfo
	 * @param role
	 * @return
	 */
	public S2CWineBattleMsg.WineRoleInfo.Builder toBuilderRole(PlayerWineBattleRole role) {
		S2CWineBattleMsg.WineRoleInfo.Builder builder = S2CWineBattleMsg.WineRoleInfo.newBuilder();
		builder.setRoleId(role.getRoleId());
		builder.setLevel(role.getLevel());
		builder.setOrginQuality(role.getQuality());
		WineBattleConfig config = configProvider.getConfig(role.getRoleId());
		if(config != null) {
			builder.setCoin(config.getConsume());
		}else {
			builder.setCoin(0);
		}
		
		builder.setQuality(role.getTargetQuality());
		builder.setPower(role.getPower());
		builder.setAttr(role.getAttribute()==null?"":role.getAttribute());
		builder.setSpellLevel(role.getSpellLevel());
		builder.setSort(role.getSort());
		builder.setInstanceId(role.getId());
		return builder;
	}
	
	/**
	 * 组装响应roleinfo
	 * @param role
	 * @return
	 */
	public S2CWineBattleMsg.WineRoleInfo.Builder toBuilderRole(WineRoleTemp role) {
		S2CWineBattleMsg.WineRoleInfo.Builder builder = S2CWineBattleMsg.WineRoleInfo.newBuilder();
		builder.setRoleId(role.getRoleId());
		builder.setOrginQuality(role.getQuality());
		WineBattleConfig config = configProvider.getConfig(role.getRoleId());
		if(config != null) {
			builder.setCoin(config.getConsume());
		}else {
			builder.setCoin(0);
		}
		
		builder.setQuality(role.getTargetQuality());
		builder.setIsBuy(role.isBuy());
		builder.setLevel(RoleConstants.getMaxLevel(role.getTargetQuality()));
		return builder;
	}
	
	/**
	 * 试图刷新阵容,移除已不存在的角色;
	 * @param user
	 */
	public void tryResetFormation(IUser user) {
		PlayerFormationUnit formation = PlayerFormationHelper.getDefault().getPlayerFormationUnit(user, 43, false);
		if(formation.count() < 1) {
			return;
		}
		PlayerFormation pf = formation.getPlayerFormation();
		PlayerWineBattleSet set = provider.get(user.getId());
		List<PlayerWineBattleRole> roleList = set.getWineList();
		long[] member = new long[9];
		long roleId = 0;
		boolean update = false;
		for(int i=0 ; i<formation.getMemberArray().length ; i++) {
			roleId = formation.getMemberArray()[i];
			long role0 = 0;
			for(PlayerWineBattleRole role1 : roleList) {
				if(role1.getId() == roleId) {
					role0 = roleId;
					break;
				}
			}
			member[i] = role0;
			if(role0 == 0) {
				update = true;
			}
		}
		
		if(update) {
			pf.setMemberArray(member);
			pf.initMembers();
			PlayerFormationProvider.getDefault().updateDB(pf);
			//发送阵型给前端
			PlayerFormationHelper.getDefault().sendMsg(user, formation);
		}
	}


	@Override
	public int getOpenId() {
		return 521;
	}

	@Override
	public void openTrigger(IUser user) {
		
	}

	@Override
	public void loginMsg(IUser user) {
		// Login pushes the complete activity state through sendAllMsg.
		sendAllMsg(user);
	}

	@Override
	public int getSWeight() {
		return 4002701;
	}
}
