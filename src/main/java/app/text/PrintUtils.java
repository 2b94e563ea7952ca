package app.text;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.RepaintManager;

/**
 * Prints a Swing component, scaled to the page width, over as many pages as needed.
 */
public final class PrintUtils implements Printable
{
	/**
	 * The component that will be displayed.
	 */
	private Component component;

	// =========================================================================

	/**
	 * Prints the component (which could be anything, though likely a JLabel, JTable, JTextArea, <i>etc..</i>)
	 *
	 * @param component the component to print
	 * @throws PrinterException if the printing fails
	 *
	 */
	public static void printComponent(final Component component)
		throws PrinterException
	{
		new PrintUtils(component).printWithDialog();
	}

	private PrintUtils(Component component)
	{
		this.component = component;
	}

	/**
	 *
	 * Prints an entire Component to the printer. This brings up the usual Java print dialog.
	 *
	 * @throws PrinterException if the printing fails
	 *
	 */
	private void printWithDialog()
		throws PrinterException
	{
		// Get a PrinterJob
		PrinterJob job = PrinterJob.getPrinterJob();
		// Set the default printService
		job.setPrintService(findDefaultPrintService());
		PageFormat pf = job.defaultPage();
		Paper paper = pf.getPaper();
		double margin = 10;
		// 10-point margins on the left, right and top, and 14 on the bottom; on a 612 x 792 page
		// this gives a 592 x 768 area at (10, 10).
		paper.setImageableArea(margin, margin, pf.getWidth() - margin - margin, pf.getHeight() - margin - 14);
		pf.setPaper(paper);
		job.setPrintable(this, pf);
		if (job.printDialog())
		{
			try
			{
				job.print();
			}
			catch (PrinterException ex)
			{
				// A failure after the dialog is rethrown unchecked; the declared PrinterException
				// can come from setting the print service.
				throw new RuntimeException(ex);
			}
		}
	}

	/**
	 *
	 * Renders the component scaled to the page width, shifted to the requested page.
	 *
	 * @return PAGE_EXISTS if the page exists, NO_SUCH_PAGE if not
	 *
	 * @see Printable#print(Graphics, PageFormat, int)
	 */
	public final int print(Graphics g, PageFormat pf, int page)
	{
		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// The RepaintManager is shared, so buffering is turned off for every component it serves
		// while painting goes straight to the printer graphics; both branches turn it back on.
		disableDoubleBuffering(component);
		Dimension dim = component.getSize();
		double cHeight = dim.getHeight();
		double cWidth = dim.getWidth();

		double pageHeight = pf.getImageableHeight();

		double pageCWidth = pf.getImageableWidth();
		// The component is scaled to the page width and its scaled height is cut into pages, e.g.
		// 800 x 2000 on a 592 x 768 area: scale 0.74, height 1480, ceil(1.93) = 2 pages.
		double scale = pageCWidth / cWidth;

		int totalNumPages = (int)Math.ceil(scale * cHeight / pageHeight);

		int ret = NO_SUCH_PAGE;

		if (page >= totalNumPages)
		{
			enableDoubleBuffering(component);
			ret = NO_SUCH_PAGE;
		}
		else
		{
			g2d.translate(pf.getImageableX(), pf.getImageableY());
			// The shift happens before scaling, so it is in page units and moves each page to its
			// own slice of the scaled component.
			g2d.translate(0f, -page * pageHeight);
			g2d.scale(scale, scale);
			component.paint(g2d);
			enableDoubleBuffering(component);
			ret = PAGE_EXISTS;
		}

		return ret;
	}

	/**
	 * Disables double buffering globally.
	 */
	private static void disableDoubleBuffering(Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(false);
	}

	/**
	 * Re-enables double buffering globally.
	 */
	private static void enableDoubleBuffering(Component c)
	{
		RepaintManager currentManager = RepaintManager.currentManager(c);
		currentManager.setDoubleBufferingEnabled(true);
	}

	/**
	 * Returns the default service, else the first one found, else null.
	 */
	private static PrintService findDefaultPrintService()
	{
		PrintService ps = PrintServiceLookup.lookupDefaultPrintService();

		if (ps == null)
		{
			// no default service - use the first one found
			PrintService[] pservices = PrintServiceLookup.lookupPrintServices(null, null);
			if (pservices.length > 0)
			{
				ps = pservices[0];
			}
		}

		return ps;
	}

} // End of class
