package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;

/**
 * The print data compiler of the POSPrinter4689Imp service.
 */
public class POSPrinter4689POSSPrintDataCompiler extends PrintDataCompiler
{
	/**
	 * Adds nothing to PrintDataCompiler; logos and compile behave exactly as in the base.
	 */
	public POSPrinter4689POSSPrintDataCompiler(POSPrinterServiceState serviceState)
	{
		super(serviceState);
	}
}
