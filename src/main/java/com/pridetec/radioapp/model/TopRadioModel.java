/*
 * Groups three separately fetched radio results for the Live tab: featured, popular and newest.
 * Each is a full ResultModel, so every section keeps its own status, message and list. The fields
 * are set once in the constructor, and a section passed as null stays null.
 */
package com.pridetec.radioapp.model;

import com.pridetec.radioapp.ypylibs.model.ResultModel;

/**
 * The featured, popular and newest sections of the Live tab.
 */
public class TopRadioModel {

    private final ResultModel<RadioModel> featuredRadios;
    private final ResultModel<RadioModel> popularRadios;
    private final ResultModel<RadioModel> newestRadios;

    public TopRadioModel(ResultModel<RadioModel> featuredRadios, ResultModel<RadioModel> popularRadios, ResultModel<RadioModel> newestRadios) {
        this.featuredRadios = featuredRadios;
        this.popularRadios = popularRadios;
        this.newestRadios = newestRadios;
    }

    public ResultModel<RadioModel> getFeaturedRadios() {
        return featuredRadios;
    }

    public ResultModel<RadioModel> getPopularRadios() {
        return popularRadios;
    }

    public ResultModel<RadioModel> getNewestRadios() {
        return newestRadios;
    }
}
