/*
 * Generic carrier for one server response: a fixed HTTP status, an optional message, and an
 * optional typed list whose title and type are set together. Only status 200 counts as success.
 * The list stays null until setListModels is called.
 */
package com.pridetec.radioapp.ypylibs.model;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * A server answer: its status and message, and the list it carries with that list's title and type.
 * <p>
 * Part of YPYLibs.
 */
public class ResultModel<T> {

    private final int status;
    private String msg;
    private String title;
    private String type;
    private ArrayList<T> listModels;

    public ResultModel(int status) {
        this.status = status;
    }

    public ResultModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean isResultOk() {
        // Only an exact match with HTTP_OK (200) counts as success; any other code, 201 included,
        // is treated as failure.
        return status == HttpURLConnection.HTTP_OK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setTitleAndType(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }

    public void setListModels(ArrayList<T> listModels) {
        this.listModels = listModels;
    }

    /**
     * Returns null both when no list was set and when the list is empty.
     */
    public T getFirstModel() {
        return listModels != null && listModels.size() > 0 ? listModels.get(0) : null;
    }
}
