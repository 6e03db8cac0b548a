package filter;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of a library directory whose names start with the library's file name, so
 * that stale copies of the library can be found and removed.
 */
public class LibraryFileFilter implements FilenameFilter {
    private final String libraryFileName;

    public LibraryFileFilter(String libraryFileName) {
        this.libraryFileName = libraryFileName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(libraryFileName);
    }
}
