/*
 * Holds a player's sky books keyed by Long in a concurrent set and issues new instance ids. The
 * constructor seeds the counter from the low 20 bits of the largest loaded id, and incrementId
 * puts the player id above those bits.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.base.AbstractConcurrentSet;
import com.weldavan.game.db.user.skybook.PlayerRoleSkyBook;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 天书集合
 */
public class PlayerRoleSkyBookSet extends AbstractConcurrentSet<Long, PlayerRoleSkyBook> {

	private static final long serialVersionUID = 1L;

	/** 序列 */
	private final AtomicInteger sequence;

	/**
	 * 构造函数
	 * 
	 * @param list
	 */
	public PlayerRoleSkyBookSet(List<PlayerRoleSkyBook> list) {
		super(list);

		if (list.size() < 1) {
			sequence = new AtomicInteger(0);
		} else {
			long maxInsId = 0;

			for (PlayerRoleSkyBook equip : list) {
				if (maxInsId == 0 || maxInsId < equip.getInstanceId()) {
					maxInsId = equip.getInstanceId();
				}
			}

			// A max id of 7340035 (player 7 shifted left by 20, plus 3) gives a counter of 3, so
			// the next id continues from 4.
			sequence = new AtomicInteger((int) (maxInsId & 0xFFFFF));
		}

	}

	/**
	 * 根据id返回天书数据
	 * 
	 * @param playerId
	 * @param id
	 * @param old
	 * @param spellId
	 * @return
	 */
	public PlayerRoleSkyBook getOldSkyBook(int playerId, int id, long old, int spellId) {
		// Returns the first unmarked book with this template and spell that is not instance old,
		// in map iteration order, or null.
		for (PlayerRoleSkyBook book : this.dataMap.values()) {
			if (book.getTemplateId() == id && book.getInstanceId() != old && book.getSpellId() == spellId && !book.isMark()) {
				return book;
			}
		}

		return null;
	}

	/**
	 * 自增
	 * 
	 * @param playerId
	 * @return
	 */
	public long incrementId(int playerId) {
		// Player 7 with counter 3 gives (7 << 20) | 4 = 7340036; incrementAndGet keeps ids
		// distinct across threads.
		return (long) playerId << 20 | sequence.incrementAndGet();
	}

	/**
	 * 根据角色id获取天书
	 * 
	 * @param roleId
	 * @return
	 */
	public PlayerRoleSkyBook getPlayerRoleSkyBookByRoleId(long roleId) {
		PlayerRoleSkyBook target = null;
		if (!this.dataMap.isEmpty()) {
			// Returns the first book found for this role id, or null.
			for (PlayerRoleSkyBook playerRoleSkyBook : this.dataMap.values()) {
				if (playerRoleSkyBook.getRoleId() != roleId)
					continue;

				target = playerRoleSkyBook;
				break;
			}
		}

		return target;
	}

}
