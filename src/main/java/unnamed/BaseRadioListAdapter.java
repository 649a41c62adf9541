/*
 * Base RecyclerView adapter for lists shown under an optional single header view. With a header,
 * adapter position 0 is the header and item positions shift by headerCount. The base wires row
 * clicks and the menu button, then hands each row to the subclass's bind. bindRadio is a shared
 * helper for RadioModel rows and also wires the favourite button. Listeners are read only when a
 * click happens, so setting one after rows are bound still takes effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.bumptech.glide.load.Transformation;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

/**
 * A list of items under an optional header row (view type -1), with click, menu and favourite
 * listeners.
 */
public abstract class BaseRadioListAdapter<T> extends RecyclerView.Adapter<BaseRadioListAdapter.ItemHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public interface OnMenuClickListener<T> {
        void onMenuClick(View view, T item);
    }

    public interface OnFavoriteListener<T> {
        void onFavorite(T item, boolean favorite);
    }

    protected final Context context;
    /**
     * The caller's list is held by reference, so changes to it appear only after a notify call.
     */
    protected final ArrayList<T> items;
    /**
     * When this is null there is no header row, and adapter positions equal item positions.
     */
    private final View header;
    /**
     * The layout inflated for every non-header row.
     */
    private final int layoutId;
    private OnItemClickListener<T> onItemClickListener;
    private OnMenuClickListener<T> onMenuClickListener;
    protected OnFavoriteListener<T> onFavoriteListener;

    protected BaseRadioListAdapter(Context context, ArrayList<T> items, View header, int layoutId) {
        this.context = context;
        this.items = items;
        this.header = header;
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener<T> listener) {
        this.onMenuClickListener = listener;
    }

    public void setOnFavoriteListener(OnFavoriteListener<T> listener) {
        this.onFavoriteListener = listener;
    }

    /**
     * Returns 1 with a header, else 0. For example, with a header and 3 items getItemCount is 4,
     * and adapter position 2 binds items.get(1).
     */
    protected int headerCount() {
        return header != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? -1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size() + headerCount();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The one header view becomes the holder's view. It is first detached from any former
        // parent, since adding a view that already has a parent throws.
        if (viewType == -1) {
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new ItemHolder(header);
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The header row has no item to bind.
        if (getItemViewType(position) == -1) {
            return;
        }
        // The lambdas below capture this item, so a click reports the item bound at that time.
        T item = items.get(position - headerCount());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
        // Only row layouts that contain btn_menu get a menu listener.
        if (holder.btnMenu != null) {
            holder.btnMenu.setOnClickListener(v -> {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick(v, item);
                }
            });
        }
        bind(holder, item);
    }

    /**
     * Called for each non-header row after the click listeners are set; the subclass fills in the
     * row's views.
     */
    protected abstract void bind(ItemHolder holder, T item);

    /**
     * Shows a radio row: image, name in the accent colour while it plays, subtitle and favourite state.
     */
    protected void bindRadio(ItemHolder holder, RadioModel radio, Transformation<Bitmap> transformation) {
        holder.tvName.setText(radio.getTitle());
        holder.tvName.setTextColor(ContextCompat.getColor(context, radio.isPlaying() ? R.color.light_color_accent : R.color.light_text_main_color));
        if (holder.tvDesc != null) {
            holder.tvDesc.setText(radio.getArtist());
        }
        if (transformation != null) {
            GlideImageLoader.displayImage(context, holder.imgRadio, radio.getImageUrl(), transformation, R.drawable.ic_light_play_default);
        } else {
            GlideImageLoader.displayImage(context, holder.imgRadio, radio.getImageUrl(), R.drawable.ic_light_play_default);
        }
        if (holder.btnFavorite != null) {
            holder.btnFavorite.setImageResource(radio.isLiked() ? R.drawable.ic_heart_pink_36dp : R.drawable.ic_heart_outline_black_36dp);
            holder.btnFavorite.setOnClickListener(v -> {
                if (onFavoriteListener != null) {
                    // Passes the radio as T with the opposite of its current liked flag, so a
                    // liked radio asks for false. Subclasses that never call bindRadio leave
                    // btnFavorite without a listener.
                    onFavoriteListener.onFavorite((T) radio, !radio.isLiked());
                }
            });
        }
    }

    /**
     * Shows or hides the view's parent, not the view itself. A null view is ignored.
     */
    static void setShown(View view, boolean shown) {
        if (view != null) {
            ((View) view.getParent()).setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up every known row id. Any id missing from the inflated layout leaves its field null,
     * which is why tvDesc, btnMenu and btnFavorite are checked before use.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView imgRadio;
        final TextView tvName;
        final TextView tvDesc;
        final ImageView btnFavorite;
        final ImageView btnMenu;
        final ImageView btnUpload;
        final ImageView btnDrag;

        ItemHolder(View view) {
            super(view);
            imgRadio = view.findViewById(R.id.img_radio);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            btnFavorite = view.findViewById(R.id.btn_favorite);
            btnMenu = view.findViewById(R.id.btn_menu);
            btnUpload = view.findViewById(R.id.btn_upload);
            btnDrag = view.findViewById(R.id.btn_drag);
        }
    }
}
