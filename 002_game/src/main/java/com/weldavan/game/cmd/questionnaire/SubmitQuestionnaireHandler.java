/*
 * Handles command 11010 by submitting the questionnaire id from the request for the user through
 * the questionnaire helper. A failure is reported back to the session as an error code.
 */
package com.weldavan.game.cmd.questionnaire;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SQuestionnaireMsg;
import com.weldavan.game.user.helper.PlayerQuestionnaireHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 提交问卷调查
 *
 */
@CmdDeclare(
		cmdCode = 11010,
		requestClass = C2SQuestionnaireMsg.SubmitQuestionnaireRequest.class
		)
public class SubmitQuestionnaireHandler extends AfterLogonCmdHandler<C2SQuestionnaireMsg.SubmitQuestionnaireRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SQuestionnaireMsg.SubmitQuestionnaireRequest request) throws Throwable {
		// The helper returns a short status in which zero means success. Any nonzero value is
		// forwarded unchanged to sendErrorMsg, and on zero this method sends nothing further.
		short code = PlayerQuestionnaireHelper.getDefault().submit(user, request.getQuestId());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
