// Stand-in for the phone's media store (MediaStore, authority "media"): a few plain photos in its gallery, the pictures an image picker lists.
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Gallery extends ContentProvider {

    /** How many photos the gallery holds. */
    public static final int PHOTOS = 10;
    private static final String[] COLUMNS = {"_id", "_data", "mime_type", "width", "height", "_size", "_display_name",
            "bucket_id", "bucket_display_name", "date_added", "date_modified", "duration", "orientation", "media_type"};
    private final List<File> photos = new ArrayList<>();

    /** Takes the photos: plain-coloured JPEGs in the phone's DCIM/Camera folder. */
    @Override
    public boolean onCreate() {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        folder.mkdirs();
        for (int i = 1; i <= PHOTOS; i++) {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics paint = image.getGraphics();
            paint.setColor(Color.getHSBColor(i / (float) PHOTOS, 0.6f, 0.9f));
            paint.fillRect(0, 0, 320, 240);
            File photo = new File(folder, "IMG_" + i + ".jpg");
            try {
                ImageIO.write(image, "jpg", photo);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            photos.add(photo);
        }
        return true;
    }

    /** As the 5-argument query, a page of it when the arguments give a limit and offset. */
    @Override
    public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
        Bundle args = queryArgs == null ? Bundle.EMPTY : queryArgs;
        String page = args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT, args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER));
        if (args.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            page = "limit " + args.getInt(ContentResolver.QUERY_ARG_LIMIT) + " offset " + args.getInt(ContentResolver.QUERY_ARG_OFFSET);
        }
        return query(uri, projection, null, null, page);
    }

    /** Every photo (the gallery holds nothing else), newest first, or the one whose id ends the uri; the requested columns; a "limit N offset M" in the sort order pages them. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only a "limit N offset M" in the sort order is read; the rest of the sort order, the
        // selection and its arguments are ignored, unlike MediaStore, which sorts and filters by
        // them.
        Matcher page = Pattern.compile("(?i)limit (\\d+)(?: offset (\\d+))?").matcher(sortOrder == null ? "" : sortOrder);
        int limit = page.find() ? Integer.parseInt(page.group(1)) : Integer.MAX_VALUE;
        int offset = limit < Integer.MAX_VALUE && page.group(2) != null ? Integer.parseInt(page.group(2)) : 0;
        String last = uri.getLastPathSegment();
        long only = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = photos.size() - offset; i >= 1 && cursor.getCount() < limit; i--) {
            if (only >= 0 && only != i) {
                continue;
            }
            File photo = photos.get(i - 1);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = column(columns[c], i, photo);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    private static Object column(String name, int id, File photo) {
        switch (name) {
            case "_id":
                return id;
            case "_data":
                return photo.getPath();
            case "mime_type":
                return "image/jpeg";
            case "width":
                return 320;
            case "height":
                return 240;
            case "_size":
                return photo.length();
            case "_display_name":
                return photo.getName();
            case "bucket_id":
                return 1;
            case "bucket_display_name":
                return "Camera";
            case "date_added":
            case "date_modified":
                return photo.lastModified() / 1000 + id;
            case "media_type":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            default:
                // A column the gallery does not know gives 0 here, where MediaStore rejects a
                // column it does not have.
                return 0;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = Integer.parseInt(uri.getLastPathSegment());
        // The mode is ignored and the photo always opens read-only, where MediaStore opens it as
        // the mode asks.
        return ParcelFileDescriptor.open(photos.get(id - 1), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gives image/jpeg, unlike MediaStore, which gives a directory type for a
        // collection uri.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and no uri comes back, unlike MediaStore, which adds a row and returns
        // its uri.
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
