/*
 * A podcast directory entry built from a search-result JSON object, and Parcelable so it can
 * travel in intents and bundles. The JSON constructor reads the collection id, name, artist,
 * artwork URL and, if present, the feed URL. Description and website start null and can be set
 * later, as the feed URL can. writeToParcel writes all seven fields, and CREATOR reads them back
 * in the same order.
 */
package com.pridetec.radioapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A podcast from the podcast directory, with its feed and website once known.
 */
public class PodCastModel implements Parcelable {

    private final long id;
    private final String name;
    private final String author;
    private final String imageUrl;
    private String feedUrl;
    private String description;
    private String website;

    public PodCastModel(JSONObject o) {
        // A missing feedUrl gives null rather than the empty string optString gives the other
        // missing keys, so callers can tell that an entry has no feed.
        this(o.optLong("collectionId"), o.optString("collectionName"), o.optString("artistName"),
                o.optString("artworkUrl600"), o.optString("feedUrl", null));
    }

    private PodCastModel(long id, String name, String author, String imageUrl, String feedUrl) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.imageUrl = imageUrl;
        this.feedUrl = feedUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(imageUrl);
        dest.writeString(feedUrl);
        dest.writeString(description);
        dest.writeString(website);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them: the id, the four
     * constructor strings, then description and website. Changing one order without the other
     * scrambles the fields.
     */
    public static final Creator<PodCastModel> CREATOR = new Creator<PodCastModel>() {
        @Override
        public PodCastModel createFromParcel(Parcel in) {
            PodCastModel model = new PodCastModel(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString());
            model.description = in.readString();
            model.website = in.readString();
            return model;
        }

        @Override
        public PodCastModel[] newArray(int size) {
            return new PodCastModel[size];
        }
    };
}
