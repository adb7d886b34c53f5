/*
 * Handles command 13068 by calling PlayerRolePracticeHelper.saveFirstPracticeTip for the current
 * user; nothing in the request is read.
 */
package com.weldavan.game.cmd.practice;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SRolePracticeMsg;
import com.weldavan.game.user.helper.PlayerRolePracticeHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取丹狼修行操作 保存提示
 * 
 */
@CmdDeclare(cmdCode = 13068, requestClass = C2SRolePracticeMsg.SaveFirstPracticeTipRequest.class)
public class SavePracticeTipHandler extends AfterLogonCmdHandler<C2SRolePracticeMsg.SaveFirstPracticeTipRequest> {

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message,
			C2SRolePracticeMsg.SaveFirstPracticeTipRequest request) throws Throwable {
		// No result is checked and sendErrorMsg is never called, so this handler sends no error
		// reply; because doHandle declares Throwable, any throwable from the helper propagates out
		// of it.
		PlayerRolePracticeHelper.getDefault().saveFirstPracticeTip(user);
	}

}
