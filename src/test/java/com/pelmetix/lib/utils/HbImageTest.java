/*
 * Checks HbImage against tiny files written to the app's files directory: a PNG that holds only
 * its header, a JPEG that holds only markers up to its frame header, and a text file. The size
 * must come from the header alone. Loading pixels into a requested region and output size must
 * succeed without any pixel data. toBitmap gives null before any load and again after close, and a
 * file with no known header never opens.
 */
package com.pelmetix.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HbImageTest {

    private static String write(String name, ByteBuffer data) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.array());
        }
        return file.getPath();
    }

    private static String png(int width, int height) throws Exception {
        // 33 bytes are the 8-byte signature plus one IHDR chunk (4 length, 4 type, 13 data, 4
        // CRC). Only width and height are filled, so bit depth, color type and the CRC stay zero.
        ByteBuffer header = ByteBuffer.allocate(33);
        header.put(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}).putInt(13).put("IHDR".getBytes())
                .putInt(width).putInt(height);
        return write("a.png", header);
    }

    @Test
    public void appLoadsLibraryAndPngOpensToBlankBitmap() throws Exception {
        assertTrue(HbImage.isNativeAvailable());
        HbImage image = new HbImage("file://" + png(640, 480));
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());
        // Asks for the top-left quarter (320x240) scaled down to 4x2. With no pixel data the load
        // still succeeds, and the last pixel, (3,1), reads as 0.
        assertTrue(image.loadPixels(new Rect(0, 0, 320, 240), 4, 2));
        Bitmap bitmap = image.toBitmap();
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        assertEquals(0, bitmap.getPixel(3, 1));
        image.close();
    }

    @Test
    public void sizeComesFromJpegFrameHeaderAndOtherFilesDoNotOpen() throws Exception {
        // SOI, an APP0 segment, a DHT segment (C4 is no frame), then SOF0 with height 300, width 200.
        ByteBuffer jpeg = ByteBuffer.allocate(48);
        // Bytes written are 20 for SOI and APP0 (its length 16 counts the 2 length bytes and 14
        // zeros), 5 for DHT and 9 for SOF0. The other 14 of the 48 bytes stay zero.
        jpeg.putShort((short) 0xFFD8).putShort((short) 0xFFE0).putShort((short) 16).put(new byte[14])
                .putShort((short) 0xFFC4).putShort((short) 3).put((byte) 0)
                .putShort((short) 0xFFC0).putShort((short) 17).put((byte) 8).putShort((short) 300).putShort((short) 200);
        HbImage image = new HbImage(write("b.jpg", jpeg));
        assertEquals(200, image.getWidth());
        assertEquals(300, image.getHeight());
        // Nothing is loaded yet, so there is no bitmap; after a load, close drops it again.
        assertNull(image.toBitmap());
        assertTrue(image.loadPixels(null, 2, 2));
        image.close();
        assertNull(image.toBitmap());

        // These text bytes match no image header, so the image never opens: it has no size and
        // loads fail.
        HbImage text = new HbImage(write("c.txt", ByteBuffer.wrap("not an image".getBytes())));
        assertFalse(text.hasImage());
        assertFalse(text.loadPixels(null, 2, 2));
        assertEquals(0, text.getWidth());
    }
}
