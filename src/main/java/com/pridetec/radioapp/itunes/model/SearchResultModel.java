/*
 * Holds the podcasts a directory lookup or search returned; the getter hands back the very list
 * the constructor was given.
 */
package com.pridetec.radioapp.itunes.model;

import com.pridetec.radioapp.model.PodCastModel;

import java.util.ArrayList;

/**
 * The podcasts a directory lookup or search found.
 */
public class SearchResultModel {

    private final ArrayList<PodCastModel> listPodcasts;

    public SearchResultModel(ArrayList<PodCastModel> listPodcasts) {
        this.listPodcasts = listPodcasts;
    }

    public ArrayList<PodCastModel> getListPodcasts() {
        return listPodcasts;
    }
}
