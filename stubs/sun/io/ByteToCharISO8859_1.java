/*
 * Replacement for the JDK's removed sun.io.ByteToCharISO8859_1: each byte becomes the char of the
 * same value.
 */
package sun.io;

public class ByteToCharISO8859_1 extends ByteToCharConverter
{
	public int convert(byte[] input, int inOff, int inEnd, char[] output, int outOff, int outEnd)
	{
		// Output that is too short is cut off silently here, while the JDK class threw
		// ConversionBufferFullException.
		int count = Math.min(inEnd - inOff, outEnd - outOff);
		for (int i = 0; i < count; i++) {
			output[outOff + i] = (char) (input[inOff + i] & 0xFF);
		}
		return count;
	}
}
