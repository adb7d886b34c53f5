/*
 * Indexes a player's artifact soul books two levels deep: first by the order id of each book's
 * ArtifactSoulConfig, then by that config's id. It also keeps the player's single
 * PlayerArtifactSoul. The constructor initialises the soul and builds the index through
 * ArtifactSoulConfigProvider, so configs must be loaded before it runs. Lookups then read the
 * nested maps directly.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.data.artifact.ArtifactSoulConfig;
import com.weldavan.game.db.data.artifact.ArtifactSoulConfigProvider;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoul;
import com.weldavan.game.db.user.artifact.PlayerArtifactSoulBook;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerArtifaciSoulSet {

	private final PlayerArtifactSoul playerArtifactSoul;

	private Map<Integer, Map<Integer, PlayerArtifactSoulBook>> bookMap = new HashMap<Integer, Map<Integer, PlayerArtifactSoulBook>>();

	public PlayerArtifaciSoulSet(PlayerArtifactSoul playerArtifactSoul, List<PlayerArtifactSoulBook> list) {
		this.playerArtifactSoul = playerArtifactSoul;
		playerArtifactSoul.init();
		ArtifactSoulConfig config = null;
		Map<Integer, PlayerArtifactSoulBook> map;
		for (PlayerArtifactSoulBook book : list) {
			// Each book's artifact id must resolve to a config. The order id selects the outer map
			// and the config id is the inner key, so a later book with the same config replaces an
			// earlier one.
			config = ArtifactSoulConfigProvider.getDefault().get(book.getArtifactId());
			map = bookMap.get(config.getOrderId());
			if (map == null) {
				map = new HashMap<Integer, PlayerArtifactSoulBook>();
				bookMap.put(config.getOrderId(), map);
			}
			map.put(config.getId(), book);
		}
	}

	public PlayerArtifactSoul getPlayerArtifactSoul() {
		return playerArtifactSoul;
	}

	/**
	 * The artifactId is matched against the config ids used as inner keys; returns null when the
	 * order has no books or the id is absent.
	 */
	public PlayerArtifactSoulBook getSoulBook(int orderId, int artifactId) {
		Map<Integer, PlayerArtifactSoulBook> map = bookMap.get(orderId);
		if (map == null) {
			return null;
		}
		return map.get(artifactId);
	}

	/**
	 * Returns null rather than an empty collection for an order with no books; otherwise returns a
	 * live view of the inner map's values.
	 */
	public Collection<PlayerArtifactSoulBook> getSoulBooks(int orderId) {
		Map<Integer, PlayerArtifactSoulBook> map = bookMap.get(orderId);
		if (map == null) {
			return null;
		}
		return map.values();
	}

	public Map<Integer, Map<Integer, PlayerArtifactSoulBook>> getAllMap() {
		return bookMap;
	}

	/**
	 * Empty means no books were indexed, whatever the state of the soul.
	 */
	public boolean isEmpty() {
		return bookMap.isEmpty();
	}

}
