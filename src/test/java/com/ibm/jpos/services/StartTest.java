/*
 * Drives whole JavaPOS sessions through POSPrinter against a test-only jpos.xml. It checks the
 * simulated device trace for each model, and the errors for an unknown name and for enabling
 * before a claim.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.PrinterTestCase;

import jpos.JposConst;
import jpos.POSPrinter;

import org.junit.Test;

/**
 * The start job: a JavaPOS application opens, claims, enables, prints on and closes each model,
 * through this test's own jpos.xml.
 */
public class StartTest extends PrinterTestCase
{
	static {
		// Set in a static initializer, so the populator file is in place before any test opens a
		// device.
		System.setProperty("jpos.config.populatorFile", "src/test/resources/start-jpos.xml");
	}

	@Test
	public void eachModelOpensPrintsAndCloses() throws Exception
	{
		open("Start4610").printNormal(PTR_S_RECEIPT, "Hi\n");
		assertOutput("PosDevice 61: write 1b 68 31", "PosDevice 61: ioctl 305 printStation=2", "PosDevice 61: write 48 69 0a");
		for (String model : new String[] { "4689", "4" }) {
			// Model 4 uses device 63 and 4689 uses device 62; the listener lines around the write
			// show that close releases the listener.
			String device = model.equals("4") ? "PosDevice 63: " : "PosDevice 62: ";
			POSPrinter printer = open("Start" + model);
			printer.printNormal(PTR_S_RECEIPT, "Hi\n");
			printer.close();
			assertOutput(device + "listener set", device + "write 48 69 0a", device + "listener cleared");
		}
	}

	@Test
	public void unknownNameAndEnablingBeforeClaimFail() throws Exception
	{
		assertError(JposConst.JPOS_E_NOEXIST, 0, () -> new POSPrinter().open("Unknown"));
		POSPrinter printer = new POSPrinter();
		printer.open("Start4610");
		// The finally block closes the printer even when the assertion fails, so it is not left
		// open.
		try {
			assertError(JposConst.JPOS_E_NOTCLAIMED, 0, () -> printer.setDeviceEnabled(true));
		}
		finally {
			printer.close();
		}
	}
}
