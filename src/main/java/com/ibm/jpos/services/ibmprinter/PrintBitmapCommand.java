package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

import sun.io.ByteToCharConverter;
import sun.io.ByteToCharISO8859_1;

/**
 *	This command downloads and prints bitmaps (logos)
 *	by sending raw printer commands through directIO.
 */
 
public class PrintBitmapCommand implements JposConst, Printer,POSPrinterConst
{
	// Alignment modes
	private final int ALIGN_LEFT        = POSPrinterConst.PTR_BM_LEFT;
	private final int ALIGN_CENTER      = POSPrinterConst.PTR_BM_CENTER;
	private final int ALIGN_RIGHT       = POSPrinterConst.PTR_BM_RIGHT;
	private final int ALIGN_DEFAULT     = -5;

	private POSPrinter printer_          = null;

	private final String className_ = getClass().getName(); 

	/**
	 * Constructor
	 */
	public PrintBitmapCommand(POSPrinter printer)
	{
		printer_ = printer;
	}

	/**
	 * DirectIO method to download bitmaps
	 */
	public void download(int station, DirectIOBitmapInfo directIOBitmap)
		throws JposException
	{
		doDirectIODownloadBitmap(station, directIOBitmap, MODE_DOWNLOAD_ONLY);
	}

	/*
	 * This method is used to erase the logo flash area
	 */
	public void eraseLogoFlashArea() throws JposException 
	{
		DirectIOPrintRawModeInfo directIOModeInfo =
			new DirectIOPrintRawModeInfo(PTR_S_RECEIPT, "\033#\001", true);
		printer_.directIO(15, null, directIOModeInfo);
	}

	/**
	 * Print a previously downloaded bitmap,
	 * first sending an alignment command if
	 * the alignment is left, center or right.
	 *
	 * @param station Printer station
	 * @param bitmapNumber Bitmap number
	 * @param alignment Alignment of the bitmap
	 * @exception JposException
	 */
	public void print(int station, int bitmapNumber, int alignment)
		throws JposException
	{
		// Build the alignment command string
		String s = getAlignmentCommand(alignment);
		// If an alignment commands was formed, issue the command
		if (s != null)
		{
			DirectIOPrintRawModeInfo directIOModeInfo = new DirectIOPrintRawModeInfo(station, s, true);
			printer_.directIO(15, null, directIOModeInfo);
		}
		print(station, bitmapNumber);
	}

	/**
	 * Print a previously downloaded bitmap
	 * by sending the raw print command
	 *
	 * @param station Printer station
	 * @param bitmapNumber Bitmap number
	 * @exception JposException
	 */
	public void print(int station, int bitmapNumber)
		throws JposException
	{
		// Build the print bitmap command string
		String s = "\035/"+(char)getDotDensity()+(char)bitmapNumber;
		DirectIOPrintRawModeInfo directIOModeInfo = new DirectIOPrintRawModeInfo(station, s, true);
		
		// Send the command
		printer_.directIO(15, null, directIOModeInfo);
	}

	/**
	 * Print a previously downloaded bitmap
	 * described by a DirectIOBitmapInfo
	 *
	 * @param station Printer station
	 * @param directIOBitmap Bitmap information
	 * @exception JposException
	 */
	public void print(int station, DirectIOBitmapInfo directIOBitmap)
		throws JposException
	{
		// The bitmap info's station field is passed as the bitmap number, and the station argument
		// is the target station.
		print(station, directIOBitmap.station, directIOBitmap.alignment);
	}

	/**
	 * Send a bitmap to the printer and print it at once
	 *
	 * @param station Bitmap number
	 * @param directIOBitmap Bitmap information
	 * @exception JposException
	 */
	public void selectAndPrint(int station, DirectIOBitmapInfo directIOBitmap)
		throws JposException
	{
		doDirectIODownloadBitmap(station, directIOBitmap, MODE_SELECT_AND_PRINT);
	}

	/**
	 * Set the bitmap dot density mode
	 *
	 * @param dot density mode
	 */
	public void setDotDensity(int dotDensity)
	{
		dotDensity_ = dotDensity;
	}

	/**
	 * Get the bitmap dot density mode
	 *
	 * @returns currently set bitmap dot density mode
	 */
	public int getDotDensity()
	{
		return dotDensity_;
	}

	/**
	 * Get the POSPrinter being used by this
	 * command
	 *
	 * @returns A POSPrinter object
	 */
	public POSPrinter getPrinter()
	{
		return printer_;
	}

	/*
	 * Dot density modes
	 */
	private final int DOT_DENSITY_NORMAL = 0;
	private final int DOT_DENSITY_DOUBLE_WIDE = 1;
	private final int DOT_DENSITY_DOUBLE_WIDE_AND_HIGH = 2;
		
	/**
	 * Current dot density
	 */
	private int dotDensity_ = DOT_DENSITY_NORMAL;
	
	// Processing modes for doDirectIODownloadBitmap
	private static final int MODE_DOWNLOAD_ONLY = 16;
	private static final int MODE_SELECT_AND_PRINT = 2;

	// Raw data transfer constants
	private static final int MAX_PACKAGE_SIZE = 1000;
	private static final int IN_LINE = 65399;
	
	/**
	 * Do a downloadBitmap Direct I/O command
	 */
	private void doDirectIODownloadBitmap(int bitmapNumber, DirectIOBitmapInfo directIOBitmap, int mode)
		throws JposException
	{
		Tracer.trace(4, className_, "doDirectIODownloadBitmap(" + bitmapNumber + ")", "Entry");
	
		// Bitmap numbers are limited to the range 1 to 40. The check happens before any image is
		// loaded.
		if (bitmapNumber < 1 || bitmapNumber > 40 )
			throw new JposException(JPOS_E_ILLEGAL);

    	setBitmap(bitmapNumber, directIOBitmap.station,
			directIOBitmap.fileName, directIOBitmap.width,
			directIOBitmap.alignment, mode);
	
		Tracer.trace(4, className_, "doDirectIODownloadBitmap()", "Exit");
	}

	/**
	 * Convert a bitmap into the format required for DirectIO bitmap downloading.
	 */
	private void doSetBitmapPrep(int station, String fileName, int width, int align, int mode,
		int bitMapNumber )
		throws JposException
	{
		Tracer.trace(4, className_, "doSetBitmapPrep(" + station + ", " + fileName + ", " + width + ", " + align + ", " + mode + ", " + bitMapNumber + ")", "Entry");
	
		// Make sure the printer is able to accept commands
		if (!printer_.getAsyncMode() && printer_.getCoverOpen())
		{
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
		}
	
		int requestedWidth = width;
		/*
		 * Holder for the scaled image dimensions
		 */
		int bwWidth;
		int bwHeight;
	
		Image srcImage;
	
		DebugGraphicsFrame frame = new DebugGraphicsFrame(this);
		URL url = null;
	
	    /***
		 * Get the image data from either a remote file or local file
		 ***/
		try
		{
	    	url = new URL(fileName);
			// For file URLs with a host, the host and path are joined with ':' so that a drive-letter
			// path can be read through File; without a host the path is read as it is.
			if (url.getProtocol().equalsIgnoreCase("file"))
			{
	        	fileName = url.getHost().length() > 0 ? url.getHost() + ":" + url.getFile() : url.getFile();
	        	srcImage = loadFromDisk(fileName);
			}
        	else
        	{
        		srcImage = Toolkit.getDefaultToolkit().getImage(url);
        	}
	    }
	    catch (MalformedURLException ee)
	    {
	    	// A name that is not a URL is treated as a plain local path.
	    	srcImage = loadFromDisk(fileName);
	    }
	    catch (Exception e)
	    {
	    	throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
	    }
	
		/*
		 * Wait for the scr image to be loaded
		 */
		waitForImage(srcImage, frame);
		
	    /*
	     * When the bitmap is printed as is, its size will
	     * not change, so it is validated here to bail out
	     * with an exception early
	     */
	    if (requestedWidth == PTR_BM_ASIS )
	    {
			// Validate 
	        validateBitmapSize(station, srcImage.getWidth(frame), srcImage.getHeight(frame));
	    }
	    
	    /***
		 * Scale the image if it needs to be scaled
		 ***/
		// Scale the image to the requested width
		Image scaledImage = scaleImage(srcImage, frame, width);
	
	    /***
		 * Filter the image
		 ***/
		PrintBitmapBWImageFilter bwImageFilter = new PrintBitmapBWImageFilter();
		
		ImageProducer scaledImageProducer = scaledImage.getSource();
		ImageProducer bwImageProducer  = new FilteredImageSource(scaledImageProducer, bwImageFilter);
	
		Image bwImage = Toolkit.getDefaultToolkit().createImage(bwImageProducer);
	
	    /***
		 * Wait for the filtered image and get its dimensions
		 ***/
		waitForImage(bwImage, frame);
	
		bwWidth = bwImage.getWidth(frame);
		bwHeight = bwImage.getHeight(frame);
	    if (requestedWidth != PTR_BM_ASIS )
		{
			// Validate 
	        validateBitmapSize(station, bwWidth, bwHeight);
		}
	
		int[] pixels;
	    /*
	     * Copy the data into the pixels variable
	     */
		try
		{
			pixels = new int[bwWidth*bwHeight];
	    	PixelGrabber bwGrabber = new PixelGrabber(bwImage, 0, 0, -1, -1, pixels, 0, bwWidth);
			bwGrabber.grabPixels();
		}
		catch (InterruptedException e)
	    {
	    	throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
	    }
	
		if( Tracer.getTraceLevel() > 3 )
		{
		    /***
		    * Display the images
		    ***/	
			frame.setImages(srcImage, scaledImage, bwImage);
			// The preview window opens only at trace level 4 or higher. It shows the source,
			// scaled and black-and-white images side by side.
			frame.show();
		}
	
		/*
		 * Walk the black and white pixels to build the bitmap data
		 */
		PrintBitmapImageInfo image = new PrintBitmapImageInfo(0,0,bwImage.getWidth(frame), bwImage.getHeight(frame), false, pixels);
	
		int blocksWide = (int)Math.ceil(bwWidth/8.0);
		int blocksHigh = (int)Math.ceil(bwHeight/8.0);
		// Layout is two header bytes (blocks wide, blocks high) followed by eight bytes per 8x8
		// block. For example, a 200x50 image gives 25x7 blocks and 25*7*8+2 = 1402 bytes. Each
		// dimension is cast to a byte, so values above 255 wrap.
		byte[] bmdata = new byte[blocksWide*blocksHigh*8+2];
		int i = 0;
		bmdata[i++] = (byte)blocksWide;						// Width
		bmdata[i++] = (byte)blocksHigh;						// Height
	
		//******************************************
		// Layer for Direct IO
		//******************************************
		short byteData;
		// The byte producer sets image.done once the last padded row is finished. The loop relies
		// on that producer emitting exactly blocksWide*blocksHigh*8 bytes, or bmdata would
		// overflow.
		while( image.done == false)
		{
			byteData = getNextByteForStation(station, image);
			bmdata[i++] = (byte)byteData;
		}
		doPrinting(bitMapNumber, station, bmdata, align, mode);
		Tracer.trace(4, className_, "doPrintBitmapPrep()", "Exit");
	}

	/**
	 * Do printing for regular and fiscal printers.  Assume
	 * station is valid.
	 */
	private void doPrinting(int bitmapNumber, int station, byte[] bmdata, int align, int mode) throws JposException
	{
		switch( station )
		{
			case PTR_S_JOURNAL:
			case PTR_S_RECEIPT:
			case PTR_S_SLIP:
			{
				switch(mode)
				{
					case MODE_SELECT_AND_PRINT:
					case MODE_DOWNLOAD_ONLY:
					{
						byte[] dvc = new byte[MAX_PACKAGE_SIZE];
						char[] cdvc = new char[dvc.length];
						int l = 0;
						int j = 0;
						int c = 0;
				
						// The width is sign-extended here while the height is masked with 0xFF. A
						// blocksWide above 127 therefore reads back negative and yields a
						// byteCount of 2 or less, so no data package is sent.
						int bmWidth = bmdata[j++];
						int bmHeight = 0xFF & (short)bmdata[j++];
						// This covers the two header bytes plus the block data. Because j already
						// stands at 2, the loop copies only block data after the five-byte command
						// header.
						int byteCount = 2+bmWidth*bmHeight*8;
						switch(mode)
						{
							case MODE_SELECT_AND_PRINT:
							{
								// Set the command header
								dvc[l++] = (byte)0x1B;
								dvc[l++] = (byte)0x2A;
								dvc[l++] = (byte)getDotDensity();
								dvc[l++] = (byte)bmWidth;
								dvc[l++] = (byte)bmHeight;

								if( (byteCount-2) > getMaxBitmapSize(station))
								{
									throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
								}

								break;
							}
							case MODE_DOWNLOAD_ONLY:
							{
								dvc[l++] = (byte)0x1D;
								dvc[l++] = (byte)0x2A;
								dvc[l++] = (byte)bitmapNumber;
								dvc[l++] = (byte)bmWidth;
								dvc[l++] = (byte)bmHeight;
								break;
							}
						}
						
						ByteToCharConverter b2c = new ByteToCharISO8859_1();
				
						while(j < byteCount)
						{
							/*
							 * The bitmap data is sent in packages of at most
							 * MAX_PACKAGE_SIZE bytes per directIO call.
							 */
							int bitmapSetSize = Math.min(byteCount-j, dvc.length-l);
							System.arraycopy(bmdata, j, dvc, l, bitmapSetSize);
							l += bitmapSetSize;
							j += bitmapSetSize;
				
							try
							{
								// The conversion is ISO-8859-1, so every byte maps to the char of
								// the same value. The raw bytes 0x00 to 0xFF survive being carried
								// in a String.
								b2c.convert(dvc, 0, l, cdvc, 0, cdvc.length);
							}
							catch (Exception e )
							{
								// Do nothing!
							}
				
							DirectIOPrintRawModeInfo directIOModeInfo =
								new DirectIOPrintRawModeInfo(station, new String(cdvc, 0, l), true);
				
							// Send the data to the printer
							printer_.directIO(15, null, directIOModeInfo);
				
							// Take care of timeouts
							{
								/**
								 * Wait for a while before the next transfer.
								 */
								if(j < byteCount)
								{
									try
									{
										// This pause runs only between packages, never after the
										// last one. It gives the printer time to absorb each block
										// before more data arrives.
										Thread.sleep(200);
									}
									catch(InterruptedException irre){}
				
									{
										// Later packages are prefixed with ESC '.' instead of the
										// full header. The following arraycopy fills from offset
										// 2.
										l=0;
										dvc[l++] = (byte)0x1B;
										dvc[l++] = (byte)0x2E;
									}
								}
							}
						}	// end-while
						break;
					}
					default:
					{
						throw new JposException(JPOS_E_FAILURE,
							"Internal Error: Illegal mode for printBitmap: " + mode);
					}
				}
				
				break;
			}
			default:
			{
				throw new JposException(JPOS_E_ILLEGAL,
					"Illegal station for printBitmap");
			}
		}
	}

	/*********************
	* DIAGRAM SPECIFIC METHODS
	*********************/

	/*
	 * Build the alignment command
	 */
	private String getAlignmentCommand(int bmAlign)
	{
		String s = null;
		// Any alignment other than left, center or right, including ALIGN_DEFAULT, yields null, so
		// no alignment command is sent.
		switch( bmAlign )
		{
			case ALIGN_LEFT:
			{
				s = "\033a\000";
				break;
			}
			case ALIGN_CENTER:
			{
				s = "\033a\001";

				break;
			}
			case ALIGN_RIGHT:
			{
				s = "\033a\002";
				break;
			}
		}
		return s;
	}

	/*
	 * Dots per inch across the station
	 */
	private int getDotsPerInchWide(int station) throws JposException
	{
		Tracer.trace(4, className_, "getDotsPerInchWide(" + station + ")", "Entry");
		int dpi;
		switch (station)
		{
			case PTR_S_JOURNAL:
			case PTR_S_SLIP:
			default:
				dpi = 152;
				break;
			case PTR_S_RECEIPT:
				dpi = 207;
				break;
		}
		Tracer.trace(4, className_, "getDotsPerInchWide() = " + dpi, "Exit");
		return dpi;
	}

	private int getMaxBytesPerWrite(int station) throws JposException
	{
		Tracer.trace(4, className_, "getMaxBytesPerWrite(" + station + ")", "Entry");
		int maxBytes;
		switch (station)
		{
			case PTR_S_RECEIPT:
				maxBytes = 2000;
				break;
			default:
				maxBytes = 2000;
				break;
		}
		Tracer.trace(4, className_, "getMaxBytesPerWrite() = " + maxBytes, "Exit");
		return maxBytes;
	}

	/**
	 * Vertical step size of the station in microns
	 */
	private int getMicronsPerStep(int station)
	{
		Tracer.trace(4, className_, "getMicronsPerStep(" + station + ")", "Entry");
		int MicMin=1;

		switch (station) // getDeviceCharacteristic()
		{
			case PTR_S_JOURNAL:
			{
				MicMin=1;
				break;
			}
			case PTR_S_RECEIPT:
			{
				MicMin=125;
				break;
			}
			case PTR_S_SLIP:
			{
				// Microns per step (use Mic)
				MicMin=290;
				break;
			}
		}
		Tracer.trace(4, className_, "getMicronsPerStep() = " + MicMin, "Exit");
		return MicMin;
	}

	private short getNextByteForStation(int station, PrintBitmapImageInfo image)
	{
		Tracer.trace(4, className_, "getNextByteForStation(" + station + ")", "Entry");
		int byteData=0;
		switch (station) // getDeviceCharacteristic()
		{
			case PTR_S_RECEIPT:
			{
				byteData = getNextByteForThermal(image);
				break;
			}
			case PTR_S_JOURNAL:
			case PTR_S_SLIP:
			default:
			{
				byteData = image.getNextByteForImpact(image);
				break;
			}
		}
		Tracer.trace(4, className_, "getNextByteForStation() = " + byteData, "Exit");
		return (short)byteData;
	}

	private short getNextByteForThermal(PrintBitmapImageInfo image)
	{
		Tracer.trace(4, className_, "getNextByteForThermal()", "Entry");
		int byteData = 0;

		if( image.row < image.height )
		{
			for( int mask=0; mask<8; mask++)
			{
				// Only pure white pixels (0xFFFFFFFF) become a 1 bit. Any other colour, including
				// transparent, gives 0. The bits are packed most significant first, left to right
				// along a row.
				int val = (image.pixels[(int)(image.row*image.width+image.col)] == 0xFFFFFFFF) ? 1 : 0;
				byteData = byteData<<1|val;
				image.col++;
				if( image.col == image.width )
				{
					// At the end of a row, a partial byte is left-aligned by shifting the
					// remaining places. Adding 9 to mask then ends the for-loop, so no byte spans
					// two rows.
					byteData=byteData<<(7-mask);
					mask += 9;
					//Need to set this up so that I appear done.
					if( image.row == image.height-1 &&
						image.row % 8 == 7 )
					{
						image.done = true;
					}
					else
					{
						image.col = 0;
						image.row++;
					}
				}
			}
		}
		// Past the image height: pad with empty bytes up to the next row of 8
		else
		{
			byteData=0;
			// Padding advances by 8 pixel columns per zero byte, so every padded row has the same
			// byte count as an image row.
			image.col += 8;
			if( image.col >=image.width )
			{
				if( image.row % 8 == 7 )
				{
					image.done = true;
				}
				else
				{
					image.col = 0;
					image.row = image.row+1;
				}
			}
		}
		Tracer.trace(4, className_, "getNextByteForThermal() = " + byteData, "Exit");
		return (short)byteData;
	}

	private int getStationMaxBitmapHeight(int station) throws JposException
	{
		Tracer.trace(4,
			className_,
			"getStationMaxBitmapHeight(" + station + ")",
			"Entry");

		int bitmapHeight = 5;
		switch (station)
		{
			case PTR_S_JOURNAL:
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
			case PTR_S_RECEIPT:
			{
				bitmapHeight = 255;
				break;
			}
			case PTR_S_SLIP:
			{
				bitmapHeight = 5;
				break;
			}
			default:
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
		}
		Tracer.trace(4,
			className_,
			"getStationMaxBitmapHeight() = " + bitmapHeight,
			"Exit");
		return bitmapHeight;
	}

	private int getStationMaxBitmapWidth(int station) throws JposException
	{
		Tracer.trace(4,
			className_,
			"getStationMaxBitmapHeight(" + station + ")",
			"Entry");

		int bitmapWidth = 0;
		switch (station)
		{
			case PTR_S_JOURNAL:
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
			case PTR_S_RECEIPT:
			{
				bitmapWidth = 72;
				if(!printer_.getCapRecBitmap())
					throw new JposException(JPOS_E_FAILURE);
				break;
			}
			case PTR_S_SLIP:
			{
				bitmapWidth = 59;
				if(!printer_.getCapSlpBitmap())
					throw new JposException(JPOS_E_FAILURE);
				break;
			}
			default:
			{
				break;
			}
		}
		Tracer.trace(4,
			className_,
			"getStationMaxBitmapHeight() = " + bitmapWidth,
			"Exit");
		return bitmapWidth;
	}

	/*
	 * Given a file name, the image is loaded and its
	 * image data are returned.
	 */
	private Image loadFromDisk(String fileName)
		throws JposException
	{
		Image image = null;
	
	    File file = new File(fileName);
	    if (file.exists())
	    {
	        image = Toolkit.getDefaultToolkit().createImage(fileName);
	    }
	    else
	    {
	        throw new JposException(JPOS_E_NOEXIST);
	    }
	    
	    return image;
	}

	private Image scaleImage(Image image, Frame frame, int requestedWidth)
		throws JposException
	{
		Tracer.trace(4,
			className_,
			"scaleImage(Image, Frame, " +
				requestedWidth + ")",
			"Entry");

	    float scale;
	    
	    int imageActualWidth = 0;
		int imageActualHeight = 0;

		
		// If real size is not required, get scale to fit
	    if (requestedWidth == PTR_BM_ASIS )
        {
            scale = 1;
        }
        else
        {
			// Scale to the requested width
            // The height is scaled by the same factor, preserving the aspect ratio. For example, a
            // requested width of 200 on a 400-pixel image gives a scale of 0.5.
            scale = requestedWidth / (float)image.getWidth(frame);
        }
        
        imageActualWidth = (int)(image.getWidth(frame) * scale);
        imageActualHeight = (int)(image.getHeight(frame) * scale);
        
        // The Y axis (or height) must be a multiple of 8 for Direct IO
        imageActualHeight = (int)Math.ceil(imageActualHeight/8.0) * 8;
        // The image width is rounded up to a multiple of 8 as well
        imageActualWidth = (int)Math.ceil(imageActualWidth/8.0) * 8;

        Image scaledImage = scaleImageHelper(imageActualWidth, imageActualHeight, image, frame);

		Tracer.trace(4, className_, "scaleImage()", "Exit");

		return scaledImage;
	}

	private Image scaleImage(Image image, Frame frame, int requestedWidth, int maxBitmapLength)
		throws JposException
	{
		Tracer.trace(4,
			className_,
			"scaleImage(" +
				requestedWidth + ", " +
				maxBitmapLength + ")",
			"Entry");

	    float scale;
	    
	    int imageActualWidth = 0;
		int imageActualHeight = 0;

		
		// If real size is not required, get scale to fit
	    if (requestedWidth == PTR_BM_ASIS )
        {
            scale = 1;
        }
        else
        {
			// Scale to the requested width
            scale = requestedWidth / (float)image.getWidth(frame);
        }
        
        imageActualWidth = (int)(image.getWidth(frame) * scale);
        imageActualHeight = (int)(image.getHeight(frame) * scale);
        
        // The Y axis (or height) must be a multiple of 8 for Direct IO
        imageActualHeight = (int)Math.ceil(imageActualHeight/8.0) * 8;
        // The image width is rounded up to a multiple of 8 as well
        imageActualWidth = (int)Math.ceil(imageActualWidth/8.0) * 8;

		// If the image xvalue * yvalue > 8 * maxBitmapLength
        if (imageActualWidth * imageActualHeight/8 > maxBitmapLength * 8)
        {
			// A single square-root factor on both sides shrinks the area by the needed ratio while
			// keeping the aspect ratio. Truncating down to multiples of 8 keeps the result at or
			// below the limit.
			float scaleFactor = (float)Math.sqrt( (maxBitmapLength*8) / (imageActualWidth * imageActualHeight/8.0f) );
			if( scaleFactor > 0 )
			{
				int imageActualTempWidth = (int)(imageActualWidth * scaleFactor);
				int imageActualTempHeight = (int)(imageActualHeight * scaleFactor);

				imageActualWidth = imageActualTempWidth / 8 * 8;
				imageActualHeight = imageActualTempHeight / 8 * 8;
			}
        }

        Image scaledImage = scaleImageHelper(imageActualWidth, imageActualHeight, image, frame);

		Tracer.trace(4, className_, "scaleImage()", "Exit");

		return scaledImage;
	}

	/*
	 * Scale an image to the given size and wait for it
	 */
	private Image scaleImageHelper(int width, int height, Image image, Frame frame)
		throws JposException
	{
		ImageFilter scaledImageFilter = new ReplicateScaleFilter(width, height);
		
		ImageProducer srcProducer = image.getSource();
		ImageProducer scalingProducer  = new FilteredImageSource(srcProducer, scaledImageFilter);
		
		Image scaledImage = Toolkit.getDefaultToolkit().createImage(scalingProducer);

		waitForImage(scaledImage, frame);
	
		return scaledImage;
	}

	/*
	 * Scaling and loading a bitmap
	 */
	private void setBitmap(int bitmapNumber, int station, String filePath, int width, int alignment, int mode)
		throws JposException
	{
		Tracer.trace(4,
			className_,
			"setBitmap(" + 
				bitmapNumber + 
				", " +
				station + 
				", " +
				filePath + 
				", " +
				width + 
				", " +
				alignment + ")",
			"Entry");

		int mapUnit = printer_.getMapMode();
		
		// Convert to mapMode = 1; the actual-size width -11 is kept as it is
		if( mapUnit != PTR_MM_DOTS && width != PTR_BM_ASIS )
		{
			MapModeCalculator mmc = new MapModeCalculator();
			int widthInMicrons = mmc.convertFromMapModeToMicrons(mapUnit, width,
				getDotsPerInchWide(station), getMicronsPerStep(station));
			width = mmc.convertFromMicronsToMapMode(PTR_MM_DOTS, widthInMicrons,
				getDotsPerInchWide(station), getMicronsPerStep(station));
		}


		// Print the bitmap
		doSetBitmapPrep(station, filePath, width, alignment, mode, bitmapNumber);
	
		try // Wait for bitmap to be printed
		{
			// This gives the printer time to finish the transferred bitmap before the caller sends
			// more commands.
			Thread.sleep(100);
		}
		catch (InterruptedException e) {}
		Tracer.trace(4, className_, "setBitmap()", "Exit");
	}

	/**
	 * Validate the bitmap height and width
	 */
	private void validateBitmapSize(int station, int width, int height) throws JposException
	{
		int maxBitmapWidth = getStationMaxBitmapWidth(station);
        int maxBitmapHeight = getStationMaxBitmapHeight(station);

		int converterBitWidth = (int)Math.ceil(width/8.0);
		int converterBitHeight = (int)Math.ceil(height/8.0);

		// Height must be at least 8
		if( height < 8 )
		{
			height = 8;
		}
		else if( converterBitHeight > maxBitmapHeight )
		{
			Tracer.trace(4,
				className_,
				"validateBitmapSize()",
				"Bitmap height too big: " +
					converterBitHeight +
					" > " +
					maxBitmapHeight);
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}

		// If bitmap too big in bytes
		if( converterBitWidth * height > getMaxBitmapSize(station) )
		{
			Tracer.trace(4,
				className_,
				"validateBitmapSize()",
				"Bitmap area too big (bytes): " +
					(converterBitWidth * height) +
					" > " +
					getMaxBitmapSize(station));
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}

		// Width must be at least 8
		if( width < 8 )
		{
			Tracer.trace(4,
				className_,
				"validateBitmapSize()",
				"Bitmap height too small: " +
					height +
					" < " +
					8);
			throw new JposException(JPOS_E_EXTENDED);
		}
		if( converterBitWidth > maxBitmapWidth )
		{
			Tracer.trace(4,
				className_,
				"validateBitmapSize()",
				"Bitmap width too big: " +
					converterBitWidth +
					" > " +
					maxBitmapWidth);
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}
		return;
	}

	private int getMaxBitmapSize(int station) throws JposException
	{
		int bmSize = 0;
		switch(station)
		{
			case PTR_S_RECEIPT:
			{
				if(!printer_.getCapRecBitmap())
					throw new JposException(JPOS_E_FAILURE);
				bmSize = 65136;
				break;
			}
			case PTR_S_SLIP:
			{
				if(!printer_.getCapSlpBitmap())
					throw new JposException(JPOS_E_FAILURE);
				// For the slip station this gives 5 * 8 * 59 = 2360 bytes.
				bmSize = getStationMaxBitmapHeight(station)*8*getStationMaxBitmapWidth(station);
				break;
			}
			case PTR_S_JOURNAL:
			{
				throw new JposException(JPOS_E_ILLEGAL);
			}
		}
		return bmSize;
	}

	/**
	 * Wait until the image is loaded
	 */
	private void waitForImage(Image srcImage, Frame frame) throws JposException
	{
		Tracer.trace(4, className_, "waitForImage()", "Entry");
	
		MediaTracker mt = new MediaTracker(frame);
		mt.addImage(srcImage, 1);
		// Passing true starts loading the image now instead of waiting for the tracker. Each image
		// is given up to ten seconds.
		mt.checkID(1, true);
		
		try 
		{
			mt.waitForAll(10000);
		}
		catch(InterruptedException e)
		{
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
		}
		
		// Both a load error and an abort are reported as a bad-format error.
		if(mt.isErrorAny())
		{
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
		}
		if(!mt.checkID(1))
		{
			throw new JposException(JPOS_E_TIMEOUT);
		}
		Tracer.trace(4, className_, "waitForImage()", "Exit");
	}

	static class DebugGraphicsFrame extends Frame implements WindowListener
	{
		Image image;
		Image scaledImage;
		Image bwImage;
		
		private final PrintBitmapCommand owner;
	
		public DebugGraphicsFrame(PrintBitmapCommand owner)
		{
			super("Image Display Test");
			this.owner= owner;
			this.setLayout(new FlowLayout());
			
			addWindowListener(this);
		}

		public void setImages(Image image, Image scaledImage, Image bwImage)
		{
			this.image = image;
			this.bwImage = bwImage;
			this.scaledImage = scaledImage;
		}
		
        public void paint(Graphics g)
        {
	        g.drawImage(image, 0, 20, this);
            g.drawImage(scaledImage, image.getWidth(this) + 20, 20, this);
            g.drawImage(bwImage, image.getWidth(this)+scaledImage.getWidth(this) + 20, 20, this);

            // The window is resized on every paint to fit the three images in a row, plus margins.
            setBounds(0,0,image.getWidth(this)+scaledImage.getWidth(this)+bwImage.getWidth(this)+40,
                image.getHeight(this)+40);
        }

		
		public void windowActivated(WindowEvent these){}
		/**
		 * Closing the window disposes of it. There is no other teardown of the frame.
		 */
		public void windowClosed(WindowEvent these)
		{
			dispose();
		}
		public void windowClosing(WindowEvent these)
		{
			dispose();
		}
		public void windowDeactivated(WindowEvent these){}
		public void windowDeiconified(WindowEvent these){}
		public void windowIconified(WindowEvent these){}
		public void windowOpened(WindowEvent these){}
	}
	
}
