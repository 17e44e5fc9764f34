package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.POSPrinterServiceState;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Turns the data of a print call into what is sent to the printer: the logos set with setLogo
 * stand in place of ESC|tL and ESC|bL, the rest is passed on.
 */
public class PrintDataCompiler
{
	protected POSPrinterServiceState serviceState;
	private String topLogo = "";
	private String bottomLogo = "";

	public PrintDataCompiler(POSPrinterServiceState serviceState)
	{
		this.serviceState = serviceState;
	}

	public void setLogo(int location, String data) throws JposException
	{
		if (location == POSPrinterConst.PTR_L_TOP) {
			topLogo = data;
		}
		else if (location == POSPrinterConst.PTR_L_BOTTOM) {
			bottomLogo = data;
		}
		else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal logo location: " + location);
		}
	}

	public String compile(String data)
	{
		// Every occurrence is replaced, top logo first, so a bottom logo sequence inside the top
		// logo's data is replaced as well.
		return data.replace("\033|tL", topLogo).replace("\033|bL", bottomLogo);
	}
}
