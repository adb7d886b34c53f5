/*
 * Checks titles: a title earned through a ranking place is listed, and a choice of titles is
 * stored under key value 1001 as a map of title to params. An empty choice clears that stored map.
 */
package com.weldavan.game.cmd.general;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.record.PlayerKeyValueProvider;
import com.weldavan.game.obj.keyvalue.ValueDesignationItem;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.user.helper.RankHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TitlesJobTest {

	/**
	 * The arguments are pairs of title id then param. An odd count throws on the missing param.
	 */
	private static C2SUserMsg.SelectDesignationRequest select(int... idParams) {
		C2SUserMsg.SelectDesignationRequest.Builder request = C2SUserMsg.SelectDesignationRequest.newBuilder();
		for (int i = 0; i < idParams.length; i += 2) {
			request.addInfos(C2SUserMsg.SelectDesignationInfo.newBuilder().setDesignationId(idParams[i]).setParam(idParams[i + 1]));
		}
		return request.build();
	}

	@Test
	void titles() throws Throwable {
		// A title earned by a ranking place is listed; chosen titles are stored (params above 0, once each); an empty choice clears them.
		try (Client client = GameServerSupport.login()) {
			// Placing the player in the level ranking is what earns title 100001, which is then
			// listed.
			RankHelper.getDefault().updateLevel(client.user(), new Date(), (short) 1, 0);
			assertEquals(100001, S2CUserMsg.GetMyDesignationResponse
					.parseFrom(client.request(276, C2SUserMsg.GetMyDesignationRequest.newBuilder().build())).getDesigInfos(0).getDesignationId());
			// The choice is answered with the shown list (299).
			client.send(300, select(100001, 0, 100001, 5, 100001, 5, 100002, 0));
			// The choice sent above repeats 100001 and includes param 0. It is answered on 299,
			// not on 300.
			client.reply(299);
			Map<Integer, java.util.List<Integer>> chosen = ((ValueDesignationItem) PlayerKeyValueProvider.getDefault()
					.getPlayerKeyValue(client.playerId, 1001).getItem()).getMap();
			// Of params 0, 5 and 5 for 100001, only one 5 is kept: params above 0, each once.
			assertEquals(Arrays.asList(5), chosen.get(100001));
			// 100002 is stored with an empty list, because its only param was 0.
			assertEquals(Collections.emptyList(), chosen.get(100002));
			// Only the chosen titles that are earned are listed.
			S2CUserMsg.GetMyDesignationResponse shown = S2CUserMsg.GetMyDesignationResponse
					.parseFrom(client.request(299, C2SUserMsg.GetDesignationRequest.newBuilder().build()));
			// Only one title is shown although two were chosen, because 100002 is not earned.
			assertEquals(1, shown.getDesigInfosCount());
			assertEquals(100001, shown.getDesigInfos(0).getDesignationId());

			// Six titles exceed the limit of five, and the choice is refused with 504.
			assertEquals(504, client.refused(300, select(1, 0, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0)), "at most 5");
			client.send(300, select());
			client.reply(299);
			// The map read earlier is expected to be emptied in place, since it is not fetched
			// again.
			assertEquals(0, chosen.size(), "cleared");
			// An empty choice when nothing is chosen is refused with 8.
			assertEquals(8, client.refused(300, select()), "nothing to clear");
		}
	}
}
