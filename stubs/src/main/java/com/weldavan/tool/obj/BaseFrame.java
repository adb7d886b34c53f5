/*
 * Stands in for the maker's framework (absent from this repository): the operator tool's window.
 * A combo box of items (ComboItem), a button that runs the chosen one, a second combo box for the
 * database it works on, and a log area below.
 */
package com.weldavan.tool.obj;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class BaseFrame extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;

	private static final int WIDTH = 720;
	private static final int HEIGHT = 520;

	protected JLabel label = new JLabel("功能:");
	protected JLabel endlabel = new JLabel("数据库:");
	protected JComboBox<Object> comboBox = new JComboBox<Object>();
	protected JComboBox<Object> endComboBox = new JComboBox<Object>();
	protected JButton button = new JButton("执行");
	protected JCheckBox checkBox = new JCheckBox();

	protected List<ComboItem> comboItems = new ArrayList<ComboItem>();

	/** The databases the items choose from: every DBUser the subclass lists (see init). */
	protected List<DBUser> ucList = new ArrayList<DBUser>();

	/** Where the items and the tools (GenerateUtil, CheckDBUtil) write their log. */
	protected JTextArea logHandle = new JTextArea();

	private final JScrollPane logPane = new JScrollPane(logHandle);

	/** Builds the window and shows it. */
	public void init() throws Exception {
		setTitle("GameUtil");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel panel = new JPanel(null);
		addComponent(panel);
		for (ComboItem item : comboItems) {
			comboBox.addItem(item);
		}
		collectDBUsers();
		logHandle.setEditable(false);
		panel.add(logPane);
		setContentPane(panel);
		addSubListener();

		setSize(WIDTH, HEIGHT);
		changeBounds();
		if (!comboItems.isEmpty()) {
			comboItems.get(comboBox.getSelectedIndex()).show();
		}
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * ucList gets the DBUsers of the subclass's List fields, in declaration order (the game's
	 * database list, then the design-data one), so every item can pick either.
	 */
	private void collectDBUsers() throws IllegalAccessException {
		for (Class<?> c = getClass(); c != BaseFrame.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (List.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					List<?> list = (List<?>) field.get(this);
					for (Object o : list == null ? new ArrayList<Object>() : list) {
						if (o instanceof DBUser && !ucList.contains(o)) {
							ucList.add((DBUser) o);
						}
					}
				}
			}
		}
	}

	/** Lays out the subclass's rows, then the log area below them. */
	public int changeBounds() {
		int y = changeSubBounds();
		logPane.setBounds(0, y, WIDTH - 16, HEIGHT - y - 40);
		validate();
		repaint();
		return y;
	}

	public void clearLog() {
		logHandle.setText("");
	}

	public void info(String text) {
		logHandle.append(text + "\n");
	}

	/** Fills the box with the names of the databases. */
	public void initComboBox(JComboBox<Object> box, List<DBUser> list) {
		box.removeAllItems();
		for (DBUser user : list) {
			box.addItem(user.getDbname());
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler(e.getSource());
	}

	protected abstract void addComponent(JPanel panel);

	protected abstract int changeSubBounds();

	protected abstract void addSubListener();

	protected abstract void handler(Object target);
}
