/*
 * Handles a guild auction bid: the request's type, id and price pass to
 * GuildAuctionHelper.competeAuction. A nonzero result code is sent back to the session as an
 * error.
 */
package com.weldavan.game.cmd.guild.auction;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildAuctionMsg;
import com.weldavan.game.user.helper.GuildAuctionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6660,requestClass = C2SGuildAuctionMsg.CompeteGuildAuctionRequest.class)
public class CompeteGuildAuctionHandler extends AfterLogonCmdHandler<C2SGuildAuctionMsg.CompeteGuildAuctionRequest>
{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildAuctionMsg.CompeteGuildAuctionRequest request) throws Throwable
	{
		// The cast to byte keeps only the low eight bits of the type, so 300 would arrive as 44,
		// and values from 128 to 255 turn negative.
		short result = GuildAuctionHelper.getDefault().competeAuction(user, (byte)request.getType(), request.getId(), request.getPrice());
		if(result != 0)
		{
			sendErrorMsg(session, result);
		}
	}

}
