/*
 * Accepts player feedback, checks it and stores it. addFeedBack tests a server switch, the
 * player's lifetime feedback count and the text lengths, and returns a nonzero code on the first
 * failure. On success it raises and saves the player's count and builds a row with the next id
 * from an in-memory counter. It then queues the row, passes it to ChatManager and sends the client
 * an empty response. init must run before any feedback is added, because the counter is created
 * there.
 */
package com.weldavan.game.db.user.feedback;

import com.weldavan.game.db.manager.AbstractOtherProvider;
import com.weldavan.game.db.user.record.PlayerRecord;
import com.weldavan.game.db.user.record.PlayerRecordProvider;
import com.weldavan.game.general.constants.UserConstants;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.S2CUserMsg;
import com.weldavan.game.server.ChatManager;
import com.weldavan.game.server.ServerSwitchManager;
import com.weldavan.game.util.CmdUtils;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class GameFeedbackProvider extends AbstractOtherProvider<String, GameFeedback> {

	private static final GameFeedbackProvider DEFAULT = new GameFeedbackProvider();

	public static GameFeedbackProvider getDefault() {
		return DEFAULT;
	}

	private GameFeedbackDBQueue dbQueue = GameFeedbackDBQueue.getDefault();
	/** ID **/
	private AtomicInteger atomic;

	public void init() {
		atomic = new AtomicInteger(dbQueue.getDao().queryMaxId());
	}

	@Override
	@Deprecated
	protected GameFeedback create(String key) {
		return null;
	}

	/**
	 * 添加反馈信息
	 */
	public short addFeedBack(IUser user, String content, String information, String osVersion, String resVersion) {

		// Each rejection returns its own nonzero code and leaves the player record and the table
		// untouched.
		if (!ServerSwitchManager.getDefault().isOpen(34)) {
			return 10;
		}

		PlayerRecord record = PlayerRecordProvider.getDefault().get(user.getId());

		if (record.getFeedbackNum() >= UserConstants.FEEDBACK_MAX_NUM) {
			return 32517;
		}

		// content is trimmed in place, so text made only of spaces is rejected and the length
		// check below measures the trimmed text.
		if(content == null || (content = content.trim()).length() == 0){
			return 19;
		}

		information = information == null ? "" : information.trim();

		if (information.length() > UserConstants.FEEDBACK_CONTENT_LENGTH
				|| content.length() > UserConstants.FEEDBACK_CONTENT_LENGTH) {
			return 32518;
		}

		// The count is raised and saved before the feedback row is queued.
		record.setFeedbackNum(record.getFeedbackNum() + 1);
		PlayerRecordProvider.getDefault().updateDB(record);

		osVersion = osVersion == null ? "" : osVersion.trim();
		resVersion = resVersion == null ? "" : resVersion.trim();
		GameFeedback data = new GameFeedback();
		data.setId(atomic.incrementAndGet());
		data.setPlayerId(user.getId());
		data.setContent(content);
		data.setInformation(information);
		data.setOsVersion(osVersion);
		data.setResVersion(resVersion);

		insertDB(data);

		ChatManager.getDefault().addFeedback(user, data);
		S2CUserMsg.SubmitFeedbackResponse.Builder builder = S2CUserMsg.SubmitFeedbackResponse.newBuilder();

		CmdUtils.sendCMD(user, (short) 301, builder.build().toByteArray());
		return 0;
	}

	public void insertDB(GameFeedback data) {
		// Stamped here so every insert through this provider carries the current time.
		data.setCreateTime(new Date());
		dbQueue.insert(data);
	}

	public void deleteDB(GameFeedback data) {
		dbQueue.delete(data);
	}
}
