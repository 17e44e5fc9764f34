/*
 * Builds a service by reflection: it reads the entry's serviceClass, wraps a new printer state in
 * a DeviceServiceAbstraction, and passes that to the class's constructor that takes one. Failures
 * surface as JposException.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEntryInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * Creates the service named by an entry's serviceClass. The loader shares one factory between all
 * entries, so nothing is kept here.
 */
public class ServiceInstanceFactory implements JposServiceInstanceFactory
{
	public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
	{
		String serviceClass = (String) entry.getPropertyValue(JposEntry.SERVICE_CLASS_PROP_NAME);
		try {
			// A POSPrinterServiceState is made for every entry, whatever its device category.
			POSPrinterServiceState state = new POSPrinterServiceState(new JposEntryInfo(entry));
			Constructor constructor = Class.forName(serviceClass).getDeclaredConstructor(new Class[] { DeviceServiceAbstraction.class });
			constructor.setAccessible(true);
			return (JposServiceInstance) constructor.newInstance(new Object[] { new DeviceServiceAbstraction(state) });
		}
		catch (InvocationTargetException e) {
			// A JposException thrown by the service constructor is rethrown unchanged, keeping its
			// error code; any other cause becomes JPOS_E_NOSERVICE.
			if (e.getCause() instanceof JposException) {
				throw (JposException) e.getCause();
			}
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create " + serviceClass + " for " + logicalName, e);
		}
		catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create " + serviceClass + " for " + logicalName, e);
		}
	}
}
