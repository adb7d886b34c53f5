/*
 * Loads each player's contracts and gives the player a record for any configured contract that has
 * no stored row. create reads the stored rows and, when they don't match the configs, calls
 * newContracts to build the missing records and queue their inserts. newInstance builds and
 * inserts one record for every config. Changes are written through the shared DB queue.
 */
package com.weldavan.game.db.user.recharge;

import com.weldavan.game.db.data.recharge.ContractConfig;
import com.weldavan.game.db.data.recharge.ContractConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerContractSet;
import com.weldavan.util.ResetTimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * PlayerContractProvider
 * 
 *
 */
public class PlayerContractProvider extends AbstractUserProvider<Integer, PlayerContractSet> {
	private static final PlayerContractProvider DEFAULT = new PlayerContractProvider();

	public static PlayerContractProvider getDefault() {
		return DEFAULT;
	}

	private PlayerContractDBQueue dbQueue = PlayerContractDBQueue.getDefault();
	
	private ContractConfigProvider contractConfigProvider = ContractConfigProvider.getDefault();
	
	
	@Override
	protected PlayerContractSet create(Integer playerId) {
		// Contracts are added when the number of stored rows differs from the number of configs or
		// a configured contract has no stored row.
		List<PlayerContract> list = this.dbQueue.getDao().queryListByKeys(playerId);
		
		Collection<ContractConfig> configs = contractConfigProvider.values();
		// The size test is the quick check. The key test catches rows that match in count but not
		// in ids. For example, stored rows for contracts 201, 202 and 204 against configs 201, 202
		// and 203 lead to adding contract 203.
		if (list.size() != configs.size() || !new PlayerContractSet(list).keys().containsAll(contractConfigProvider.keys())) {
			List<PlayerContract> infos = newContracts(playerId, configs, list);
			if (!infos.isEmpty()) {
				// New records come first, followed by the stored ones, and the merged list
				// replaces the loaded one; if nothing was missing, the stored list is kept as
				// loaded.
				infos.addAll(list);
				list = infos;
			}
		}
		return new PlayerContractSet(list);
	}

	@Override
	protected PlayerContractSet newInstance(Integer playerId) {
		// Passing null for olds makes newContracts create and insert a record for every configured
		// contract.
		List<PlayerContract> list = newContracts(playerId, contractConfigProvider.values(), null);
		return new PlayerContractSet(list);
	}
	
	/**
	 * 为玩家尚未拥有的契约配置创建记录并入库
	 */
	private List<PlayerContract> newContracts(int playerId, Collection<ContractConfig> configs, List<PlayerContract> olds) {
		// Works on a copy, so removing already owned configs leaves the provider's own collection
		// untouched.
		List<ContractConfig> addConfigs = new ArrayList<>(configs);
		
		if (olds != null && !olds.isEmpty()) {
			// Drops each config whose id appears in olds; the inner break stops at the first
			// match, so the cost is at most configs times stored rows.
			for (Iterator<ContractConfig> it = addConfigs.iterator(); it.hasNext();) {
				ContractConfig config = it.next();
				for (PlayerContract playerContract : olds) {
					if (playerContract.getContractId() == config.getId()) {
						it.remove();
						break;
					}
				}
			}
		}
		
		List<PlayerContract> list = new ArrayList<>();
		// Computed once, so every new record made in this call that needs it shares the same reset
		// time.
		Date resetTime = new Date(ResetTimeUtil.getResetTime());
		
		for (ContractConfig contractConfig : addConfigs) {
			PlayerContract playerContract = new PlayerContract();
			// 契约203的开始时间取重置时间
			if (contractConfig.getId()  == 203) {
				playerContract.setBeginTime(resetTime);
			}
			playerContract.setPlayerId(playerId);
			playerContract.setContractId(contractConfig.getId());
			list.add(playerContract);
			// Each new record is queued for insert as soon as it is built. Fields not set here
			// keep their Java defaults, e.g. money 0.0 and both flags false.
			dbQueue.insert(playerContract);
		}
		
		return list;
	}

	public void insertDB(PlayerContract playerContract) {
		this.dbQueue.insert(playerContract);
	}

	public void updateDB(PlayerContract playerContract) {
		this.dbQueue.update(playerContract);
	}

	public void deleteDB(PlayerContract playerContract) {
		this.dbQueue.delete(playerContract);
	}


}
