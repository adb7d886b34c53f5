/*
 * Stands in for the maker's framework (absent from this repository): the callbacks of a
 * PeriodThread.
 */
package com.weldavan.thread.msg;

/**
 * What a PeriodThread runs: once at the start, every period, once at the end.
 */
public interface PeriodThreadEvent {

	void beginExec();

	void exec();

	void endExec();
}
