/*
 * Loads or creates a player's artifact soul row together with the list of soul books that belong
 * to it, and bundles both into one PlayerArtifaciSoulSet. create reads both from the database and
 * then adds a book for every initial id that the player lacks. newInstance builds everything from
 * scratch. Every new or changed row is stamped with its time and handed to one of two shared DB
 * queues rather than written directly, and the same queues serve the public insert, update and
 * delete methods.
 */
package com.weldavan.game.db.user.artifact;

import com.weldavan.game.db.data.artifact.ArtifactSoulConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfigProvider;
import com.weldavan.game.db.data.artifact.ArtifactSoulSpellConfigProvider;
import com.weldavan.game.db.manager.AbstractUserProvider;
import com.weldavan.game.user.set.PlayerArtifaciSoulSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 神装加载类
 */
public class PlayerArtifactSoulProvider extends AbstractUserProvider<Integer, PlayerArtifaciSoulSet> {

	/**
	 * Single shared instance; the DB queues and the config provider below are also process-wide
	 * singletons.
	 */
	private static final PlayerArtifactSoulProvider DEFAULT = new PlayerArtifactSoulProvider();

	public static PlayerArtifactSoulProvider getDefault() {
		return DEFAULT;
	}

	private PlayerArtifactSoulDBQueue dbQueue = PlayerArtifactSoulDBQueue.getDefault();

	private PlayerArtifactSoulBookDBQueue bookDBQueue = PlayerArtifactSoulBookDBQueue.getDefault();

	private ArtifactSoulSpellConfigProvider artifactSoulSpellConfigProvider = ArtifactSoulSpellConfigProvider
			.getDefault();

	/**
	 * 创建
	 * 
	 * @param playerId
	 * @return
	 */
	@Override
	protected PlayerArtifaciSoulSet create(Integer playerId) {
		PlayerArtifactSoul playerArtifactSoul = dbQueue.getDao()
				.queryByKey(playerId);
		// A player with no stored soul row gets one here, so merely loading such a player queues
		// an insert.
		if (playerArtifactSoul == null)// 如果为空 创建一个
			playerArtifactSoul = newArtifactSoul(playerId);
		List<PlayerArtifactSoulBook> list = bookDBQueue.getDao().queryListByKeys(playerId);
		// The initial ids come from the spell config provider, and newArtifacts looks up each id's
		// details in ArtifactSoulConfigProvider.
		Set<Integer> initSet = artifactSoulSpellConfigProvider.getSoulInitList();
		Set<Integer> bookIds = new HashSet<>();
		for (PlayerArtifactSoulBook book : list) {
			bookIds.add(book.getArtifactId());
		}
		// Backfill runs when the stored count differs from the init set size or an init id has no
		// book; newArtifacts then skips ids the player already has.
		if(list.size()!=initSet.size() || !bookIds.containsAll(initSet)){//没有存满,补齐
			// Example: init {1,2,3} and stored books for {1,4}. The sizes differ (2 vs 3), so
			// books for 2 and 3 are created, as long as both have configs.
			List<PlayerArtifactSoulBook> infos = newArtifacts(playerId,
					artifactSoulSpellConfigProvider.getSoulInitList(),list);
			if(!infos.isEmpty())
			{
				// New books come first and stored ones follow, e.g. [2,3,1,4], although the order
				// among new books follows HashSet iteration. If nothing could be created, the
				// stored list is kept as is.
				infos.addAll(list);
				list = infos;
			}
		}

		return new PlayerArtifaciSoulSet(playerArtifactSoul, list);
	}

	@Override
	protected PlayerArtifaciSoulSet newInstance(Integer k) {
		PlayerArtifactSoul playerArtifactSoul = newArtifactSoul(k);

		List<PlayerArtifactSoulBook> infos = newArtifacts(k, artifactSoulSpellConfigProvider.getSoulInitList(),null);

		return new PlayerArtifaciSoulSet(playerArtifactSoul, infos);
	}

	/**
	 * 创建神装信息
	 * 
	 * @param playerId
	 * @return
	 */
	private PlayerArtifactSoul newArtifactSoul(int playerId) {
		PlayerArtifactSoul playerArtifactSoul = new PlayerArtifactSoul();
		playerArtifactSoul.setPlayerId(playerId);
		// A fresh soul row always starts at advance 1.
		playerArtifactSoul.setAdvance((byte) 1);
		insertDB(playerArtifactSoul);
		return playerArtifactSoul;
	}

	/**
	 * 创建默认神装
	 * 
	 * @param playerId
	 * @param initSet
	 *            初始默认神装
	 * @param olds
	 *            已有的神装, 不再重复创建
	 * @return
	 */
	private List<PlayerArtifactSoulBook> newArtifacts(int playerId, Set<Integer> initSet,List<PlayerArtifactSoulBook> olds) {
		List<PlayerArtifactSoulBook> list = new ArrayList<>();
		//copy set
		initSet = new HashSet<>(initSet);
		//剔除旧有的
		if(olds!=null && !olds.isEmpty())
		{
			for(PlayerArtifactSoulBook book:olds)
			{
				initSet.remove(book.getArtifactId());
			}
		}
		for (int artifactId : initSet) {
			ArtifactSoulConfig config = ArtifactSoulConfigProvider.getDefault().get(artifactId);
			// An id without a config is skipped and gets no book. The backfill check in create
			// therefore stays true on every load for such an id but adds nothing.
			if (config != null) {
				PlayerArtifactSoulBook book = new PlayerArtifactSoulBook();
				book.setPlayerId(playerId);
				book.setProgress(0);
				book.setStar(0);
				// A new book's advance comes from the config, while progress and star start at 0.
				book.setAdvance(config.getAdvance());
				book.setArtifactId(artifactId);
				insertBookDB(book);
				list.add(book);
			}
		}
		return list;
	}

	/**
	 * 插入神装数据
	 * 
	 * @param playerArtifactSoul
	 */
	public void insertDB(PlayerArtifactSoul playerArtifactSoul) {
		playerArtifactSoul.setCreateTime(new Date());
		// Create and update times are the same instant for a new row.
		playerArtifactSoul.setUpdateTime(playerArtifactSoul.getCreateTime());
		dbQueue.insert(playerArtifactSoul);
	}

	/**
	 * 修改神装数据
	 * 
	 * @param playerArtifactSoul
	 */
	public void updateDB(PlayerArtifactSoul playerArtifactSoul) {
		playerArtifactSoul.setUpdateTime(new Date());
		dbQueue.update(playerArtifactSoul);
	}

	/**
	 * 插入神装书数据
	 * 
	 * @param data
	 */
	public void insertBookDB(PlayerArtifactSoulBook data) {
		// Only the create time is stamped for books; updateBookDB sets no time at all.
		data.setCreateTime(new Date());
		bookDBQueue.insert(data);
	}

	/**
	 * 修改神装书数据
	 * 
	 * @param data
	 */
	public void updateBookDB(PlayerArtifactSoulBook data) {
		bookDBQueue.update(data);
	}

	/**
	 * 批量修改神装数据
	 * 
	 * @param playerArtifactSouls
	 */
	public void updateDB(List<PlayerArtifactSoul> playerArtifactSouls) {
		// Each element gets its own new Date before the whole list is queued in one call.
		for (PlayerArtifactSoul playerArtifactSoul : playerArtifactSouls) {
			playerArtifactSoul.setUpdateTime(new Date());
		}
		dbQueue.update(playerArtifactSouls);
	}

	/**
	 * 删除神装数据
	 * 
	 * @param playerArtifactSoul
	 */
	public void deleteDB(PlayerArtifactSoul playerArtifactSoul) {
		dbQueue.delete(playerArtifactSoul);
	}

}
