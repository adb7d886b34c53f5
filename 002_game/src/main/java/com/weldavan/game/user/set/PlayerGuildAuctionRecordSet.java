/*
 * Splits the loaded auction records once, at construction, into two fixed lists. A record with
 * guildId > 0 goes to grecords, and one with zero or a negative value goes to wrecords. The
 * getters return those live lists, so callers who add records must choose the list themselves.
 */
package com.weldavan.game.user.set;

import com.weldavan.game.db.user.guild.auction.PlayerGuildAuctionRecord;

import java.util.ArrayList;
import java.util.List;

public class PlayerGuildAuctionRecordSet {
	
	private final List<PlayerGuildAuctionRecord> grecords = new ArrayList<PlayerGuildAuctionRecord>();
	private final List<PlayerGuildAuctionRecord> wrecords = new ArrayList<PlayerGuildAuctionRecord>();
	
	public PlayerGuildAuctionRecordSet(List<PlayerGuildAuctionRecord> list) {
		for (final PlayerGuildAuctionRecord t : list) {
			if (t.getGuildId() > 0) {
				grecords.add(t);
			} else {
				wrecords.add(t);
			}
		}
	}

	/**
	 * @return the grecords
	 */
	public List<PlayerGuildAuctionRecord> getGrecords() {
		return grecords;
	}

	/**
	 * @return the wrecords
	 */
	public List<PlayerGuildAuctionRecord> getWrecords() {
		return wrecords;
	}

}
