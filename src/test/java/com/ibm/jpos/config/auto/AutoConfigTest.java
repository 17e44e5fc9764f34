/*
 * Runs AutoConfig.main on device ids and compares the device lines it prints, with the PosDevice
 * trace lines of the simulated hardware filtered out. The poss.printStatus and poss.offline system
 * properties steer what the printer probe sees, so a MICR line appears for ids 3:0:52 and 3:0:53
 * only while the status is set and the probe succeeds. The probe goes through a registry entry:
 * either a temporary one that is gone afterwards, or an existing user entry that is kept.
 */
package com.ibm.jpos.config.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jpos.PrinterTestCase;

import jpos.loader.JposServiceLoader;

import org.junit.Test;

/**
 * The AutoConfig command, and the MICR probe of printers 52 and 53.
 */
public class AutoConfigTest extends PrinterTestCase
{
	/**
	 * Drops every line that starts with PosDevice, so only AutoConfig's own results remain; the
	 * unfiltered text stays readable through output() for the trace checks.
	 */
	private String run(String... ids)
	{
		clearOutput();
		AutoConfig.main(ids);
		StringBuilder lines = new StringBuilder();
		for (String line : output().split("\n")) {
			if (!line.startsWith("PosDevice")) {
				lines.append(line).append('\n');
			}
		}
		return lines.toString();
	}

	@Test
	public void printsTheDevicesOfEachId()
	{
		// The unknown id 99:0:1 adds no line, and the three 9:x:1 ids each yield a different set
		// of devices.
		assertEquals("3:0:53 POSPrinter POSPrinter\n2:0:1 LineDisplay LineDisplay\n6:0:1 CashDrawer CashDrawer\n"
			+ "9:0:1 Keylock Keylock\n9:0:1 ToneIndicator ToneIndicator\n9:0:1 POSKeyboard POSKeyboard\n"
			+ "9:6:1 ToneIndicator ToneIndicator\n9:6:1 POSKeyboard POSKeyboard\n"
			+ "9:12:1 Keylock Keylock\n9:12:1 ToneIndicator ToneIndicator\n",
			run("3:0:53", "2:0:1", "6:0:1", "9:0:1", "9:6:1", "9:12:1", "99:0:1"));
	}

	@Test
	public void printers52And53AreProbedForAMICR()
	{
		System.setProperty("poss.printStatus", "0x2000");
		assertEquals("3:0:53 POSPrinter POSPrinter\n3:0:53 MICR MICR\n3:0:52 POSPrinter POSPrinter\n3:0:52 MICR MICR\n"
			+ "3:0:5 POSPrinter POSPrinter\n", run("3:0:53", "3:0:52", "3:0:5"));
		// the probe went through the 4610 service, and its temporary entry is gone
		assertOutput("PosDevice 52: write 1b 68 31");
		assertFalse(output().contains("PosDevice 5:"));
		assertFalse(JposServiceLoader.getManager().getEntryRegistry().hasJposEntry("POSPrinter53_Temp"));
		// System properties live for the whole JVM, so the status is cleared here; the same id
		// then reports no MICR.
		System.clearProperty("poss.printStatus");
		assertEquals("3:0:53 POSPrinter POSPrinter\n", run("3:0:53"));
	}

	@Test
	public void anExistingEntryIsProbedAndKept()
	{
		// Registers a user entry for 3:0:53 under the name POSPrinter before the run; the trace
		// then shows the probe of 3:0:52 going out through device 53.
		JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry(new POSPrinterDevInfo(new PosDevId(3, 0, 53)), "POSPrinter"));
		System.setProperty("poss.printStatus", "0x2000");
		assertEquals("3:0:52 POSPrinter POSPrinter\n3:0:52 MICR MICR\n", run("3:0:52"));
		// the probe went through the user's entry, which stays
		assertOutput("PosDevice 53: write 1b 68 31");
		assertTrue(JposServiceLoader.getManager().getEntryRegistry().hasJposEntry("POSPrinter"));
		JposEntryRegUtility.removeJposEntryInRegistry("POSPrinter");
	}

	@Test
	public void aFailedProbeCountsAsNoMICR()
	{
		System.setProperty("poss.printStatus", "0x2000");
		System.setProperty("poss.offline", "true");
		assertEquals("3:0:53 POSPrinter POSPrinter\n", run("3:0:53"));
	}
}
