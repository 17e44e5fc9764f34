package com.ibm.jpos.services;

import jpos.services.POSPrinterService15;

/**
 * A POSPrinter service implementation, as the JavaPOS control sees it.
 */
public interface POSPrinterServiceImp extends POSPrinterService15
{
}
