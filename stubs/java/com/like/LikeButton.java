// Stand-in for the LikeButton library, written from this app's callers: an ImageView that shows a
// like or an unlike drawable and toggles between them on a click.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {
    private OnLikeListener listener;
    private boolean liked;
    private int likeRes;
    private int unlikeRes;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A click here only swaps the drawables. The library also plays an animation.
        setOnClickListener(v -> {
            setLiked(!liked);
            if (listener != null) {
                if (liked) {
                    listener.liked(this);
                } else {
                    listener.unLiked(this);
                }
            }
        });
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        int res = liked ? likeRes : unlikeRes;
        if (res != 0) {
            setImageResource(res);
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLikeDrawableRes(int res) {
        likeRes = res;
        setLiked(liked);
    }

    public void setUnlikeDrawableRes(int res) {
        unlikeRes = res;
        setLiked(liked);
    }
}
