package com.ibm.jpos.config.auto;

import com.ibm.jpos.services.ServiceInstanceFactory;
import com.ibm.jpos.services.poss.POSPrinter4610Imp;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

/**
 * Makes the configuration entry of a device: our factory, its category and device number, and for
 * a printer the 4610 service.
 */
final class EntryFactory
{
	private EntryFactory()
	{
	}

	static JposEntry createEntry(PosDevInfo posDevInfo, String logicalName)
	{
		SimpleEntry entry = new SimpleEntry();
		entry.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, logicalName);
		entry.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, ServiceInstanceFactory.class.getName());
		entry.addProperty(JposEntry.DEVICE_CATEGORY_PROP_NAME, posDevInfo.getDeviceCategory());
		// Property values are strings, so device number 3 is stored as "3".
		entry.addProperty("deviceNumber", String.valueOf(posDevInfo.getDeviceNumber()));
		// Only printers get a service class. ServiceInstanceFactory reads it and fails with
		// JPOS_E_NOSERVICE when it is absent.
		if (posDevInfo instanceof POSPrinterDevInfo) {
			entry.addProperty(JposEntry.SERVICE_CLASS_PROP_NAME, POSPrinter4610Imp.class.getName());
		}
		return entry;
	}
}
