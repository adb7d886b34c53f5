/*
 * Handles a player's mailbox and sends mail to players. readMail, receiveMail and deleteMail each
 * work on one mail by id, or on every eligible mail when id <= 0. They return a short result code,
 * with 0 for success, and refuse with 3591 while server switch 11 is off. Each change goes to the
 * database through the shared PlayerMailProvider and then reaches the client through noticeStatus,
 * on command 3586 for status changes or 3589 for deletions. The create and send methods build
 * PlayerMail objects from raw text, templates, common-reward configs, level-ups and rank tables.
 * scanning purges old mail, and loginMsg resyncs the mailbox at login.
 */
package com.weldavan.game.user.helper;

import com.weldavan.game.db.data.MailTemplateConfig;
import com.weldavan.game.db.data.MailTemplateConfigProvider;
import com.weldavan.game.db.data.mail.MailLevelChannel;
import com.weldavan.game.db.data.mail.MailLevelConfig;
import com.weldavan.game.db.data.mail.MailLevelConfigProvider;
import com.weldavan.game.db.data.rewards.CommonRewardsConfig;
import com.weldavan.game.db.data.rewards.CommonRewardsConfigProvider;
import com.weldavan.game.db.data.role.UnitExpConfig;
import com.weldavan.game.db.data.role.UnitExpConfigProvider;
import com.weldavan.game.db.user.guild.Guild;
import com.weldavan.game.db.user.guild.GuildProvider;
import com.weldavan.game.db.user.mail.PlayerMail;
import com.weldavan.game.db.user.mail.PlayerMailDaoImpl;
import com.weldavan.game.db.user.mail.PlayerMailProvider;
import com.weldavan.game.drop.item.DropItem;
import com.weldavan.game.drop.item.Resource;
import com.weldavan.game.general.constants.MailConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CGeneralMsg;
import com.weldavan.game.protobuf.s2c.S2CMailMsg;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.user.service.LogicService;
import com.weldavan.game.user.set.PlayerMailSet;
import com.weldavan.game.user.util.DropUtil;
import com.weldavan.game.util.CmdUtils;
import com.weldavan.game.util.GameLogUtil;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerMailHelper extends LogicService {
	/**
	 * Shared instance returned by getDefault, built when the class is initialised, so it captures
	 * the provider singleton at that time.
	 */
	private static final PlayerMailHelper DEFAULT = new PlayerMailHelper();

	public static PlayerMailHelper getDefault() {
		return DEFAULT;
	}

	/**
	 * Used by the query, update and delete paths and by id assignment; the send methods call
	 * PlayerMailProvider.getDefault() directly instead of this field.
	 */
	private PlayerMailProvider playerMailProvider;

	private Logger logger;

	public PlayerMailHelper() {
		this.playerMailProvider = PlayerMailProvider.getDefault();
		this.logger = LoggerFactory.getLogger(getClass());
	}

	/**
	 * Removes the mail from the in-memory set first and deletes the database row only if the set
	 * returned a mail; the returned value is whatever the set handed back, or null when nothing
	 * was removed.
	 */
	private PlayerMail delete(PlayerMailSet playerMailSet, PlayerMail playerMail) {
		playerMail = playerMailSet.remove(playerMail);
		if (playerMail != null) {
			playerMailProvider.deleteDB(playerMail);
		}
		return playerMail;
	}

	/**
	 * Status is treated as ordered here: anything at or above READ counts as already read, and
	 * DELETE is checked for separately on the single-id path.
	 */
	public short readMail(IUser user, int id) {

		if (!ServerSwitchManager.getDefault().isOpen(11)) {
			return 3591;
		}

		PlayerMailSet playerMailSet = playerMailProvider.get(user.getId());
		// 一次性读取
		if (id <= 0) {
			// Collects only mails whose status really changed, so the notice lists just those; for
			// example, 5 mails of which 2 are unread produce one 3586 notice with 2 entries, and
			// no unread mail gives 3592.
			List<PlayerMail> mails = new ArrayList<>();
			Collection<PlayerMail> list = playerMailSet.values();
			for (PlayerMail playerMail : list) {
				if (playerMail.getStatus() >= MailConstants.READ) {
					continue;
				}
				playerMail.setStatus(MailConstants.READ);
				playerMailProvider.updateDB(playerMail);
				mails.add(playerMail);
			}
			if (!mails.isEmpty()) {
				noticeStatus(user, mails);
				return 0;
			}
			return 3592;
		}
		// A mail that is missing, or still in the set but marked DELETE, is reported as 3585; an
		// already-read mail gives 3587.
		PlayerMail playerMail = playerMailSet.get(id);
		if (playerMail == null || playerMail.getStatus() == MailConstants.DELETE) {
			return 3585;
		}
		if (playerMail.getStatus() >= MailConstants.READ) {
			return 3587;
		}
		playerMail.setStatus(MailConstants.READ);
		playerMailProvider.updateDB(playerMail);
		noticeStatus(user, playerMail);
		return 0;
	}

	/**
	 * In bulk mode the return value is 0 if any mail changed, otherwise the code of the last
	 * type-3 give check, otherwise 22.
	 */
	public short receiveMail(IUser user, int id) {

		if (!ServerSwitchManager.getDefault().isOpen(11)) {
			return 3591;
		}

		// Holds the code of the most recent type-3 check; a later passing check resets it to 0.
		// That matters only when no mail at all was updated.
		short result = 0;
		PlayerMailSet playerMailSet = playerMailProvider.get(user.getId());
		// 一次性领取
		if (id <= 0) {
			List<DropItem> items = new ArrayList<>();
			List<PlayerMail> mails = new ArrayList<>();
			Collection<PlayerMail> list = playerMailSet.values();
			for (PlayerMail playerMail : list) {
				if (playerMail.getStatus() >= MailConstants.HAVE_RECEIVED) {
					continue;
				}
				// A mail with attachments is moved straight to HAVE_RECEIVED and its items are
				// queued. A mail without attachments is only marked READ, and is skipped if it is
				// already READ so that it does not appear in the notice again.
				if (playerMail.getResources() != null && playerMail.getResources().length > 0) {

					// 类型3的邮件需先检查能否发放
					if (playerMail.getType() == 3) {
						result = DropUtil.checkGive(user, playerMail.getResources());
						if (result != 0) {
							continue;
						}
					}

					items.addAll(ItemUtil.toItems(playerMail.getResources()));
					playerMail.setStatus(MailConstants.HAVE_RECEIVED);
				} else {
					if (playerMail.getStatus() == MailConstants.READ) {
						continue;
					}
					playerMail.setStatus(MailConstants.READ);
				}
				playerMailProvider.updateDB(playerMail);
				mails.add(playerMail);
			}
			// All queued items from every claimed mail are granted in one give call. Statuses have
			// already been written with updateDB by this point.
			if (!items.isEmpty()) {
				DropUtil.give(user, items, 3585, (byte) 1);
			}
			if (!mails.isEmpty()) {
				noticeStatus(user, mails);
				return 0;
			}
			if (result != 0) {
				return result;
			}
			return 22;
		}
		PlayerMail playerMail = playerMailSet.get(id);
		if (playerMail == null || playerMail.getStatus() == MailConstants.DELETE) {
			return 3585;
		}
		// Unlike the bulk path, which skips anything at or above HAVE_RECEIVED, this test matches
		// HAVE_RECEIVED exactly.
		if (playerMail.getStatus() == MailConstants.HAVE_RECEIVED) {
			return 3586;
		}
		if (playerMail.getResources() == null || playerMail.getResources().length == 0) {
			return 3589;
		}
		// The give check runs before any state changes, so a failing check returns its code and
		// the mail stays claimable.
		result = DropUtil.checkGive(user, playerMail.getResources());
		if (result != 0) {
			return result;
		}
		// Order here: persist the new status, notify the client, then grant the resource array
		// using the same give arguments as the bulk path.
		playerMail.setStatus(MailConstants.HAVE_RECEIVED);
		playerMailProvider.updateDB(playerMail);
		noticeStatus(user, playerMail);
		DropUtil.give(user, playerMail.getResources(), 3585, (byte) 1);
		return 0;
	}

	public short deleteMail(IUser user, int id) {

		if (!ServerSwitchManager.getDefault().isOpen(11)) {
			return 3591;
		}

		PlayerMailSet playerMailSet = playerMailProvider.get(user.getId());
		// 一次性删除
		if (id <= 0) {
			List<PlayerMail> mails = new ArrayList<>();
			// Iterates a snapshot, because delete() removes entries from the live set during the
			// loop.
			Collection<PlayerMail> list = new ArrayList<>(playerMailSet.values());
			for (PlayerMail playerMail : list) {
				// Deletion rule: a claimable mail may go only once its attachment has been
				// received, and any other mail once it is READ or HAVE_RECEIVED.
				if (playerMail.isCanGet()) {// 可领取的
					if (playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {
						continue;
					}
				} else {// 不可领取的
					if (playerMail.getStatus() != MailConstants.READ && playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {
						continue;
					}
				}
				// DELETE is set before removal so that noticeStatus sends these ids in the 3589
				// deletion response rather than as status entries.
				playerMail.setStatus(MailConstants.DELETE);
				delete(playerMailSet, playerMail);
				mails.add(playerMail);
			}
			if (!mails.isEmpty()) {
				noticeStatus(user, mails);
				return 0;
			}
			// Nothing matched the deletion rule.
			return 3593;
		}
		PlayerMail playerMail = playerMailSet.get(id);
		if (playerMail == null || playerMail.getStatus() == MailConstants.DELETE) {
			return 3585;
		}
		// The single-id checks mirror the bulk rule but report why: 3590 for an unclaimed
		// attachment, 3588 for an unread mail.
		if (playerMail.isCanGet() && playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {// 未领取附件
			return 3590;
		} else if (playerMail.getStatus() != MailConstants.READ && playerMail.getStatus() != MailConstants.HAVE_RECEIVED) {// 未读
			return 3588;
		}
		playerMail.setStatus(MailConstants.DELETE);
		delete(playerMailSet, playerMail);
		noticeStatus(user, playerMail);
		return 0;
	}

	/**
	 * Sends the whole mailbox as one GetMailMsg on command 3585. It sends nothing when the switch
	 * is off or the set is empty, and sends an empty list when every mail is marked DELETE.
	 */
	public void sendAllMsg(IUser user) {

		if (!ServerSwitchManager.getDefault().isOpen(11)) {
			return;
		}

		PlayerMailSet playerMailSet = playerMailProvider.get(user.getId());
		if (playerMailSet.size() <= 0) {
			return;
		}
		S2CMailMsg.GetMailMsg.Builder builder = S2CMailMsg.GetMailMsg.newBuilder();
		Collection<PlayerMail> playerMails = playerMailSet.values();
		for (PlayerMail playerMail : playerMails) {
			if (playerMail.getStatus() == MailConstants.DELETE) {
				continue;
			}
			builder.addInfos(buildMsg(playerMail));
		}

		CmdUtils.sendCMD(user, new CommandMessage(3585, builder.build().toByteArray()));
	}

	/**
	 * Pushes one mail on the same 3585 command, without the switch check or the DELETE filter used
	 * by sendAllMsg.
	 */
	public void sendMsg(IUser user, PlayerMail playerMail) {
		S2CMailMsg.GetMailMsg.Builder builder = S2CMailMsg.GetMailMsg.newBuilder();
		builder.addInfos(buildMsg(playerMail));
		CmdUtils.sendCMD(user, new CommandMessage(3585, builder.build().toByteArray()));
	}

	/**
	 * Pushes the given mails in one message, in list order, with no status filter.
	 */
	public void sendMsgs(IUser user, List<PlayerMail> playerMails) {
		S2CMailMsg.GetMailMsg.Builder builder = S2CMailMsg.GetMailMsg.newBuilder();
		for (PlayerMail playerMail : playerMails) {
			builder.addInfos(buildMsg(playerMail));
		}
		CmdUtils.sendCMD(user, new CommandMessage(3585, builder.build().toByteArray()));
	}

	/**
	 * Converts a mail to its client form; createTime must be set, because it is sent as epoch
	 * milliseconds.
	 */
	public S2CMailMsg.MailInfo.Builder buildMsg(PlayerMail playerMail) {
		S2CMailMsg.MailInfo.Builder bl = S2CMailMsg.MailInfo.newBuilder();
		bl.setId(playerMail.getId());
		bl.setType(playerMail.getType());
		// A null or whitespace-only sender name is shown as MailConstants.SYSTEM_NAME, which
		// covers mails created with fromName null.
		if (playerMail.getName() == null || playerMail.getName().trim().length() == 0) {
			bl.setName(MailConstants.SYSTEM_NAME);
		} else {
			bl.setName(playerMail.getName());
		}
		bl.setTime(playerMail.getCreateTime().getTime());
		bl.setTitle(playerMail.getTitle());
		bl.setSubTitle(playerMail.getSubtitle());
		bl.setContect(playerMail.getTxtParams());
		bl.setStatus(playerMail.getStatus());

		// Each attached Resource becomes one RewardItem with its type, id and number; a mail
		// without resources gets no items.
		if (playerMail.getResources() != null && playerMail.getResources().length > 0) {
			for (Resource resource : playerMail.getResources()) {
				S2CGeneralMsg.RewardItem.Builder ib = S2CGeneralMsg.RewardItem.newBuilder();
				ib.setType(resource.type);
				ib.setItemId(resource.id);
				ib.setNumber(resource.number);
				bl.addItems(ib);
			}
		}
		return bl;
	}

	/**
	 * 邮件状态更新通知
	 * 
	 * @param user
	 * @param playerMail
	 */
	public void noticeStatus(IUser user, PlayerMail playerMail) {
		// A mail marked DELETE is announced only through the deletion response and returns early,
		// so it never appears in a status notice.
		if (playerMail.getStatus() == MailConstants.DELETE) {
			S2CMailMsg.DeleteMailResponse.Builder bl = S2CMailMsg.DeleteMailResponse.newBuilder();
			bl.addId(playerMail.getId());
			CmdUtils.sendCMD(user, new CommandMessage(3589, bl.build().toByteArray()));
			return;
		}
		S2CMailMsg.MailStatusNotice.Builder builder = S2CMailMsg.MailStatusNotice.newBuilder();
		S2CMailMsg.MailStatus.Builder bl = S2CMailMsg.MailStatus.newBuilder();
		bl.setId(playerMail.getId());
		bl.setStatus(playerMail.getStatus());
		builder.addStatus(bl);
		CmdUtils.sendCMD(user, new CommandMessage(3586, builder.build().toByteArray()));
	}

	/**
	 * Splits the batch into deleted ids and status entries and sends at most two messages, status
	 * notice first, and each only if it has content; e.g. 2 read plus 3 deleted give one 3586
	 * notice with 2 entries and one 3589 response with 3 ids.
	 */
	public void noticeStatus(IUser user, List<PlayerMail> playerMails) {
		List<Integer> list = null;
		S2CMailMsg.MailStatusNotice.Builder builder = S2CMailMsg.MailStatusNotice.newBuilder();
		for (PlayerMail playerMail : playerMails) {
			if (playerMail.getStatus() == MailConstants.DELETE) {
				if (list == null) {
					list = new ArrayList<>();
				}
				list.add(playerMail.getId());
			} else {
				S2CMailMsg.MailStatus.Builder bl = S2CMailMsg.MailStatus.newBuilder();
				bl.setId(playerMail.getId());
				bl.setStatus(playerMail.getStatus());
				builder.addStatus(bl);
			}
		}
		if (builder.getStatusCount() > 0) {
			CmdUtils.sendCMD(user, new CommandMessage(3586, builder.build().toByteArray()));
		}

		if (list != null) {
			S2CMailMsg.DeleteMailResponse.Builder bl = S2CMailMsg.DeleteMailResponse.newBuilder();
			bl.addAllId(list);
			CmdUtils.sendCMD(user, new CommandMessage(3589, bl.build().toByteArray()));
		}
	}

	/**
	 * Fills a new mail in three steps and starts it at NEW; no id is assigned here.
	 */
	public PlayerMail createMail(short type, int fromId, String fromName, int toId, String title, String subtitle, String txtParams, String dropParams, Date sendTime, Date outTime) {

		PlayerMail playerMail = new PlayerMail();
		playerMail.initMail(type, title, subtitle, txtParams, dropParams);
		playerMail.initUser(fromId, fromName, toId);
		playerMail.initTime(sendTime, outTime);
		playerMail.setStatus(MailConstants.NEW);

		return playerMail;
	}

	public PlayerMail createTextMail(short type, int fromId, String fromName, int toId, String title, String subtitle, String txtParams, Date sendTime, Date outTime) {
		// Sends with no drop string, so the mail has no attachment expression.
		return createMail(type, fromId, fromName, toId, title, subtitle, txtParams, null, sendTime, outTime);
	}

	public PlayerMail createTextMail(short type, int toId, String title, String subtitle, String txtParams, Date sendTime, Date outTime) {
		// Sender id 0 and a null name, which buildMsg later shows as the system name.
		return createMail(type, 0, null, toId, title, subtitle, txtParams, null, sendTime, outTime);
	}

	public PlayerMail createAttachMail(short type, int toId, String title, String subtitle, String txtParams, String dropParams, Date sendTime, Date outTime) {
		return createMail(type, 0, null, toId, title, subtitle, txtParams, dropParams, sendTime, outTime);
	}

	public PlayerMail createAttachMail(short type, int toId, int templateId, String dropParams, Object... params) {
		// Returns null for an unknown template, so callers must handle a missing mail.
		MailTemplateConfig config = MailTemplateConfigProvider.getDefault().get(templateId);
		if (config == null) {
			return null;
		}
		// params is passed on as the varargs array, so this resolves to the formatting overload
		// below.
		return createAttachMail(type, toId, config.getTitle(), config.getSubTitle(), config.getContext(), dropParams, params);
	}

	public PlayerMail createAttachMail(short type, int toId, String title, String subtitle, String txtParams, String dropParams, Object... params) {

		// Template text is filled by String.format; e.g. "Rank %d" with params (3) becomes "Rank
		// 3". If formatting throws, the error is logged and the unformatted text is kept.
		if (txtParams != null && params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		// With two null arguments this resolves to the Date, Date overload and not back to this
		// varargs method, because Java picks fixed-arity methods before varargs ones.
		PlayerMail playerMail = createAttachMail(type, toId, title, subtitle, txtParams, dropParams, null, null);

		// Only this overload assigns an id from the provider before returning the mail.
		playerMail.setId(playerMailProvider.getId());
		return playerMail;
	}

	public void sendMail(IUser user, List<PlayerMail> mails) {
		// Hands the whole list to the provider together with the user.
		playerMailProvider.addMails(user, mails);
	}

	/**
	 * 发邮件-文本邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param fromId
	 *            发送人编号
	 * @param fromName
	 *            发送人名字
	 * @param toId
	 *            目标编号
	 * @param title
	 *            标题
	 * @param subtitle
	 *            副标题
	 * @param txtParams
	 *            文本内容
	 * @param sendTime
	 *            发送时间
	 * @param outTime
	 *            有效期
	 */
	public void sendTextMail(short type, int fromId, String fromName, int toId, String title, String subtitle, String txtParams, Date sendTime, Date outTime) {
		// Builds the mail without assigning an id and passes it to the provider's addMail.
		PlayerMail playerMail = createTextMail(type, fromId, fromName, toId, title, subtitle, txtParams, sendTime, outTime);
		PlayerMailProvider.getDefault().addMail(playerMail);
	}

	public void sendTextMails(short type, int fromId, String fromName, List<Integer> toIds, String title, String subtitle, String txtParams, Date sendTime, Date outTime) {
		// Each recipient gets a separate PlayerMail object with the same content.
		for (int toId : toIds) {
			sendTextMail(type, fromId, fromName, toId, title, subtitle, txtParams, sendTime, outTime);
		}
	}

	/**
	 * 发邮件-附件邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param toId
	 *            目标编号
	 * @param title
	 *            标题
	 * @param subtitle
	 *            副标题
	 * @param txtParams
	 *            文本内容
	 * @param dropParam
	 *            附件
	 * @param sendTime
	 *            发送时间
	 * @param outTime
	 *            有效期
	 */
	public void sendAttachMail(short type, int toId, String title, String subtitle, String txtParams, String dropParam, Date sendTime, Date outTime) {
		// Same flow as sendTextMail, but with the drop string stored as the attachment.
		PlayerMail playerMail = createAttachMail(type, toId, title, subtitle, txtParams, dropParam, sendTime, outTime);
		PlayerMailProvider.getDefault().addMail(playerMail);
	}

	public void sendAttachMails(short type, List<Integer> toIds, String title, String subtitle, String txtParams, String dropParam, Date sendTime, Date outTime) {
		for (int toId : toIds) {
			sendAttachMail(type, toId, title, subtitle, txtParams, dropParam, sendTime, outTime);
		}
	}

	/**
	 * 模板邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param toId
	 *            目标编号
	 * @param templateId
	 *            模板编号
	 * @param params
	 *            文本参数
	 */
	public void sendTextMailByTemplate(short type, int toId, int templateId, Object... params) {
		// An unknown template is ignored silently; a formatting failure is logged and the raw
		// template text is sent.
		MailTemplateConfig config = MailTemplateConfigProvider.getDefault().get(templateId);
		if (config == null) {
			return;
		}
		String txtParams = config.getContext();
		if (params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		PlayerMail playerMail = createTextMail(type, toId, config.getTitle(), config.getSubTitle(), txtParams, null, null);
		PlayerMailProvider.getDefault().addMail(playerMail);
	}

	/**
	 * 模板邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param toIds
	 *            目标编号
	 * @param templateId
	 *            模板编号
	 * @param params
	 *            文本参数
	 */
	public void sendTextMailByTemplate(short type, List<Integer> toIds, int templateId, Object... params) {
		MailTemplateConfig config = MailTemplateConfigProvider.getDefault().get(templateId);
		if (config == null) {
			return;
		}
		// Formats once and reuses the same text for every recipient, each of whom gets a separate
		// mail.
		String txtParams = config.getContext();
		if (params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		for (int toId : toIds) {
			PlayerMail playerMail = createTextMail(type, toId, config.getTitle(), config.getSubTitle(), txtParams, null, null);
			PlayerMailProvider.getDefault().addMail(playerMail);
		}
	}

	/**
	 * 模板邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param toId
	 *            目标编号
	 * @param templateId
	 *            模板编号
	 * @param paramDrop
	 *            附件参数
	 * @param params
	 *            文本参数
	 */
	public void sendAttachMailByTemplate(short type, int toId, int templateId, String paramDrop, Object... params) {
		// A missing template is logged at info level and nothing is sent.
		MailTemplateConfig config = MailTemplateConfigProvider.getDefault().get(templateId);
		if (config == null) {
			logger.info("can't found the config of mail template:[{}]",templateId);
			return; 
		}

		sendAttachMailByTemplate(type, toId, config, paramDrop, params);
	}

	/**
	 * 模板邮件
	 * 
	 * @param type
	 *            邮件类型
	 * @param toId
	 *            目标编号
	 * @param config
	 *            模板配置
	 * @param paramDrop
	 *            附件参数
	 * @param params
	 *            文本参数
	 */
	public void sendAttachMailByTemplate(short type, int toId, MailTemplateConfig config, String paramDrop, Object... params) {
		// config must be non-null, since it is dereferenced at once; the send and expiry times are
		// left null.
		String txtParams = config.getContext();
		if (params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		PlayerMail playerMail = createAttachMail(type, toId, config.getTitle(), config.getSubTitle(), txtParams, paramDrop, null, null);
		PlayerMailProvider.getDefault().addMail(playerMail);
	}

	/**
	 * The recipient must resolve to a user object, or nothing is sent. The rewards go as the mail
	 * attachment, while frames are granted directly to the user and not through the mail.
	 */
	public void sendMailByCommonRewards(short type, int toId, CommonRewardsConfig config, Object... params) {
		if (config == null) {
			return;
		}
		IUser user = UserHelper.getDefault().getUserByPlayerId(toId);
		if (user == null) {
			logger.error("not found player : {}, {}", toId, config.getType());
			return;
		}
		String txtParams = config.getContext();
		if (params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		PlayerMail playerMail = createAttachMail(type, toId, config.getTitle(), config.getSubTitle(), txtParams, config.getRewards(), null, null);
		PlayerMailProvider.getDefault().addMail(playerMail);

		// 头像框
		PlayerFrameHelper.getDefault().addFrames(user, config.getFrameConfigs());
	}

	public void sendMailByCommonRewards(short type, List<Integer> toIds, CommonRewardsConfig config, Object... params) {
		// A null config, a null list or an empty list returns before any formatting.
		if (config == null || toIds == null || toIds.isEmpty()) {
			return;
		}
		String txtParams = config.getContext();
		if (params != null && params.length > 0) {
			try {
				txtParams = String.format(txtParams, params);
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		for (int toId : toIds) {
			// Unresolved players are logged and skipped; the others still get their mail and
			// frames.
			IUser user = UserHelper.getDefault().getUserByPlayerId(toId);
			if (user == null) {
				logger.error("not found player : {}, {}", toId, config.getType());
				continue;
			}
			PlayerMail playerMail = createAttachMail(type, toId, config.getTitle(), config.getSubTitle(), txtParams, config.getRewards(), null, null);
			PlayerMailProvider.getDefault().addMail(playerMail);
			// 头像框
			PlayerFrameHelper.getDefault().addFrames(user, config.getFrameConfigs());
		}
	}

	/**
	 * 物品集合拼接
	 * 
	 * @param list
	 * @return
	 */
	public static String toExpression(List<DropItem> list) {
		// Joins items as type_id_number separated by '|'; e.g. items (1,1001,5) and (2,2002,10)
		// give "1_1001_5|2_2002_10", and an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (DropItem dropItem : list) {
			if (sb.length() > 0) {
				sb.append("|");
			}
			sb.append(dropItem.getType()).append("_").append(dropItem.getId()).append("_").append(dropItem.getNumber());
		}
		return sb.toString();
	}

	/**
	 * 升级邮件
	 * 
	 * @param user
	 * @param oldLevel
	 * @param level
	 */
	public void triggerLevelMail(IUser user, short oldLevel, short level) {
		// 不同渠道渠道邮件
		MailLevelChannel mailLevelChannel = MailLevelConfigProvider.getDefault().getMailLevelChannel(user.getPlatform());
		// 普通邮件
		MailLevelConfig config;
		// 增加主角经验
		List<DropItem> items = new ArrayList<>();
		// Walks every level gained, bounds inclusive; e.g. going from 3 to 5 handles levels 4 and
		// 5. If level is not above oldLevel the loop body never runs and an empty item list is
		// passed to give.
		for (short i = (short) (oldLevel + 1); i <= level; i++) {
			// 普通邮件
			config = MailLevelConfigProvider.getDefault().get(i);
			if (config != null) {
				// Both the general level mail and the platform's channel mail for the same level
				// are sent, each as type 16.
				sendAttachMail((short) 16, user.getId(), config.getTitle(), config.getSubTitle(), config.getContext(), config.getRewards(), null, null);
			}
			// 不同渠道渠道邮件
			if (mailLevelChannel != null) {
				config = mailLevelChannel.get(i);
				if (config != null) {
					sendAttachMail((short) 16, user.getId(), config.getTitle(), config.getSubTitle(), config.getContext(), config.getRewards(), null, null);
				}
			}
			UnitExpConfig expConfig = UnitExpConfigProvider.getDefault().get(i);
			if (expConfig != null) {
				// Experience rewards are merged across all levels gained, so a multi-level jump is
				// granted in the single give call after the loop.
				ItemUtil.mergeResToItem(items, expConfig.getRewardResources());
			}
		}

		DropUtil.give(user, items, 263, (byte) 0);
	}

	/**
	 * 定时清理超时未领取的及过期的邮件(可扫描)
	 */
	public void scanning() {

		// Runs in two stages: database cleanup, then cache cleanup. The outer Throwable catch
		// keeps any failure inside this method.
		try {

			// 数据库邮件定时清空
			List<PlayerMail> deletes = PlayerMailDaoImpl.getDefault().queryMailsByDel(MailConstants.DELETE_MAIL_DAY);
			// An empty query result returns here, which also skips the cache stage for this run.
			if (deletes.isEmpty()) {
				return;
			}
			if (GameLogUtil.MAIL_INFO) {
				logger.info("delete mail size : {}", deletes.size());
			}

			for (PlayerMail playerMail : deletes) {
				playerMailProvider.deleteDB(playerMail);
			}

			// 缓存邮件定时清空
			if (playerMailProvider.size() == 0) {
				return;
			}
			// 提前清空缓存
			playerMailProvider.flushDB();
			// 过期邮件临界点
			long time = System.currentTimeMillis() - MailConstants.DELETE_MAIL_DAY * 24 * 60 * 60 * 1000L;
			// 在线角色
			List<Integer> list = new ArrayList<>(playerMailProvider.keys());
			for (int playerId : list) {
				try {
					// Offline players' mail sets are dropped from the cache altogether rather than
					// scanned.
					if (!UserHelper.getDefault().isOnline(playerId, false)) {
						playerMailProvider.remove(playerId);
						continue;
					}
					PlayerMailSet playerMailSet = playerMailProvider.get(playerId);

					if (playerMailSet == null || playerMailSet.size() == 0) {
						continue;
					}

					List<PlayerMail> mails = null;
					// Any mail created before the cutoff is collected, whatever its status or
					// attachment. Collecting first and removing afterwards avoids changing the set
					// while iterating its values.
					for (PlayerMail playerMail : playerMailSet.values()) {
						// 是否可领取的都过期
						if (playerMail.getCreateTime().getTime() < time) {
							if (mails == null) {
								mails = new ArrayList<>();
							}
							mails.add(playerMail);
						}
					}

					if (mails != null) {
						S2CMailMsg.DeleteMailResponse.Builder bl = S2CMailMsg.DeleteMailResponse.newBuilder();
						for (PlayerMail playerMail : mails) {
							// Removal here goes through the set only, not delete(), so no deleteDB
							// call is made at this step.
							playerMailSet.remove(playerMail);
							bl.addId(playerMail.getId());
						}

						IUser user = UserHelper.getDefault().getOnlineByPlayerId(playerId);
						// One 3589 deletion response per online player lists every expired id.
						CmdUtils.sendCMD(user, new CommandMessage(3589, bl.build().toByteArray()));
					}
				} catch (Exception e) {
					if (GameLogUtil.USER_EXCEPTION) {
						logger.error("{}", playerId, e);
					}
				}
			}

		} catch (Throwable e) {
			if (GameLogUtil.MAIL_EXCEPTION) {
				logger.error("", e);
			}
		}
	}

	/**
	 * 个人活动排行榜
	 * 
	 * @param mailType
	 * @param commRewardType
	 * @param rankMap
	 */
	public void sendRankMailByCommUser(byte mailType, int commRewardType, Map<Integer, Integer> rankMap) {
		// rankMap maps rank to player id. Each rank uses the first config whose inclusive
		// [minRank, maxRank] holds it, with the rank as the text parameter; e.g. rank 5 with
		// configs 1–3 and 4–10 uses the second. Unmatched ranks get nothing, and an exception
		// stops the remaining ranks.
		try {
			List<CommonRewardsConfig> configs = CommonRewardsConfigProvider.getDefault().get(commRewardType);
			for (Map.Entry<Integer, Integer> entry : rankMap.entrySet()) {
				for (CommonRewardsConfig config : configs) {
					if (config.getMinRank() <= entry.getKey() && entry.getKey() <= config.getMaxRank()) {
						sendMailByCommonRewards(mailType, entry.getValue(), config, entry.getKey());
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error(rankMap + "", e);
		}
	}

	/**
	 * 公会活动排行榜
	 * 
	 * @param mailType
	 * @param commRewardType
	 * @param rankMap
	 */
	public void sendRankMailByCommGuild(byte mailType, int commRewardType, Map<Integer, Integer> rankMap, Map<Integer, List<Integer>> attendMap) {
		// rankMap maps rank to guild id here. The same first-matching-config rule applies, and
		// recipients are the guild members or, when attendMap is given, the attendee list under
		// that guild's id.
		try {
			GuildProvider guildProvider = GuildProvider.getDefault();
			List<CommonRewardsConfig> configs = CommonRewardsConfigProvider.getDefault().get(commRewardType);
			for (Map.Entry<Integer, Integer> entry : rankMap.entrySet()) {
				for (CommonRewardsConfig config : configs) {
					if (config.getMinRank() <= entry.getKey() && entry.getKey() <= config.getMaxRank()) {
						Guild guild = guildProvider.get(entry.getValue());
						if (guild == null) {
							// An unknown guild ends the search for this rank, so that rank sends
							// no mail.
							break;
						}
						List<Integer> sendList = null;
						if (attendMap == null) {
							sendList = guild.getMembers();
						} else {
							sendList = attendMap.get(guild.getGuildId());
							if (sendList == null) {
								logger.error("not found guild members : {}, {}, {}, {}", guild.getGuildId(), config.getType(), config.getMinRank(), config.getMaxRank());
								// A missing attendee list moves on to the next config rather than
								// ending the search, so a later config covering the same rank can
								// still match.
								continue;
							}
						}
						// Reward type 602 formats its text with the guild name followed by the
						// rank; every other type gets the rank alone.
						if (commRewardType == 602) {
							sendMailByCommonRewards(mailType, sendList, config, guild.getName(), entry.getKey());
						} else {
							sendMailByCommonRewards(mailType, sendList, config, entry.getKey());
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			logger.error(rankMap + "", e);
		}
	}

	@Override
	public int getOpenId() {
		return 0;
	}

	@Override
	public int getSWeight() {
		return 9000201;
	}

	/**
	 * No action is taken for mail here.
	 */
	@Override
	public void openTrigger(IUser user) {

	}

	@Override
	public void loginMsg(IUser user) {
		// 数据库加载的邮件信息,同步缓存
		if (user.isLogging()) {
			playerMailProvider.loginFlush(user);
		}

		// 公告角色邮件初始化
		NoticeHelper.getDefault().triggerClientMail(user);

		// 同步玩家邮件内容
		sendAllMsg(user);
	}

}
