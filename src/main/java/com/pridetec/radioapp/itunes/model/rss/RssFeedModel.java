/*
 * Parses an RSS document into one channel and its items in a single pass of Android's
 * XmlPullParser. parse tracks an open channel and an open item. A channel tag starts a new
 * channel, an item tag starts an item appended to it, and known child tags fill whichever of the
 * two is open. The result wraps the last channel seen, or null when there was none.
 */
package com.pridetec.radioapp.itunes.model.rss;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * An RSS feed; its channel is null when the document has none.
 */
public class RssFeedModel {

    private final RssChannelModel channel;

    public RssFeedModel(RssChannelModel channel) {
        this.channel = channel;
    }

    public RssChannelModel getChannel() {
        return channel;
    }

    public static RssFeedModel parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, a prefixed name such as itunes:author arrives as one literal tag
        // name, which the switches below match.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        RssChannelModel channel = null;
        RssItemModel item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String tag = parser.getName();
            // Closing an item ends it, so later title or link tags set the channel's fields again.
            // The event test runs first, so text events, whose name is null, never reach equals.
            if (event == XmlPullParser.END_TAG && tag.equals("item")) {
                item = null;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if (tag.equals("channel")) {
                channel = new RssChannelModel();
            } else if (channel == null) {
                continue;
            } else if (tag.equals("item")) {
                item = new RssItemModel();
                channel.itemModels.add(item);
            } else if (item != null) {
                switch (tag) {
                    case "title": item.title = parser.nextText(); break;
                    case "guid": item.guid = parser.nextText(); break;
                    case "itunes:duration": item.duration = parser.nextText(); break;
                    // An enclosure carries its address in its url attribute, not as text.
                    case "enclosure": item.enclosureUrl = parser.getAttributeValue(null, "url"); break;
                }
            } else {
                switch (tag) {
                    case "title": channel.title = parser.nextText(); break;
                    case "link": channel.link = parser.nextText(); break;
                    case "description": channel.description = parser.nextText(); break;
                    case "itunes:author": channel.iTunesAuthor = parser.nextText(); break;
                }
            }
        }
        return new RssFeedModel(channel);
    }
}
