package com.pridetec.radioapp.model;

import com.pridetec.radioapp.ypylibs.model.AbstractModel;

import org.json.JSONObject;

/**
 * A genre, or a country: a name and an image that open a list of radios.
 */
public class GenreModel extends AbstractModel {

    private final String name;
    private final String image;

    /**
     * Missing keys give id 0 and empty strings, as optLong and optString do.
     */
    public GenreModel(JSONObject o) {
        this.id = o.optLong("id");
        this.name = o.optString("name");
        this.image = o.optString("image");
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
