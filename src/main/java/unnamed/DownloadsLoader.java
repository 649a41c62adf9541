/*
 * Manages two folders in app-specific external storage, one for downloads and one for records. The
 * static loaders list a folder as RadioModels inside a ResultModel. The instance downloads an
 * episode link into a ".part" file on a background thread, renames it once complete, and reports
 * back on the UI thread. The ".part" suffix keeps unfinished downloads out of the listings and out
 * of isDownloaded, since fileFor never carries it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's folders on the device: downloaded episodes and recorded streams.
 */
public class DownloadsLoader {

    private final Activity activity;

    public DownloadsLoader(Activity activity) {
        this.activity = activity;
    }

    public static File getDownloadDir(Context context) {
        return folder(context, "downloads");
    }

    public static File getRecordDir(Context context) {
        return folder(context, "records");
    }

    private static File folder(Context context, String name) {
        File folder = new File(context.getExternalFilesDir(null), name);
        // Creates the folder on first use; an existing folder is left as it is.
        folder.mkdirs();
        return folder;
    }

    public static ResultModel<RadioModel> loadDownloads(Context context) {
        return load(getDownloadDir(context));
    }

    public static ResultModel<RadioModel> loadRecords(Context context) {
        return load(getRecordDir(context));
    }

    /**
     * The folder's files, newest first.
     */
    private static ResultModel<RadioModel> load(File folder) {
        // Files ending in ".part" are downloads still being written, so they are skipped.
        File[] files = folder.listFiles(file -> file.isFile() && !file.getName().endsWith(".part"));
        ArrayList<RadioModel> models = new ArrayList<>();
        if (files != null) {
            // Sorted by lastModified, descending.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                // The id is the path's hash widened to an unsigned long, so a hash of -1 gives
                // 4294967295 and the same path always gives the same id. The title is the file
                // name, and the next field is the folder name.
                RadioModel model = new RadioModel(file.getAbsolutePath().hashCode() & 0xffffffffL, file.getName(), folder.getName(),
                        file.getAbsolutePath(), null);
                model.setFilePath(file.getAbsolutePath());
                models.add(model);
            }
        }
        // Reports HTTP_OK even when the folder is empty or listFiles returns null; the list is
        // then empty.
        ResultModel<RadioModel> result = new ResultModel<>(HttpURLConnection.HTTP_OK);
        result.setListModels(models);
        return result;
    }

    /**
     * Copies the input to the output, then closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // try-with-resources closes both streams even when read or write throws.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
            }
        }
    }

    public static void deleteUri(Context context, Uri uri) {
        context.getContentResolver().delete(uri, null, null);
    }

    private File fileFor(RadioModel model) {
        // The file is keyed by the cleaned title alone, so two episodes with the same title map to
        // one file.
        return new File(getDownloadDir(activity), fileName(model.getTitle()) + ".mp3");
    }

    /**
     * The title with the characters a file name cannot hold replaced.
     */
    static String fileName(String title) {
        // For example, "a/b: c" becomes "a_b_ c".
        return title.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }

    public boolean isDownloaded(RadioModel model) {
        return fileFor(model).exists();
    }

    /**
     * Downloads an episode into the downloads folder off the main thread, then runs onDone on it.
     */
    public void download(RadioModel model, Runnable onDone) {
        File file = fileFor(model);
        File part = new File(file.getPath() + ".part");
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            try {
                // copy closes both the connection stream and the file stream.
                copy(new URL(model.getLink()).openStream(), new FileOutputStream(part));
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the partial file is removed and a toast is posted to the UI thread;
                // onDone does not run.
                part.delete();
                activity.runOnUiThread(() -> Toast.makeText(activity, R.string.info_server_error, Toast.LENGTH_SHORT).show());
                return;
            }
            // The file gets its final name only after the whole stream has been copied, so
            // isDownloaded never sees a partial file.
            part.renameTo(file);
            activity.runOnUiThread(onDone);
        });
    }
}
