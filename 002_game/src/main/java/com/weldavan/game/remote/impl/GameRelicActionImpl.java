/*
 * Receives guild relic calls from the cross server and forwards notice messages, events and report
 * logs to the shared GuildRelicHelper.
 */
package com.weldavan.game.remote.impl;

import com.weldavan.game.user.helper.GuildRelicHelper;
import com.weldavan.remote.action.game.GameRelicAction;

@SuppressWarnings("unchecked")
public class GameRelicActionImpl implements GameRelicAction {

	@Override
	public void noticeStatus(int season) {
		
	}


	@Override
	public void sendPlayWayNoticeMsg(short cmd, byte[] datas) {
		// Always passes true as the helper's first argument, followed by cmd and datas unchanged.
		GuildRelicHelper.getDefault().sendPlayWayNoticeMsg(true, cmd, datas);
		
	}


	@Override
	public void triggerEvent(int playerId, int guildId, byte eventType, int param1, int param2) {
		// The event type and both params go to the helper as received, with no check here.
		GuildRelicHelper.getDefault().triggerEvent(playerId, guildId, eventType, param1, param2);
	}


	@Override
	public void addReportLog(int playerId, int guildId, int cityId, int season) {
		GuildRelicHelper.getDefault().addReportLog(playerId, guildId, cityId, season);
	}

}
