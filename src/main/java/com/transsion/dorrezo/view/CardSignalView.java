/*
 * Image view that shows a SIM's signal strength. It turns an RSSI into one of five icons from one
 * of three icon sets, and onDraw overlays a slot badge, an absent marker or a selection mark.
 * setCardAbsent, setCardSlot and setCardType all end in setCardRssi. setCardRssi picks the icon
 * through rssiToLevel and getSignalIcon, and reuses the stored rssi so the icon can be re-picked
 * without a new reading. The XML attributes network_type and card_slot give the starting type and
 * slot.
 */
package com.transsion.dorrezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.transsion.dorrezo.R;

import app.util.DensityUtils;
import app.util.NumberUtils;

public class CardSignalView extends AppCompatImageView {

    /**
     * Each of the three arrays is indexed by rssiToLevel and must have five entries. Index 0 is
     * used for readings of 115 or more and index 4 for readings below 85.
     */
    public static final int[] signalIcons = {
        R.drawable.ic_sim_signal_level5,
        R.drawable.ic_sim_signal_level4,
        R.drawable.ic_sim_signal_level3,
        R.drawable.ic_sim_signal_level2,
        R.drawable.ic_sim_signal_level1,
    };

    public static final int[] signalIconsNoSlot = {
        R.mipmap.ic_no_slot_signal_level_5,
        R.mipmap.ic_no_slot_signal_level_4,
        R.mipmap.ic_no_slot_signal_level_3,
        R.mipmap.ic_no_slot_signal_level_2,
        R.mipmap.ic_no_slot_signal_level_1,
    };

    public static final int[] signalIconsAlt = {
        R.mipmap.ic_signal_level_alt5,
        R.mipmap.ic_signal_level_alt4,
        R.mipmap.ic_signal_level_alt3,
        R.mipmap.ic_signal_level_alt2,
        R.mipmap.ic_signal_level_alt1
    };

    /**
     * A value of 1 selects signalIconsAlt ahead of any slot-based choice.
     */
    public int cardType;
    /**
     * Slots 0 and 1 load a badge bitmap. -1, the default, selects signalIconsNoSlot; other values
     * get no badge but the standard icons.
     */
    public int cardSlot;
    public boolean cardAbsent;
    public Bitmap slotBitmap;
    public Bitmap absentBitmap;

    public Rect srcRect;
    public RectF dstRect;
    public Paint paint;
    /**
     * Absolute RSSI value; 115 falls in the weakest level and is the value used when nothing valid
     * is known.
     */
    public int rssi = 115;

    public Drawable activeIcon;
    public Drawable inactiveIcon;

    public boolean iconVisible;
    public boolean highlighted;

    public CardSignalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSignalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        // Both attributes are read before recycle, and the TypedArray must not be touched after
        // that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThemeSignalIcon);
        cardType = typedArray.getInt(R.styleable.ThemeSignalIcon_network_type, 0);
        cardSlot = typedArray.getInt(R.styleable.ThemeSignalIcon_card_slot, -1);

        paint.setColor(context.getColor(R.color.regular_text_color));
        paint.setAntiAlias(true);
        typedArray.recycle();
        // The badge depends on cardSlot, so it must be loaded after the attributes are read.
        slotBitmap = getCardSlotBitmap();
        absentBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sim_absent);

        activeIcon = context.getDrawable(R.drawable.ic_selected);
        inactiveIcon = context.getDrawable(R.drawable.module_not_selected);

        srcRect = new Rect();
        dstRect = new RectF();
    }

    /**
     * Decodes a new bitmap on every call and returns null for slots other than 0 and 1.
     */
    private Bitmap getCardSlotBitmap() {
        if (cardSlot == 0) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sim1);
        } else if (cardSlot == 1) {
            return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sim2);
        }

        return null;
    }

    /**
     * Type 1 wins first, then slot -1, then the standard set. levelIndex must be 0 to 4.
     */
    public final int getSignalIcon(int levelIndex) {

        if (isTypeOne()) {
            return signalIconsAlt[levelIndex];
        }

        if (cardSlot == -1) {
            return signalIconsNoSlot[levelIndex];
        }

        return signalIcons[levelIndex];
    }

    public final boolean isTypeOne() {
        return this.cardType == 1;
    }

    /**
     * Redraws only when either flag actually changes.
     */
    public void setIconState(boolean visible, boolean highlighted) {
        if (visible != iconVisible || highlighted != this.highlighted) {
            this.iconVisible = visible;
            this.highlighted = highlighted;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Drawable drawable = getDrawable();
        int iconWidth = drawable.getIntrinsicWidth();
        int iconHeight = drawable.getIntrinsicHeight();

        if (cardSlot != -1 && slotBitmap != null) {
            // Anchors the badge to the bottom-right corner of the centred signal icon. For a
            // 100x100 view and a 40x40 icon, iconLeft and iconTop are 70. The badge starts 2dp
            // left of 70, ends 5dp above 70, and extends upward by its bitmap height.
            int iconLeft = (getWidth() + iconWidth) / 2;
            int iconTop = (getHeight() + iconHeight) / 2;
            dstRect.left = iconLeft - DensityUtils.dpToPx(getContext(), 2);
            dstRect.right = dstRect.left + slotBitmap.getWidth();
            dstRect.bottom = iconTop - DensityUtils.dpToPx(getContext(), 5);
            dstRect.top = dstRect.bottom - slotBitmap.getHeight();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = slotBitmap.getWidth();
            srcRect.bottom = slotBitmap.getHeight();

            canvas.drawBitmap(slotBitmap, srcRect, dstRect, paint);
        }

        // The absent marker takes precedence, so it is never drawn together with the selection
        // mark.
        if (cardAbsent) {
            dstRect.left = (getWidth() - iconWidth) / 2 + DensityUtils.dpToPx(getContext(), 5);
            dstRect.right = dstRect.left + absentBitmap.getWidth();
            dstRect.top = getResources().getDimensionPixelSize(R.dimen.card_absent_icon_top_position);
            dstRect.bottom = dstRect.top + absentBitmap.getHeight();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = absentBitmap.getWidth();
            srcRect.bottom = absentBitmap.getHeight();

            canvas.drawBitmap(absentBitmap, srcRect, dstRect, paint);
        } else if (iconVisible) {

            // The selection mark is offset 3dp right and 4dp down from the signal icon's top-left
            // corner.
            Drawable icon = highlighted ? activeIcon : inactiveIcon;

            int left = (getWidth() - iconWidth) / 2 + DensityUtils.dpToPx(getContext(), 3);
            int right = left + icon.getIntrinsicWidth();
            int top = (getHeight() - iconHeight) / 2 + DensityUtils.dpToPx(getContext(), 4);
            int bottom = top + icon.getIntrinsicHeight();

            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);

        }
    }

    /**
     * Marking a card absent resets rssi to 115 so the weakest icon shows. Re-applying the slot
     * reloads both the badge and the icon.
     */
    public void setCardAbsent(boolean absent) {

        if (absent != this.cardAbsent) {

            cardAbsent = absent;

            if (absent) {
                rssi = 115;
            }

            setCardSlot(cardSlot);
        }
    }

    public void setCardRssi(String rssiString) {
        int rssi;
        // Any non-digit string, including a negative one such as "-90", falls back to 115 because
        // '-' is not a digit.
        if (TextUtils.isEmpty(rssiString) || !TextUtils.isDigitsOnly(rssiString)) {
            rssi = 115;
        } else {
            rssi = Math.abs(NumberUtils.parseIntSafe(rssiString));
        }
        setCardRssi(rssi);
    }

    // Maps an absolute RSSI value to an icon index; weaker signals give lower indexes.
    public final int rssiToLevel(int rssi) {

        // Thresholds are checked from weakest to strongest. For example, 100 fails the 115 and 105
        // checks and returns 2, while 80 returns 4.
        if (rssi >= 115) {
            return 0;
        }

        if (rssi >= 105) {
            return 1;
        }

        if (rssi >= 95) {
            return 2;
        }

        if (rssi >= 85) {
            return 3;
        }

        return 4;
    }


    public void setCardRssi(int rssi) {
        // The value is stored so that later slot, type or absent changes can re-pick the icon.
        this.rssi = rssi;
        int iconResId = getSignalIcon(rssiToLevel(rssi));
        setImageResource(iconResId);
    }

    public void setCardSlot(int slot) {
        // Reloads the badge even when the slot is unchanged.
        this.cardSlot = slot;
        this.slotBitmap = getCardSlotBitmap();
        setCardRssi(this.rssi);
    }

    public void setCardType(int type) {
        // Only an actual change re-picks the icon.
        if (type != this.cardType) {
            this.cardType = type;
            setCardRssi(rssi);
        }
    }

}
