package io.zaltalia.rdr2map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;

import io.github.inflationx.calligraphy3.CalligraphyUtils;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import io.zaltalia.sonsoftheforestmap.R;

/**
 * Generates marker icon bitmaps from a text bubble layout, with Calligraphy font support.
 */
public class IconGenerator {
    public static final int STYLE_1 = 1;
    public static final int STYLE_2 = 2;
    public static final int STYLE_3 = 3;
    public static final int STYLE_4 = 4;
    public static final int STYLE_5 = 5;
    public static final int STYLE_6 = 6;
    public static final int STYLE_7 = 7;

    public final Context context;
    public ViewGroup container;
    public RotationLayout rotationLayout;
    public TextView textView;
    public View contentView;
    public int orientation;
    /**
     * Default anchor (0.5, 1) is the bottom centre of the unrotated bubble.
     */
    public float anchorU = 0.5F;
    public float anchorV = 1;

    public IconGenerator(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        container = (ViewGroup) inflater.inflate(R.layout.amu_text_bubble, null);
        rotationLayout = (RotationLayout) container.getChildAt(0);
        contentView = textView = (TextView) rotationLayout.findViewById(R.id.amu_text);

        // setStyle only changes the text appearance, not the background.
        setStyle(STYLE_1);
    }

    /**
     * Renders the current bubble into a bitmap, rotated by the current orientation.
     */
    public Bitmap render() {
        // UNSPECIFIED lets the bubble take its natural size, which then becomes the bitmap size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(spec, spec);
        int measuredWidth = container.getMeasuredWidth();
        int measuredHeight = container.getMeasuredHeight();
        container.layout(0, 0, measuredWidth, measuredHeight);

        int width = measuredWidth;
        int height = measuredHeight;
        // Orientations 1 and 3 are quarter turns, so width and height swap.
        if (orientation == 1 || orientation == 3) {
            width = measuredHeight;
            height = measuredWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Transparent so pixels outside the bubble background stay clear.
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        // Each translate keeps the rotated drawing inside the bitmap. For case 1, a point (x, y)
        // lands at (width - y, x), and width is the measured height. Orientation 0 draws
        // unchanged.
        switch (orientation) {
            case 1:
                canvas.translate(width, 0);
                canvas.rotate(90);
                break;
            case 3:
                canvas.translate(0, height);
                canvas.rotate(270);
                break;
            case 2:
                canvas.rotate(180, width / 2, height / 2);
                break;
        }
        container.draw(canvas);

        return bitmap;
    }

    /**
     * Sets the supplied text and renders the icon.
     */
    public Bitmap makeIcon(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
        return render();
    }

    /**
     * ARGB background colour per style. STYLE_1, STYLE_2 and unknown values fall back to opaque
     * white.
     */
    public static int colorForStyle(int style) {
        switch (style) {
            case STYLE_3:
                return 0xffcc0000;
            case STYLE_4:
                return 0xff0099cc;
            case STYLE_5:
                return 0xff669900;
            case STYLE_6:
                return 0xff9933cc;
            case STYLE_7:
                return 0xFFFF8800;
            default:
                return 0xffffffff;
        }
    }

    /**
     * Light text for the coloured styles 3 to 7, dark text otherwise, matching colorForStyle's
     * white default.
     */
    public static int textAppearanceFor(int style) {
        return style == STYLE_3 || style == STYLE_4 || style == STYLE_5
                || style == STYLE_6 || style == STYLE_7
                ? R.style.amu_Bubble_TextAppearance_Light : R.style.amu_Bubble_TextAppearance_Dark;
    }

    /**
     * Maps an unrotated anchor onto the turned bitmap. With defaults (0.5, 1) at orientation 1, U
     * becomes 0 and V becomes 0.5, the middle of the left edge. Throws for any orientation outside
     * 0 to 3.
     */
    public final float anchorFor(float v, float w) {
        switch (orientation) {
            case 0:
                return v;
            case 1:
                return 1 - w;
            case 3:
                return w;
            case 2:
                return 1 - v;
        }
        throw new IllegalStateException();
    }

    /**
     * Sets the background drawable
     */
    public void setBackground(Drawable drawable) {
        // The drawable's own padding is copied so content sits inside its frame. Null resets the
        // padding to zero.
        container.setBackgroundDrawable(drawable);
        if (drawable != null) {
            Rect rect = new Rect();
            drawable.getPadding(rect);
            container.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        } else {
            container.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Sets the content view for the generator.
     */
    public void setContentView(View view) {
        // Replaces the default text view. textView becomes null unless the new view holds an
        // amu_text TextView; after that, makeIcon, applyFont and setTextAppearance leave text
        // untouched.
        rotationLayout.removeAllViews();
        rotationLayout.addView(view);
        contentView = view;
        View possibleTextView = rotationLayout.findViewById(R.id.amu_text);
        textView = (possibleTextView instanceof TextView) ? (TextView) possibleTextView : null;
    }

    /**
     * Applies the map label font to the text field.
     */
    public void applyFont(Context context) {
        if (textView != null) {
            CalligraphyUtils.applyFontToTextView(textView, TypefaceUtils.load(context.getAssets(), context.getString(R.string.font_map_label)));
        }
    }

    /**
     * Sets the textAppearance for the current text
     */
    public void setTextAppearance(Context context, int appearance) {
        if (textView != null) {
            textView.setTextAppearance(context, appearance);
        }
    }

    /**
     * Returns the anchor point U for the current style at 0 degree rotation. When a marker using
     * this style has its orientation set to 0 degree, accepting this anchor point will ensure that
     * its position is unchanged after calling {@link #setOrientation}.
     */
    public float getAnchorU() {
        return anchorFor(anchorU, anchorV);
    }

    /**
     * Returns the anchor point V for the current style at 0 degree rotation. When a marker using
     * this style has its orientation set to 0 degree, accepting this anchor point will ensure that
     * its position is unchanged after calling {@link #setOrientation}.
     */
    public float getAnchorV() {
        return anchorFor(anchorV, anchorU);
    }

    /**
     * Sets the padding for the content. Beware - this overwrites existing paddings.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        // Applies to whatever contentView is current, including one set by setContentView.
        contentView.setPadding(left, top, right, bottom);
    }

    /**
     * Set the rotation of the icon, in degrees.
     */
    public void setRotation(int rotation) {
        // Rotates the content inside rotationLayout, separate from orientation, which turns the
        // whole rendered bitmap.
        rotationLayout.setViewRotation(rotation);
    }

    /**
     * Set the orientation of the icon, in degrees.
     */
    public void setOrientation(int degrees) {
        // Rounds down to quarter turns: -90 gives 3, 450 gives 1, 45 gives 0. Degrees below -360
        // give a negative value that anchorFor rejects.
        orientation = (degrees + 360) % 360 / 90;
    }

    /**
     * Sets the style of the icon.
     */
    public void setStyle(int style) {
        setTextAppearance(context, textAppearanceFor(style));
    }

    public void setAppearanceRes(int appearance) {
        setTextAppearance(context, appearance);
    }
}
