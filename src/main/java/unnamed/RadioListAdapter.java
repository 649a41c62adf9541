/*
 * Shows radios or episodes in the shared row layout through the base adapter's bindRadio. The
 * header and the image transformation are optional and default to null in the shorter
 * constructors.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Rows of radios or episodes, with favourite and menu buttons.
 */
public class RadioListAdapter extends BaseRadioListAdapter<RadioModel> {

    public interface Listener {
        void onFavoriteClick(RadioModel radio, boolean isFavorite);

        void onMoreClick(View view, RadioModel radio, boolean isFavorite);
    }

    private final RoundedCornersTransformation transformation;

    public RadioListAdapter(Context context, ArrayList<RadioModel> items) {
        this(context, items, null);
    }

    public RadioListAdapter(Context context, ArrayList<RadioModel> items, View header) {
        this(context, items, header, null);
    }

    public RadioListAdapter(Context context, ArrayList<RadioModel> items, View header, RoundedCornersTransformation transformation) {
        super(context, items, header, R.layout.item_radio);
        this.transformation = transformation;
    }

    /**
     * Adapts Listener to the base class's favourite and menu callbacks; the menu's favourite flag
     * is taken from radio.isLiked() when the menu is clicked, not when the row was bound.
     */
    public void setListener(Listener listener) {
        setOnFavoriteListener(listener::onFavoriteClick);
        setOnMenuClickListener((view, radio) -> listener.onMoreClick(view, radio, radio.isLiked()));
    }

    @Override
    protected void bind(ItemHolder holder, RadioModel radio) {
        bindRadio(holder, radio, transformation);
    }
}
