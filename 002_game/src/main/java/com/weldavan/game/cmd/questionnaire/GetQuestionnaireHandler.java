/*
 * Handles the command declared with code 11009 by asking the questionnaire helper singleton to
 * send every questionnaire message to the logged-in user.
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
 * 获取问卷调查
 *
 */
@CmdDeclare(
		cmdCode = 11009,
		requestClass = C2SQuestionnaireMsg.GetQuestionnaireRequest.class
		)
public class GetQuestionnaireHandler extends AfterLogonCmdHandler<C2SQuestionnaireMsg.GetQuestionnaireRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SQuestionnaireMsg.GetQuestionnaireRequest request) throws Throwable {
		// Nothing in the request body is read here, so the reply depends only on the user. This
		// method has no error path of its own.
		PlayerQuestionnaireHelper.getDefault().sendAllMsg(user);
	}
}
