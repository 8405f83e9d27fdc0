/*
 * Static Android helpers for a libGDX game: saving the screen as a PNG, moving images between
 * Android bitmaps and libGDX pixmaps, decoding bitmaps from classpath assets or files, copying and
 * downloading files, vibrating, drawing random integers and sorting the SIM by subscriber-ID
 * prefix. The static initializer runs at class load, before any method here. It sets the shared
 * decode options and creates the shared Random, so both bitmap loaders decode through the same
 * RGB_565 options. makeCapture repacks frame-buffer bytes through byteToInt2. The asset, decode
 * and copy helpers print exceptions and return null or false instead of throwing them.
 */
package com.brivavan.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

public class AndroidTools {
	
	/**
	 * Result codes for getSP; getSP itself returns only the values 0 to 3.
	 */
	public static final int UNKNOWN=0;
	public static final int CM=1;
	public static final int CU=2;
	public static final int CT=3;
	public static final int CHINA_UNKNOWN=4;
	public static final int US_UNKNOWN=5;
	
	
	/**
	 * Prefix joined directly onto resource names, with no separator added, by
	 * createImageFromAssets.
	 */
	private static final String suffix = "/assets";
	/**
	 * Shared by createImageFromAssets and createImage(File); the static block asks for RGB_565, so
	 * decoded bitmaps have no alpha and use 2 bytes per pixel.
	 */
	private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
	
	/**
	 * Public and reassignable; the getRandom methods read whatever instance is stored here on each
	 * call.
	 */
	public static Random random;
	
	 /**
	  * A scale of 1 makes makeCapture skip its rescale pass.
	  */
	 public static File makeCapture(String path) throws IOException {
	    	return makeCapture(path, 1.0f);
	    }
	    
	 /**
	  * Reads the current GL frame, converts it to an ARGB bitmap, rescales it if asked, and writes
	  * a PNG, appending ".png" when the path lacks it.
	  */
	 public static File makeCapture(String path, float scale) throws IOException {

			if (!path.endsWith(".png")) {
				path = path + ".png";
			}

			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();
			int[] rgb = new int[w * h];
			// Four RGBA bytes per pixel; passing true flips the rows so that row 0 is the top of
			// the screen, as Bitmap expects.
			byte[] frameBuffer = ScreenUtils.getFrameBufferPixels(true);
			for (int i = 0; i < rgb.length; i++) {
				// Moves alpha to the front: bytes R,G,B,A = 0x10,0x20,0x30,0xFF become the int
				// 0xFF102030, the ARGB order that Bitmap.createBitmap(int[]) reads.
				rgb[i] = AndroidTools.byteToInt2(frameBuffer[(i << 2) + 3],
						frameBuffer[(i << 2)], frameBuffer[(i << 2) + 1],
						frameBuffer[(i << 2) + 2]);
			}
			// Byte array, int array and bitmap each hold a whole frame, so references are dropped
			// and GC is requested before the next large allocation.
			frameBuffer = null;
			System.gc();
			Bitmap buf = Bitmap.createBitmap(rgb, w,
					h, Bitmap.Config.ARGB_8888);
			rgb = null;
			System.gc();
			// Output size is truncated to int; for example, 800x480 at 0.5 gives 400x240. The full
			// source rect is drawn into the scaled dest rect, then the unscaled bitmap is
			// recycled.
			if (scale != 1) {
				Bitmap output = Bitmap.createBitmap((int) (w * scale),
						(int) (h * scale), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint();
				canvas.drawBitmap(buf, new Rect(0, 0, w, h), new Rect(0, 0,
						(int) (w * scale), (int) (h * scale)), paint);
				buf.recycle();
				buf = output;
			}
			File png = new File(path);
			if (png.exists()) {
				png.delete();
			}
			png.createNewFile();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(
					png));
			// PNG is lossless, so the quality value of 100 has no effect.
			buf.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			buf.recycle();
			System.gc();
			return png;
		}
	
	 /**
	  * Packs four bytes big-endian; masking with 0xFF stops sign extension, so byte -1 adds 0xFF
	  * in its slot rather than setting all higher bits.
	  */
	 public static int byteToInt2(byte b0, byte b1, byte b2, byte b3) {
			return (b0 & 0xFF) << 24 | (b1 & 0xFF) << 16 | (b2 & 0xFF) << 8 | b3 & 0xFF;
		}
	
	
	 /**
	  * The pixmap is sized to the next power of two on each side, so 100x60 gives 128x64. Only the
	  * top-left width x height area is drawn, one setColor/drawPixel per pixel, from the ARGB ints
	  * that getPixels returns with row stride width.
	  */
	 public static Pixmap convertBitmapToPixmap(Bitmap bmp) {
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			Pixmap pmp = new Pixmap(MathUtils.nextPowerOfTwo(width),
					MathUtils.nextPowerOfTwo(height), Pixmap.Format.RGBA8888);
			int pix[] = new int[width * height];
			bmp.getPixels(pix, 0, width, 0, 0, width, height);

			// get A R G B from the image
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					int clr = pix[width * y + x];
					int a = (clr >> 24) & 0xFF;
					int r = (clr >> 16) & 0xFF;
					int g = (clr >> 8) & 0xFF;
					int b = (clr >> 0) & 0xFF;
					pmp.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
					pmp.drawPixel(x, y);
				}
			}
			return pmp;
		}
	 
	/**
	 * Round-trips through an in-memory PNG so libGDX decodes it to RGBA8888 at the bitmap's exact
	 * size, unlike the power-of-two padding in convertBitmapToPixmap.
	 */
	public static Gdx2DPixmap convertBitmapToGdx2DPixmap(Bitmap bmp){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return Gdx2DPixmap.newPixmap(new ByteArrayInputStream(baos.toByteArray()), Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
	}

	/**
	 * Loads through the class loader rather than AssetManager; for example, "/bg.png" becomes
	 * "/assets/bg.png". Returns null when any exception is caught.
	 */
	public static Bitmap createImageFromAssets(String imgName) {
		Bitmap bitmap = null;
		try {
			// paths not already under /assets are resolved against it
			if (!imgName.startsWith(suffix))
				imgName = suffix + imgName;
			InputStream in = AndroidTools.class
					.getResourceAsStream(imgName);
			bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	
	/**
	 * Returns null when the file cannot be opened or decoding throws.
	 */
	public static Bitmap createImage(File file){
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, sBitmapOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}
	

	/**
	 * Blank ARGB_8888 bitmap with alpha, unlike the RGB_565 bitmaps the decoders ask for.
	 */
	public static Bitmap createImage(int width, int height){
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}
	
	public static boolean vibrate(Activity act, int time){
        Vibrator vibrator = (Vibrator)act.getSystemService(Service.VIBRATOR_SERVICE); 
        // Pattern waits 10 ms, then vibrates for time ms; a repeat index of -1 plays it once. The
        // method returns true whatever happens.
        long[] patter = {10, time}; 
        vibrator.vibrate(patter, -1); 
        return true;
	}
	
	public static DataInputStream getDataInputStream(Activity act, String filename){
		// AssetManager paths are relative to the assets root, so a leading slash is removed:
		// "/data/a.bin" opens "data/a.bin". Returns null on IOException.
		if(filename.startsWith("/")){
			filename = filename.substring(1);
		}
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(act.getAssets().open(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dis;
	}
	
	/**
	 * Copies in 4 KB chunks and closes both streams on success. createNewFile leaves an existing
	 * file in place, and FileOutputStream then truncates it.
	 */
	public static boolean copyFile(DataInputStream fis, File dstFile){
		boolean flag = false;
		try{
			dstFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(dstFile);
			byte[] buf = new byte[4096];
			int i = 0;
			while ((i = fis.read(buf)) != -1){
				fos.write(buf, 0, i);
			}
			fos.flush();
			fos.close();
			fis.close();
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	public static boolean copyFile(String srcFile, String dstFile){
		boolean flag = false;
		try{
			File sFile = new File(srcFile);
			File dFile = new File(dstFile);
			// File.equals compares abstract pathnames, so only identically spelled paths return
			// false here without copying.
			if(sFile.equals(dFile)){
				return flag;
			}
			dFile.createNewFile();
			
			FileInputStream fis = new FileInputStream(sFile);
			FileOutputStream fos = new FileOutputStream(dFile);
			byte[] buf = new byte[4096];
			int i = 0;
			while ((i = fis.read(buf)) != -1){
				fos.write(buf, 0, i);
			}
			fos.flush();
			fos.close();
			fis.close();
			return true;
		}catch (Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * Streams the response into filename + "_temp" (for example "a.zip_temp") and renames it to
	 * filename only after the whole body is read. IO errors propagate to the caller.
	 */
	public static void downloadFile(String urlString, String filename)
			throws IOException {
		// 构造URL 
		URL url = new URL(urlString);
		// 打开连接 
		URLConnection con = url.openConnection();
		// 输入流 
		con.connect();
		InputStream is = con.getInputStream();
		OutputStream  os = null;
		try {
			os = new FileOutputStream (filename+"_temp");
			// 1K的数据缓冲 
			byte[] bs = new byte[1024];

			// 读取到的数据长度 
			int len;
			// 开始读取 
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
		} finally {
			// 完毕，关闭所有链接 
			is.close();
			if (os != null) os.close();
		}
		File file1 = new File(filename+"_temp");
		file1.renameTo(new File(filename));
	}
	
	static{		
		sBitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		random = new Random();
	}
	
	/**
	 * >>>1 clears the sign bit, giving 0..2^31-1, and % max maps that to 0..max-1; max of 0 throws
	 * ArithmeticException.
	 */
	public static int getRandom(int max) {
		return (random.nextInt()>>>1)%max;
	}
	public static int getRandomIn(int min, int max) {
		// Bounds are inclusive: min 3, max 5 gives a non-negative value % 3 + 3, which is in 3..5.
		return getRandom()%(max - min + 1) + min;
	}	
	public static int getRandom() {
		return random.nextInt()>>>1;
	}
	
	
	/**
	 * Prefixes are tested in order; a null subscriber ID or no matching prefix gives UNKNOWN.
	 */
	public static int getSP(Activity act){
		 TelephonyManager telManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		 String imsi = telManager.getSubscriberId();
		 if(imsi!=null){
			 if(imsi.startsWith("46000") ||imsi.startsWith("46002")){
				 return CM;
			 }else if(imsi.startsWith("46001")){
				 return CU;
			 }else if(imsi.startsWith("46003")){
				 return CT;
			 }
		 }
		 return UNKNOWN;
	}
	
	public static boolean getSPInChina(Activity act){
		 TelephonyManager telManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		 String imsi = telManager.getSubscriberId();
		 if(imsi!=null){
			 // Same four prefixes as getSP, so this is true exactly when getSP would not return
			 // UNKNOWN.
			 return imsi.startsWith("46000") ||imsi.startsWith("46002") || imsi.startsWith("46001") || imsi.startsWith("46003");
		 }
		 return false;
	}
	

}
