/*
 * Handles command 277 by saving the user's beginners guide value and open list from a
 * SaveGuideRequest through PlayerHelper.saveGuide.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SLoginMsg;
import com.weldavan.game.user.helper.PlayerHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(requestClass = C2SLoginMsg.SaveGuideRequest.class, cmdCode = 277)
public class UpdateGuideHandler extends AfterLogonCmdHandler<C2SLoginMsg.SaveGuideRequest> {
	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage msg, C2SLoginMsg.SaveGuideRequest data) throws Throwable {
		// Nothing is returned to check here, so this handler never sends an error itself. A
		// failure can only surface inside saveGuide or as a thrown exception.
		PlayerHelper.getDefault().saveGuide(user, data.getBeginnersGuide(), data.getOpenList());
	}
}
