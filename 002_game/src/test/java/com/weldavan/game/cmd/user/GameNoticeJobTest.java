/*
 * Checks game notices. The shipped notice is listed first; then the platform's notice settings are
 * replaced, reloaded through the operator endpoint and listed again until the new ones appear. Of
 * the three new notices only the running one is expected: one starts an hour ahead and one is
 * limited to the ios channel. The finally block puts the shipped settings back and reloads them,
 * so later tests see the original notices.
 */
package com.weldavan.game.cmd.user;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class GameNoticeJobTest {

	@Test
	void gameNotice() throws Throwable {
		// The notices the platform holds, reloaded by the operator, are listed while they run.
		Object shipped = GameServerSupport.platformSettings().get("notices");
		try (Client client = GameServerSupport.login()) {
			List<S2CUserMsg.GameNoticeInfo> listed = S2CUserMsg.GetGameNoticeResponse
					.parseFrom(client.request(285, C2SUserMsg.GetGameNoticeRequest.newBuilder().build())).getInfosList();
			assertEquals("Welcome", listed.stream().filter(info -> info.getId() == 100001).findFirst().get().getContext(),
					"the shipped notice");

			long now = System.currentTimeMillis();
			GameServerSupport.platformSettings().put("notices", JSON.parseArray("[{id:908001, title:'T', content:'running',"
					+ " beginTime:" + (now - 60000) + ", endTime:" + (now + 3600000) + ", priority:2, show:1},"
					+ " {id:908002, title:'T', content:'later', beginTime:" + (now + 3600000) + "},"
					+ " {id:908003, title:'T', content:'elsewhere', channels:'ios'}]"));
			GameServerSupport.http("game/notice/notice_update.do");
			List<S2CUserMsg.GameNoticeInfo> infos = null;
			// The reload is not awaited, so the list is polled up to 50 times, 100 ms apart (about
			// five seconds), until a notice with an id in the 908 thousands appears.
			for (int i = 0; i < 50 && (infos == null || infos.isEmpty()); i++, Thread.sleep(100)) {
				infos = S2CUserMsg.GetGameNoticeResponse.parseFrom(client.request(285, C2SUserMsg.GetGameNoticeRequest.newBuilder().build()))
						.getInfosList().stream().filter(info -> info.getId() / 1000 == 908).collect(Collectors.toList());
			}
			assertEquals(1, infos.size());
			assertEquals("running", infos.get(0).getContext());
			assertEquals("T", infos.get(0).getLabel(), "the title stands for a missing label");
			// show:1 in the settings comes back as true.
			assertEquals(true, infos.get(0).getShow());
		} finally {
			GameServerSupport.platformSettings().put("notices", shipped);
			GameServerSupport.http("game/notice/notice_update.do");
		}
	}
}
