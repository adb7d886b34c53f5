/*
 * Serves the main XuanYuan chapter view. It first checks with PlayerXuanYuanHelper whether the
 * feature is open for the user, then asks the helper for the chapter message, and reports any
 * nonzero status code as an error.
 */
package com.weldavan.game.cmd.xuanyuan;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SXuanYuanMsg;
import com.weldavan.game.user.helper.PlayerXuanYuanHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 5377, requestClass = C2SXuanYuanMsg.GetXuanYuanRequest.class)
public class GetXuanYuanHandler extends AfterLogonCmdHandler<C2SXuanYuanMsg.GetXuanYuanRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SXuanYuanMsg.GetXuanYuanRequest request) throws Throwable {
		// When the feature is closed, the request is dropped without any error reply, so the
		// client gets no response at all.
		if (!PlayerXuanYuanHelper.getDefault().isFuncOpen(user)) {
			return;
		}
		
		short code = PlayerXuanYuanHelper.getDefault().getChapterMsg(user, false, true);

		if (code != 0) {
			sendErrorMsg(session, code);
		}
	}

}
