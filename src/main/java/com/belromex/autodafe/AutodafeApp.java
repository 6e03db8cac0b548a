/*
 * Loads the "autodafe" native library, first through the system loader and, if that fails, by
 * copying the matching ABI's library out of an archive into the app's private "lib" directory and
 * loading it by absolute path. loadNativeLibrary drives the flow and records success in the set
 * exposed by a ReinitPurchaseCallback built on each call, returning early when the name is already
 * in that set. unpackZippedLibrary removes stale copies, locates the archive entry for a supported
 * ABI and copies it with up to five attempts. Every unrecoverable failure surfaces as an
 * UnsatisfiedLinkError.
 */
package com.belromex.autodafe;

import app.task.ReinitPurchaseCallback;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import prefs.PrefsHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import filter.LibraryFileFilter;

import callback.ApphudStartCallback;

import webtools.ddm.com.webtools.App;

public class AutodafeApp extends Application {
    /**
     * Static holder assigned from the argument of loadNativeLibrary on every call.
     */
    private static AutodafeApp context;

	public static void loadNativeLibrary(App context) {
		AutodafeApp.context = context;
		ReinitPurchaseCallback manager = new ReinitPurchaseCallback(19);
        final HashSet<String> loadedLibraries = (HashSet<String>) manager.loadedLibraries;

        final String libraryName = "autodafe";
        ReinitPurchaseCallback.log("Beginning load of %s...", libraryName);

        if (loadedLibraries.contains(libraryName)) {
            ReinitPurchaseCallback.log("%s already loaded previously!", libraryName);
            return;
        }

        /* Find the library and load it normally. */
        boolean loadedSuccessfully;

        try {
            // The system loader resolves the name through the app's native library path; an
            // UnsatisfiedLinkError here is caught and triggers the extraction fallback instead of
            // failing.
            System.loadLibrary(libraryName);
            loadedSuccessfully = true;
            ReinitPurchaseCallback.log("%s (%s) was loaded normally!", libraryName, null);
        } catch (UnsatisfiedLinkError e) {
            ReinitPurchaseCallback.log("Loading the library normally failed: %s", Log.getStackTraceString(e));
            ReinitPurchaseCallback.log("%s (%s) was not loaded normally, re-linking...", libraryName, null);
            loadedSuccessfully = false;
        }

        if (loadedSuccessfully) {
            // Only a successful load adds the name, so a failed attempt is retried from scratch on
            // the next call.
            loadedLibraries.add(libraryName);
            return;
        }

        /* Throws an exception on failure. */
        File directory = manager.getLibraryFile(context);
        // An existing file is reused first; if it cannot be loaded, the library is extracted
        // again and loaded once more.
        if (!directory.exists()) {
            unpackZippedLibrary(context, manager, directory);
        }

        String absolutePath = directory.getAbsolutePath();
        try {
            // A file from an earlier run may be truncated or built for another ABI, so a failed
            // load forces one re-extraction before giving up; a second failure propagates to the
            // caller.
            System.load(absolutePath);
        } catch (UnsatisfiedLinkError e) {
            unpackZippedLibrary(context, manager, directory);
            System.load(absolutePath);
        }
        loadedLibraries.add(libraryName);
        ReinitPurchaseCallback.log("%s (%s) was re-linked!", libraryName, null);
	}


	private static void unpackZippedLibrary(App context, ReinitPurchaseCallback manager, File extractedLibrary) throws UnsatisfiedLinkError {

        final String libraryName = "autodafe";
        // Turns the bare name into the platform file name, e.g. "libautodafe.so" on Android, which
        // is both the filter pattern and the archive entry name.
        final String libraryFileName = System.mapLibraryName(libraryName);

        /*
         * Remove old libraries.
         */

        File directory = context.getDir("lib", Context.MODE_PRIVATE);
        String libPath = manager.getLibraryFile(context).getAbsolutePath();
        // listFiles returns null when the directory cannot be read, hence the check before the
        // loop.
        File[] oldLibs = directory.listFiles(new LibraryFileFilter(libraryFileName));
        if (oldLibs != null) {
            for (File candidateLib : oldLibs) {
                String candidateLibPath = candidateLib.getAbsolutePath();
                // Every matching file except the target path is deleted, so only the copy about to
                // be rewritten survives.
                if (!candidateLibPath.equals(libPath)) {
                    candidateLib.delete();
                }
            }
        }

        /*
         * Find the libray inside the zip.
         */
        String[] supportedAbis = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS : (Build.CPU_ABI2 == null || Build.CPU_ABI2.length() == 0) ? new String[]{Build.CPU_ABI} : new String[]{Build.CPU_ABI, Build.CPU_ABI2};
        PrefsHolder result = null;
        result = ApphudStartCallback.findLibrary(context, supportedAbis, libraryFileName);
        if (result == null) {
            String[] availableLibraries;
            try {
                // The list only enriches the error message; if listing throws, the exception text
                // appears in its place.
                availableLibraries = ApphudStartCallback.listLibraries(context, libraryFileName);
            } catch (final Exception e) {
                availableLibraries = new String[]{e.toString()};
            }
            throw new UnsatisfiedLinkError("Could not find '" + libraryFileName + "'. Looked for: " + Arrays.toString(supportedAbis) + ", but only found: " + Arrays.toString(availableLibraries) + '.');
        }

        /*
         * Extract the library.
         */

        int numAttempts = 0;
        ZipFile containingArchive = (ZipFile) result.zipFile;
        boolean extractedSucessfully = false;
        IOException lastError = null;
        while (numAttempts < 5 && !extractedSucessfully) {
            numAttempts++;
            // startOffset counts bytes copied and endOffset holds the file length afterwards;
            // starting them at different values keeps an attempt that never reaches the check from
            // counting as a match.
            long startOffset = -1;
            long endOffset = -2;
            ReinitPurchaseCallback.log("Found %s! Extracting...", libraryFileName);

            InputStream is = null;
            FileOutputStream os = null;
            try {
                // When the file neither exists nor can be created, the attempt is still counted
                // but nothing is written.
                if (extractedLibrary.exists() || extractedLibrary.createNewFile()) {
                    try {
                        ZipEntry libraryEntry = (ZipEntry) result.zipEntry;
                        is = containingArchive.getInputStream(libraryEntry);
                        startOffset = 0;
                        os = new FileOutputStream(extractedLibrary);
                        byte[] buf = new byte[4096];
                        int current_bytes;
                        while ((current_bytes = is.read(buf)) != -1) {
                            os.write(buf, 0, current_bytes);
                            startOffset += current_bytes;
                        }
                        os.flush();
                        // Syncing the descriptor forces the bytes to disk before the length is
                        // read back.
                        os.getFD().sync();
                        endOffset = extractedLibrary.length();
                        // For example, reads of 4096 and 1000 bytes give startOffset 5096; only a
                        // file length of 5096 marks success, otherwise the loop tries again.
                        if (startOffset == endOffset) {
                            extractedSucessfully = true;
                        }
                    } catch (FileNotFoundException e) {
                        /* extractedSuccessfully is already false */
                        lastError = e;
                    } catch (IOException e) {
                        /* extractedSuccessfully is already false */
                        lastError = e;
                    }
                }
            } catch (IOException e1) {
                /* extractedSuccessfully is already false */
                lastError = e1;
            } finally {
                // Both streams are closed after every attempt, including when one was never
                // opened.
                ApphudStartCallback.closeQuietly(is);
                ApphudStartCallback.closeQuietly(os);
            }
        }
        try {
            // The archive stays open across all attempts and is closed once, with close errors
            // ignored.
            containingArchive.close();
        } catch (IOException e) {
            /* No-op */
        }
        // If every attempt fails, the partial file is removed and an UnsatisfiedLinkError
        // carrying the last extraction error is thrown.
        if (!extractedSucessfully) {
            extractedLibrary.delete();
            UnsatisfiedLinkError error = new UnsatisfiedLinkError("Could not extract '" + libraryFileName + "' after " + numAttempts + " attempts.");
            error.initCause(lastError);
            throw error;
        }
        if (extractedSucessfully) {
            // make the extracted library readable and executable for everyone
            extractedLibrary.setReadable(true, false);
            extractedLibrary.setExecutable(true, false);
            // Unlike the two calls above, write permission is granted to the owner only.
            extractedLibrary.setWritable(true);
        }

    }
}
