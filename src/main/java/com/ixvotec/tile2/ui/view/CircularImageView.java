/*
 * Draws the view's drawable as a round picture. onDraw turns the current drawable into a bitmap,
 * then paints a ring with borderPaint, a light filled disc with backgroundPaint, the bitmap filled
 * into a smaller circle through a BitmapShader, and a fixed resource image centred on top. The
 * circle size comes from the width and height stored by onSizeChanged, so drawing relies on a size
 * change having happened first. The constructor reads styled attributes for the border colour and
 * can add a drop shadow to the border paint.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvotec.util.Logger;
import com.xiaomi.gamecenter.sdk.log.R;

public class CircularImageView extends ImageView {
    private Paint imagePaint;
    private Paint borderPaint;
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;
    /**
     * Smaller of viewWidth and viewHeight, recomputed on each onDraw; measuring uses it when
     * unconstrained, where it is still 0 before the first draw.
     */
    private int diameter;
    private Paint backgroundPaint;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#151515"));

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#f1f1f1"));

        // Attributes are read by index within the styleable: 0 is a boolean gating the border
        // calls, 1 a colour, 2 a dimension and 3 the shadow flag.
        TypedArray a = context.obtainStyledAttributes(attrs, com.ixvotec.tiles2.R.styleable.CircularImageView, defStyle, 0);
        boolean isEnableAntialias = a.getBoolean(0, true);
        if (isEnableAntialias) {
            // The default is 4dp rounded to the nearest pixel, e.g. density 2.0 gives (int) 8.5 =
            // 8 px.
            setBorderWidth(a.getDimensionPixelOffset(2,
                    (int) (getContext().getResources().getDisplayMetrics().density * 4.0F + 0.5F)));
            // A default of -1 is opaque white (0xFFFFFFFF).
            setBorderColor(a.getColor(1, -1));
        }
        boolean isAddShadow = a.getBoolean(3, false);
        // The array is recycled before addShadow, and it must not be read after this.
        a.recycle();
        if (isAddShadow)
            addShadow();
    }

    /**
     * Truncates instead of rounding, e.g. 3dp at density 1.5 gives 4 px, not 5.
     */
    private int dpToPx(int dp) {
        return (int) (getContext().getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Exact and at-most specs take the full size offered, and an unspecified spec takes diameter;
     * 2 px are then added, so AT_MOST 300 yields 302.
     */
    private int measureHeight(int height_constraints) {
        int result = 0;
        int specHeightMode = MeasureSpec.getMode(height_constraints);
        int specHeigthSize = MeasureSpec.getSize(height_constraints);
        if (specHeightMode == MeasureSpec.EXACTLY || specHeightMode == MeasureSpec.AT_MOST)
            result = specHeigthSize;
        else
            result = diameter;
        result += 2;
        return result;
    }

    private int measureWidth(int width_constraints) {
        int result = 0;
        int specWidthMode = MeasureSpec.getMode(width_constraints);
        int specWidthSize = MeasureSpec.getSize(width_constraints);
        if (specWidthMode == MeasureSpec.EXACTLY || specWidthMode == MeasureSpec.AT_MOST)
            result = specWidthSize;
        else {
            result = diameter;
        }
        return result;
    }

    /**
     * On older platforms, shadow layers on shapes drawn with hardware acceleration are not shown,
     * so a software layer is used for the view.
     */
    public void addShadow() {
        if (Build.VERSION.SDK_INT > 10)
            setLayerType(LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4, 0, 2, Color.BLACK);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Non-bitmap drawables are rasterized at their intrinsic size, or 1 pixel when they have
        // none. createBitmap throws when either size is 0 or negative.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable
                .getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        bitmap = drawableToBitmap(getDrawable());
        if (null == bitmap) {
            return;
        }
        Logger.debug("CircularImageView", "CircularImage onDraw");
        // The circle is anchored at the top-left corner, so any extra width or height stays empty
        // on the right or bottom.
        diameter = viewWidth;
        if (viewHeight < diameter)
            diameter = viewHeight;
        int cx = diameter / 2;
        int cy = diameter / 2;

        // The filter forces antialiasing and bitmap filtering on every draw below, including the
        // final bitmap drawn with a null paint.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);
        // Example: viewWidth 200, viewHeight 240 and density 2 give cx = cy = 100 and border = 6.
        // The ring is stroked at radius 94, the background disc has radius 100 - 12 + 2 = 90, and
        // the image circle has radius 100 - 18 + 1 = 83.
        int border = dpToPx(3);
        int radius = cx - border;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cx + radius);
        borderPaint.setStrokeWidth(border);
        canvas.drawArc(oval, 0, 360, false, borderPaint);

        canvas.drawCircle(cx, cy, cx - border * 2 + dpToPx(1), backgroundPaint);

        // Scaling to the diameter square lines the shader up with the circle's bounding square at
        // the canvas origin. CLAMP repeats edge pixels outside it.
        BitmapShader bs = new BitmapShader(Bitmap.createScaledBitmap(bitmap, cx * 2, cx * 2, false),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(bs);
        canvas.drawCircle(cx, cy, cx - border * 3 + 1, imagePaint);

        // The image is decoded and rescaled on every draw. At density 2 it is 120 px square,
        // placed at (40, 40) when cx is 100.
        Bitmap crown = BitmapFactory.decodeResource(getResources(), 2131165429);
        int crownSize = dpToPx(60);
        crown = Bitmap.createScaledBitmap(crown, crownSize, crownSize, true);
        canvas.drawBitmap(crown, cx - crownSize / 2, cy - crownSize / 2, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setBorderColor(int borderColor) {
        if (borderPaint != null)
            borderPaint.setColor(borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        requestLayout();
        invalidate();
    }
}
