/*
 * Checks bar code, rotation and text output of the POSPrinter service by reading the simulated
 * device trace. Bar codes are written only by 4610, with the PDF417 settings taken from the
 * registry entry. Rotation changes only 4610's receipt line spacing. printNormal writes text and
 * expands a logo escape; 4610 refuses the journal, while model 4 prints on it.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertEquals;

import com.ibm.jpos.PrinterTestCase;

import jpos.POSPrinter;
import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

/**
 * Bar codes, rotation and text printing.
 */
public class PrintingTest extends PrinterTestCase
{
	@Test
	public void upcaBarCodeIsWrittenOn4610() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		// In dot mode the height 100 goes out unconverted, as 64 in the header.
		printer.setMapMode(PTR_MM_DOTS);
		printer.printBarCode(PTR_S_RECEIPT, "123456789012", PTR_BCS_UPCA, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
		assertOutput("ioctl 305 printAlignment=1", "write 1b 6b 00 03 64 02 01 31 32 33 34 35 36 37 38 39 30 31 32 00 1b 47\n");
		// on the slip, 10 mm high at 48 dots an inch are 19 dots
		printer.setMapMode(PTR_MM_METRIC);
		printer.printBarCode(PTR_S_SLIP, "123456789012", PTR_BCS_UPCA, 1000, 3000, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
		assertOutput("ioctl 305 printStation=4", "write 1b 6b 00 02 13 02 01");
	}

	@Test
	public void pdf417TakesItsSettingsFromTheEntry() throws Exception
	{
		// The entry lives in the loader's registry for the whole run, so the finally block removes
		// the properties again.
		JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("POSPrinter4610");
		String[][] settings = { { "eccLevelH", "2" }, { "eccLevelL", "5" }, { "aspectRatioH", "3" }, { "aspectRatioW", "4" }, { "truncation", "1" } };
		for (String[] setting : settings) {
			entry.addProperty(setting[0], setting[1]);
		}
		try {
			open("POSPrinter4610").printBarCode(PTR_S_RECEIPT, "AB", PTR_BCS_PDF417, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
		}
		finally {
			for (String[] setting : settings) {
				entry.removeProperty(setting[0]);
			}
		}
		// eccLevelH 2 and eccLevelL 5 go out as bytes 02 05; aspect 3 and 4 and truncation 1 go
		// out as ASCII 33 34 and 31; the data AB goes out as 41 42.
		assertOutput("write 1b 6c 52 02 05 1b 6c 53 33 34 1b 6c 54 31 1b 6c 50 41 42 00 1b 47\n");
	}

	@Test
	public void barCodeFailuresAreReported() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		// Data 1 is refused for PTR_BCS_TF; with the simulated status 0x1, the same call reports
		// the open cover instead.
		assertError(JPOS_E_FAILURE, 0, () -> printer.printBarCode(PTR_S_RECEIPT, "1", PTR_BCS_TF, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
		System.setProperty("poss.printStatus", "0x1");
		assertError(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN, () -> printer.printBarCode(PTR_S_RECEIPT, "1", PTR_BCS_TF, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
		System.clearProperty("poss.printStatus");
		printer.rotatePrint(PTR_S_RECEIPT, PTR_RP_RIGHT90);
		// A bar code on a receipt rotated right 90 fails.
		assertError(JPOS_E_FAILURE, 0, () -> printer.printBarCode(PTR_S_RECEIPT, "123456789012", PTR_BCS_UPCA, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
		// Models 4 and 4689 cannot print bar codes.
		for (String model : new String[] { "POSPrinter4", "POSPrinter4689" }) {
			POSPrinter other = open(model);
			assertError(JPOS_E_FAILURE, 0, () -> other.printBarCode(PTR_S_RECEIPT, "123456789012", PTR_BCS_UPCA, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW));
		}
	}

	@Test
	public void rotatePrintSetsReceiptLineSpacingOn4610Only() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.rotatePrint(PTR_S_RECEIPT, PTR_RP_RIGHT90);
		// Rotating sets 4610's receipt spacing to 15; on 4689 the spacing is compared with its own
		// value from before the call.
		assertEquals(15, printer.getRecLineSpacing());
		POSPrinter other = open("POSPrinter4689");
		int spacing = other.getRecLineSpacing();
		other.rotatePrint(PTR_S_RECEIPT, PTR_RP_RIGHT90);
		assertEquals(spacing, other.getRecLineSpacing());
	}

	@Test
	public void printNormalWritesTextAndLogos() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.printNormal(PTR_S_RECEIPT, "AB");
		printer.printNormal(PTR_S_SLIP, "AB");
		printer.setLogo(PTR_L_TOP, "SHOP");
		// The ESC|tL sequence is replaced by the top logo SHOP, so the write carries SHOP, X and a
		// line feed.
		printer.printNormal(PTR_S_RECEIPT, "\u001b|tLX\n");
		// The receipt write of AB has no line feed, while the slip write ends in 0a.
		assertOutput("printStation=2", "write 41 42\n", "printStation=4", "write 41 42 0a\n", "printStation=2", "write 53 48 4f 50 58 0a\n");
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.printNormal(PTR_S_JOURNAL, "AB"));
		// Model 4 prints journal text on its device 2 with printStation=1.
		open("POSPrinter4").printNormal(PTR_S_JOURNAL, "AB");
		assertOutput("PosDevice 2: ioctl 305 printStation=1", "PosDevice 2: write 41 42\n");
	}
}
