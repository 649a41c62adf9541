/*
 * Channel data filled by RssFeedModel.parse, which writes the package-private fields directly
 * while the getters only read them. itemModels collects the episodes in document order and stays
 * empty when the channel has none.
 */
package com.pridetec.radioapp.itunes.model.rss;

import java.util.ArrayList;

/**
 * A podcast's RSS channel and its episodes.
 */
public class RssChannelModel {

    String title;
    String link;
    String description;
    String iTunesAuthor;
    final ArrayList<RssItemModel> itemModels = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getITunesAuthor() {
        return iTunesAuthor;
    }

    public ArrayList<RssItemModel> getItemModels() {
        return itemModels;
    }
}
