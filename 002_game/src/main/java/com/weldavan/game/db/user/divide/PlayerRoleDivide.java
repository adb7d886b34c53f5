/*
 * Holds one hero's divide state: per-branch upgrade data, a base record of spell slots, the common
 * quality and spell point totals. Callers add the branches and base, then init runs calcQuality.
 * That derives the common quality and, when it is positive, reconciles the spell slots with the
 * advance config before recounting points. Both steps pick that config through the hero's role
 * unit suite and the current quality, and base changes go out through the shared base queue.
 */
package com.weldavan.game.db.user.divide;

import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.data.divide.DivideCommAdvanceConfig;
import com.weldavan.game.db.data.divide.DivideCommAdvanceConfigProvider;
import com.weldavan.game.db.data.role.RoleConfigProvider;
import com.weldavan.game.db.user.role.PlayerRoleUnitProvider;
import com.weldavan.game.general.constants.DivideConstants;
import com.weldavan.game.obj.other.ISetItem;
import com.weldavan.game.user.helper.PlayerArtifactHelper;
import com.weldavan.game.user.set.PlayerRoleUnitSet;
import com.weldavan.game.user.unit.PlayerRoleUnit;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.springframework.util.CollectionUtils;

public class PlayerRoleDivide implements ISetItem<Long> {

    /** 玩家英雄实例ID [player_role_unit-id]*/
    private long instanceId;

    /** 所属玩家 [player-id]*/
    private int playerId;

    /** 阵营 [team-camp]*/
    private byte camp;

    /** 通用品质,取各分支品质的最小值*/
    private byte commQuality;

    /** 阵营技所有点数*/
    private int haveSpellPoint;

    /** 阵营技使用点数*/
    private int costPoint;

    /**当前阵营技主数据*/
    private PlayerRoleDivideBase base;

    /**当前阵营技分支的升级数据
     * K : 分支类型*/
    private Map<Byte, PlayerRoleDivideBranch> branchMap;

    public PlayerRoleDivide(int playerId, long instanceId, byte camp){
        this.playerId = playerId;
        this.instanceId = instanceId;
        this.camp = camp;
        // The map is sized by the branch count, the same count calcQuality needs before it derives
        // quality from the branches.
        branchMap = new HashMap<>(DivideConstants.BRANCH_NUM);
    }

    public long getInstanceId() {
        return instanceId;
    }

    public byte getCommQuality() {
        return commQuality;
    }

    public PlayerRoleDivideBase getBase() {
        return base;
    }

    public void setBase(PlayerRoleDivideBase base) {
        this.base = base;
    }

    public PlayerRoleDivideBranch getBranch(byte type) {
        return branchMap.get(type);
    }

    public Map<Byte, PlayerRoleDivideBranch> getBranchMap() {
        return branchMap;
    }

    public void addBranch(PlayerRoleDivideBranch branch) {
        this.branchMap.put(branch.getType(), branch);
    }

    @Override
    public Long getKey() {
        return instanceId;
    }

    /**
     * @Description 初始化,计算临界值
     **/
    public void init(){
        calcQuality();
    }

    /**
     * @Description 计算剩余阵营技点数
     * @return int
     **/
    public int getRemainSpellPoint() {
        // Both values come from the last calcRemainSpellPoint or setHaveSpellPoint; e.g. 10 owned
        // minus 4 spent gives 6, and the result goes negative when the cost exceeds the total.
        return haveSpellPoint - costPoint;
    }

    public int getHaveSpellPoint() {
        return haveSpellPoint;
    }

    public void setHaveSpellPoint(int haveSpellPoint) {
        this.haveSpellPoint = haveSpellPoint;
    }

    public void setCommQuality(byte commQuality) {
        this.commQuality = commQuality;
    }

    /**
     * @Description 计算阵营技次级分支临界品质
     **/
    public void calcQuality(){
        // 阵营7不按分支计算品质
        if(7 != camp && DivideConstants.BRANCH_NUM <= branchMap.size()){
            // 遍历取品质最小值
            Collection<PlayerRoleDivideBranch> branches = branchMap.values();
            // Starting at Byte.MAX_VALUE lets any smaller branch quality replace it; branch
            // qualities 3, 5 and 4 leave 3.
            byte minCommQuality = Byte.MAX_VALUE;
            for (PlayerRoleDivideBranch branch : branches) {
                if(branch.getQuality() < minCommQuality){
                    minCommQuality = branch.getQuality();
                }
            }
            // With camp 7, or fewer branches than the branch count, this is skipped and
            // commQuality keeps whatever value it already had, such as one set through
            // setCommQuality.
            this.commQuality = minCommQuality;
        }

        // At quality 0 or below, neither slots nor points are recomputed, so haveSpellPoint and
        // costPoint keep their earlier values.
        if(commQuality > 0){
            calcSpellPos();
            calcRemainSpellPoint();
        }
    }

    /**
     * @Description 进行阵营技的合法位置检测
     **/
    public void calcSpellPos(){
        // A missing base is created with empty slots and queued for insert before any config
        // lookup, so it is stored even when no config matches.
        if(base == null){
        	PlayerRoleDivideBase divideBase = new PlayerRoleDivideBase();
            divideBase.setInstanceId(instanceId);
            divideBase.setPlayerId(playerId);
            divideBase.setSpellMap(new HashMap<>(DivideConstants.PROC_SPELL_POS_MAX));
            divideBase.setUpdateTime(new Date());
            divideBase.setCreateTime(new Date());
            divideBase.init();// 初始化空位
            this.base = divideBase;
            PlayerRoleDivideBaseDBQueue.getDefault().insert(divideBase);
        }

        Map<Integer, Integer> spellMap = base.getSpellMap();

        // Expects the hero's unit to be in the player's role unit set. Its template's common suite
        // and the current quality select the advance config.
        PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
        PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
        int commSuite = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId()).getDivideCommSuite();
        DivideCommAdvanceConfig config = DivideCommAdvanceConfigProvider.getDefault().get(commSuite, commQuality);
        if(config != null) {
        	boolean update = false;
        	
			Set<Integer> posValidSet = config.getPosValidSet();
			if (!CollectionUtils.isEmpty(posValidSet)) {
				// Removal goes through the iterator so the map can shrink while being walked; e.g.
				// valid positions {1,2,3} turn {1:5, 4:7} into {1:5}, and the next loop then makes
				// {1:5, 2:0, 3:0}.
				Iterator<Map.Entry<Integer, Integer> > it =  spellMap.entrySet().iterator();
				while (it.hasNext()) {  
					Map.Entry<Integer, Integer> entry = it.next();
					if (!posValidSet.contains(entry.getKey())) {
						it.remove();
						update = true;
					}
				}
		        for (int pos : posValidSet) {
		        	if (!spellMap.containsKey(pos)) {
		        		spellMap.put(pos, 0);
		        		update = true;
		        	}
		        }
			}
			
			Set<Integer> spellOrderSet = config.getSpellOrderSet();
			if (!CollectionUtils.isEmpty(spellOrderSet)) {
				// Only values of existing keys are replaced here, so no key is added or removed
				// during the walk. In the example, if order 5 is not in the allowed set, slot 1
				// becomes 0.
				for (int pos : spellMap.keySet()) {
					int spellOrder = spellMap.get(pos);
	                if (spellOrder > 0 && !spellOrderSet.contains(spellOrder)) {
	                	spellMap.put(pos, 0);
	                    update = true;
	                }
				}
			}
			// The base is written back only when some slot changed.
			if (update) {
				base.setSpellMap(spellMap);
				PlayerRoleDivideBaseDBQueue.getDefault().update(base);
			}
		}
    }

    /**
     * @Description 计算阵营技总点数与已消耗点数
     **/
    public void calcRemainSpellPoint(){
        PlayerRoleUnitSet playerRoleUnitSet = PlayerRoleUnitProvider.getDefault().get(playerId);
        PlayerRoleUnit playerRoleUnit = playerRoleUnitSet.get(instanceId);
        int commSuite = RoleConfigProvider.getDefault().get(playerRoleUnit.getTemplateId()).getDivideCommSuite();
        DivideCommAdvanceConfig config = DivideCommAdvanceConfigProvider.getDefault().get(commSuite, commQuality);
        int havePoint = 0;
        int costPoint = 0;
        // A missing config, or a spell point total that is not positive, leaves both counts at 0.
        if(config != null && config.getSpellPoint() > 0){
            // 获取总点数
            havePoint = config.getSpellPoint();
            // 获取已消耗点数
            if(base != null) {
                Map<Integer, Integer> spellMap = base.getSpellMap();
                if (!CollectionUtils.isEmpty(spellMap)) {
                    for (int order : spellMap.values()) {
                        // Each slot's order is checked against the player's artifact spell level.
                        // Only levels above 0 that have a matching spell config add their divide
                        // spell point.
                        short level = PlayerArtifactHelper.getDefault().checkSpellLevel(playerId, order);
                        if (level > 0) {
                            ArtifactSoulSpellConfig artifactSoulSpellConfig = ArtifactSoulSpellConfigProvider.getDefault().getSpellConfig(order, level);
                            if (artifactSoulSpellConfig != null) {
                                costPoint += artifactSoulSpellConfig.getDivideSpellPoint();
                            }
                        }
                    }
                }
            }
        }

        // Both fields are overwritten on every call; e.g. a total of 10 with spells costing 3 and
        // 2 gives have 10, cost 5 and remain 5.
        haveSpellPoint = havePoint;
        this.costPoint = costPoint;
    }
}
