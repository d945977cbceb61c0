package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images named by a plain path or a file://, assets:// or content:// URI.
 */
public final class BitmapLoader {

    private BitmapLoader() {
    }

    /** The whole image; null when it can't be decoded. */
    public static Bitmap load(String path) throws IOException {
        return load(path, 0);
    }

    /**
     * The image scaled down by powers of two while both sides stay at least minSize; 0 keeps the
     * full size.
     */
    static Bitmap load(String path, int minSize) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (minSize > 0) {
            opts.inJustDecodeBounds = true;
            decode(path, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (opts.outWidth / (opts.inSampleSize * 2) >= minSize
                    && opts.outHeight / (opts.inSampleSize * 2) >= minSize) {
                opts.inSampleSize *= 2;
            }
        }
        return decode(path, opts);
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) throws IOException {
        InputStream in;
        if (path.startsWith("assets://")) {
            in = AppContext.context.getAssets().open(path.substring(9));
        } else if (path.startsWith("content://")) {
            in = AppContext.context.getContentResolver().openInputStream(Uri.parse(path));
        } else {
            in = new FileInputStream(path.startsWith("file://") ? path.substring(7) : path);
        }
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    /** A content URI of a local file becomes that file's path; any other URI stays as it is. */
    public static Uri normalize(Uri uri) {
        if (uri != null && "content".equals(uri.getScheme())) {
            Uri resolved = resolveContentUri(uri);
            if (resolved != null) return resolved;
        }
        return uri;
    }

    /** The path of the file behind a content URI, as a Uri; null when the provider names none. */
    public static Uri resolveContentUri(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = AppContext.context.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!StringUtils.isEmpty(path)) return Uri.parse(path);
            }
        } catch (Exception e) {
            AppLog.w(e, "Can't resolve %s", uri);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }
}
