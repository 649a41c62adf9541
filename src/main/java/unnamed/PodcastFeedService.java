/*
 * Both methods download through RadioRepository, parse the text, and return null instead of
 * throwing on any failure. lookupPodcast turns the JSON results array into PodCastModel items, and
 * fetchRssFeed passes the XML to RssFeedModel.parse as bytes.
 */
package unnamed;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.RadioApplication;
import com.pridetec.radioapp.itunes.model.SearchResultModel;
import com.pridetec.radioapp.itunes.model.rss.RssFeedModel;
import com.pridetec.radioapp.model.PodCastModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The podcast directory (lookup by id) and the podcasts' RSS feeds. Blocking: call off the main thread.
 */
public class PodcastFeedService {

    public static SearchResultModel lookupPodcast(long id, String entity) {
        try {
            // The query is appended to the url_server string resource, and entity is inserted as
            // given, without encoding.
            String json = RadioRepository.download(RadioApplication.getInstance().getString(R.string.url_server)
                    + "lookup?id=" + id + "&entity=" + entity, null);
            // A null download and a missing results key both lead to a null return.
            JSONArray results = json == null ? null : new JSONObject(json).optJSONArray("results");
            if (results == null) {
                return null;
            }
            ArrayList<PodCastModel> podcasts = new ArrayList<>();
            for (int i = 0; i < results.length(); i++) {
                // A malformed entry throws, so the whole lookup returns null rather than a partial
                // list.
                podcasts.add(new PodCastModel(results.getJSONObject(i)));
            }
            return new SearchResultModel(podcasts);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The parsed feed, or null when it cannot be fetched or read.
     */
    public static RssFeedModel fetchRssFeed(String url) {
        try {
            String xml = RadioRepository.download(url, null);
            // The downloaded text is turned back into UTF-8 bytes because the parser reads a
            // stream.
            return xml == null ? null : RssFeedModel.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
