/*
 * Queries MediaStore for every external image, newest first by date added, on a single background
 * thread created on demand. Rows whose path is null or whose file is gone are dropped. Each kept
 * image goes into the flat list and into the Folder for its bucket name, and folders are ordered
 * by the newest image seen in each. Results and failures both reach the Listener on the worker
 * thread. abortLoadImages cancels the running task and shuts the executor down; a later load
 * creates a fresh one.
 */
package com.image.gallery.imagepicker.ui.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.image.gallery.imagepicker.model.Folder;
import com.image.gallery.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Reads the device's images from MediaStore on a background thread, newest first, skipping files
 * that no longer exist, and groups them into folders by bucket.
 */
public class ImageFileLoader {
    public interface Listener {
        void onLoaded(List<Image> images, List<Folder> folders);

        /**
         * Receives any Exception thrown while querying, including the NullPointerException raised
         * when no cursor is returned.
         */
        void onFailed(Throwable throwable);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    private final Context context;
    private ExecutorService executor;
    private Future<?> task;

    public ImageFileLoader(Context context) {
        // Keeps the application context so the loader does not hold on to an Activity during the
        // background query.
        this.context = context.getApplicationContext();
    }

    public void loadDeviceImages(Listener listener) {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        task = executor.submit(() -> {
            try {
                List<Image> images = new ArrayList<>();
                List<Folder> folders = new ArrayList<>();
                query(images, folders);
                // After abortLoadImages interrupts the worker, a query that finishes is not
                // delivered.
                if (!Thread.currentThread().isInterrupted()) listener.onLoaded(images, folders);
            } catch (Exception e) {
                listener.onFailed(e);
            }
        });
    }

    /**
     * Works when nothing was started: both fields are checked for null before use.
     */
    public void abortLoadImages() {
        if (task != null) task.cancel(true);
        task = null;
        if (executor != null) executor.shutdownNow();
        executor = null;
    }

    /**
     * Package-private and synchronous; it appends to the two lists it is given.
     */
    void query(List<Image> images, List<Folder> folders) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) throw new NullPointerException("no image cursor");
        // Insertion order is kept, so the folder list follows the order in which buckets first
        // appear in the newest-first scan.
        LinkedHashMap<String, Folder> byName = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Skips MediaStore rows that point at files no longer on disk.
                if (path == null || !new File(path).exists()) continue;
                Image image = new Image(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)), path);
                images.add(image);
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Without a bucket name, the file's parent directory name is used; for example
                // "/sdcard/DCIM/Camera/a.jpg" gives "Camera".
                if (bucket == null) bucket = new File(path).getParentFile().getName();
                Folder folder = byName.get(bucket);
                if (folder == null) {
                    folder = new Folder(bucket);
                    byName.put(bucket, folder);
                }
                folder.getImages().add(image);
            }
        } finally {
            // Closed in finally so that an exception partway through the scan still releases the
            // cursor.
            cursor.close();
        }
        folders.addAll(byName.values());
    }
}
