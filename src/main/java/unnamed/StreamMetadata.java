/*
 * Requests a stream with the Icy-MetaData header. When the server sends an icy-metaint interval,
 * the loop reads that many audio bytes, then a length byte and a metadata block, and reports each
 * new StreamTitle; without one, it copies plain 8192-byte reads. start runs the loop on a new
 * thread, while stop, startRecording and finishRecording act from other threads through the
 * volatile stopped flag and record stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a stream over HTTP on its own thread: the track titles its ICY metadata carries go to the
 * listener, and while a recording runs its audio bytes go to the record file.
 */
public class StreamMetadata implements Runnable {

    public static class TrackInfo extends PlaybackInfo.Track {
    }

    public interface Listener {
        void onTrackInfo(TrackInfo info);
    }

    private final String url;
    private final Listener listener;
    private volatile boolean stopped;
    /**
     * Null when not recording; the loop copies it to a local once per chunk, so a concurrent
     * finishRecording cannot clear it between the check and the write.
     */
    private volatile OutputStream record;

    public StreamMetadata(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void start() {
        new Thread(this, "stream-metadata").start();
    }

    public void stop() {
        stopped = true;
        finishRecording();
    }

    public void startRecording(File file) throws IOException {
        record = new FileOutputStream(file);
    }

    public void finishRecording() {
        OutputStream out = record;
        // Clearing the field before closing keeps the reader from taking the stream again; a
        // second call finds null and does nothing.
        record = null;
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Icy-MetaData", "1");
            int metaInt = connection.getHeaderFieldInt("icy-metaint", 0);
            try (InputStream in = new BufferedInputStream(connection.getInputStream())) {
                byte[] audio = new byte[metaInt > 0 ? metaInt : 8192];
                String lastTitle = null;
                while (!stopped) {
                    // A short final count at the end of the stream is still written; 0 or less
                    // ends the loop.
                    int count = metaInt > 0 ? readFully(in, audio, metaInt) : in.read(audio);
                    if (count <= 0) {
                        break;
                    }
                    OutputStream out = record;
                    if (out != null) {
                        out.write(audio, 0, count);
                    }
                    if (metaInt > 0) {
                        // The length byte counts 16-byte units: 2 gives a 32-byte block, and 0
                        // gives an empty one, which parseTitle answers with null.
                        byte[] meta = new byte[in.read() * 16];
                        readFully(in, meta, meta.length);
                        String title = parseTitle(new String(meta, StandardCharsets.UTF_8));
                        if (title != null && !title.equals(lastTitle) && !stopped) {
                            lastTitle = title;
                            listener.onTrackInfo(toTrackInfo(title));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs however the loop ends, so a recording file is closed even when the stream fails.
        finishRecording();
    }

    private static int readFully(InputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        for (int n; total < length && (n = in.read(buffer, total, length - total)) > 0; ) {
            total += n;
        }
        return total;
    }

    /**
     * The text of StreamTitle='…'; in a metadata block, or null when the block has none.
     */
    static String parseTitle(String meta) {
        int start = meta.indexOf("StreamTitle='");
        int end = start < 0 ? -1 : meta.indexOf("';", start);
        // 13 is the length of StreamTitle=', so "StreamTitle='A - B';" gives "A - B".
        return end < 0 ? null : meta.substring(start + 13, end);
    }

    /**
     * "Artist - Title" gives the title and the artist as subtitle; anything else is the title alone.
     */
    static TrackInfo toTrackInfo(String streamTitle) {
        TrackInfo info = new TrackInfo();
        // Only the first " - " splits, and its three characters are skipped: "A - B" gives title B
        // and subtitle A.
        int dash = streamTitle.indexOf(" - ");
        info.title = dash < 0 ? streamTitle : streamTitle.substring(dash + 3);
        info.subtitle = dash < 0 ? null : streamTitle.substring(0, dash);
        return info;
    }
}
