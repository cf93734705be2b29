package com.android.common;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the files that the SDK shares to the app that receives the share, read only, as
 * content:// URIs: Android refuses file:// URIs in the intents of an app that targets 24 or
 * higher. Not exported; a receiver reads only the URI that the share grants it.
 */
public class SdkFileProvider extends ContentProvider {
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    /** The URI under which this provider serves the file. */
    public static Uri uriFor(File file) {
        // The path is the file's absolute path, which openFile and query read back unchanged; the
        // authority is the package name plus ".files".
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(SdkEnv.context().getPackageName() + ".files").path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        // There is nothing to set up: every call works from its URI alone.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored, so every open is read only whatever the caller asks for.
        return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The name and size that a receiver asks of an openable URI. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored. The cursor always has one row with
        // both columns, and a missing file gives length 0.
        File file = new File(uri.getPath());
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        // A name without a dot gives null, as does an extension MimeTypeMap does not know. For
        // example, "a.tar.gz" looks up "gz".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report 0 rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
