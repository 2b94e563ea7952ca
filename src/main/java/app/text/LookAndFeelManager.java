/*
 * Chooses, installs and switches the Swing look and feel. The constructor registers Nimbus when
 * its class loads, then applies the given class name or a platform default. setLookAndFeel sets
 * the class on UIManager, reapplies fixed fonts and records currentLookAndFeel, which
 * populateLookAndFeelMenu reads to check the matching radio item. Each menu item stores its class
 * name as its component name, and choosing it reapplies that class and refreshes the context's
 * window.
 */
package app.text;

import cz.Utils;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class LookAndFeelManager
{
	private static final Logger LOGGER = Logger.getLogger(LookAndFeelManager.class.getName());

	private AppContext context = null;
	private int selectedIndex;
	public String currentLookAndFeel = null;

	public LookAndFeelManager(String lookAndFeel, AppContext context)
	{
		this.context = context;
		registerNimbus();
		// A null name falls back to the platform default.
		selectLookAndFeel(lookAndFeel != null ? lookAndFeel : defaultLookAndFeelName());
	}

	private String defaultLookAndFeelName()
	{
		// Nimbus is default on every platform except Windows
		if (Utils.isWindows())
		{
			// On Windows the system look is used without probing for Nimbus.
			return UIManager.getSystemLookAndFeelClassName();
		}
		else
		{
			try
			{
				// The class is loaded first so its name is only returned when it exists; any
				// failure falls back to the system look.
				Class.forName("javax.swing.plaf.nimbus.NimbusLookAndFeel");
				return "javax.swing.plaf.nimbus.NimbusLookAndFeel";
			}
			catch (final Throwable ex) // java.lang.ClassNotFoundException
			{
				return UIManager.getSystemLookAndFeelClassName();
			}
		}
	}

	private void registerNimbus()
	{
		try
		{
			// If this class is missing, a warning is logged and construction continues without it.
			Class.forName("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel");
			installLookAndFeel("com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel", "Nimbus Look & Feel");
		}
		catch (final Throwable ex) // java.lang.ClassNotFoundException
		{
			LOGGER.log(Level.WARNING, "Warning", ex);
		}
	}

	/**
	 * Installs a given look and feel.
	 */
	private static void installLookAndFeel(String className, String laFNameDesiredOrNull)
	{
		String laf = null;

		if (Utils.isNotEmpty(className))
		{
			// make a look and feel name from the class name
			int postDotPos = 1 + className.lastIndexOf('.');
			char ch;
			boolean lastWasUpper = true;
			StringBuffer buf = new StringBuffer(className.length());

			// check desired name
			if (Utils.isNotEmpty(laFNameDesiredOrNull))
			{
				buf.append(laFNameDesiredOrNull);
			}
			else
			{
				// make name out of class name
				for (int pos = postDotPos; pos < className.length(); pos++)
				{
					ch = className.charAt(pos);
					if (Character.isUpperCase(ch) && !lastWasUpper)
					{
						buf.append(' ');
					}
					buf.append(ch);
					lastWasUpper = Character.isUpperCase(ch);
				}
			}
			laf = buf.toString();

			// An empty class name installs nothing.
			UIManager.installLookAndFeel(laf, className);
		}
	}

	// ===========================================

	public static void applyDefaultFonts()
	{
		try
		{
			Font font = new FontUIResource("SansSerif", Font.PLAIN, 11);

			Font fontTahoma = new FontUIResource("Tahoma", Font.PLAIN, 11);

			UIManager.put("Label.font", font);
			UIManager.put("TextField.font", font);
			UIManager.put("PasswordField.font", font);
			UIManager.put("Button.font", font);
			UIManager.put("RadioButton.font", font);
			UIManager.put("CheckBox.font", font);
			UIManager.put("ComboBox.font", font);
			UIManager.put("Menu.font", font);
			UIManager.put("List.font", font);
			UIManager.put("MenuItem.font", font);
			UIManager.put("Panel.font", font);
			UIManager.put("TitledBorder.font", font);

			// Menu.font was set above as well; this later Tahoma value is the one that stays.
			UIManager.put("Menu.font", fontTahoma);
			UIManager.put("MenuBar.font", fontTahoma);

			UIManager.put("TableHeader.font", fontTahoma);
			UIManager.put("Table.font", fontTahoma);
			UIManager.put("TabbedPane.font", fontTahoma);
			UIManager.put("TextPane.font", fontTahoma);
			UIManager.put("TextArea.font", fontTahoma);

		}
		catch (final Throwable ex)
		{
			LOGGER.log(Level.WARNING, "Look and feel error", ex);
		}
	}

	// ===========================================

	/**
	 * Set up the look and feel.
	 */
	public final void setLookAndFeel(String laf, Component comp)
	{
		try
		{
			// An empty name falls back to the system look.
			if (Utils.isEmpty(laf))
			{
				laf = UIManager.getSystemLookAndFeelClassName();
			}

			UIManager.setLookAndFeel(laf);
			// Fonts are put after the look is set, so every successful switch leaves the same
			// fixed fonts.
			applyDefaultFonts();
			currentLookAndFeel = laf;
		}
		catch (final Throwable ex)
		{
			LOGGER.log(Level.WARNING, "Warning", ex);
			// On failure currentLookAndFeel keeps its previous value and no component is
			// refreshed.
			return;
		}

		if (comp != null)
		{
			SwingUtilities.updateComponentTreeUI(comp);
			// A Configurable component also supplies extra containers, which are refreshed
			// separately from its own tree.
			if (comp instanceof Configurable)
			{
				Container[] containers = ((Configurable)comp).getContainers();

				for (int c = 0; c < containers.length; c++)
				{
					SwingUtilities.updateComponentTreeUI(containers[c]);
				}
			}
		}
	}

	/**
	 * Selecting the given laF class to be used.
	 */
	private void selectLookAndFeel(String laFClassName)
	{
		UIManager.LookAndFeelInfo[] lafInfos = UIManager.getInstalledLookAndFeels();

		for (selectedIndex = 0; selectedIndex < lafInfos.length; selectedIndex++)
		{
			if (lafInfos[selectedIndex].getClassName().equals(laFClassName))
			{
				// it's ok now
				break;
			}
		}

		// The component is null, so only UIManager changes; the class is applied even when no
		// installed look matched.
		setLookAndFeel(laFClassName, null);
	}

	/**
	 * Refresh if selection changed.
	 */
	public static void refreshUI(Component window)
	{
		if (window != null)
		{
			SwingUtilities.updateComponentTreeUI(window);
		}
	}

	public final void populateLookAndFeelMenu(JMenu menu)
	{
		UIManager.LookAndFeelInfo[] lafsInfo = UIManager.getInstalledLookAndFeels();

		ActionListener listener = new ActionListener()
		{
			public final void actionPerformed(ActionEvent e)
			{
				JRadioButtonMenuItem b = (JRadioButtonMenuItem)e.getSource();
				// The item's name holds the class name stored when the menu was built.
				setLookAndFeel(b.getName(), context.window);
			}
		};

		ButtonGroup lookAndFeelGroup = new ButtonGroup();

		for (int i = 0, max = lafsInfo.length; i < max; i++)
		{
			UIManager.LookAndFeelInfo laf = lafsInfo[i];

			// Installed looks with an empty class name get no menu item.
			if (Utils.isNotEmpty(laf.getClassName()))
			{
				JRadioButtonMenuItem b = new JRadioButtonMenuItem(laf.getName());
				b.setName(laf.getClassName());
				b.addActionListener(listener);
				// The ButtonGroup keeps at most one item checked as the look changes.
				b.setSelected(b.getName().equals(currentLookAndFeel));
				menu.add(b);
				lookAndFeelGroup.add(b);
			}
		}

	}

} // End of class
