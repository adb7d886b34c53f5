/*
 * Delivers server-wide mails into each player's mailbox, at most once per mail creation time.
 * checkSend(user) filters every server mail by platform channel, creation, start and end time,
 * level and VIP level. It records delivery in a per-player PlayerServerMail row, builds attachment
 * mails through PlayerMailHelper and sends them as one batch. It runs at login through loginMsg,
 * and for every online user through the no-argument checkSend after addServerMail registers a new
 * mail.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerServerMail;
import com.weldavan.game.db.user.mail.PlayerServerMailProvider;
import com.weldavan.game.db.user.server.ServerMail;
import com.weldavan.game.db.user.server.ServerMailProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerServerMailSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerServerMailHelper extends LogicService {
	private static final PlayerServerMailHelper DEFAULT = new PlayerServerMailHelper();

	public static PlayerServerMailHelper getDefault() {
		return DEFAULT;
	}

	private ServerMailProvider serverMailProvider = ServerMailProvider.getDefault();
	private PlayerServerMailProvider playerServerMailProvider = PlayerServerMailProvider.getDefault();
	private PlayerMailHelper playerMailHelper = PlayerMailHelper.getDefault();

	public void checkSend(IUser user) {
		if (serverMailProvider.isEmpty()) {
			return;
		}

		try {
			long now = System.currentTimeMillis();
			List<PlayerMail> list = new ArrayList<>();
			PlayerServerMailSet playerServerMailSet = playerServerMailProvider.get(user.getId());
			// The values are copied into a new list, so the loop walks a fixed snapshot even if
			// addServerMail adds mails meanwhile.
			List<ServerMail> serverMailList = new ArrayList<>(serverMailProvider.values());
			for (ServerMail serverMail : serverMailList) {
				// A null channel array lets the mail reach every platform; otherwise the user's
				// platform must be listed.
				if (serverMail.getChannelArray() != null && !serverMail.has(user.getPlatform())) {
					continue;
				}
				if (serverMail.getCreateTime().getTime() > now) {
					continue;
				}

				if (!serverMail.isStart(now)) {
					continue;
				}

				if (serverMail.isEnd(now)) {
					continue;
				}
				if (user.getLevel() < serverMail.getLevel()) {
					continue;
				}
				if (user.getVipLevel() < serverMail.getVipLevel()) {
					continue;
				}

				// The per-player row is keyed by the server mail id, so each server mail has at
				// most one delivery record per player.
				PlayerServerMail playerServerMail = playerServerMailSet.get(serverMail.getId());
				if (playerServerMail == null) {
					playerServerMail = new PlayerServerMail();
					playerServerMail.setId(serverMail.getId());
					playerServerMail.setPlayerId(user.getId());

					playerServerMailSet.put(playerServerMail);
					playerServerMailProvider.insertDB(playerServerMail);
				} else {
					// An existing record blocks resending unless the server mail was created more
					// than one second after the record, e.g. record at 5000 ms and mail at 5800 ms
					// gives 6000 >= 5800 and is skipped, while a mail at 6500 ms is resent.
					if (playerServerMail.getCreateTime().getTime() + 1000 >= serverMail.getCreateTime().getTime()) {
						continue;
					}
					// Stamping the record with the current time makes the check above skip this
					// mail on later logins until its creation time moves again.
					playerServerMail.setCreateTime(new Date());
					playerServerMailProvider.updateDB(playerServerMail);
				}
				PlayerMail playerMail = playerMailHelper.createAttachMail(serverMail.getType(), user.getId(),
						serverMail.getTitle(), serverMail.getSubtitle(), serverMail.getTxtParams(),
						serverMail.getAttachment(), serverMail.getBeginTime(), serverMail.getEndTime());
				list.add(playerMail);
			}

			if (!list.isEmpty()) {
				playerMailHelper.sendMail(user, list);
			}

		} catch (Exception e) {
			// Any exception ends processing for this user only; mails gathered before the failure
			// are not sent.
			e.printStackTrace();
		}

	}

	/**
	 * 在后台添加邮件
	 *
	 * @param serverMail
	 */
	public void addServerMail(ServerMail serverMail) {
		serverMailProvider.add(serverMail);

		// Online players receive the new mail right away instead of waiting for their next login.
		checkSend();
	}

	/**
	 * 检测发送记录,用于在后台添加邮件后,在线用户的检测发送
	 *
	 */
	public void checkSend() {
		List<IUser> onlines = UserHelper.getDefault().getOnlines();
		if (onlines.isEmpty()) {
			return;
		}

		for (IUser user : onlines) {
			checkSend(user);
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 9000101;
	}

	@Override
	public void openTrigger(IUser user) {
	}

	@Override
	public void loginMsg(IUser user) {
		checkSend(user);
	}
}
