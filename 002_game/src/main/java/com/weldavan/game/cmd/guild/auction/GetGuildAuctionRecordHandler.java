/*
 * Handles a request for guild auction records by passing the user and a byte-narrowed type to
 * GuildAuctionHelper.getAuctionRecord.
 */
package com.weldavan.game.cmd.guild.auction;

import com.weldavan.game.cmd.AfterLogonCmdHandler;
import com.weldavan.game.obj.user.IUser;
import com.weldavan.game.protobuf.c2s.C2SGuildAuctionMsg;
import com.weldavan.game.user.helper.GuildAuctionHelper;
import com.weldavan.net.declare.CmdDeclare;
import com.weldavan.net.msg.CommandMessage;
import com.weldavan.net.msg.ISession;

@CmdDeclare(cmdCode = 6661,requestClass = C2SGuildAuctionMsg.GetGuildAuctionRecordRequest.class)
public class GetGuildAuctionRecordHandler extends AfterLogonCmdHandler<C2SGuildAuctionMsg.GetGuildAuctionRecordRequest>
{

	@Override
	protected void doHandle(ISession session, IUser user, CommandMessage message, C2SGuildAuctionMsg.GetGuildAuctionRecordRequest request) throws Throwable
	{
		// Unlike the sibling handlers, no result code is read here, so this handler never calls
		// sendErrorMsg, whatever happens inside the helper.
		GuildAuctionHelper.getDefault().getAuctionRecord(user, (byte)request.getType());
	}

}
