package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;

/**
 * The print data compiler of the POSPrinter4610Imp service.
 */
public class POSPrinter4610POSSPrintDataCompiler extends PrintDataCompiler
{
	/**
	 * Adds nothing to PrintDataCompiler; logos and compile behave exactly as in the base.
	 */
	public POSPrinter4610POSSPrintDataCompiler(POSPrinterServiceState serviceState)
	{
		super(serviceState);
	}
}
