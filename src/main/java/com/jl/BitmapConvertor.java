/*
 * Converts an Android Bitmap into a one-bit-per-pixel monochrome image and writes it to a file
 * through BMPFile. convertBitmap runs the steps in a fixed order. It sizes two buffers from the
 * bitmap, fills mDataArray with one 0/1 value per pixel, packs those eight per byte into
 * mRawBitmapData, and passes the packed bytes to saveImage. The private steps share state only
 * through these instance fields, so they depend on convertBitmap setting them first.
 * bitmapToByteArray is separate: it returns one grayscale byte per pixel and uses no instance
 * state.
 */
package com.jl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class BitmapConvertor {
	private final static String TAG="BitmapConvertor";
	/**
	 * mDataWidth is the row length in pixels after padding up to a multiple of 32, so each packed
	 * row fills whole 4-byte words.
	 */
	private int mWidth, mHeight,mDataWidth;
	/**
	 * mDataArray holds one 0/1 value per padded pixel slot; mRawBitmapData holds the same values
	 * packed eight per byte.
	 */
	private byte[] mDataArray,mRawBitmapData;
	private String mStatus,mFileName;
	
	public BitmapConvertor(){
		Log.e("in convertor","convertor's constructor");
	}
	/**
	 * Returns "Success", or "Memory Access Denied" when the output file cannot be created, opened
	 * or written.
	 */
	public String convertBitmap(Bitmap inputBitmap, String savedFileName) {
		Log.e(getClass().getName(),"in convertBitmap save file Name:"+savedFileName);
        mWidth = inputBitmap.getWidth();
        mHeight = inputBitmap.getHeight();
        mFileName = savedFileName;

        //The number of bits per line must be a multiple of 32, i.e. 4 bytes
        mDataWidth = (((mWidth + 31)/32)*4)  * 8;
        
        //The size of image data = biHeight * dataWidth/8
        mDataArray = new byte[mDataWidth * mHeight];
        // Width 100 gives ((131/32)*4)*8 = 128 padded pixels per row, packed into 16 bytes;
        // padding slots stay 0 because new arrays are zero-filled.
        mRawBitmapData = new byte[(mDataWidth * mHeight)/8];
        convertArgbToGrayscale(inputBitmap, mWidth, mHeight);

        //Convert dataArray to rawBitmapData: each pixel is stored in one bit.
        createRawMonochromeData();
        mStatus = saveImage(mFileName, mWidth, mHeight);
        return mStatus;
   }
	/**
	 * Configs other than ARGB_8888 and RGB_565 return the array all zero, and luminance values
	 * above 127 wrap to negative bytes in the cast.
	 */
	public static byte[] bitmapToByteArray(Bitmap bm) {
		int iBytes=bm.getWidth()*bm.getHeight();
		byte[] res=new byte[iBytes];
		Bitmap.Config format=bm.getConfig();

		if (format== Bitmap.Config.ARGB_8888) {
			// copyPixelsToBuffer lays ARGB_8888 out as four bytes per pixel in R, G, B, A order,
			// so the byte at offset 3 is skipped.
			ByteBuffer buffer = ByteBuffer.allocate(iBytes*4);
			bm.copyPixelsToBuffer(buffer);
			byte[] arr = buffer.array();
			for(int i=0;i<iBytes;i++){
				int R = (int)(arr[i*4+0] & 0xff);
				int G = (int)(arr[i*4+1] & 0xff);
				int B = (int)(arr[i*4+2] & 0xff);
				byte r=(byte) (0.2989*R+0.587*G+0.114*B);
				res[i]=r;
			}
		}
		if (format== Bitmap.Config.RGB_565) {
			ByteBuffer buffer = ByteBuffer.allocate(iBytes*2);
			bm.copyPixelsToBuffer(buffer);
			byte[] arr = buffer.array();
			for(int i=0;i<iBytes;i++){
				// Splits each two-byte 5-6-5 pixel into red, green and blue fields, each shifted
				// toward an 8-bit range before weighting.
				float R = (int)((arr[i*2+0] & 0xf8));
				float G = (int)(((arr[i*2+0] & 0x07)<<5) + ((arr[i*2+1] & 0xe0)>>5));
				float B = (int)((arr[i*2+1] & 0x1F)<<3);
				byte r=(byte)(0.2989*R+0.587*G+0.114*B);
				res[i]=r;
			}
		}
		return res;
	}
	
	/**
	 * The first exception from getPixel ends the whole conversion, leaving every later entry 0.
	 */
	private void convertArgbToGrayscale(Bitmap bmpOriginal,int width, int height) {
      int pixel;
      int bluePixel, greenPixel, redPixel, grayPixel;
      
      int index = 0; 
      for (int i = 0; i < height; ++i) { 
    	  // Each row starts at the width rounded up to a multiple of 8; width 100 gives offset
    	  // i*104.
    	  index = i * ((width + 7) / 8 * 8);
    	  for (int j = 0; j < width; ++j) { 
    		  try {
    			  pixel = bmpOriginal.getPixel(j, i); 
    			  Color.red(pixel);
    			  redPixel = (pixel & 0xF800) >> 11; 
    			  Color.green(pixel);
    			  greenPixel= (pixel & 0x7E0) >> 5; 
    			  Color.blue(pixel);
    			  bluePixel = (pixel & 0x1F) >> 5; 
    			  Color.alpha(pixel);
    			  // the luminance, weighted as in bitmapToByteArray, becomes the monochrome value:
    			  // 1 (white) from 128 up, else 0 (black)
    			  grayPixel = 0.2989 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel) < 128 ? 0 : 1; 
    			  mDataArray[index++] = (byte)grayPixel;
    		  } catch(Exception e) {
    			  Log.e(TAG, e.toString());
    			  return; 
    		  } 
    	  } 
      } 
	}

    /**
     * The first of each eight entries becomes the most significant bit, so 1,0,1,1,0,0,0,1 packs
     * to 0xB1; i+k stays in range because mDataArray's length is a multiple of 32.
     */
    private void createRawMonochromeData() {

			//Pack every 8 one-bit pixels into one byte
			int i,j = 0;
			for (i = 0; i < mDataArray.length; i+=8) { //read now every 8 pixels
			mRawBitmapData[j] = mDataArray[i]; 
					for (int k = 1; k < 8; k++){
							mRawBitmapData[j] = (byte)(mRawBitmapData[j] << 1 | mDataArray[i+k]);
					}
					j = j+1; //increase j by 1
			}
	}

	/**
	 * a and b carry the width and height from convertBitmap; the status changes to Success only
	 * when saveBitmap returns without an IOException.
	 */
	private String saveImage(String saveFileName, int a, int b){

    		String returnStatus = "Memory Access Denied";
          	BMPFile convertedBMP = new BMPFile();
          	File writtenFile = new File(saveFileName);
    		FileOutputStream bmpFile;
		    try {
		          writtenFile.createNewFile();
		          bmpFile = new FileOutputStream(writtenFile);
		    } catch (IOException e) {
		          return returnStatus;
		    }
		    try {
		          convertedBMP.saveBitmap(bmpFile, mRawBitmapData, a, b);
		          returnStatus = "Success";
		    } catch (IOException e) {
		          e.printStackTrace();
		    }
		    // Runs whether or not the write failed, so the stream is closed on both paths.
		    try {
				bmpFile.close();
		    } catch (IOException e) {
				e.printStackTrace();
		    }
		
		    return returnStatus;
	}


}
