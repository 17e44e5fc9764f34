/*
 * Printer device info; EntryFactory gives its entry the 4610 service class.
 */
package com.ibm.jpos.config.auto;

final class POSPrinterDevInfo extends PosDevInfo
{
	POSPrinterDevInfo(PosDevId posDevId)
	{
		super(posDevId, "POSPrinter");
	}
}
