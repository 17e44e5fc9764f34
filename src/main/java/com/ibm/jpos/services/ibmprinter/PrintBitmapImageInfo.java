package com.ibm.jpos.services.ibmprinter;

/**
 * The pixels of a black and white image, and the position of the next byte to pack. A pixel of -1
 * prints as a dot.
 */
public class PrintBitmapImageInfo
{
	public long row;
	public long col;
	public long width;
	public long height;
	public boolean done;
	public int[] pixels;

	public PrintBitmapImageInfo(long row, long col, long width, long height, boolean done, int[] pixels)
	{
		this.row = row;
		this.col = col;
		this.width = width;
		this.height = height;
		this.done = done;
		this.pixels = pixels;
	}

	/**
	 * Packs the 8 pixels of one column, from the current row down, top pixel in the high bit, then
	 * moves to the next column. After the last column it moves 8 rows down, and is done past the
	 * last row.
	 */
	public short getNextByteForImpact(PrintBitmapImageInfo info)
	{
		int value = 0;
		for (int bit = 0; bit < 8; bit++) {
			long r = info.row + bit;
			value <<= 1;
			// Rows past height read as white, so a band shorter than 8 rows never reads outside
			// pixels.
			if (r < info.height && info.pixels[(int) (r * info.width + info.col)] == -1) {
				value |= 1;
			}
		}
		info.col++;
		if (info.col >= info.width) {
			info.col = 0;
			info.row += 8;
			// done is set only here, after a full band, so callers loop until it turns true.
			info.done = info.row >= info.height;
		}
		return (short) value;
	}
}
