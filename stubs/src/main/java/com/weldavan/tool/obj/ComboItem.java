/*
 * Stands in for the maker's framework (absent from this repository): one entry of the operator
 * tool's combo box, with the controls it shows and hides and the work its button runs.
 */
package com.weldavan.tool.obj;

import javax.swing.JComponent;

public abstract class ComboItem {

	private final String name;
	private final JComponent[] shows;
	private final JComponent[] hides;

	/** shows and hides may be null. */
	public ComboItem(String name, JComponent[] shows, JComponent[] hides) {
		this.name = name;
		this.shows = shows;
		this.hides = hides;
	}

	/** Runs the item (the button). */
	public abstract void exec();

	/** Lays out the item's own controls; returns the y below them. */
	public abstract int changeBounds();

	/** Shows the item's controls and hides the others. */
	public void show() {
		setVisible(shows, true);
		setVisible(hides, false);
	}

	private static void setVisible(JComponent[] components, boolean visible) {
		if (components != null) {
			for (JComponent c : components) {
				c.setVisible(visible);
			}
		}
	}

	public String getName() {
		return name;
	}

	/** The text of the combo box entry. */
	@Override
	public String toString() {
		return name;
	}
}
