package unnamed;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Writers for text files.
 */
public final class FileWriterFactory {
    private FileWriterFactory() {
    }

    /** A buffered UTF-8 writer that creates or truncates the file at path. */
    public static BufferedWriter create(String path) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
    }
}
