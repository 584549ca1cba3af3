package filesystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

public interface FileSystem {

    /**
     * Implementation backed by java.io.File and Okio.
     */
    FileSystem SYSTEM = new FileSystem() {

        @Override
        public Sink sink(File file) throws FileNotFoundException {
            return Okio.sink(file);
        }

        @Override
        public Sink appendingSink(File file) throws FileNotFoundException {
            // On FileNotFoundException the parent directories are created and the open is retried
            // once; a second failure propagates.
            try {
                return Okio.appendingSink(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.appendingSink(file);
            }
        }

        @Override
        public void deleteContents(File directory) throws IOException {
            File[] files = directory.listFiles();
            // listFiles() returns null when the path is not a directory or cannot be read.
            if (files == null) {
                throw new IOException("not a readable directory: " + directory);
            }
            for (File file : files) {
                // A subdirectory is emptied first because File.delete() fails on a non-empty
                // directory. The directory passed in is kept; only its contents are removed.
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                // Stops at the first failure, and files already deleted stay deleted.
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
            }
        }

        @Override
        public boolean exists(File file) {
            return file.exists();
        }

        @Override
        public void delete(File file) throws IOException {
            // If delete() fails, make sure it's because the file didn't exist!
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        }

        @Override
        public Source source(File file) throws FileNotFoundException {
            try {
                return Okio.source(file);
            } catch (FileNotFoundException e) {
                // Maybe the parent directory doesn't exist? Try creating it first.
                file.getParentFile().mkdirs();
                return Okio.source(file);
            }
        }

        @Override
        public long size(File file) {
            // File.length() returns 0 for a missing file.
            return file.length();
        }

        @Override
        public void rename(File from, File to) throws IOException {
            // A missing target is fine here. If renameTo then fails, the old target is already
            // gone.
            delete(to);
            if (!from.renameTo(to)) {
                throw new IOException("failed to rename " + from + " to " + to);
            }
        }
    };

    /**
     * Opens {@code file}. Creates parent directories and retries if the first attempt fails.
     *
     * @throws FileNotFoundException if file not found
     */
    Source source(File file) throws FileNotFoundException;

    /**
     * Opens {@code file}.
     *
     * @throws FileNotFoundException if file not found
     */
    Sink sink(File file) throws FileNotFoundException;

    /**
     * Opens {@code file} for appending. Creates parent directories and retries if the
     * first attempt fails.
     *
     * @throws FileNotFoundException if file not found
     */
    Sink appendingSink(File file) throws FileNotFoundException;

    /**
     * Deletes {@code file} if it exists. Throws if the file exists and cannot
     * be deleted.
     *
     * @throws IOException if the file exists and cannot be deleted
     */
    void delete(File file) throws IOException;

    /**
     * Returns true if {@code file} exists on the file system.
     */
    boolean exists(File file);

    /**
     * Returns the number of bytes stored in {@code file}, or 0 if it does not
     * exist.
     */
    long size(File file);

    /**
     * Deletes {@code to}, then renames {@code from} to {@code to}. Throws if the file cannot be renamed.
     *
     * @throws IOException if {@code to} cannot be deleted or the file cannot be renamed
     */
    void rename(File from, File to) throws IOException;

    /**
     * Recursively delete the contents of {@code directory}. Throws an IOException if any file could not
     * be deleted, or if {@code directory} is not a readable directory.
     *
     * @param directory file or directory
     */
    void deleteContents(File directory) throws IOException;

}
