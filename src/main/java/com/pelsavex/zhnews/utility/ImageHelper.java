/*
 * Loads a picture from a media Uri or a file path into a downsampled bitmap, then makes thumbnails
 * from it. loadImage(Uri) looks up the file path and rotation in the media store and hands the
 * path to loadImage(String). That method decodes the file, reduced by an integer factor toward
 * m_MaxSize, and keeps it in m_SourceImage. getThumbImage rotates that bitmap by the stored
 * orientation and fits it with scaleBitmap, and getThumbStream JPEG-encodes the result at quality
 * 85. A successful loadImage call must come first, because the thumbnail methods read
 * m_SourceImage directly.
 */
package com.pelsavex.zhnews.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ImageHelper {
	
	private Context m_Context;
	private int m_MaxSize = 500;
	private String m_FileName;
	/**
	 * Rotation in degrees, kept as text and set only by loadImage(Uri); null or "0" means no
	 * rotation.
	 */
	private String m_Orientation;
	
	public Context getContext() {
		return m_Context;
	}
	public void setContext(Context p_Context) {
		m_Context = p_Context;
	}
	
	public int getMaxSize() {
		return m_MaxSize;
	}
	public void setMaxSize(int p_Value) {
		m_MaxSize = p_Value;
	}
	
	public String getFileName() {
		return m_FileName;
	}
	public void setFileName(String p_Value) {
		m_FileName = p_Value;
	}
	
	private Bitmap m_SourceImage;
	
	public ImageHelper(Context p_Context) {
		setContext(p_Context);
	}
	
	public ImageHelper(Context p_Context, int p_MaxSize) {
		setContext(p_Context);
		setMaxSize(p_MaxSize);
	}
	
	public boolean loadImage(Uri p_Uri) {
		boolean result = false;
		
		// Stays empty when the query returns no row, so the method then reports false without
		// decoding anything.
		String filePath = "";
		
		ContentResolver oResolver = getContext().getContentResolver();
		
		String[] projection = {
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.ORIENTATION,
		};
		
		Cursor oCursor = oResolver.query(p_Uri, projection, null, null, null);
		
		if(oCursor != null && oCursor.moveToFirst()) {
			int dataColumn = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			filePath = oCursor.getString(dataColumn);
			int orientationColumn = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
			m_Orientation = oCursor.getString(orientationColumn);
		}
		if(oCursor != null) {
			oCursor.close();
		}
		
		if(!StringHelper.isNullOrEmpty(filePath)) {
			result = loadImage(filePath);
		}
		return result;
	}

	public boolean loadImage(String p_Path) {
		boolean result = true;
		
		File oFile = new File(p_Path);
		setFileName(oFile.getName());
		
		// first pass only reads the image bounds
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(p_Path, options);
		
		int width = options.outWidth;
		int height = options.outHeight;
		int sampleSize = 1;
		
		int maxSize = getMaxSize();
		
		// The factor is the floor of the longer side divided by maxSize. For example, 1200x800
		// with 500 gives floor(2.4)=2 and a bitmap of about 600x400, so the result can still
		// exceed maxSize. Images within maxSize keep factor 1.
		if(width > maxSize || height > maxSize) {
			if(width > height) {
				sampleSize = new Double(Math.floor((1f*width)/maxSize)).intValue();
			} else {
				sampleSize = new Double(Math.floor((1f*height)/maxSize)).intValue();
			}
		}
		
		options.inSampleSize = sampleSize;
		options.inTempStorage = new byte[16*1024];
		options.inJustDecodeBounds = false;
	
		m_SourceImage = BitmapFactory.decodeFile(p_Path, options);
		// a missing or undecodable file gives no bitmap
		if(m_SourceImage == null) {
			result = false;
		}
		
		return result;
	}
	
	public Bitmap getThumbImage(int p_MaxWidth, int p_MaxHeight) {
		Bitmap oSourceImage;
		
		// Rotating builds a new bitmap from the full source with the matrix applied; 90 degrees
		// swaps width and height before fitting.
		if(m_Orientation != null && !m_Orientation.equals("0")) {
			Matrix oMatrix = new Matrix();
			oMatrix.postRotate(Integer.valueOf(m_Orientation));
			
			int width = m_SourceImage.getWidth();
			int height = m_SourceImage.getHeight();
			
			oSourceImage = Bitmap.createBitmap(m_SourceImage, 0, 0, width, height, oMatrix, false);
		} else {
			oSourceImage = m_SourceImage;
		}
		
		return scaleBitmap(oSourceImage, p_MaxWidth, p_MaxHeight);
	}
	
	public InputStream getThumbStream(int p_MaxWidth, int p_MaxHeight) {
		
		Bitmap oImage = getThumbImage(p_MaxWidth, p_MaxHeight);
		
		ByteArrayOutputStream oOutputStream = new ByteArrayOutputStream();
		
		oImage.compress(Bitmap.CompressFormat.JPEG, 85, oOutputStream);
		
		// The whole JPEG is held in memory and returned as a readable stream.
		InputStream oInputStream = new ByteArrayInputStream(oOutputStream.toByteArray());
		
		return oInputStream;
	}

	public Bitmap scaleBitmap(
			Bitmap p_SourceImage, 
			int p_MaxWidth, 
			int p_MaxHeight) {
		
		int sourceWidth = p_SourceImage.getWidth();
		int sourceHeight = p_SourceImage.getHeight();
		
		Bitmap oDestination;
		
		// Images already within both limits are returned as they are, with no copy.
		if(sourceWidth <= p_MaxWidth && sourceHeight <= p_MaxHeight) {
			oDestination = p_SourceImage;
		} else {
			float sourceProportion = (sourceWidth * 1f)/sourceHeight;
			float maxProportion = (p_MaxWidth * 1f)/p_MaxHeight;
			
			int destinationWidth = p_MaxWidth;
			int destinationHeight = p_MaxHeight;
			
			// Compares aspect ratios to choose the limiting side. Source 1000x500 into 400x400 has
			// 2 > 1, so width becomes 400, ratio 0.4 and height 200. Otherwise height is fixed and
			// width is scaled.
			if(sourceProportion > maxProportion) {
				float ratio = destinationWidth / (sourceWidth * 1f);
				destinationHeight = Float.valueOf(sourceHeight*ratio).intValue();
			} else {
				float ratio = destinationHeight / (sourceHeight * 1f);
				destinationWidth = Float.valueOf(sourceWidth*ratio).intValue();
			}
			
			oDestination = Bitmap.createScaledBitmap(
					p_SourceImage, 
					destinationWidth, 
					destinationHeight, 
					true);
		}
		
		return oDestination;
	}
}
