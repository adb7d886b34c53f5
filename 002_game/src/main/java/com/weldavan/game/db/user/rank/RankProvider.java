/*
 * Builds the ranking lists at startup and serves them by numeric rank id. Ids 1 to 5 get fixed
 * climb lists first. Then each RankConfig whose id is one of the known ids gets the list class
 * chosen for that id, sized by its configured maximum. Unknown ids are logged and skipped. Lists
 * exist only once init has run, because create returns null, and get redirects key 1 before the
 * lookup.
 */
package com.weldavan.game.db.user.rank;

import com.weldavan.game.base.AbstractRankingList;
import com.weldavan.game.db.data.rank.RankConfig;
import com.weldavan.game.db.data.rank.RankConfigProvider;
import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.user.ranks.ArenaRankList;
import com.weldavan.game.user.ranks.ClimbRankList;
import com.weldavan.game.user.ranks.LevelRankList;
import com.weldavan.game.user.ranks.LianXuRankInfoList;
import com.weldavan.game.user.ranks.PowerRankList;
import com.weldavan.game.user.ranks.PracticeRankList;
import com.weldavan.game.user.ranks.RoleNumRankList;
import com.weldavan.game.user.ranks.RolePowerRankList;
import com.weldavan.game.user.ranks.RoleQualityRankList;
import com.weldavan.game.user.ranks.StageRankList;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RankProvider
 * 
 *
 */
public class RankProvider extends AbstractOtherProvider<Integer, AbstractRankingList<?, ?, ?>> {
	private static final RankProvider DEFAULT = new RankProvider();

	public static RankProvider getDefault() {
		return DEFAULT;
	}

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	/* (non-Javadoc)
	 * @see com.weldavan.game.db.manager.AbstractOtherProvider#init()
	 */
	@Override
	public void init() {
		AbstractRankingList<?, ?, ?> list = null;

		// Types 1 to 5 always get a climb list capped at 100 entries, whatever the config holds.
		for (int type = 1; type <= 5; type++) {
			this.dataMap.put(type, new ClimbRankList(type, 100));
		}

		Collection<RankConfig> configs = RankConfigProvider.getDefault().values();
		for (RankConfig config : configs) {
			// Each branch picks the list class for one config id and passes the id and the
			// configured maximum. For example, config 102 with maxNum 50 becomes new
			// PowerRankList(102, 50).
			if (config.getId() == 101) {
				list = new LevelRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 102) {
				list = new PowerRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 103) {
				list = new RoleQualityRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 104) {
				list = new RolePowerRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 105) {
				list = new RoleNumRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 106) {
				list = new PracticeRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 201) {
				list = new StageRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 202) {
				list = new ClimbRankList(config.getId(), config.getMaxNum());
			} else if (config.getId() == 203) {
				list = new ArenaRankList(config.getId(), config.getMaxNum());
			} else if(config.getId() == 221){
				list = new LianXuRankInfoList(config.getId(), config.getMaxNum());
			}else {
				// The continue matters: without it, the list left over from the previous iteration
				// would be stored under this unknown id.
				logger.error("not found rank type : {}", config.getId());
				continue;
			}

			// Stored under the config id, so get finds it by that same id.
			this.dataMap.put(config.getId(), list);
		}
	}

	@Deprecated
	@Override
	protected AbstractRankingList<?, ?, ?> create(Integer key) {
		// Returns null for every key; only init fills dataMap with lists.
		return null;
	}

	@Override
	public AbstractRankingList<?, ?, ?> get(Integer key) {
		// 类型1映射到202排行
		key = key == 1 ? 202 : key;
		// As a result, get(1) returns the list built from config 202, not the climb list that init
		// put under key 1.
		return this.dataMap.get(key);
	}

}
