/*
 * Checks, on the server that GameServerSupport.start brings up once per JVM, that every Spring
 * bean annotated with GiftDeclare or ActivityDeclare is the very object that the recharge and
 * activity managers return for the type its annotation names.
 */
package com.weldavan.game.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.weldavan.game.GameServerSupport;
import com.weldavan.game.server.RechargeManager;
import com.weldavan.game.user.activity.action.CommActivityManager;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.net.declare.GiftDeclare;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.AbstractApplicationContext;

/** The registries ContextListener fills when the context is refreshed. */
class ContextListenerJobTest {

	@Test
	void everyDeclaredGiftAndActivityActionIsRegisteredUnderItsType() throws Throwable {
		// Registries at context refresh.
		AbstractApplicationContext context = GameServerSupport.start();
		Map<String, Object> gifts = context.getBeansWithAnnotation(GiftDeclare.class);
		// The counts pin the set of declared beans, so adding or removing a declared gift or
		// activity class must change them.
		assertEquals(24, gifts.size());
		for (Object gift : gifts.values()) {
			// assertSame rather than assertEquals: the manager must hold the bean itself, not an
			// equal copy.
			assertSame(gift, RechargeManager.getDefault().getAction(gift.getClass().getAnnotation(GiftDeclare.class).giftType()));
		}
		Map<String, Object> activities = context.getBeansWithAnnotation(ActivityDeclare.class);
		assertEquals(26, activities.size());
		for (Object action : activities.values()) {
			assertSame(action, CommActivityManager.getDefault().get(action.getClass().getAnnotation(ActivityDeclare.class).actType()));
		}
	}
}
