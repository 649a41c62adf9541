// Part of the stand-in for the LikeButton library (see com.like.LikeButton).
package unnamed;

import com.like.LikeButton;

public interface OnLikeListener {
    void onLiked(LikeButton likeButton);

    void onUnLiked(LikeButton likeButton);
}
