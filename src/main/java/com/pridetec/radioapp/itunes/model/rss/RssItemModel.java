package com.pridetec.radioapp.itunes.model.rss;

import android.text.TextUtils;

import com.pridetec.radioapp.model.RadioModel;

/**
 * One episode of a podcast's RSS channel.
 */
public class RssItemModel {

    String title;
    String guid;
    String duration;
    String enclosureUrl;

    /**
     * Makes the playable episode; an item without an enclosure cannot be played and gives null.
     */
    public RadioModel convertToRadioModel(String program, String author, String coverUrl) {
        if (TextUtils.isEmpty(enclosureUrl)) {
            return null;
        }
        // The guid keeps the id stable; without one, the enclosure url is hashed.
        String key = TextUtils.isEmpty(guid) ? enclosureUrl : guid;
        // Masking keeps the id non-negative: a hashCode of -1 becomes 4294967295. The artist is
        // the program name, else the author.
        RadioModel model = new RadioModel(key.hashCode() & 0xffffffffL, title, TextUtils.isEmpty(program) ? author : program, enclosureUrl, coverUrl);
        model.setOnDemand(true);
        model.setDuration(parseDuration(duration));
        return model;
    }

    /**
     * itunes:duration is seconds, mm:ss or h:mm:ss; the result is in ms, 0 when unknown.
     */
    static long parseDuration(String value) {
        // "1:02:03" gives 3723 s, so 3723000 ms; null, empty or non-numeric input gives 0.
        long seconds = 0;
        try {
            for (String part : value.trim().split(":")) {
                seconds = seconds * 60 + Long.parseLong(part);
            }
        } catch (Exception e) {
            return 0;
        }
        return seconds * 1000;
    }
}
