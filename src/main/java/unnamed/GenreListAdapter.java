/*
 * Grid cells from item_genre showing a genre's name and image. The optional header and the click
 * listeners come from the base adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.GenreModel;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

/**
 * Grid cells of genres or countries.
 */
public class GenreListAdapter extends BaseRadioListAdapter<GenreModel> {

    public GenreListAdapter(Context context, ArrayList<GenreModel> items, View header) {
        super(context, items, header, R.layout.item_genre);
    }

    @Override
    protected void bind(ItemHolder holder, GenreModel genre) {
        holder.tvName.setText(genre.getName());
        // The image goes into the holder's imgRadio view, with the podcast default image as
        // placeholder.
        GlideImageLoader.displayImage(context, holder.imgRadio, genre.getImage(), R.drawable.ic_podcast_default);
    }
}
