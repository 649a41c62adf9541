/*
 * The one playable model for radios, podcast episodes and files on the device; it adds a file path
 * and state flags to YPYMusicModel. fromJson and toJson use the keys of DataManager's on-device
 * list cache, so the title is stored under name and the artist under tags. liked and playing are
 * left out of the JSON because they are runtime states set after loading.
 */
package com.pridetec.radioapp.model;

import com.pridetec.radioapp.ypylibs.music.model.YPYMusicModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A radio station, a podcast episode (on demand) or a file on the device (downloaded or recorded).
 */
public class RadioModel extends YPYMusicModel {

    private String filePath;
    private boolean liked;
    private boolean uploaded;
    private boolean playing;
    private boolean onDemand;
    private boolean downloaded;
    private boolean live;

    public RadioModel(long id, String title, String artist, String link, String imageUrl) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public static RadioModel fromJson(JSONObject o) {
        // Missing keys give 0, false or an empty string. Only path defaults to null, so a stream
        // with no file keeps no path.
        RadioModel model = new RadioModel(o.optLong("id"), o.optString("name"), o.optString("tags"), o.optString("link"), o.optString("image"));
        model.duration = o.optLong("duration");
        model.filePath = o.optString("path", null);
        model.onDemand = o.optBoolean("on_demand");
        model.downloaded = o.optBoolean("downloaded");
        model.uploaded = o.optBoolean("uploaded");
        model.live = o.optBoolean("live");
        return model;
    }

    /**
     * Writes every field except liked and playing. A null filePath leaves no path key, because
     * JSONObject.put with a null value removes the key, and fromJson reads the missing key back as
     * null.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("id", id).put("name", title).put("tags", artist).put("link", link)
                .put("image", imageUrl).put("duration", duration).put("path", filePath).put("on_demand", onDemand)
                .put("downloaded", downloaded).put("uploaded", uploaded).put("live", live);
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Keeps downloaded in step with the path: any non-null path marks the radio as a file on the
     * device, and null clears that mark.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
        this.downloaded = filePath != null;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * A podcast episode: it has a length, can be sought and downloaded.
     */
    public boolean isOnDemand() {
        return onDemand;
    }

    public void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    /**
     * A file on the device, downloaded or recorded.
     */
    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Only an on-demand episode that is not yet saved offers a download; a downloaded episode
     * gives false.
     */
    public boolean isDownloadable() {
        return onDemand && !downloaded;
    }

    /**
     * A stream the user added under My radios: it has no catalogue entry to favourite.
     */
    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
