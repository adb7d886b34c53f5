/*
 * Serves command 17431 by calling PlayerFirstActivityHelper's shareWechat for the logged-on user
 * without reading the request.
 */
package com.weldavan.game.cmd.firstactivity;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.s2c.C2SWholePracticeMsg;
import com.weldavan.game.user.helper.PlayerFirstActivityHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 分享到微信
 * 
 *
 */
@CmdDeclare(cmdCode = 17431, requestClass = C2SWholePracticeMsg.ShareWeChatRequest.class)
public class ShareCodeWeChatHandler extends AfterLogonCmdHandler<C2SWholePracticeMsg.ShareWeChatRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage cmd,
			C2SWholePracticeMsg.ShareWeChatRequest request) throws Throwable {
		// No status comes back from shareWechat, so this handler cannot send an error code, and
		// each repeated request makes the call again.
		PlayerFirstActivityHelper.getDefault().shareWechat(user);
	}
}
