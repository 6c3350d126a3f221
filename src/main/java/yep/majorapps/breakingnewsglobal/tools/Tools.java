package yep.majorapps.breakingnewsglobal.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Helpers shared by the screens: language, font, cache cleaning and the calls to the news server.
 */
public class Tools {

    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * Puts the app's configuration in the system's language.
     */
    public static void setLangue(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The typeface of the list rows and titles: the system's default one.
     */
    public static Typeface getFont(Context context) {
        return Typeface.DEFAULT;
    }

    /**
     * Deletes a file, or a directory with everything under it.
     */
    public static void deleteDirectoryTree(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectoryTree(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * HTTP GET of the url; returns the body as UTF-8 text. Throws an IOException when the server
     * can't be reached or answers other than 200.
     */
    public static String loadUrl(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * loadUrl for the answers that the server sends Base64-encoded; returns the decoded text.
     */
    public static String loadDecryptedUrl(String url) throws IOException {
        return new String(Base64.decode(loadUrl(url), Base64.DEFAULT), "UTF-8");
    }

    /**
     * Downloads an image; width and height 0 keep its own size.
     */
    public static Bitmap downloadBitmapFromUrl(String url, int width, int height) throws IOException {
        HttpURLConnection connection = open(url);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
        if (bitmap == null) {
            throw new IOException("Not an image: " + url);
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    // Opens a GET connection and checks that the answer is 200.
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + url);
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
