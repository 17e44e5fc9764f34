/*
 * Base class for JUnit tests that drive POSPrinter devices through JavaPOS and check the text they
 * print to standard output. Before each test, System.out is redirected into a buffer. After each
 * test, the poss.* system properties are cleared, every printer made by open that is not closed is
 * closed, and the buffered text is echoed to the real console. Tests open a printer, make calls,
 * then check the buffer in order with assertOutput, or check error codes with assertError.
 */
package com.ibm.jpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs JavaPOS applications against the shipped jpos.xml and reads what the device stand-in prints.
 */
public abstract class PrinterTestCase implements JposConst, POSPrinterConst
{
	public interface Call
	{
		void run() throws Exception;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PrintStream console;
	private ByteArrayOutputStream output = new ByteArrayOutputStream();
	private List<POSPrinter> printers = new ArrayList<POSPrinter>();

	@Before
	public void captureOutput()
	{
		console = System.out;
		System.setOut(new PrintStream(output, true));
	}

	@After
	public void closeAndRestore() throws Exception
	{
		// Values set by one test must not reach the next.
		for (String name : new String[] { "printStatus", "printFeatures", "reply", "rasStatus", "offline" }) {
			System.clearProperty("poss." + name);
		}
		for (POSPrinter printer : printers) {
			// A test may have closed the printer itself already.
			if (printer.getState() != JPOS_S_CLOSED) {
				printer.close();
			}
		}
		System.setOut(console);
		// Echoing keeps the captured text visible on the real console.
		console.print(output);
	}

	/** Opens, claims and enables the printer; it is closed after the test. */
	protected POSPrinter open(String logicalName) throws JposException
	{
		POSPrinter printer = new POSPrinter();
		printer.open(logicalName);
		printers.add(printer);
		printer.claim(1000);
		printer.setDeviceEnabled(true);
		return printer;
	}

	protected String output()
	{
		return output.toString();
	}

	protected void clearOutput()
	{
		// Echoes before the reset so nothing is lost, and later assertOutput calls only search
		// text printed after this point.
		console.print(output);
		output.reset();
	}

	/** Each text is printed by the stand-in, in this order. */
	protected void assertOutput(String... texts)
	{
		int from = 0;
		for (String text : texts) {
			// Each search starts after the previous match, so texts must appear in order without
			// overlapping. For example, "ab" then "b" on output "ab" fails, since from becomes 2.
			int at = output().indexOf(text, from);
			assertTrue("missing \"" + text + "\" in:\n" + output().substring(from), at >= 0);
			from = at + text.length();
		}
	}

	protected static void assertError(int errorCode, int errorCodeExtended, Call call) throws Exception
	{
		try {
			call.run();
			// fail throws AssertionError, which is not a JposException, so it escapes the catch
			// below.
			fail("no JposException " + errorCode);
		}
		catch (JposException e) {
			assertEquals(e.getMessage(), errorCode, e.getErrorCode());
			assertEquals(e.getMessage(), errorCodeExtended, e.getErrorCodeExtended());
		}
	}

	/** A PNG file whose left half is black (printed) and right half white. */
	protected String image(int width, int height) throws Exception
	{
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For width 5, width / 2 is 2, so columns 0 and 1 are black and 2 to 4 are white.
				image.setRGB(x, y, x < width / 2 ? 0 : 0xFFFFFF);
			}
		}
		File file = folder.newFile();
		ImageIO.write(image, "png", file);
		return file.getPath();
	}

	/** The bytes as the stand-in prints them. */
	protected static String hex(int count, int value)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// For example, hex(2, 0x1b) gives " 1b 1b".
			text.append(String.format(" %02x", value));
		}
		return text.toString();
	}
}
