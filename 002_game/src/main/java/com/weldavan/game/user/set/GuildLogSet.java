package com.weldavan.game.user.set;

import com.weldavan.game.db.user.guild.GuildLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds guild log entries in a list copied from the loaded records, and exposes that list with a
 * ReentrantLock that callers take around shared use.
 */
public class GuildLogSet
{

	private final ReentrantLock lock = new ReentrantLock();

	private final List<GuildLog> guildlogs = new ArrayList<>();

	public GuildLogSet(List<GuildLog> records)
	{
		guildlogs.addAll(records);
	}

	public List<GuildLog> getGuildLogs()
	{
		// Returns the internal list itself, so any edit made through it changes this set.
		return guildlogs;
	}

	public int size()
	{
		return guildlogs.size();
	}

	public void lock()
	{
		lock.lock();
	}

	public void unlock()
	{
		lock.unlock();
	}
}
