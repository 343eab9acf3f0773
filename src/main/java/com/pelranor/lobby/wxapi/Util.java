/*
 * Encodes a bitmap as JPEG at quality 100 and can optionally recycle it afterwards.
 */
package com.pelranor.lobby.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * 图片按 JPEG 质量 100 编码后的字节
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
		// The bitmap is recycled only after compress, so the bytes are already in output and the
		// caller must not use it afterwards.
		if (needRecycle)
			bmp.recycle();
		return output.toByteArray();
	}
}
