package com.pelmetix.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.Closeable;
import java.nio.ByteBuffer;

import unnamed.AppLog;
import unnamed.BitmapLoader;
import unnamed.CacheLocator;

/**
 * Image opened and decoded through a native handle.
 */
public class HbImage implements Closeable {
	/**
	 * Looked up once, lazily, and shared by all instances.
	 */
	private static volatile String cacheDir;
	/**
	 * Null until the first isNativeAvailable call, after which the probe result is returned
	 * without probing again.
	 */
	private static volatile Boolean nativeAvailable;

	private static native boolean nCopyBitsToBuffer(long handle, ByteBuffer dst);
	public static native String nGetResizedCachedFile(long handle, int dstWidth, int dstHeight);
	private static native int nGetSrcHeight(long handle);
	private static native int nGetSrcWidth(long handle);
	private static native boolean nLoadPixels(long handle, int left, int top, int rectWidth, int rectHeight, int dstWidth, int dstHeight);
	private static native long nOpenFile(String libPath, String pathName);
	private static native void nRelease(long handle);
	public static native boolean nSaveToJpeg(long handle, String filePath);
	public static native boolean nUploadTexture(long handle, int dstWidth, int dstHeight, int pixelType);
	/**
	 * Loads the native library "hbimage"; the App calls this once at start. A failure is logged
	 * and isNativeAvailable then reports false.
	 */
	public static void loadNativeLibrary() {
		try {
			System.loadLibrary("hbimage");
		} catch (UnsatisfiedLinkError ex) {
			AppLog.warn("Native library hbimage not loaded: %s", ex.getMessage());
		}
	}

	public static boolean isNativeAvailable() {
		// Availability is probed by calling a native method and treating UnsatisfiedLinkError as
		// meaning the library is not linked.
		if (nativeAvailable != null) return nativeAvailable.booleanValue();
		try {
			nRelease(0L);
		} catch (UnsatisfiedLinkError ex) {
			nativeAvailable = Boolean.FALSE;
			return false;
		}
		nativeAvailable = Boolean.TRUE;
		return true;
	}

	// fields
	public int loadedWidth, loadedHeight;
	/**
	 * Null whenever no image is open or the open failed.
	 */
	public Point sourceSize;
	private String sourcePath;
	public volatile long nativeHandle;

	public HbImage() {
	}
	public HbImage(String srcPath) {
		openSource(srcPath);
	}
	
	private boolean openSource(String srcPath) {
		close();
		if (srcPath != null && srcPath.startsWith("file://")) srcPath = srcPath.substring(7);
		if (srcPath != null && srcPath.startsWith("content://")) {
			final Uri resolved = BitmapLoader.resolveContentUri(Uri.parse(srcPath));
			final String resolvedPath = resolved != null ? resolved.toString() : null;
			srcPath = resolvedPath != null ? resolvedPath : srcPath;
			if (srcPath == null) AppLog.warn("Can't resolve content uri '%s'", srcPath);
		}
		if (srcPath == null) {
			AppLog.warn("Can't open data for file %s", srcPath);
			sourceSize = null;
			return false;
		}
		final String cdir =
				cacheDir != null ? cacheDir :
				(cacheDir = CacheLocator.getCacheDir());
		// A zero handle means the open failed. It is still stored below, leaving the object empty.
		final long newHandle = nOpenFile(cdir, srcPath);
		if (newHandle != 0L) {
			sourceSize = new Point(nGetSrcWidth(newHandle), nGetSrcHeight(newHandle));
			sourcePath = srcPath;
		} else {
			sourceSize = null;
		}
		synchronized (this) {
			nativeHandle = newHandle;
		}
		return sourceSize != null;
	}
	
	@Override
	public void close() {
		// The handle is read and cleared under the instance lock and then released outside it, so
		// a concurrent openSource store does not interleave with the swap.
		if (nativeHandle != 0L) {
			final long oldHandle;
			synchronized (this) {
				oldHandle = nativeHandle;
				nativeHandle = 0L;
			}
			nRelease(oldHandle);
			loadedHeight = loadedWidth = 0;
			sourceSize = null;
			sourcePath = null;
		}
	}
	
	public final boolean hasImage() {
		return nativeHandle != 0L && sourceSize != null;
	}
	
	public final int getWidth() {
		return sourceSize != null ? sourceSize.x : 0;
	}
	
	public final int getHeight() {
		return sourceSize != null ? sourceSize.y : 0;
	}
	
	public final boolean loadPixels(Rect srcRect, int dstWidth, int dstHeight) {
		boolean success = false;
		// An open handle and a positive target size are required. Otherwise false is returned and
		// the loaded size stays as it was.
		if (this.nativeHandle != 0L && dstWidth > 0 && dstHeight > 0) {
			if (srcRect != null) {
				success = nLoadPixels(this.nativeHandle, srcRect.left, srcRect.top, srcRect.width(), srcRect.height(), dstWidth, dstHeight);
			} else {
				success = nLoadPixels(this.nativeHandle, 0, 0, -1, -1, dstWidth, dstHeight);
			}
			// The loaded size is recorded only on success, and toBitmap sizes its buffer from it.
			if (success) {
				loadedWidth = dstWidth;
				loadedHeight = dstHeight;
			}
		}
		return success;
	}

	@Override
	protected void finalize() throws Throwable {
		// Releases the handle when close was never called.
		if (nativeHandle != 0L) nRelease(nativeHandle);
		super.finalize();
	}

	/**
	 * Copies the loaded pixels into an Android bitmap.
	 * @return Bitmap or null
	 */
	public final Bitmap toBitmap() {
		if (!hasImage() || ! (loadedWidth > 0 && loadedHeight > 0)) {
			return null;
		}
		// Uses 4 bytes per pixel to match ARGB_8888; for example, 100×50 needs 20000 bytes.
		final ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(loadedWidth * 4 * loadedHeight);
		if (nCopyBitsToBuffer(this.nativeHandle, pixelBuffer)) {
			Bitmap bmp = null;
			try {
				bmp = Bitmap.createBitmap(loadedWidth, loadedHeight, Bitmap.Config.ARGB_8888);
				bmp.copyPixelsFromBuffer(pixelBuffer);
			} catch (Throwable ex) {
				AppLog.error("copyPixelsFromBuffer failed", ex);
				if (bmp != null && !bmp.isRecycled()) bmp.recycle();
				bmp = null;
			}
			return bmp;
		}
		return null;
	}
}
