/*
 * Reuses BaseRadioListAdapter's shared radio row binding and then hides the favorite button on
 * every row.
 */
package unnamed;

import android.content.Context;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;

/**
 * The user's own radios: name, stream URL and a menu button.
 */
public class MyRadiosAdapter extends BaseRadioListAdapter<RadioModel> {

    public MyRadiosAdapter(Context context, ArrayList<RadioModel> items) {
        // The third argument is passed as null, and item_radio is the row layout.
        super(context, items, null, R.layout.item_radio);
    }

    @Override
    protected void bind(ItemHolder holder, RadioModel radio) {
        bindRadio(holder, radio, null);
        // Runs after bindRadio, so this hidden state overrides any favorite visibility that
        // bindRadio set.
        setShown(holder.btnFavorite, false);
    }
}
