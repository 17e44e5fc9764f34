/*
 * Replacement for the JDK's removed sun.io.ByteToCharConverter: only the conversion call that
 * PrintBitmapCommand makes.
 */
package sun.io;

/**
 * Unlike the JDK class, convert declares no MalformedInputException or
 * ConversionBufferFullException.
 */
public abstract class ByteToCharConverter
{
	/**
	 * Converts the bytes input[inOff..inEnd) into output from outOff on, stopping at outEnd, and
	 * returns the number of chars written.
	 */
	public abstract int convert(byte[] input, int inOff, int inEnd, char[] output, int outOff, int outEnd);
}
