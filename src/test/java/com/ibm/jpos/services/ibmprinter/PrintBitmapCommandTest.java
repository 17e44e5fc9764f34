/*
 * Exercises PrintBitmapCommand against a 4610 printer that is opened fresh before each test. It
 * checks the bytes written to the simulated device for downloading, selecting and printing
 * bitmaps, and for erasing the logo area. Downloads take a bitmap number, a station and a width
 * that follows the map mode, and refused inputs must write no download header.
 */
package com.ibm.jpos.services.ibmprinter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jpos.PrinterTestCase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jpos.POSPrinter;

import org.junit.Before;
import org.junit.Test;

/**
 * PrintBitmapCommand against the 4610 service opened from the shipped jpos.xml (runs under Xvfb).
 */
public class PrintBitmapCommandTest extends PrinterTestCase
{
	private POSPrinter printer;
	private PrintBitmapCommand command;

	@Before
	public void openPrinter() throws Exception
	{
		printer = open("POSPrinter4610");
		command = new PrintBitmapCommand(printer);
	}

	@Test
	public void downloadSendsTheBitmapInPackages() throws Exception
	{
		command.download(3, new DirectIOBitmapInfo(PTR_S_RECEIPT, image(400, 40), 400, PTR_BM_CENTER));
		// 50 x 5 blocks: 2000 data bytes in packages of at most 1000 bytes
		assertOutput("printMode=159\nPosDevice 53: write 1d 2a 03 32 05" + hex(25, 0xff) + hex(25, 0),
			"printMode=159\nPosDevice 53: write 1b 2e", "printMode=159\nPosDevice 53: write 1b 2e" + hex(7, 0) + "\n");
		// Each captured byte appears as a space and two hex digits, so 3 * 1000 characters caps
		// one write at 1000 bytes.
		Matcher write = Pattern.compile("write((?: \\w\\w)*)\n").matcher(output());
		while (write.find()) {
			assertTrue(write.group(1).length() <= 3 * 1000);
		}
	}

	@Test
	public void downloadConvertsTheWidthFromTheMapMode() throws Exception
	{
		printer.setMapMode(PTR_MM_METRIC);
		command.download(7, new DirectIOBitmapInfo(PTR_S_RECEIPT, image(16, 8), 1000, PTR_BM_CENTER));
		// 10 mm at 207 dpi are 82 dots: 11 blocks wide, 5 high
		assertOutput("write 1d 2a 07 0b 05");
		// the actual size is not converted
		command.download(8, new DirectIOBitmapInfo(PTR_S_RECEIPT, image(16, 8), PTR_BM_ASIS, PTR_BM_CENTER));
		// At its own 16 x 8 dots the image is 2 blocks wide and 1 block high, giving 16 data
		// bytes.
		assertOutput("write 1d 2a 08 02 01" + " ff 00".repeat(8) + "\n");
	}

	@Test
	public void downloadReadsAFileURL() throws Exception
	{
		// A file URL yields the same bytes as the plain path of the same image.
		command.download(3, new DirectIOBitmapInfo(PTR_S_RECEIPT, "file://" + image(16, 8), 16, PTR_BM_CENTER));
		assertOutput("write 1d 2a 03 02 01" + " ff 00".repeat(8) + "\n");
	}

	@Test
	public void printAlignsAndPrintsTheBitmap() throws Exception
	{
		command.print(PTR_S_RECEIPT, 3, PTR_BM_LEFT);
		command.print(PTR_S_RECEIPT, 3, PTR_BM_CENTER);
		// Alignment is sent before each print; density 1 changes only the byte after 1d 2f in the
		// third print, from 00 to 01.
		command.setDotDensity(1);
		command.print(PTR_S_RECEIPT, 3, PTR_BM_RIGHT);
		assertOutput("write 1b 61 00\n", "write 1d 2f 00 03\n", "write 1b 61 01\n", "write 1d 2f 00 03\n", "write 1b 61 02\n", "write 1d 2f 01 03\n");
	}

	@Test
	public void selectAndPrintSendsTheBitmapAtOnce() throws Exception
	{
		// Unlike download, a single write carries both the header and the data, under a different
		// command prefix.
		command.selectAndPrint(3, new DirectIOBitmapInfo(PTR_S_RECEIPT, image(16, 8), 16, PTR_BM_CENTER));
		assertOutput("write 1b 2a 00 02 01" + " ff 00".repeat(8) + "\n");
		// At 2100 rows, the as-is image is too tall to print directly.
		String tall = image(16, 2100);
		assertError(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG, () -> command.selectAndPrint(3, new DirectIOBitmapInfo(PTR_S_RECEIPT, tall, PTR_BM_ASIS, PTR_BM_CENTER)));
	}

	@Test
	public void eraseLogoFlashAreaSendsItsCommand() throws Exception
	{
		command.eraseLogoFlashArea();
		assertOutput("printStation=2 printMode=159\nPosDevice 53: write 1b 23 01\n");
	}

	@Test
	public void badNumbersFilesAndStationsAreRefused() throws Exception
	{
		String file = image(16, 8);
		// Numbers 41 and 0 are refused, while 3 to 8 are accepted elsewhere in this class.
		assertError(JPOS_E_ILLEGAL, 0, () -> command.download(41, new DirectIOBitmapInfo(PTR_S_RECEIPT, file, 16, PTR_BM_CENTER)));
		assertError(JPOS_E_ILLEGAL, 0, () -> command.download(0, new DirectIOBitmapInfo(PTR_S_RECEIPT, file, 16, PTR_BM_CENTER)));
		assertError(JPOS_E_NOEXIST, 0, () -> command.download(4, new DirectIOBitmapInfo(PTR_S_RECEIPT, folder.getRoot() + "/none.png", 16, PTR_BM_CENTER)));
		assertError(JPOS_E_ILLEGAL, 0, () -> command.download(4, new DirectIOBitmapInfo(PTR_S_JOURNAL, file, 16, PTR_BM_CENTER)));
		// None of the refused calls wrote a download header.
		assertFalse(output().contains("write 1d"));
		// the slip takes the impact packing: one byte a column
		command.download(5, new DirectIOBitmapInfo(PTR_S_SLIP, file, 16, PTR_BM_CENTER));
		assertOutput("ioctl 4902", "printStation=4 printMode=159", "write 1d 2a 05 02 01" + hex(8, 0xff) + hex(8, 0) + "\n");
	}
}
