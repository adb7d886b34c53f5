/*
 * Builds a Swing tool window that runs code generators and database checks for the game project,
 * driven by a combo box of actions. GameFrame registers one ComboItem per action, and each item
 * says which extra controls to show or hide, how tall the layout is, and what exec() does.
 * Choosing an entry re-lays the form and shows that item's controls. Pressing the button locks the
 * controls, clears the log, runs the selected item's exec(), and then unlocks them. The
 * player-database connection is read once from the project's global.config; most actions instead
 * use the ucList connections that the base frame supplies.
 */
package com.weldavan.game.util;

import com.weldavan.db.BaseDataDaoImpl;
import com.weldavan.db.BaseGameDaoImpl;
import com.weldavan.game.db.manager.AbstractDataProvider;
import com.weldavan.game.db.manager.AbstractRecordCacheProvider;
import com.weldavan.game.db.manager.GameDataManager;
import com.weldavan.game.db.manager.GameUserManager;
import com.weldavan.game.db.manager.IGameDataProvider;
import com.weldavan.game.general.code.ErrorCode;
import com.weldavan.game.general.code.OperaCode;
import com.weldavan.game.general.constants.ActivityConstants;
import com.weldavan.game.general.constants.ChannelSwitchContants;
import com.weldavan.game.general.constants.GameConstants;
import com.weldavan.game.general.constants.GoodsConstants;
import com.weldavan.game.general.constants.GroupConstants;
import com.weldavan.game.general.constants.RechargeConstants;
import com.weldavan.game.general.constants.ResourceConstants;
import com.weldavan.game.general.constants.SwitchContants;
import com.weldavan.game.user.activity.CommActivityProvider;
import com.weldavan.tool.CheckDBUtil;
import com.weldavan.tool.DataActivityType;
import com.weldavan.tool.DataChannelSwitch;
import com.weldavan.tool.DataGroup;
import com.weldavan.tool.DataSwitch;
import com.weldavan.tool.DataType;
import com.weldavan.tool.GenerateUtil;
import com.weldavan.tool.obj.BaseFrame;
import com.weldavan.tool.obj.ComboItem;
import com.weldavan.tool.obj.DBUser;
import com.weldavan.util.DesUtil;
import com.weldavan.util.PropertiesUtil;
import com.weldavan.util.PropertyUtil;
import com.weldavan.util.StringUtil;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Outer class used only to host GameFrame and the main entry point; it builds no window of its
 * own.
 */
public class GameUtil extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Concrete tool frame whose layout, listeners and dispatch hooks are called by BaseFrame.
	 */
	public static class GameFrame extends BaseFrame {
		private static final long serialVersionUID = 1L;

		/**
		 * Extra checkbox added to the panel and selected by default; nearly every item puts it in
		 * its hide list, but groupItem does not.
		 */
		private JCheckBox datatemp = new JCheckBox();

		/**
		 * Holds the single player-database connection built by initDB; checkUserItem fills its
		 * selector from this list instead of ucList.
		 */
		List<DBUser> userList = new ArrayList<>();
		/**
		 * Receives the static-database connection in initDB.
		 */
		private List<DBUser> dataList = new ArrayList<>();
		
		/**
		 * initDB runs first so the connection lists exist before any item's changeBounds fills its
		 * selector from them.
		 */
		protected void addComponent(JPanel panel) {
			initDB();

			panel.add(label);
			// handler and changeSubBounds fetch items by comboBox.getSelectedIndex(), so this add
			// order must match the order of the combo box entries.
			comboItems.add(daoItem());
			comboItems.add(checkUserItem());
			comboItems.add(generateMergeItem());
			comboItems.add(errorItem());
			comboItems.add(operaItem());
			comboItems.add(switchItem());
			comboItems.add(resourceItem());
			comboItems.add(switchChannelItem());
			comboItems.add(groupItem());
			comboItems.add(actTypeItem());
			comboItems.add(typeItem());

			panel.add(comboBox);
			panel.add(button);
			panel.add(checkBox);
			panel.add(endlabel);
			panel.add(endComboBox);
			panel.add(datatemp);
			
			datatemp.setSelected(true);
		}
		
		/**
		 * Guarded by userList.isEmpty(), so calling it again adds no duplicate entries once the
		 * player entry exists.
		 */
		private void initDB() {
			if(userList.isEmpty()) {
				
				try {
					// The config path is resolved from the project root reported by PropertyUtil,
					// with src/global.config appended. Missing keys fall back to empty strings.
					String path = PropertyUtil.getSysPath(getClass());
					Properties properties = PropertiesUtil.read(path + "/src/global.config");
					String url = properties.getProperty("game.bonecp.jdbcUrl", "");
					String username = properties.getProperty("game.bonecp.username", "");
					String password = properties.getProperty("game.bonecp.password", "");

					// The stored passwords are decrypted with DesUtil before the DBUser is built;
					// the same instance is used for both databases.
					DesUtil desUtil = new DesUtil();
					userList.add(new DBUser("玩家库", url, username, desUtil.decrypt(password)));
					
					url = properties.getProperty("static.bonecp.jdbcUrl", "");
					username = properties.getProperty("static.bonecp.username", "");
					password = properties.getProperty("static.bonecp.password", "");
					dataList.add(new DBUser("静态库", url, username, desUtil.decrypt(password)));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The label, selector and button always sit on the first row at y=20. The return value is
		 * the height the selected item reports for its own extra controls.
		 */
		protected int changeSubBounds() {
			clearLog(); // 清空日志

			label.setBounds(0, 20, 60, 27);
			comboBox.setBounds(60, 20, 150, 27);
			button.setBounds(230, 20, 80, 27);

			return comboItems.get(comboBox.getSelectedIndex()).changeBounds();
		}

		protected void addSubListener() {
			button.addActionListener(this);
			comboBox.addActionListener(this);
		}

		/**
		 * Only two event sources are handled, because addSubListener registers this frame on just
		 * the button and the combo box.
		 */
		protected void handler(Object target) {
			if (target == button) {
				String text = button.getText();
				// A null text disables the controls and shows the in-progress caption. The finally
				// block then restores the saved caption and re-enables them, even if exec() throws
				// an unchecked exception.
				setEnabled(button, null, false);
				try {
					clearLog();
					comboItems.get(comboBox.getSelectedIndex()).exec();
				} finally {
					setEnabled(button, text, false);
				}
			} else if (target == comboBox) {
				// Rebuilds the layout for the newly chosen entry before showing its controls, so
				// the item's changeBounds runs first.
				changeBounds();
				comboItems.get(comboBox.getSelectedIndex()).show();
			}

		}

		/**
		 * Runs the code generators with no database selection, so every secondary control is
		 * hidden and the layout height is 50 with only the first row.
		 */
		public ComboItem daoItem() {

			JComponent[] hides = { endlabel, endComboBox, checkBox, datatemp };

			return new ComboItem("生成daoImpl", null, hides) {

				@Override
				public void exec() {
					try {
						info("generate user daoImpl ...");
						// User-side DAO implementations come from db.xml. Provider implementations
						// are then generated from db_cache.xml for three base types in turn, all
						// managed by GameUserManager.
						GenerateUtil.generateDaoImpl(BaseGameDaoImpl.class, "com/weldavan/game/db/user", "db.xml", logHandle);
						info("generate user daoImpl ok!\r\n");
						info("generate user provider ...");
						GenerateUtil.generateProviderImpl(IGameDataProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, logHandle);
						GenerateUtil.generateProviderImpl(CommActivityProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, logHandle);
						GenerateUtil.generateProviderImpl(AbstractRecordCacheProvider.class, "com/weldavan/game/db/user", "db_cache.xml", GameUserManager.class, logHandle);
						info("generate user provider ok!\r\n");
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}

					try {
						info("generate data daoImpl ...");
						// Data-side generation uses static_db.xml and static_cache.xml with
						// GameDataManager; it runs only after the user side succeeds.
						GenerateUtil.generateDaoImpl(BaseDataDaoImpl.class, "com/weldavan/game/db/data", "static_db.xml", logHandle);
						info("generate data daoImpl ok!\r\n");
						info("generate data provider ...");
						GenerateUtil.generateProviderImpl(AbstractDataProvider.class, "com/weldavan/game/db/data", "static_cache.xml", GameDataManager.class, logHandle);
						info("generate data provider ok!\r\n");
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {
					return 50;
				}
			};
		}

		/**
		 * 错误码生成
		 */
		public ComboItem errorItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成错误码", shows, hides) {

				@Override
				public void exec() {
					try {
						// If nothing is selected, getSelectedIndex() returns -1 and get throws
						// IndexOutOfBoundsException, which the catch below reports in a dialog.
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("错误码生成处理 " + dataUser.getDbname() + " ...");
						// The generator returns false when it found nothing to change, which picks
						// the "no difference" message.
						if(!GenerateUtil.generateErrorCodeByLua(dataUser, ErrorCode.class, logHandle)) {
							info("错误码处理完毕，无差异!");
						} else {
							info("错误码处理完毕!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					// The selector is refilled from ucList every time this entry is laid out, so
					// it reflects the list's current contents.
					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					// The second row starts at y=50 and is 27 high, ending at 77, and the reported
					// height of 80 leaves a small margin. Every item with a second row returns 80.
					return 80;
				}
			};
		}

		/**
		 * 操作码生成
		 */
		public ComboItem operaItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成操作码", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("操作码生成处理： " + dataUser.getDbname() + " ...");
						if(!GenerateUtil.generateOperaCode(dataUser, OperaCode.class, logHandle)) {
							info("操作码处理完毕，无差异!");
						} else {
							info("操作码处理完毕!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}
		
		/**
		 * 资源类型生成
		 */
		public ComboItem resourceItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成资源类型", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("资源类型生成处理： " + dataUser.getDbname() + " ...");
						if(!GenerateUtil.generateResourceType(dataUser, ResourceConstants.class, logHandle)) {
							info("资源类型处理完毕，无差异!");
						} else {
							info("资源类型处理完毕!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}

		/**
		 * 生成服务器开关
		 */
		public ComboItem switchItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成服务器开关", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("服务器开关检查生成： " + dataUser.getDbname() + " ...");
						if (!GenerateUtil.generateSwitch(dataUser, SwitchContants.class, DataSwitch.class, logHandle)) {
							info("服务器开关处理完毕，无差异!");
						} else {
							info("服务器开关处理完毕!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}

		/**
		 * 生成渠道开关
		 */
		public ComboItem switchChannelItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成渠道开关", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("渠道开关检查生成： " + dataUser.getDbname() + " ...");
						if (!GenerateUtil.generateSwitch(dataUser, ChannelSwitchContants.class, DataChannelSwitch.class, logHandle)) {
							info("渠道开关处理完毕，无差异!");
						} else {
							info("渠道开关处理完毕!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}

		/**
		 * 检查玩家库
		 */
		public ComboItem checkUserItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("检查玩家库", shows, hides) {

				@Override
				public void exec() {
					try {

						// This item indexes userList, matching the list initComboBox loads into
						// endComboBox in its changeBounds below.
						DBUser dbUser = userList.get(endComboBox.getSelectedIndex());

						info("#检查玩家库: " + dbUser.getDbname() + " : \r\n");
						// A null result means the check found no differences; any other string is
						// the report text and is logged as-is.
						String result = CheckDBUtil.checkBase(dbUser, "com/weldavan/game/db", logHandle);
						if (result == null) {
							info("检查玩家库完毕，无差异!");
						} else {
							info(result);
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}
				
				public int changeBounds() {
					
					initComboBox(endComboBox, userList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}
		
		/**
		 * 生成合服表
		 */
		public ComboItem generateMergeItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("合服表生成", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dbUser = ucList.get(endComboBox.getSelectedIndex());
						info("#玩家库合服表生成: " + dbUser.getDbname() + " : \r\n");
						// As with the player check, null means no differences and a non-null
						// result is logged verbatim.
						String result = GenerateUtil.generateMergeTables(dbUser, "com/weldavan/game/db", logHandle);
						if (result == null) {
							info("玩家库合服表生成检查完毕，无差异!");
						} else {
							info(result);
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}
				
				public int changeBounds() {
					
					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}
		
		/**
		 * 生成跨服分组
		 */
		public ComboItem groupItem() {
			JComponent[] shows = { endlabel, endComboBox };
			// Only checkBox is hidden here, so datatemp is left as the previous layout set it.
			JComponent[] hides = { checkBox};

			return new ComboItem("生成跨服分组", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("generate " + dataUser.getDbname() + " server switch ...");
						// Unlike the switch generators, no result is checked, and success is
						// logged once the call returns without throwing.
						GenerateUtil.generateGroup(dataUser, GroupConstants.class, DataGroup.class, logHandle);
						info("generate server group ok!");
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}
			
				@Override
				public int changeBounds() {
					
					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}
		
		/**
		 *  生成活动类型
		 */
		public ComboItem actTypeItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("生成活动类型", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("活动类型生成： " + dataUser.getDbname() + " ...");
						// Only the false ("no difference") outcome gets a message; when the
						// generator reports changes, nothing further is logged here.
						if (!GenerateUtil.generateActType(dataUser, ActivityConstants.class, DataActivityType.class, logHandle)) {
							info("活动类型处理完毕，无差异!");
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}
		
		/**
		 * 类型名称
		 */
		public ComboItem typeItem() {
			JComponent[] shows = { endlabel, endComboBox };
			JComponent[] hides = { checkBox, datatemp };

			return new ComboItem("类型名称", shows, hides) {

				@Override
				public void exec() {
					try {
						DBUser dataUser = ucList.get(endComboBox.getSelectedIndex());
						info("类型名称： " + dataUser.getDbname() + " ...");
						// Three type tables are generated in sequence, each pairing a numeric
						// argument with a constants class and a field name. An exception in one
						// skips the rest.
						GenerateUtil.generateType(dataUser, GameConstants.class, 1, RechargeConstants.class,"OtherRechargeType", DataType.class, logHandle);
						GenerateUtil.generateType(dataUser, GameConstants.class, 2, RechargeConstants.class,"PriceType", DataType.class, logHandle);
						GenerateUtil.generateType(dataUser, GameConstants.class, 3, GoodsConstants.class,"Type", DataType.class, logHandle);
						info("处理完毕!");
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null, "异常：\r\n" + StringUtil.toString(e));
						return;
					}
				}

				@Override
				public int changeBounds() {

					initComboBox(endComboBox, ucList);

					endlabel.setBounds(0, 50, 60, 27);
					endComboBox.setBounds(60, 50, 250, 27);

					return 80;
				}
			};
		}

		/**
		 * The text argument doubles as the mode: null locks the UI and a caption restores it. The
		 * endComboBox and checkBox are changed only while visible, so hidden controls keep their
		 * state. The cross argument is not read.
		 */
		public void setEnabled(JButton curButtion, String text, boolean cross) {
			boolean enabled = text != null;
			if (enabled)
				curButtion.setText(text);
			else
				curButtion.setText("处理中...");

			comboBox.setEnabled(enabled);
			button.setEnabled(enabled);
			if (endComboBox.isVisible())
				endComboBox.setEnabled(enabled);
			if (checkBox.isVisible())
				checkBox.setEnabled(enabled);
		}
	}

	/**
	 * The UI is built on the event dispatch thread, as Swing requires for creating and changing
	 * components.
	 */
	public static void main(String[] agrs) throws Exception {

		// 在事件分发线程中启动界面
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The look and feel is set before the frame is created so its components pick
					// up Nimbus. A failure here or in init() is printed and shown in a dialog.
					UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
					GameFrame frame = new GameFrame();
					frame.init();
				} catch (Throwable e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(null, "异常：" + e.getMessage());
				}
			}
		});
	}
}
