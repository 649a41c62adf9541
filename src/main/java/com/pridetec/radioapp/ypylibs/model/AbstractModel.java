package com.pridetec.radioapp.ypylibs.model;

/**
 * Base of the list models.
 * <p>
 * Part of YPYLibs.
 */
public class AbstractModel {

    /**
     * 0 until a subclass or setId sets it; DataManager matches radios by it.
     */
    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The app shows no ad rows, so no model is an ad.
     */
    public boolean isAd() {
        return false;
    }

    /**
     * Called before a list drops the model; subclasses release what they hold.
     */
    public void onDestroy() {
    }
}
