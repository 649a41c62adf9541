/*
 * Shows the episodes of one podcast as a playable list under a header with cover art, title,
 * author, description, episode count and website link. fetchPage finds the feed address, looking
 * it up by podcast id when the model has none, then reads the RSS channel. It stores the channel's
 * description and link on the shared podcastModel and turns each feed item into a RadioModel with
 * its favourite state marked. createAdapter then fills the header from that model and the list
 * size, and sends clicks to the activity. initAdapterView must run before createAdapter, because
 * it builds the corner transformation and the header binding that the adapter uses.
 */
package com.pridetec.radioapp.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.itunes.model.SearchResultModel;
import com.pridetec.radioapp.itunes.model.rss.RssChannelModel;
import com.pridetec.radioapp.itunes.model.rss.RssFeedModel;
import com.pridetec.radioapp.itunes.model.rss.RssItemModel;
import com.pridetec.radioapp.model.PodCastModel;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;

import unnamed.LinkOpener;
import unnamed.PluralFormatter;
import unnamed.ThemeUtils;
import unnamed.NetworkUtils;
import unnamed.PodcastFeedService;
import unnamed.PodcastHeaderBinding;
import unnamed.BaseRadioListAdapter;
import unnamed.RadioListAdapter;

public class FragmentDetailPodCast extends XRadioListFragment<RadioModel> {

    /**
     * Podcast being shown. It is restored from saved state, and fetchPage fills in its feed URL,
     * description and website.
     */
    private PodCastModel podcastModel;
    /**
     * Header inflated in setupHeader and handed to the adapter as its header row; it stays null
     * until then, which applyTheme checks for.
     */
    private PodcastHeaderBinding headerBinding;
    /**
     * Built in initAdapterView from the corner_radius dimension and shared by the header cover and
     * the adapter's rows.
     */
    private RoundedCornersTransformation cornerTransformation;


    private void onEpisodeClick(ArrayList<RadioModel> listItems, RadioModel item) {
        mainActivity.startPlayingList(item, listItems);
    }

    private void onEpisodeMenu(View anchorView, RadioModel item) {
        mainActivity.showPopupMenu(anchorView, item);
    }

    private void onEpisodeChecked(RadioModel item, boolean checked) {
        mainActivity.updateFavorite(item, type, checked);

    }

    /**
     * Starts playback from the first episode with the whole list as the queue; does nothing when
     * the list is null or empty.
     */
    private void onPlayAllClick(View view) {
        if (items != null && items.size() > 0) {
            mainActivity.startPlayingList(items.get(0), items);
        }
    }

    private void openWebsite(String url, View anchorView) {
        LinkOpener.openUrl(mainActivity, url);
    }

    /**
     * Inflates the header without attaching it to the recycler view, since the adapter places it
     * as a row. It fills what is known before the feed loads: cover, blurred background, title,
     * and the author, which falls back to the app name when empty.
     */
    private void setupHeader() {
        BlurTransformation backgroundTransformation = new BlurTransformation();

        headerBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.item_header_detail_podcast, viewBinding.recyclerView, false);

        //Image
        String imageUrl = podcastModel != null ? podcastModel.getImageUrl() : null;

        // One image URL feeds both a rounded cover and a blurred backdrop, each with its own
        // placeholder when the URL is null or the load fails.
        GlideImageLoader.displayImage(mainActivity, headerBinding.imgPodcast, imageUrl, cornerTransformation, R.drawable.ic_podcast_default);
        GlideImageLoader.displayImage(mainActivity, headerBinding.imgBackground, imageUrl, backgroundTransformation, R.drawable.radio_header);

        //Title
        headerBinding.tvTitle.setText(podcastModel != null ? podcastModel.getName() : null);

        //Author
        String author = podcastModel != null ? podcastModel.getAuthor() : null;
        if (TextUtils.isEmpty(author)) {
            author = mainActivity.getString(R.string.app_name);
        }
        headerBinding.tvAuthor.setText(author);

        //Listener
        headerBinding.btnPlayAll.setOnClickListener(this::onPlayAllClick);

        // Theme backgrounds are set here when the header is created and again in applyTheme when
        // the theme changes.
        boolean isDark = ThemeUtils.isDarkMode(mainActivity);
        headerBinding.btnPlayAll.setBackgroundResource(isDark ? R.drawable.btn_dark_rounded_play_all : R.drawable.btn_light_rounded_play_all);
        headerBinding.layoutHeader.setBackgroundResource(isDark ? R.drawable.bg_dark_header_podcast : R.drawable.bg_light_header_podcast);
    }

    /**
     * Fills the parts of the header that depend on loaded data; number is the episode count, taken
     * from the list size in createAdapter.
     */
    private void bindPodcastInfo(int number) {
        if (podcastModel != null) {
            //Description
            String description = podcastModel.getDescription();
            if (!TextUtils.isEmpty(description)) {
                // Feed descriptions may contain HTML markup, so the text is converted to plain
                // text and trimmed before display.
                description = Html.fromHtml(description).toString().trim();
                headerBinding.tvDescription.setText(description);
            }

            //Episode count
            headerBinding.tvEpisodeCount.setText(PluralFormatter.format(
                    mainActivity, number, R.string.format_episode, R.string.format_episodes));

            //Link to website
            String websiteUrl = podcastModel.getWebsite();
            // The website row is hidden when the channel gave no link.
            headerBinding.layoutWebsite.setVisibility(TextUtils.isEmpty(websiteUrl) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(websiteUrl)) {
                final String url = websiteUrl.startsWith("http") ? websiteUrl : "http://" + websiteUrl;
                headerBinding.btnWebsite.setOnClickListener(view -> openWebsite(url, view));
            }
        }
    }

    /**
     * Returns null when offline, when no podcast is set, when no feed URL can be found, or when
     * the channel has no usable episodes. It returns a 203 result with the offline message when
     * the feed can't be read as a channel.
     */
    @Override
    public ResultModel<RadioModel> fetchPage(int page, int pageSize) {
        if (NetworkUtils.isOnline(mainActivity)) {
            if (podcastModel != null) {
                String podcastUrl = podcastModel.getFeedUrl();
                // With no stored feed URL, the podcast is looked up by id and the first match's
                // feed URL is used. That URL is saved on the model so later loads skip the lookup.
                if (TextUtils.isEmpty(podcastUrl)) {
                    SearchResultModel result = PodcastFeedService.lookupPodcast(podcastModel.getId(), "podcast");
                    if (result != null) {
                        ArrayList<PodCastModel> listPodcast = result.getListPodcasts();
                        PodCastModel savedPodcastModel = listPodcast != null && listPodcast.size() > 0 ? listPodcast.get(0) : null;
                        if (savedPodcastModel != null) {
                            podcastModel.setFeedUrl(savedPodcastModel.getFeedUrl());
                            podcastUrl = savedPodcastModel.getFeedUrl();
                        }
                    }
                }

                if (!TextUtils.isEmpty(podcastUrl)) {
                    RssFeedModel rssFeed = PodcastFeedService.fetchRssFeed(podcastUrl);
                    RssChannelModel rssChannel = rssFeed != null ? rssFeed.getChannel() : null;
                    if (rssChannel != null) {

                        //Podcast description and link
                        podcastModel.setDescription(rssChannel.getDescription());
                        // Stored on the shared model so bindPodcastInfo can show them once the
                        // adapter is created.
                        podcastModel.setWebsite(rssChannel.getLink());

                        ArrayList<RssItemModel> listEpisodes = rssChannel.getItemModels();
                        if (listEpisodes != null && listEpisodes.size() > 0) {
                            ArrayList<RadioModel> listRadios = new ArrayList<>();
                            String programName = rssChannel.getTitle();
                            String programAuthor = rssChannel.getITunesAuthor();
                            // Episodes take the channel's title and iTunes author, but their cover
                            // comes from the podcast model's image.
                            String programCover = podcastModel.getImageUrl();

                            for (RssItemModel episode : listEpisodes) {
                                RadioModel radioModel = episode.convertToRadioModel(programName, programAuthor, programCover);
                                // Items that can't be converted are dropped, so the list may be
                                // shorter than the feed.
                                if (radioModel != null) {
                                    listRadios.add(radioModel);
                                }
                            }

                            //Mark the episodes that are favourites
                            mainActivity.dataManager.updateFavoriteStates(listRadios, MainActivity.TYPE_FAVORITE);

                            //Return result
                            ResultModel<RadioModel> result = new ResultModel<>(200, "");
                            // page and pageSize are ignored: the whole feed comes back as one
                            // result with code 200.
                            result.setListModels(listRadios);

                            return result;
                        }
                    } else {
                        //Show feed error message
                        ResultModel<RadioModel> result = new ResultModel<>(203, "");
                        result.setMessage(mainActivity.getString(R.string.info_podcast_offline));
                        return result;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void initAdapterView() {
        //Divider
        setupDivider(2);

        //Page content
        viewBinding.recyclerView.setPadding(
                0, 0, 0, mainActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin));

        //Corner image
        int radiusRounded = mainActivity.getResources().getDimensionPixelOffset(R.dimen.corner_radius);
        cornerTransformation = new RoundedCornersTransformation(radiusRounded, 0);

        setupHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under "model", the same key restoreArgs reads back.
        if (podcastModel != null) {
            outState.putParcelable("model", podcastModel);
        }
    }

    @Override
    public void onAction(int action) {
        super.onAction(action + 1);
    }

    @Override
    public void restoreArgs(Bundle savedInstanceState) {
        super.restoreArgs(savedInstanceState);

        if (savedInstanceState != null) {
            // Replaces podcastModel with whatever was saved; Bundle returns null when nothing was
            // stored under the key.
            podcastModel = savedInstanceState.getParcelable("model");
        }
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        super.applyTheme(isDarkTheme);

        if (headerBinding != null) {
            headerBinding.btnPlayAll.setBackgroundResource(isDarkTheme ? R.drawable.btn_dark_rounded_play_all : R.drawable.btn_light_rounded_play_all);
            headerBinding.layoutHeader.setBackgroundResource(isDarkTheme ? R.drawable.bg_dark_header_podcast : R.drawable.bg_light_header_podcast);
        }
    }

    /**
     * Writes the episode count and feed details into the header, then builds an adapter with that
     * header as its first row. headerBinding must already exist from initAdapterView.
     */
    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> listItems) {
        //Header info
        bindPodcastInfo(listItems.size());

        //Return adapter
        BaseRadioListAdapter<RadioModel> theAdapter = new RadioListAdapter(
                mainActivity, listItems, headerBinding.getRoot(), cornerTransformation);
        // The handlers capture the list passed here, so playing an item queues exactly the items
        // this adapter shows.
        theAdapter.setOnItemClickListener((item) -> onEpisodeClick(listItems, item));
        theAdapter.setOnMenuClickListener((anchorView, item) -> onEpisodeMenu(anchorView, item));
        theAdapter.setOnFavoriteListener((item, itemChecked) -> onEpisodeChecked(item, itemChecked));

        return theAdapter;
    }
}
