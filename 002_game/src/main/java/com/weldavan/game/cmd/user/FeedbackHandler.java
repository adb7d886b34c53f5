/*
 * Stores player feedback by passing the content, information, OS version and resource version from
 * the request to GameFeedbackProvider.addFeedBack with the user.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.db.user.feedback.GameFeedbackProvider;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 意见反馈
 * 
 * 
 */
@CmdDeclare(cmdCode = 301,
	requestClass = C2SUserMsg.SubmitFeedbackRequest.class)
public class FeedbackHandler extends AfterLogonCmdHandler<C2SUserMsg.SubmitFeedbackRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.SubmitFeedbackRequest request) throws Throwable {
		short result =
				GameFeedbackProvider.getDefault().addFeedBack(user, request.getContent(), request.getInformation(),request.getOsVersion(),request.getResVersion());
		if (result != 0) {
			// Unlike the other handlers here, the error goes through the user overload of
			// sendErrorMsg rather than the session.
			sendErrorMsg(user, result);
		}
	}

}
