/*
 * Drives limited-time recruit activities end to end against the running test server. Each test
 * first posts an activity definition to the operator HTTP endpoint, then works through the
 * providers or a logged-in client that sends protobuf requests by command number. The client
 * checks replies, error codes and the server-side state. Each test uses its own activity id
 * (530002, 530003, 530004), and the last two remove their activity afterwards. Inside a test the
 * order matters: the hero is chosen before the draw, and the draw-count reward is claimed only
 * after the one draw that reaches it.
 */
package com.weldavan.game.cmd.recruit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.GameServerSupport.Client;
import com.weldavan.game.db.user.PlayerInfo;
import com.weldavan.game.db.user.recruit.LimitTimeRecruitNewProvider;
import com.weldavan.game.db.user.recruit.PlayerLimitTimeRecruitProvider;
import com.weldavan.game.db.user.recruit.RecruitPoolProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.protobuf.c2s.C2SRecruitMsg;
import com.weldavan.game.protobuf.s2c.S2CRecruitMsg;
import com.weldavan.game.user.util.DropUtil;

import org.junit.jupiter.api.Test;

/** Limited-time recruit. */
class LimitTimeRecruitJobTest {

	@Test
	void drawTheFeaturedHeroAndClaimDailyAndCountRewards() throws Throwable {
		// In the operator's limited recruit (activity 5 on the platform's recruit pool 52, hero on every floor) the
		// chosen hero is drawn; the day's and the draw count's rewards are claimed once.
		long now = System.currentTimeMillis();
		// The window runs from two days before now to one day after (86400000 ms is one day), so
		// the activity is open when the client logs in. The infoList holds a single floor whose
		// only hero is 530001, with a count reward at num 1 worth 7 and a day-1 reward worth 3.
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:5, id:530002, timeType:0,"
				+ " beginTime:" + (now - 2 * 86400000L) + ", endTime:" + (now + 86400000L) + ", infoList:[{poolType:52, floorsNum:1,"
				+ " roleRates:'530001_5000', limitNums:'10_1', numRewards:[{num:1, rewards:'3_0_7'}], dailyRewards:[{day:1, rewards:'3_0_3'}]}]}");
		// The endpoint reports success as code 0 in its JSON body; the body is passed as the
		// failure message so a rejected definition shows why.
		assertTrue(created.contains("\"code\":0"), created);
		// Polls for pool 52 at most 100 times, 50 ms apart, so it waits about five seconds. If the
		// pool never appears the loop just ends, and the draw's own asserts then fail.
		for (int i = 0; i < 100 && RecruitPoolProvider.getDefault().get(52) == null; i++) {
			Thread.sleep(50);
		}
		try (Client client = GameServerSupport.login()) {
			// The same PlayerInfo instance is read again after the requests, so the sycee and coin
			// checks see the server's changes through this object.
			PlayerInfo info = client.user().getPlayerInfo();
			// Gives 10 of item type 4; the sycee check after the draw expects 0, so the draw used
			// up exactly these 10.
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 10), 0, (byte) 0);
			// The recruit id equals the activity id created above; the request is built once and
			// sent after the hero choice.
			C2SRecruitMsg.NewLimitTimeRecruitRequest draw = C2SRecruitMsg.NewLimitTimeRecruitRequest.newBuilder().setRecruitId(530002).build();
			// Role 1 is not among the activity's roleRates, so choosing it is refused with 1797
			// before the valid choice is made.
			assertEquals(1797, client.refused(1821, C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest.newBuilder().setRoleId(1).build()),
					"not featured");
			// Choosing 530001 must come before the draw; with one floor that holds only this hero,
			// the first drawn item can only be 530001.
			client.request(1821, C2SRecruitMsg.NewChangeLimitTimeRecruitRoleRequest.newBuilder().setRoleId(530001).build());
			S2CRecruitMsg.NewLimitTimeRecruitResponse drawn = S2CRecruitMsg.NewLimitTimeRecruitResponse.parseFrom(client.request(1820, draw));
			assertEquals(530001, drawn.getItems(0).getItemId());
			assertEquals(0, info.getSycee());

			// Taken before both claims, because their rewards add up: 3 from the day-1 reward plus
			// 7 from the num-1 reward gives the coin + 10 checked at the end.
			long coin = info.getCoin();
			// The default instance carries no fields, so the server picks which day is being
			// claimed.
			C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest daily = C2SRecruitMsg.NewReceiveLimitTimeRecruitDailyRequest.getDefaultInstance();
			client.request(1822, daily);
			assertEquals(22, client.refused(1822, daily), "claimed today");
			// Num 1 matches the activity's only count reward, which the single draw above has
			// reached.
			C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest count = C2SRecruitMsg.NewReceiveLimitTimeRecruitNumRequest.newBuilder().setNum(1).build();
			client.request(1823, count);
			assertEquals(13, client.refused(1823, count), "claimed");
			assertEquals(coin + 10, info.getCoin());
		}
	}

	/**
	 * Posts the same activity id twice with different limitNums and checks that the second
	 * definition replaces the first in the provider.
	 */
	@Test
	void operatorChangesTheDrawThresholds() throws Throwable {
		// The operator updates a stored limited recruit with new draw thresholds; the activity takes them over.
		long now = System.currentTimeMillis();
		// %s takes the limitNums value. The window starts ten days ahead, so the activity is
		// stored but not yet running while it is updated.
		String act = "{activityType:5, id:530003, timeType:0, beginTime:" + (now + 10 * 86400000L) + ", endTime:" + (now + 11 * 86400000L)
				+ ", infoList:[{poolType:52, floorsNum:1, roleRates:'530001_5000', limitNums:'%s', numRewards:[{num:1, rewards:'3_0_7'}],"
				+ " dailyRewards:[{day:1, rewards:'3_0_3'}]}]}";
		assertTrue(GameServerSupport.http("game/activity/update_comm_act.do", String.format(act, "10_1")).contains("\"code\":0"));
		assertTrue(GameServerSupport.http("game/activity/update_comm_act.do", String.format(act, "20_1")).contains("\"code\":0"));
		// Read straight after the second update returns, with no polling. The first number of
		// limitNums ('20_1') becomes the max limit num: 20 where the first post gave 10.
		assertEquals(20, LimitTimeRecruitNewProvider.getDefault().get(530003).getMaxLimitNum());
		// Removes the activity so later tests do not see id 530003.
		GameServerSupport.http("game/activity/remove_comm_act.do", "{activityType:5, id:530003}");
	}

	/**
	 * Uses the older command set (1808 to choose, 1807 to draw) on activity type 18, with a hero
	 * rate of 9999 and limitNums 1_1, so a single draw closes the cycle.
	 */
	@Test
	void directHitOnTheLastDrawOfACycleStartsTheNextAfresh() throws Throwable {
		// In the old limited recruit (activity 18) every draw ends a cycle (limitNums 1_1): after a draw of the chosen
		// hero, direct hit or not, the next cycle starts with no hero counted.
		long now = System.currentTimeMillis();
		// Same one-day-either-side window as the first test, with no count or daily rewards, since
		// only the cycle reset is checked.
		String created = GameServerSupport.http("game/activity/update_comm_act.do", "{activityType:18, id:530004, timeType:0,"
				+ " beginTime:" + (now - 2 * 86400000L) + ", endTime:" + (now + 86400000L) + ", infoList:[{poolType:52, floorsNum:1,"
				+ " roleRates:'530001_9999', limitNums:'1_1', numRewards:[], dailyRewards:[]}]}");
		assertTrue(created.contains("\"code\":0"), created);
		try (Client client = GameServerSupport.login()) {
			DropUtil.give(client.user(), new DropItem((byte) 4, 0, 10), 0, (byte) 0);
			client.request(1808, C2SRecruitMsg.ChangeLimitTimeRecruitRoleRequest.newBuilder().setRoleId(530001).build());
			client.request(1807, C2SRecruitMsg.LimitTimeRecruitRequest.newBuilder().setRecruitId(530003).build());
			// After the cycle-closing draw the player's counted hero number is back at 0, whatever
			// the draw hit.
			assertEquals(0, PlayerLimitTimeRecruitProvider.getDefault().get(client.playerId).getRoleNum());
		} finally {
			// Runs in finally so activity 530004 is removed even when an assert or request fails.
			GameServerSupport.http("game/activity/remove_comm_act.do", "{activityType:18, id:530004}");
		}
	}
}
