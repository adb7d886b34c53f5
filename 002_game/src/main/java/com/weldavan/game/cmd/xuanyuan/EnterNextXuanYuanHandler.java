/*
 * Moves the player to the next XuanYuan stage: the requested difficulty is forwarded to
 * PlayerXuanYuanHelper.enterNext, and any nonzero status it returns is sent to the client as an
 * error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5389, requestClass = C2SXuanYuanMsg.EnterXuanYuanNextRequest.class)
public class EnterNextXuanYuanHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.EnterXuanYuanNextRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.EnterXuanYuanNextRequest request) throws Throwable {
		// The difficulty is cast to byte, so values above 127 wrap negative; for example, 200
		// becomes -56.
		short code = PlayerXuanYuanHelper.getDefault().enterNext(user, (byte)request.getDifficalty());
		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
