// Stand-in for androidx.core.content.FileProvider: shares files of the app's cache and files folders as content:// URIs.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * content://authority/cache/... maps to getCacheDir(), content://authority/files/... to
 * getFilesDir(). Files elsewhere are refused.
 */
public class FileProvider extends ContentProvider {
    /**
     * Fixed roots replace the paths that the library reads from the provider's FILE_PROVIDER_PATHS
     * meta-data XML.
     */
    private static final String[] ROOTS = {"cache", "files"};

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        for (String root : ROOTS) {
            String rootPath = canonical(rootDir(context, root));
            if (path.startsWith(rootPath + "/")) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .appendPath(root).appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Not in the cache or files folder: " + file);
    }

    /**
     * The library also checks in attachInfo that the provider is not exported and grants URI
     * permissions, and throws SecurityException otherwise; this stub checks neither.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        // The projection is ignored here, whereas the library returns only the requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No updates");
    }

    private File fileFor(Uri uri) {
        String root = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        for (String name : ROOTS) {
            if (name.equals(root)) {
                File dir = rootDir(getContext(), name);
                File file = new File(dir, uri.getPath().substring(root.length() + 2));
                if (canonical(file).startsWith(canonical(dir) + "/")) return file;
            }
        }
        throw new IllegalArgumentException("Unknown file: " + uri);
    }

    private static File rootDir(Context context, String root) {
        return "cache".equals(root) ? context.getCacheDir() : context.getFilesDir();
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad path: " + file, e);
        }
    }
}
