package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import app.util.BackgroundTask;
import util.DateUtils;

public final class ImageLoadTask extends BackgroundTask {
    public final WeakReference activityRef;
    public String url;
    public final long requestId;
    public final WeakReference viewRef;

    public ImageLoadTask(ForecastModelActivity forecastModelActivity, ImageView imageView, long requestId) {
        this.activityRef = new WeakReference(forecastModelActivity);
        this.viewRef = new WeakReference(imageView);
        this.requestId = requestId;
    }

    /**
     * Swallows IOException and ignores null, so finally blocks can pass streams that were never
     * opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.toString();
            }
        }
    }

    /**
     * Sleeps delay ms, buffers the whole response in memory and decodes it. An interrupted sleep,
     * an I/O error, a non-HTTPS address failing the HttpsURLConnection cast or undecodable data
     * all give null instead of an exception.
     */
    public static Bitmap downloadBitmap(String address, long delay) {
        Bitmap bitmap = null;
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            Thread.sleep(delay);
            // Tags this thread's sockets so their traffic is attributed in TrafficStats.
            TrafficStats.setThreadStatsTag(1234);
            URLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(address)
                    .openConnection());
            connection.connect();
            input = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            output = new BufferedOutputStream(bytes, 10240);
            byte[] buffer = new byte[10240];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            // Moves bytes still held in the BufferedOutputStream into bytes; without it the
            // image's tail could be missing from data.
            output.flush();
            byte[] data = bytes.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.toString();
        } finally {
            closeQuietly(input);
            closeQuietly(output);
        }
        return bitmap;
    }

    @Override
    public final Object doInBackground(Object obj) {
        String address = (String) obj;
        // The unrewritten address is kept, so onPostExecute uses the caller's address as the cache
        // key.
        this.url = address;
        String secureAddress = address.replace("http://", "https://");
        Bitmap bitmap = null;
        long delay = 0;
        // Pauses grow by 100 ms after each failure: 0, 100, ... 900 ms, 4500 ms in all, before
        // null is returned.
        for (int attempt = 0; attempt < 10; attempt++) {
            try {
                bitmap = downloadBitmap(secureAddress, delay);
            } catch (Exception e) {
                e.getMessage();
            }
            if (bitmap != null) {
                break;
            }
            delay += 100;
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // If the activity was collected, nothing happens and the bitmap is not recycled.
        WeakReference weakReference = this.activityRef;
        if (weakReference != null) {
            ForecastModelActivity forecastModelActivity = (ForecastModelActivity) weakReference.get();
            if (forecastModelActivity != null) {
                if (forecastModelActivity._wait != this.requestId) {
                    // result of an outdated request: only release the bitmap
                    if (bitmap == null) {
                        return;
                    }
                } else {
                    forecastModelActivity.setProgressVisible(false);
                    ImageView imageView = (ImageView) this.viewRef.get();
                    if (imageView != null) {
                        if (bitmap != null) {
                            forecastModelActivity._descriptions.put(this.url, bitmap);
                            imageView.setImageBitmap(bitmap);
                            return;
                        }
                        // A failed current request clears the old image and shows the option
                        // dialog with code 16.
                        imageView.setImageBitmap(null);
                        forecastModelActivity.showOptionDialog(16, DateUtils.getString(forecastModelActivity, R.string.dialog_title_failed), DateUtils.getString(forecastModelActivity, R.string.image_not_available));
                        return;
                    }
                    // With the view gone, a downloaded bitmap has no consumer and is recycled
                    // below.
                    if (bitmap == null) {
                        return;
                    }
                }
                bitmap.recycle();
            }
        }
    }
}
