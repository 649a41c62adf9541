/*
 * Radio cards from item_radio_card, without a header. Each card is filled by bindRadio with no
 * image transformation.
 */
package unnamed;

import android.content.Context;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;

/**
 * Radio cards of a Live tab section, side by side.
 */
public class HorizontalRadioAdapter extends BaseRadioListAdapter<RadioModel> {

    public HorizontalRadioAdapter(Context context, ArrayList<RadioModel> items) {
        super(context, items, null, R.layout.item_radio_card);
    }

    @Override
    protected void bind(ItemHolder holder, RadioModel radio) {
        bindRadio(holder, radio, null);
    }
}
