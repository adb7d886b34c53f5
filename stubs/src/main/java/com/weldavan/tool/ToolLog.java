/*
 * Stands in for the maker's framework (absent from this repository): the log of the operator
 * tool's utilities, written to the window's log area when there is one and always to slf4j.
 */
package com.weldavan.tool;

import javax.swing.JTextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ToolLog {

	private static final Logger logger = LoggerFactory.getLogger("tool");

	private ToolLog() {
	}

	static void info(JTextArea log, String text) {
		logger.info(text);
		if (log != null) {
			log.append(text + "\n");
		}
	}
}
