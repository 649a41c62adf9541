/*
 * Reuses the horizontal radio card and hides each card's subtitle after the parent has bound it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.pridetec.radioapp.model.RadioModel;

import java.util.ArrayList;

/**
 * Radio cards without a subtitle.
 */
public class CompactRadioAdapter extends HorizontalRadioAdapter {

    public CompactRadioAdapter(Context context, ArrayList<RadioModel> items) {
        super(context, items);
    }

    @Override
    protected void bind(ItemHolder holder, RadioModel radio) {
        super.bind(holder, radio);
        // Runs after super.bind because bindRadio fills tvDesc. The card layout must contain
        // tv_desc.
        holder.tvDesc.setVisibility(View.GONE);
    }
}
