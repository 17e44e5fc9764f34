/*
 * Checks bitmap and message handling of the POSPrinter service on the 4610, 4689 and 4 models by
 * reading the simulated device trace. On 4610, setBitmap downloads a numbered bitmap that directIO
 * 2 prints, number 0 clears, and directIO 19 and 3 store and print numbered messages. Model 4
 * stores its bitmap through directIO 14 without writing. 4689 streams the file itself and erases
 * by number. Numbers out of range are illegal, while unset ones fail.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.jpos.PrinterTestCase;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;

import com.sun.management.UnixOperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;

import jpos.POSPrinter;

import org.junit.Test;

/**
 * Bitmaps and messages: converted, cached, downloaded and printed on each model.
 */
public class BitmapTest extends PrinterTestCase
{
	/**
	 * Carries no file, so it serves only to name the receipt station for the directIO print calls.
	 */
	private static final DirectIOBitmapInfo RECEIPT = new DirectIOBitmapInfo(PTR_S_RECEIPT, null, 0, 0);

	@Test
	public void setBitmapDownloadsAndDirectIOPrintsItOn4610() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.setBitmap(1, PTR_S_RECEIPT, image(16, 8), PTR_BM_ASIS, PTR_BM_CENTER);
		printer.directIO(2, new int[] { 1 }, RECEIPT);
		// 2 bytes wide, 1 band high, dark left half
		assertOutput("ioctl 305 printStation=2 printMode=16 printAlignment=1", "write 00 02 01" + " ff 00".repeat(8) + "\n",
			"ioctl 305 printMode=1", "write 1b 70 02 01");
	}

	@Test
	public void directIOPrintsOnlyKnownBitmapsAndZeroClears() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		String file = image(16, 8);
		printer.setBitmap(1, PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER);
		printer.setBitmap(2, PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER);
		// 41 lies outside the bitmap numbers and is illegal, while 3 is in range but was never
		// set, so it fails.
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(2, new int[] { 41 }, RECEIPT));
		assertError(JPOS_E_FAILURE, 0, () -> printer.directIO(2, new int[] { 3 }, RECEIPT));
		clearOutput();
		printer.directIO(2, new int[] { 0 }, null);
		assertOutput("ioctl 305 printMode=16", "write 00 00 00");
		// Bitmap 1 fails after the clear; bitmap 2 is set again before it is printed.
		assertError(JPOS_E_FAILURE, 0, () -> printer.directIO(2, new int[] { 1 }, RECEIPT));
		printer.setBitmap(2, PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER);
		printer.directIO(2, new int[] { 2 }, RECEIPT);
		assertOutput("write 1b 70 02 01");
	}

	@Test
	public void setBitmapRefusesMissingAndTooWideImages() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		assertError(JPOS_E_NOEXIST, 0, () -> printer.setBitmap(1, PTR_S_RECEIPT, folder.getRoot() + "/none.png", PTR_BM_ASIS, PTR_BM_CENTER));
		String wide = image(600, 8);
		assertError(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG, () -> printer.setBitmap(1, PTR_S_RECEIPT, wide, PTR_BM_ASIS, PTR_BM_CENTER));
		// A width of 600 is refused both as-is and when given as the target width.
		assertError(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG, () -> printer.setBitmap(1, PTR_S_RECEIPT, wide, 600, PTR_BM_CENTER));
	}

	@Test
	public void printBitmapScalesAndPrintsOn4610() throws Exception
	{
		// Scaling the 16 x 8 image to a width of 200 keeps its ratio: 8 * 200 / 16 = 100 rows.
		open("POSPrinter4610").printBitmap(PTR_S_RECEIPT, image(16, 8), 200, PTR_BM_LEFT);
		// 200 dots are 25 bytes, 100 rows are 13 bands
		assertOutput("ioctl 305 printStation=2 printMode=2 printAlignment=0", "write 00 19 0d" + hex(12, 0xff) + " f0" + hex(12, 0), "printMode=1");
	}

	@Test
	public void model4KeepsDownloadedBitmapAndPrintsIt() throws Exception
	{
		POSPrinter printer = open("POSPrinter4");
		String file = image(16, 8);
		// Model 4 refuses setBitmap; its bitmap is stored through directIO 14, which writes
		// nothing until directIO 2 prints number 3.
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.setBitmap(1, PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER));
		clearOutput();
		printer.directIO(14, new int[] { 3 }, new DirectIOBitmapInfo(PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER));
		assertFalse(output().contains("write"));
		printer.directIO(2, new int[] { 3 }, RECEIPT);
		// impact packing: one byte a column
		assertOutput("printMode=2 printAlignment=1", "write 00 00 00" + hex(8, 0xff) + hex(8, 0) + "\n", "printMode=1");
	}

	@Test
	public void model4689DownloadsStampsAndErasesBitmaps() throws Exception
	{
		POSPrinter printer = open("POSPrinter4689");
		String file = image(16, 8);
		StringBuilder bytes = new StringBuilder();
		// The 4689 download is expected to pass the file bytes through unchanged, so the expected
		// hex is built from the file itself.
		for (byte b : Files.readAllBytes(Paths.get(file))) {
			bytes.append(String.format(" %02x", b));
		}
		// Comparing open descriptor counts before and after the download shows it leaves no file
		// handle open; the cast needs a Unix JVM.
		UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long openFiles = system.getOpenFileDescriptorCount();
		printer.directIO(14, new int[] { 1 }, new DirectIOBitmapInfo(PTR_S_RECEIPT, file, PTR_BM_ASIS, PTR_BM_CENTER));
		assertOutput("ioctl 305 printMode=16", "write" + bytes + "\n", "printMode=1");
		// the file is closed again
		assertEquals(openFiles, system.getOpenFileDescriptorCount());
		clearOutput();
		printer.directIO(16, null, file);
		// 424 x 144 dots: 53 bytes a row, the left 212 dots dark
		String row = hex(26, 0xff) + " f0" + hex(26, 0);
		assertOutput("ioctl 305 printMode=16", "write" + row.repeat(144) + "\n", "printMode=1");
		clearOutput();
		printer.directIO(18, new int[] { 1 }, null);
		// Erasing switches the mode and back without writing any data; 4 is refused as an erase
		// number.
		assertOutput("printMode=16", "printMode=1");
		assertFalse(output().contains("write"));
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(18, new int[] { 4 }, null));
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.printBitmap(PTR_S_RECEIPT, file, 200, PTR_BM_LEFT));
	}

	@Test
	public void messagesAreDownloadedAndPrintedOn4610() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.directIO(19, new int[] { 2 }, "THANK YOU");
		printer.directIO(3, new int[] { 2 }, null);
		// The second write is the ASCII of THANK YOU, stored as message 2 and then printed by
		// directIO 3.
		assertOutput("ioctl 305 printStation=1 printMode=8 printAlignment=1", "write 54 48 41 4e 4b 20 59 4f 55", "write 1b 71 01 1b 47");
	}

	@Test
	public void messageNumbersAreCheckedAndZeroClears() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.directIO(19, new int[] { 2 }, "THANK YOU");
		// 26 lies beyond the message numbers and 7 is in range but empty; after 0 clears, message
		// 2 fails as well.
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(3, new int[] { 26 }, null));
		assertError(JPOS_E_FAILURE, 0, () -> printer.directIO(3, new int[] { 7 }, null));
		clearOutput();
		printer.directIO(3, new int[] { 0 }, null);
		assertOutput("ioctl 305 printStation=1 printMode=8", "write 00\n");
		assertError(JPOS_E_FAILURE, 0, () -> printer.directIO(3, new int[] { 2 }, null));
		// Model 4 refuses message downloads.
		assertError(JPOS_E_ILLEGAL, 0, () -> open("POSPrinter4").directIO(19, new int[] { 2 }, "THANK YOU"));
	}
}
