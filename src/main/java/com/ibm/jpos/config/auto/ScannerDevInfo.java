/*
 * Device info whose category and default logical name are Scanner.
 */
package com.ibm.jpos.config.auto;

final class ScannerDevInfo extends PosDevInfo
{
	ScannerDevInfo(PosDevId posDevId)
	{
		super(posDevId, "Scanner");
	}
}
