/*
 * Calls PlayerEraHelper.getEraRoles for the logged-on player, and the request carries no field
 * that is read here.
 */
package com.weldavan.game.cmd.era;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SEraMsg;
import com.weldavan.game.user.helper.PlayerEraHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

/**
 * 获取时代角色信息
 */
@CmdDeclare(cmdCode = 0xF1A, requestClass = C2SEraMsg.GetEraRolesRequest.class)
public class GetEraRolesHandler extends
		AfterLogonCmdHandler<C2SEraMsg.GetEraRolesRequest> {

	@Override
	protected void doHandle(ISession session, IUser player,
			CommandMessage message, C2SEraMsg.GetEraRolesRequest request)
			throws Throwable {
		
		// No result is read and no isFuncOpen check is made, so this handler never sends an error
		// reply itself.
		PlayerEraHelper.getDefault().getEraRoles(player);
	}
}
