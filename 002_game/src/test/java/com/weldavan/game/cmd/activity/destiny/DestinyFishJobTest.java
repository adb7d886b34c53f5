/*
 * Runs the day-change job so that the week's wheel is set, then logs a player in and reads the
 * pushed wheel, which shows two prizes. The player draws codes and the lottery job runs. One claim
 * is then paid, and the coin is checked against how many of the player's codes match the drawn
 * numbers.
 */
package com.weldavan.game.cmd.activity.destiny;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.other.KeyValueCache;
import com.weldavan.game.protobuf.c2s.C2SDestinyFishMsg;
import com.weldavan.game.protobuf.s2c.S2CDestinyFishMsg;
import com.weldavan.game.user.helper.PlayerDestinyFishHelper;
import com.weldavan.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DestinyFishJobTest {

	@Test
	void wheelOfDestiny() throws Throwable {
		// The week's wheel (codes and claims open all week): the login shows week 1's prizes, a code is drawn,
		// the weekly lottery runs, the prize of the codes' matches (three: 100, else taking part: 23) is paid once.
		GameServerSupport.runJob("PlayerDestinyFishHelper.acrossDay");
		try (Client client = GameServerSupport.login()) {
			assertEquals(2, S2CDestinyFishMsg.GetDestinyFishMsg.parseFrom(client.reply(14617)).getRewardMsgCount());
			PlayerInfo info = client.user().getPlayerInfo();
			S2CDestinyFishMsg.DestinyFishCodeResponse codes = S2CDestinyFishMsg.DestinyFishCodeResponse.parseFrom(client.request(14618,
					C2SDestinyFishMsg.DestinyFishCodeRequest.getDefaultInstance()));
			assertEquals(3, codes.getMyCodeCount());
			C2SDestinyFishMsg.DestinyFishRewardRequest claim = C2SDestinyFishMsg.DestinyFishRewardRequest.getDefaultInstance();
			// Before the lottery has run, the claim is refused with 14619.
			assertEquals(14619, client.refused(14620, claim));
			GameServerSupport.runJob("PlayerDestinyFishHelper.lottery");
			// The drawn numbers are read back from key 1401 of the key-value cache as a
			// comma-separated list. The expected prize is then computed with the helper's own
			// matching.
			List<Integer> draw = StringUtil.parseListByInt(KeyValueCache.getDefault().findByKey(1401).getValue(), "\\,");
			int matches = PlayerDestinyFishHelper.getDefault().getSameList(new ArrayList<>(codes.getMyCodeList()), draw).size();
			long coin = info.getCoin();
			assertTrue(S2CDestinyFishMsg.DestinyFishRewardResponse.parseFrom(client.request(14620, claim)).getReceive());
			assertEquals(coin + (matches >= 3 ? 100 : 23), info.getCoin());
			// A second claim is refused with 14618, so the prize is paid once.
			assertEquals(14618, client.refused(14620, claim));
		}
	}
}
