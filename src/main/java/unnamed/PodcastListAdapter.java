/*
 * Shows podcasts in the shared radio row layout with no header: the name goes in the name field,
 * the author in the description field, and the artwork goes through the image loader with the
 * given corner transformation.
 */
package unnamed;

import android.content.Context;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.PodCastModel;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rows of podcasts: artwork, name and author.
 */
public class PodcastListAdapter extends BaseRadioListAdapter<PodCastModel> {

    private final RoundedCornersTransformation transformation;

    public PodcastListAdapter(Context context, ArrayList<PodCastModel> items, RoundedCornersTransformation transformation) {
        super(context, items, null, R.layout.item_radio);
        this.transformation = transformation;
    }

    /**
     * The favourite and menu buttons are hidden on every bind, since podcast rows set no listener
     * for either.
     */
    @Override
    protected void bind(ItemHolder holder, PodCastModel podcast) {
        holder.tvName.setText(podcast.getName());
        holder.tvDesc.setText(podcast.getAuthor());
        GlideImageLoader.displayImage(context, holder.imgRadio, podcast.getImageUrl(), transformation, R.drawable.ic_podcast_default);
        setShown(holder.btnFavorite, false);
        setShown(holder.btnMenu, false);
    }
}
