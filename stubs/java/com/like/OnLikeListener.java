// Part of the stand-in for the LikeButton library (see com.like.LikeButton).
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
