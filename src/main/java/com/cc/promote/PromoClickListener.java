/*
 * Single-method callback that receives the VideoItem of the tapped promoted app.
 */
package com.cc.promote;

import com.cc.promote.model.VideoItem;

/**
 * Told when a promoted app in the promo row is tapped.
 */
public interface PromoClickListener {
    void onClick(VideoItem item);
}
