/*
 * An immutable user record read from a server JSON object; optString turns each missing key into
 * an empty string rather than null.
 */
package com.pridetec.radioapp.model;

import org.json.JSONObject;

/**
 * The signed-in user as the server knows it.
 */
public class UserModel {

    public final String id;
    public final String email;
    public final String name;
    public final String avatar;

    public UserModel(JSONObject o) {
        this.id = o.optString("id");
        this.email = o.optString("email");
        this.name = o.optString("name");
        this.avatar = o.optString("avatar");
    }
}
