package com.ibm.jpos.services.ibmprinter;

import java.awt.image.RGBImageFilter;

/**
 * Turns an image into black and white for printing: dark pixels, the ones to print, become
 * 0xFFFFFFFF (-1), all others 0xFF000000.
 */
public class PrintBitmapBWImageFilter extends RGBImageFilter
{
	public PrintBitmapBWImageFilter()
	{
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb)
	{
		int alpha = (rgb >>> 24);
		// The weights are 30, 59 and 11 percent. Pure red gives 255 * 30 / 100 = 76, which is dark
		// and prints.
		int luminance = (((rgb >> 16) & 0xFF) * 30 + ((rgb >> 8) & 0xFF) * 59 + (rgb & 0xFF) * 11) / 100;
		return (alpha >= 128 && luminance < 128) ? 0xFFFFFFFF : 0xFF000000;
	}
}
