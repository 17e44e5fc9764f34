package com.ibm.jpos.util;

import java.io.UnsupportedEncodingException;

/**
* A simple ByteBuffer, that contains add capability for both bytes and strings.
*/
public class ByteBuffer {
	
	/**
	* Class fields 
	*/
	protected byte[] byteArray;
	/**
	 * Number of valid bytes. The array beyond this count is spare capacity.
	 */
	protected int byteCount;
	/**
	* This is the amount of new space allocated during append operations if at all possible
	*/
	protected int capacityIncrement;

	/**
	* Constructors
	*/
	
	public ByteBuffer(int bufferSize, int capacityIncrement) {
		byteArray = new byte[bufferSize];
		byteCount = 0;
		this.capacityIncrement = capacityIncrement;
	}
	
	public ByteBuffer(int bufferSize) {
		// The default growth increment is 16 bytes.
		this(bufferSize, 16);
	}

	public ByteBuffer() {
		this(16,16);
	}	

	public ByteBuffer(byte[] b) {
		this(b.length);
		append(b);
	}
	
	/**
	* Access routines
	*/

	/**
	* Set the byte count. This will be used to truncate longer values,
	* or to set array values unused by the user to zero.
	*/
		
	public void setByteCount(int c) {
		if (c > byteArray.length) {
			// Expand the array
			byte[] temp = new byte[c];
			// Only bytes below the old count are copied. The loop below zeroes the new range, so
			// growing the count never exposes stale data.
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		// Now initialize unused bytes
		for (int i = byteCount; i < c; i++)
			byteArray[i] = (byte) 0;
		// Shrinking just lowers the count and keeps the array, so later growth re-zeroes the freed
		// range.
		byteCount = c;
	}
	
	public int getByteCount() { return byteCount; }
	
	/**
	* Add methods for bytes and strings 
	*/
	
	public ByteBuffer append(byte[] b) {
		// Check to see if we need to increase the size of the buffer
		if (byteCount + b.length > byteArray.length) {
			// The buffer grows to exactly the needed size plus capacityIncrement. For example,
			// with 10 used, 5 appended and an increment of 16, the new size is 31.
			byte[] temp = new byte[byteCount + b.length + capacityIncrement];
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		System.arraycopy(b,0,byteArray,byteCount,b.length);
		byteCount += b.length;
		return this;
	}
	
	public ByteBuffer append(byte[] b, int off, int len) {
		// Check to see if we need to increase the size of the buffer
		if (byteCount + len > byteArray.length) {
			byte[] temp = new byte[byteCount + len + capacityIncrement];
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		System.arraycopy(b,off,byteArray,byteCount,len);
		byteCount += len;
		return this;
	}

	public ByteBuffer append(int i) {
		// Only the low 8 bits are kept. For example, 0x1FF is stored as 0xFF.
		append((byte) (i & 0xFF));
		return this;
	}

	public ByteBuffer append(byte b) {
		// Check to see if we need to increase the size of the buffer
		if (byteCount + 1 > byteArray.length) {
			byte[] temp = new byte[byteCount + 1 + capacityIncrement];
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		byteArray[byteCount++] = b;
		return this;
	}
	
	public ByteBuffer append(ByteBuffer b) {
		// Check to see if we need to increase the size of the buffer
		if (byteCount + b.getByteCount() > byteArray.length) {
			byte[] temp = new byte[byteCount + b.getByteCount() + capacityIncrement];
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		System.arraycopy(b.byteArray,0,byteArray,byteCount,b.getByteCount());
		byteCount += b.getByteCount();
		return this;
	}
	
	public ByteBuffer append(String s) {
		// Check to see if we need to increase the size of the buffer
		if (byteCount + s.length() > byteArray.length) {
			byte[] temp = new byte[byteCount + s.length() + capacityIncrement];
			System.arraycopy(byteArray,0,temp,0,byteCount);
			byteArray = temp;
		}
		try {
			// ISO8859_1 gives one byte per char, so s.length() equals the encoded length. Chars
			// outside Latin-1 become a substitute byte.
			System.arraycopy(s.getBytes("ISO8859_1"),0,byteArray,byteCount,s.length());
		}
		catch (UnsupportedEncodingException e) { };
		byteCount += s.length();
		return this;
	}
	
	public byte[] getBytes() {
		/**
		* Return a byte array object representing the current 
		* the bytes that are accumulated in the ByteArray
		*/
		byte[] temp = new byte[byteCount];
		System.arraycopy(byteArray,0,temp,0,byteCount);
		return temp;
	}
	
	public byte byteAt(int index) {
		if (index < byteCount) {
			return byteArray[index];
		}
		else
			throw new ArrayIndexOutOfBoundsException();
	}

	
}
