package com.ibm.jpos.services.ibmprinter;

import jpos.POSPrinterConst;

/**
 * Converts between the JavaPOS map modes (dots, 1/1440 inch, 0.001 inch, 0.01 mm), microns and
 * printer dots.
 */
public class MapModeCalculator implements POSPrinterConst
{
	private static final double MICRONS_PER_INCH = 25400.0;

	public int convertToPrinterDots(int mapMode, int value, int dpi)
	{
		if (mapMode == PTR_MM_DOTS) {
			return value;
		}
		// Converts map mode to microns to dots, rounded. For example, 1440 twips at 203 dpi are
		// 25400 microns, so 203 dots.
		return (int) Math.round(microns(mapMode, value, dpi) * dpi / MICRONS_PER_INCH);
	}

	public int convertFromMapModeToMicrons(int mapMode, int value, int dpi, int micronsPerStep)
	{
		return (int) Math.round(microns(mapMode, value, dpi));
	}

	public int convertFromMicronsToMapMode(int mapMode, int microns, int dpi, int micronsPerStep)
	{
		// Divides by the microns of one unit, so 1000 microns in PTR_MM_METRIC are 1000 / 10 =
		// 100.
		return (int) Math.round(microns / microns(mapMode, 1, dpi));
	}

	/**
	 * The length of value units of the map mode, in microns; dots are 1/dpi inch.
	 */
	private double microns(int mapMode, int value, int dpi)
	{
		switch (mapMode) {
			case PTR_MM_TWIPS:
				return value * MICRONS_PER_INCH / 1440;
			case PTR_MM_ENGLISH:
				return value * MICRONS_PER_INCH / 1000;
			case PTR_MM_METRIC:
				return value * 10.0;
			default:
				return value * MICRONS_PER_INCH / dpi;
		}
	}
}
