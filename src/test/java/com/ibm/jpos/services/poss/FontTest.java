/*
 * Tests font and character set handling of the POSPrinter service, chiefly on 4610. It covers line
 * character counts that follow the code page, and downloads of non-proportional and proportional
 * font files built byte by byte in temporary files. It also covers reads of font info and MCT from
 * a simulated reply, and raw-mode character set commands. Each command and each refused download
 * in the cases table ends by switching back with printMode=1, while 4689 and model 4 refuse these
 * directIO commands without writing.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.jpos.PrinterTestCase;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.PrintGetDirectIOFontInfo;

import java.io.File;
import java.nio.file.Files;

import jpos.POSPrinter;

import org.junit.Test;

/**
 * Line characters per code page, font downloads, MCT reads and character set commands.
 */
public class FontTest extends PrinterTestCase
{
	/** A non-proportional font file for the station (0 receipt, 1 slip): chars A and B, 12 x 3, 6 bytes each. */
	private String nonPropFont(String tag, int station) throws Exception
	{
		byte[] font = new byte[42 + 12];
		// The tag starts at offset 0 and must match the expected font kind; a wrong tag of the
		// same length is refused.
		System.arraycopy(tag.getBytes(), 0, font, 0, tag.length());
		font[24] = 1;
		// The station byte is 0 for receipt and 1 for slip; it must match the station given in the
		// DirectIOFontInfo.
		font[28] = (byte) station;
		font[30] = 'A';
		font[32] = 'B';
		font[34] = 12;
		font[38] = 3;
		for (int i = 0; i < 12; i++) {
			// Data bytes 0 to 11 make each character visible in the trace: A gets 00 to 05, B gets
			// 06 to 0b.
			font[42 + i] = (byte) i;
		}
		return write(font);
	}

	private String write(byte[] bytes) throws Exception
	{
		// Written into the test's temporary folder; the returned path goes into the font info.
		File file = folder.newFile();
		Files.write(file.toPath(), bytes);
		return file.getPath();
	}

	private void assertLines(POSPrinter printer, int rec, String recList, int slp, String slpList, boolean left90, int sidewaysChars, int sidewaysLines) throws Exception
	{
		assertEquals(rec, printer.getRecLineChars());
		assertEquals(recList, printer.getRecLineCharsList());
		assertEquals(slp, printer.getSlpLineChars());
		assertEquals(slpList, printer.getSlpLineCharsList());
		assertEquals(left90, printer.getCapSlpLeft90());
		assertEquals(sidewaysChars, printer.getSlpSidewaysMaxChars());
		assertEquals(sidewaysLines, printer.getSlpSidewaysMaxLines());
	}

	@Test
	public void lineCharsFollowTheCodePageOn4610() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		assertLines(printer, 44, "44,34,48", 47, "47,37,52", true, 147, 18);
		printer.setCharacterSet(932);
		// Code page 932 changes both lists and turns off sideways slip printing.
		assertLines(printer, 38, "38,44,48", 24, "23,24,26,27,29", false, 0, 0);
		printer.setCharacterSet(437);
		// Back on 437, the lists and sideways values return, but the current counts stay at the 38
		// and 24 set under 932.
		assertLines(printer, 38, "44,34,48", 24, "47,37,52", true, 147, 18);
	}

	@Test
	public void nonProportionalFontIsDownloaded() throws Exception
	{
		open("POSPrinter4610").directIO(5, null, new DirectIOFontInfo(PTR_S_RECEIPT, 1, nonPropFont("IBMPosPrinterSingleFont", 0)));
		assertOutput("printStation=2 printMode=159", "write 1b 4d 02 0c 03\n", "write 1b 26 01 41 41 00 01 02 03 04 05\n",
			"write 1b 26 01 42 42 06 07 08 09 0a 0b\n", "ioctl 305 printMode=1\n");
	}

	@Test
	public void badFontDownloadsAreRefusedAndLeaveRawMode() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		String receiptFont = nonPropFont("IBMPosPrinterSingleFont", 0);
		// The wrong tag has the same 23 characters as the right one; the second case sends a
		// receipt font to the slip.
		Object[][] cases = { { JPOS_E_ILLEGAL, new DirectIOFontInfo(PTR_S_RECEIPT, 1, nonPropFont("IBMPosPrinterOtherFont!", 0)) },
			{ JPOS_E_ILLEGAL, new DirectIOFontInfo(PTR_S_SLIP, 1, receiptFont) },
			{ JPOS_E_NOEXIST, new DirectIOFontInfo(PTR_S_RECEIPT, 1, folder.getRoot() + "/none.fnt") } };
		for (Object[] c : cases) {
			clearOutput();
			assertError((Integer) c[0], 0, () -> printer.directIO(5, null, c[1]));
			// Each refusal still leaves raw mode.
			assertOutput("ioctl 305 printMode=1\n");
		}
		// Font number 5 and the journal station are refused.
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(5, null, new DirectIOFontInfo(PTR_S_RECEIPT, 5, receiptFont)));
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(5, null, new DirectIOFontInfo(PTR_S_JOURNAL, 1, receiptFont)));
	}

	@Test
	public void proportionalFontIsDownloaded() throws Exception
	{
		// header: tag, font height 16 at 42, chars A..A at 62; then one 12-byte char header (width 4,
		// height 16, 8 data bytes), and the char: its header again and its data
		byte[] font = new byte[74 + 12 + 12 + 8];
		System.arraycopy("IBM4610PropFont".getBytes(), 0, font, 0, 15);
		font[42] = 16;
		font[62] = 'A';
		font[63] = 'A';
		for (int at : new int[] { 74, 86 }) {
			font[at] = 4;
			font[at + 4] = 16;
			font[at + 8] = 8;
		}
		for (int i = 0; i < 8; i++) {
			font[98 + i] = (byte) (0x10 + i);
		}
		// The expected data ends in 64 + 7 - 11 = 60 zero bytes.
		open("POSPrinter4610").directIO(4, null, new DirectIOFontInfo(PTR_S_RECEIPT, 2, write(font)));
		// two bytes a column for a font 16 dots high
		assertOutput("write 1b 4d 03 55 02\n", "write 1b 26 02 41 41 04 10 10 11 14 15" + hex(64 + 7 - 11, 0) + "\n", "ioctl 305 printMode=1\n");
	}

	@Test
	public void fontInfoAndMCTAreReadFromThePrinter() throws Exception
	{
		// The simulated reply 1b 05 feeds the reads in this test, so each field below is parsed
		// from those two bytes as a byte, a pair, or the word 0x1b05.
		System.setProperty("poss.reply", "1b 05");
		POSPrinter printer = open("POSPrinter4610");
		PrintGetDirectIOFontInfo info = new PrintGetDirectIOFontInfo();
		printer.directIO(12, null, info);
		assertArrayEquals(new int[] { 3, 2, 1, 0 }, info.getReceiptCharacterSet());
		assertArrayEquals(new int[] { 1, 1 }, info.getSlipCharacterSet());
		assertEquals(0x1b, info.getMatrixImpactCodePage());
		assertArrayEquals(new byte[] { 0x1b, 5 }, info.getMatrixUDThermalCodePage4());
		assertEquals(0x1b05, info.getDBCSAddressVector3());
		// An in-out array: 86, or 0x56, goes out in the second write, and the element is then
		// overwritten with the reply word.
		int[] mct = { 86 };
		printer.directIO(13, mct, null);
		assertEquals(0x1b05, mct[0]);
		assertOutput("write 1b 53 35\n", "write 1b 53 56\n");
	}

	@Test
	public void characterSetCommandsGoOutInRawMode() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.directIO(7, null, null);
		printer.directIO(8, null, null);
		printer.directIO(9, new int[] { 2 }, null);
		printer.directIO(10, new int[] { 2 }, null);
		String back = "ioctl 305 printMode=1\n";
		// Each of directIO 7 to 10 is wrapped in its own switch to raw mode and back.
		assertOutput("printMode=159", "write 1b 25 00\n", back, "printMode=159", "write 1b 25 01\n", back, "printMode=159",
			"write 1b 21 02\n", back, "printMode=159", "write 1b 23 04\n", back);
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(10, new int[] { 1 }, null));
	}

	@Test
	public void otherModelsRefuseFontCommands() throws Exception
	{
		String font = nonPropFont("IBMPosPrinterSingleFont", 0);
		for (String model : new String[] { "POSPrinter4689", "POSPrinter4" }) {
			POSPrinter printer = open(model);
			for (int command : new int[] { 4, 5, 7, 8, 9, 10, 12, 13 }) {
				// Command 12 takes a PrintGetDirectIOFontInfo and the others a DirectIOFontInfo.
				Object object = command == 12 ? new PrintGetDirectIOFontInfo() : new DirectIOFontInfo(PTR_S_RECEIPT, 1, font);
				assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(command, new int[] { 2 }, object));
			}
		}
		assertFalse(output().contains("write"));
		POSPrinter model4 = open("POSPrinter4");
		// Model 4 has its own line chars: 42 on receipt, and 94, 86 and 68 on slip.
		assertEquals(42, model4.getRecLineChars());
		assertEquals("94,86,68", model4.getSlpLineCharsList());
	}
}
