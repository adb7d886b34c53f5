/*
 * Sends the client the advert entries that have onShow above 0 and are open for the given user,
 * packed into one AdvertMsg under command 32534. Everything is gated by server switch 54.
 * sendAllMsg serves one user and runs at login through loginMsg, while sendOnlinesMsg repeats the
 * same filtering for each online user. buildMsg copies id, name, image and sort into each entry.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.activity.AdvertCenterConfig;
import com.weldavan.game.db.data.activity.AdvertCenterConfigProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.util.CmdUtils;

import java.util.List;

/**
 * 广告数据
 * 
 *
 */
public class AdvertHelper extends LogicService {
	
	private static final AdvertHelper DEFAULT = new AdvertHelper();

	public static AdvertHelper getDefault() {
		return DEFAULT;
	}
	
	private AdvertCenterConfigProvider advertCenterConfigProvider = AdvertCenterConfigProvider.getDefault();
	
	/**
	 * 发送全部数据
	 * @param user
	 */
	public void sendAllMsg(IUser user) {
		// With switch 54 closed nothing is sent.
		if (!ServerSwitchManager.getDefault().isOpen(54)) {
			return;
		}
		
		if (advertCenterConfigProvider.isEmpty()) {
			return;
		}
		
		S2CGeneralMsg.AdvertMsg.Builder builder = null;
		for (AdvertCenterConfig config : advertCenterConfigProvider.getConfigs()) {
			// 要显示并且开启
			if (config.getOnShow() > 0 && config.isOpen(user)) {
				// Built lazily, so a user with no qualifying entry gets no message at all.
				if (builder == null) {
					builder = S2CGeneralMsg.AdvertMsg.newBuilder();
				}
				builder.addInfos(buildMsg(config));
			}
		}
		if (builder != null) {
			CmdUtils.sendCMD(user, (short) 32534, builder.build().toByteArray());
		}
	}
	
	private S2CGeneralMsg.AdvertInfo buildMsg(AdvertCenterConfig config) {
		S2CGeneralMsg.AdvertInfo.Builder builder = S2CGeneralMsg.AdvertInfo.newBuilder();
		builder.setId(config.getId());
		builder.setName(config.getName());
		builder.setImage(config.getImage());
		builder.setSort(config.getSort());
		return builder.build();
	}

	/**
	 * 所有在线玩家推送
	 */
	public void sendOnlinesMsg(){
		if (!ServerSwitchManager.getDefault().isOpen(54)) {
			return;
		}
		
		S2CGeneralMsg.AdvertMsg.Builder builder = null;
		// Filtering runs per user because isOpen depends on the user.
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		List<AdvertCenterConfig> configs = advertCenterConfigProvider.getConfigs();
		for (IUser user : onlines) {
			for (AdvertCenterConfig config : configs) {
				// 要显示并且开启
				if (config.getOnShow() > 0 && config.isOpen(user)) {
					if (builder == null) {
						builder = S2CGeneralMsg.AdvertMsg.newBuilder();
					}
					builder.addInfos(buildMsg(config));
				}
			}
			if (builder != null) {
				CmdUtils.sendCMD(user, (short) 32534, builder.build().toByteArray());
				// Reset so the next user's message does not include this user's entries.
				builder = null;
			}
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 9000401;
	}

	/**
	 * Nothing happens here; advert data goes out through loginMsg and sendOnlinesMsg.
	 */
	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		sendAllMsg(user);
	}
}
