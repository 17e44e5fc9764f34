package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jpos.PrinterTestCase;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;

import java.util.Arrays;

import jpos.POSPrinter;

import org.junit.Test;

/**
 * Raw printing, printer reads, the MICR query, the check flip and head movement.
 */
public class RawModeTest extends PrinterTestCase
{
	@Test
	public void rawModeCommandsReachEachModel() throws Exception
	{
		String[][] models = { { "POSPrinter4610", "53", "159", "ioctl 4902\n" }, { "POSPrinter4689", "1", "128", "ioctl 4902\n" }, { "POSPrinter4", "2", "128", "" } };
		for (String[] model : models) {
			POSPrinter printer = open(model[0]);
			String device = "PosDevice " + model[1] + ": ";
			printer.directIO(15, null, new DirectIOPrintRawModeInfo(PTR_S_RECEIPT, "\u001bd\u0003", false));
			assertOutput("printMode=" + model[2], device + "write 1b 64 03\n" + device + "ioctl 305 printMode=1\n");
			clearOutput();
			printer.directIO(15, null, new DirectIOPrintRawModeInfo(PTR_S_SLIP, "\u001bd\u0003", true));
			assertTrue(output().startsWith(model[3].length() == 0 ? device : device + model[3]));
			assertTrue(output().endsWith("printMode=" + model[2] + "\n" + device + "write 1b 64 03\n"));
			clearOutput();
		}
	}

	@Test
	public void printerReadAnswersFromEachModel() throws Exception
	{
		System.setProperty("poss.reply", "12 34");
		System.setProperty("poss.rasStatus", "0x56789abc,0x3456");
		DirectIOPrinterRead read = new DirectIOPrinterRead("\u001bS\u0001", new byte[3]);
		open("POSPrinter4610").directIO(11, null, read);
		assertOutput("printMode=159", "write 1b 53 01", "read 2", "printMode=1");
		assertEquals(2, read.length);
		assertArrayEquals(new byte[] { 0x12, 0x34, 0 }, Arrays.copyOf(read.buffer, 3));
		read = new DirectIOPrinterRead("\u001bS\u0001", new byte[3]);
		open("POSPrinter4").directIO(11, null, read);
		assertArrayEquals(new byte[] { 0x78, 0x34, 0x56 }, read.buffer);
		read = new DirectIOPrinterRead("\u001bS\u0001", new byte[3]);
		open("POSPrinter4689").directIO(11, null, read);
		assertArrayEquals(new byte[] { 0x56, 0x78, 0 }, read.buffer);
	}

	@Test
	public void micrPresenceComesFromTheStatusWord() throws Exception
	{
		for (String model : new String[] { "POSPrinter4610", "POSPrinter4" }) {
			POSPrinter printer = open(model);
			boolean[] present = new boolean[1];
			System.setProperty("poss.printStatus", "0x2000");
			printer.directIO(17, null, present);
			assertTrue(present[0]);
			System.clearProperty("poss.printStatus");
			printer.directIO(17, null, present);
			assertFalse(present[0]);
			assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(17, null, "present"));
		}
		assertError(JPOS_E_ILLEGAL, 0, () -> open("POSPrinter4689").directIO(17, null, new boolean[1]));
	}

	@Test
	public void flipCheckTurnsTheDocumentOn4610() throws Exception
	{
		System.setProperty("poss.printFeatures", "2");
		POSPrinter printer = open("POSPrinter4610");
		printer.directIO(1, null, null);
		printer.changePrintSide(PTR_PS_SIDE2);
		assertOutput("ioctl 305 printStation=4", "write 1b 35", "ioctl 305 printStation=4", "write 1b 35");
	}

	@Test
	public void flipCheckErrors() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		assertError(JPOS_E_FAILURE, 0, () -> printer.directIO(1, null, null));
		System.setProperty("poss.printFeatures", "2");
		String[][] states = { { "0x1", "201" }, { "0x4", "204" } };
		for (String[] state : states) {
			System.setProperty("poss.printStatus", state[0]);
			printer.setDeviceEnabled(false);
			printer.setDeviceEnabled(true);
			assertError(JPOS_E_EXTENDED, Integer.parseInt(state[1]), () -> printer.directIO(1, null, null));
		}
		assertError(JPOS_E_ILLEGAL, 0, () -> open("POSPrinter4").directIO(1, null, null));
		clearOutput();
		open("POSPrinter4689").directIO(1, null, null);
		assertFalse(output().contains("write"));
	}

	@Test
	public void headMovementGoesToTheSlipOn4610() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		printer.directIO(6, new int[] { 2 }, null);
		assertOutput("ioctl 4902", "printStation=4 printMode=159", "write 1b 3c 02", "printMode=1");
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(6, new int[] { 4 }, null));
		assertError(JPOS_E_ILLEGAL, 0, () -> printer.directIO(6, new int[] { -1 }, null));
	}

	@Test
	public void offlinePrinterIsReported() throws Exception
	{
		POSPrinter printer = open("POSPrinter4610");
		System.setProperty("poss.offline", "true");
		assertError(JPOS_E_OFFLINE, 0, () -> printer.directIO(17, null, new boolean[1]));
		assertError(JPOS_E_OFFLINE, 0, () -> printer.directIO(11, null, new DirectIOPrinterRead("x", new byte[2])));
	}
}
