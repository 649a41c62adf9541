/*
 * Holds the podcast detail header's images, text fields and action controls, each found once by id
 * beneath the root in the constructor, while the root itself goes to SimpleDataBinding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bloopbytes.estonia.R;

public class PodcastHeaderBinding extends SimpleDataBinding {
    public final ImageView imgPodcast;
    public final ImageView imgBackground;
    public final TextView tvTitle;
    public final TextView tvAuthor;
    public final TextView tvDescription;
    public final TextView tvEpisodeCount;
    /**
     * btnPlayAll and btnWebsite are typed TextView, so their layout ids must name TextViews or
     * subclasses, or the assignment throws ClassCastException.
     */
    public final TextView btnPlayAll;
    public final LinearLayout layoutHeader;
    public final LinearLayout layoutWebsite;
    public final TextView btnWebsite;

    public PodcastHeaderBinding(View root) {
        // Each lookup returns the first view with that id under root, so the ids need to be unique
        // within this header layout.
        super(root);
        imgPodcast = root.findViewById(R.id.img_podcast);
        imgBackground = root.findViewById(R.id.img_background);
        tvTitle = root.findViewById(R.id.tv_title);
        tvAuthor = root.findViewById(R.id.tv_author);
        tvDescription = root.findViewById(R.id.tv_description);
        tvEpisodeCount = root.findViewById(R.id.tv_episode_count);
        btnPlayAll = root.findViewById(R.id.btn_play_all);
        layoutHeader = root.findViewById(R.id.layout_header);
        layoutWebsite = root.findViewById(R.id.layout_website);
        btnWebsite = root.findViewById(R.id.btn_website);
    }
}
