package com.ibm.jpos.services.ibmprinter;

/**
 * A font of a station: characters and width (dots) of a line, the font number, whether it prints
 * sideways (1), and the line height (dots).
 */
public class PrinterFont
{
	public int station;
	public int lineChars;
	public int lineWidth;
	public int font;
	public int sideways;
	public int lineHeight;

	/**
	 * readPrinterFonts keeps only fonts with sideways 0 and uses lineHeight for both line height
	 * and line spacing.
	 */
	public PrinterFont(int station, int lineChars, int lineWidth, int font, int sideways, int lineHeight)
	{
		this.station = station;
		this.lineChars = lineChars;
		this.lineWidth = lineWidth;
		this.font = font;
		this.sideways = sideways;
		this.lineHeight = lineHeight;
	}
}
