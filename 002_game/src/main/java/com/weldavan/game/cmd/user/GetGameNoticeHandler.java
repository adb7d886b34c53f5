/*
 * Sends the game notice to the user on request by calling NoticeHelper.sendNoticeMsg. No fields of
 * the request are read.
 */
package com.weldavan.game.cmd.user;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SUserMsg;
import com.weldavan.game.user.helper.NoticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 请求获取游戏公告
 * 
 * 
 */
@CmdDeclare(cmdCode = 285,
	requestClass = C2SUserMsg.GetGameNoticeRequest.class)
public class GetGameNoticeHandler extends AfterLogonCmdHandler<C2SUserMsg.GetGameNoticeRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage commandMessage,
							C2SUserMsg.GetGameNoticeRequest request) throws Throwable {
		// The true flag is fixed for this client-driven request, and the handler has no error
		// path.
		NoticeHelper.getDefault().sendNoticeMsg(user,true);
	}

}
