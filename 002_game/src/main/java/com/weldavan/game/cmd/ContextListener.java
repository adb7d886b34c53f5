/*
 * Bootstraps the game's registries once the root Spring context has refreshed. Helper services are
 * found by classpath scan and fetched through their static getDefault method. Each must have a
 * unique nonzero sweight, and they are added to LogicManager in ascending sweight order; any
 * failure ends the process. Beans annotated with CmdDeclare, GiftDeclare, ActivityDeclare and
 * SDKLoginDeclare are then registered with SynchronizedHandlerContorller, RechargeManager,
 * CommActivityManager and SDKLoginManager respectively if they have the expected base type;
 * otherwise an error is logged and the bean is skipped. SDK validation data is initialised last,
 * after the login actions are registered.
 */
package com.weldavan.game.cmd;

import com.weldavan.game.server.RechargeManager;
import com.weldavan.game.user.SDKClientManager;
import com.weldavan.game.user.activity.action.CommActivityAction;
import com.weldavan.game.user.activity.action.CommActivityManager;
import com.weldavan.game.user.recharge.RechargeGiftAction;
import com.weldavan.game.user.service.LogicManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.net.declare.ActivityDeclare;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.declare.GiftDeclare;
import com.weldavan.net.handler.AbstractMessageHandler;
import com.weldavan.net.handler.SynchronizedHandlerContorller;
import com.weldavan.net.msg.SpringProvider;
import com.weldavan.sdk.login.BaseSDKLoginAction;
import com.weldavan.sdk.login.SDKLoginDeclare;
import com.weldavan.sdk.login.SDKLoginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;

@Component
public class ContextListener implements ApplicationListener<ContextRefreshedEvent> {

	private Logger logger = LoggerFactory.getLogger(this.getClass());

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// A refresh of a child context also reaches this listener; returning here keeps that
		// refresh from repeating the registration below, which runs only for the root context.
		if (event.getApplicationContext().getParent() != null) {
			return;
		}

		// regist helper
		this.initHelpers();

		// regist handlers
		this.initCmd(event);
		// 注册礼包action
		this.initGift(event);

		// 注册活动action
		this.initActivity(event);

		// init规则和登录验证
		this.initLoginSDK(event);
	}

	/**
	 * 注册helpers
	 */
	private void initHelpers() {
		LogicService exist = null;
		Map<Integer, LogicService> map = new HashMap<>();

		// Passing false disables the default component filters, so the LogicService type filter
		// alone decides which classes under the helper path are picked up, whether or not they
		// carry annotations.
		ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
		provider.addIncludeFilter(new AssignableTypeFilter(LogicService.class));
		Set<BeanDefinition> components = provider.findCandidateComponents("com/weldavan/game/user/helper");
		for (BeanDefinition component : components) {
			try {
				Class<?> cls = Class.forName(component.getBeanClassName());
				// Each helper must expose a static no-argument getDefault. Invoking it with a null
				// target returns the instance that gets registered, and a missing method throws,
				// which ends the process in the catch below.
				Object obj = cls.getMethod("getDefault").invoke(null);

				if (obj instanceof LogicService) {
					LogicService service = (LogicService) obj;
					// A weight of 0 means it was never set and aborts start-up, while -1 opts the
					// helper out of registration. Any other value must be unique: two helpers that
					// both report 5 abort start-up with a message naming both classes.
					if (service.getSWeight() == 0) {
						throw new Exception("not set sweight : " + cls.getSimpleName());
					}

					if (service.getSWeight() == -1) {
						continue;
					}

					exist = map.get(service.getSWeight());
					if (exist == null) {
						map.put(service.getSWeight(), service);
					} else {
						throw new Exception(
								"same sweight : " + service.getSWeight() + "-" + exist.getClass().getSimpleName() + "-" + cls.getSimpleName());
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
				// Any failure in a helper, including the weight checks above, stops the JVM with
				// status -1 instead of starting with an incomplete service list.
				System.exit(-1);
			}
		}

		logger.info("regist helper service size : {}", map.size());

		List<Integer> keys = new ArrayList<Integer>(map.keySet());
		// Sorting fixes the registration order, since HashMap iteration order is not defined:
		// weights 30, 10 and 20 are added as 10, 20, 30.
		Collections.sort(keys);
		for (Integer key : keys) {
			LogicManager.getDefault().addService(map.get(key));
		}
	}

	/**
	 * 注册action
	 * 
	 * @param event
	 */
	private void initCmd(ContextRefreshedEvent event) {
		logger.info("init handler start...");

		Map<String, Object> beanMap = event.getApplicationContext().getBeansWithAnnotation(CmdDeclare.class);
		SynchronizedHandlerContorller handlerContorller = SynchronizedHandlerContorller.getDefault();
		for (Object bean : beanMap.values()) {
			if (bean == null) {
				continue;
			}
			// Annotated beans of the wrong type are logged and skipped rather than failing
			// start-up, unlike the helper scan.
			if (bean instanceof AbstractMessageHandler) {
				handlerContorller.regist((AbstractMessageHandler<?>) bean);

				if (SpringProvider.getDefault().isRegistLog()) {
					logger.info("regist handler : {} ", bean.getClass().getName());
				}
			} else {
				logger.error("not found declare class handler : {}", bean.getClass().getName());
			}

		}
		// The count is taken from all annotated beans found, so it includes any that were skipped
		// above.
		logger.info("regist handler size : {}", beanMap.size());
	}

	/**
	 * 注册礼包
	 * 
	 * @param event
	 */
	private void initGift(ContextRefreshedEvent event) {
		logger.info("init gift start...");

		Map<String, Object> beanMap = event.getApplicationContext().getBeansWithAnnotation(GiftDeclare.class);
		RechargeManager manager = RechargeManager.getDefault();
		for (Object bean : beanMap.values()) {
			if (bean == null) {
				continue;
			}
			if (bean instanceof RechargeGiftAction) {
				manager.regist((RechargeGiftAction) bean);

				if (SpringProvider.getDefault().isRegistLog()) {
					logger.info("regist gift : {} ", bean.getClass().getName());
				}
			} else {
				logger.error("not found declare class gift : {}", bean.getClass().getName());
			}

		}
		// As with handlers, this size counts every GiftDeclare bean, registered or not.
		logger.info("regist gift size : {}", beanMap.size());

	}

	/**
	 * 注册活动
	 * 
	 * @param event
	 */
	private void initActivity(ContextRefreshedEvent event) {
		logger.info("init activity start...");

		Map<String, Object> beanMap = event.getApplicationContext().getBeansWithAnnotation(ActivityDeclare.class);
		CommActivityManager manager = CommActivityManager.getDefault();
		for (Object bean : beanMap.values()) {
			if (bean == null) {
				continue;
			}
			if (bean instanceof CommActivityAction) {
				manager.regist((CommActivityAction) bean);

				if (SpringProvider.getDefault().isRegistLog()) {
					logger.info("regist activity : {} ", bean.getClass().getName());
				}
			} else {
				logger.error("not found declare class activity : {}", bean.getClass().getName());
			}

		}
		// As with handlers, this size counts every ActivityDeclare bean, registered or not.
		logger.info("regist activity size : {}", beanMap.size());
	}

	/**
	 * Follows the same register-or-log pattern as the other registrations, but after the loop it
	 * also initialises SDKClientManager's validation data.
	 */
	private void initLoginSDK(ContextRefreshedEvent event) {
		logger.info("init sdk login action start...");

		Map<String, Object> beanMap = event.getApplicationContext().getBeansWithAnnotation(SDKLoginDeclare.class);
		SDKLoginManager manager = SDKLoginManager.getDefault();
		for (Object bean : beanMap.values()) {
			if (bean == null) {
				continue;
			}
			if (bean instanceof BaseSDKLoginAction) {
				manager.regist((BaseSDKLoginAction) bean);

				if (SpringProvider.getDefault().isRegistLog()) {
					logger.info("regist sdk login action : {} ", bean.getClass().getName());
				}
			} else {
				logger.error("declare class error : {}", bean.getClass().getName());
			}

		}

		// 初始化SDK验证规则数据
		SDKClientManager.getDefault().initAuthData();
		logger.info("regist sdk login action size : {}", beanMap.size());
	}
}
