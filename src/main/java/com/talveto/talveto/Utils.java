/*
 * Helpers shared by the screens and list adapters. One draws an unread count onto a layered menu
 * icon through the nested BadgeDrawable; the other fetches a row's picture through the
 * application's Volley queue. loadImage treats the view's tag as the owner of a pending load, so
 * only the most recent URL bound to a view may set its bitmap.
 */
package com.talveto.talveto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.talveto.talveto.app.AppController;

public class Utils {

    /**
     * Puts the count on the ic_badge layer of the messages icon. The badge is drawn only above 0.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        BadgeDrawable badge;
        // Reuse the badge if this icon already has one
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reusing the existing badge avoids stacking a new drawable on every count change; the
        // first call finds no BadgeDrawable in the layer and creates one.
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        // mutate keeps this change from reaching other drawables loaded from the same resource,
        // which share state until mutated.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /**
     * Loads a row's picture from its URL into the view. A recycled row keeps only its newest URL.
     */
    public static void loadImage(final ImageView view, final String url) {
        // Clearing first keeps a recycled row from showing its previous picture while the new one
        // loads. A null or empty URL leaves the view blank but still takes the tag, so an older
        // pending load can no longer land here.
        view.setImageDrawable(null);
        view.setTag(url);
        if (url == null || url.equals("")) {
            return;
        }
        // Width and height limits of 0 mean no downscaling, and RGB_565 stores two bytes a pixel
        // with no alpha; the error listener is null, so a failed load leaves the view blank.
        AppController.getInstance().addToRequestQueue(new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // If the row was rebound to another URL while this request ran, the tag no
                        // longer matches and the bitmap is dropped.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    /**
     * The unread count in a red circle at the icon's top right.
     */
    static class BadgeDrawable extends Drawable {
        private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;

        BadgeDrawable(Context context) {
            badgePaint.setColor(Color.RED);
            textPaint.setColor(Color.WHITE);
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 11 scaled by screen density, so the text is 22 pixels on a density-2 screen.
            textPaint.setTextSize(11 * context.getResources().getDisplayMetrics().density);
        }

        void setCount(int count) {
            this.count = count;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (count <= 0) {
                return;
            }
            Rect bounds = getBounds();
            // The radius is a quarter of the larger side, so a 48 by 48 icon gets a 12 pixel
            // circle centred at (right - 12, top + 12), touching the top and right edges.
            float radius = Math.max(bounds.width(), bounds.height()) / 4f;
            float x = bounds.right - radius;
            float y = bounds.top + radius;
            canvas.drawCircle(x, y, radius, badgePaint);
            // Counts above 99 show "99+". Ascent is negative, so subtracting half of descent plus
            // ascent moves the baseline down and centres the glyphs on y.
            canvas.drawText(count > 99 ? "99+" : String.valueOf(count), x,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Translucent, because most of the bounds stay transparent around the circle.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
