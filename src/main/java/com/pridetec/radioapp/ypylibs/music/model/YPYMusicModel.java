package com.pridetec.radioapp.ypylibs.music.model;

import com.pridetec.radioapp.ypylibs.model.AbstractModel;

/**
 * Something the player can play: a title and artist, the link it streams from, its image and,
 * once known, its duration in ms (0 while unknown).
 * <p>
 * Part of YPYLibs.
 */
public class YPYMusicModel extends AbstractModel {

    /**
     * Protected so subclass constructors fill them directly; imageUrl has no setter. RadioModel
     * stores all five in its JSON.
     */
    protected String title;
    protected String artist;
    protected String link;
    protected String imageUrl;
    protected long duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
