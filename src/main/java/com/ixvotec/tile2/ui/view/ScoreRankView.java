/*
 * Draws a row of one scaled icon repeated a number of times set by setRankResource. Each copy
 * fills a 40 by 50 dp cell, laid left to right. onMeasure sizes the view to that row and collapses
 * to zero size when the count is zero, and onDraw then draws nothing of its own.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.ixvotec.util.Logger;

public class ScoreRankView extends View {
  private Bitmap rankBitmap = null;
  private int rankCount = 0;
  private int cellWidth;
  private int cellHeight;
  private int spacing;

  private void initSize() {
    cellHeight = dpToPx(50);
    cellWidth = dpToPx(40);
    // No gap is used, but the measure and draw formulas still include spacing.
    spacing = (int) 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (rankBitmap == null || rankCount == 0) {
      super.onDraw(canvas);
    } else {
      for (int index = 0; index < rankCount; index++) {
        // Cell i starts at i*cellWidth plus i+1 gaps, at the top edge.
        canvas.drawBitmap(rankBitmap, index * cellWidth + spacing * (index + 1), 0, null);
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // At density 2 a cell is 80 px wide, so 3 icons ask for 240 px; the height becomes 0 whenever
    // the width is 0.
    int sizeWidth = measureSize((rankCount > 0) ? (rankCount * (cellWidth + spacing) + spacing) : 0, widthMeasureSpec);
    int sizeHeight = (sizeWidth > 0) ? measureSize(cellHeight, heightMeasureSpec) : 0;
    setMeasuredDimension(sizeWidth, sizeHeight);
  }

  // 测量高宽值
  private int measureSize(int defaultSize, int measureSpec) {
    // EXACTLY uses the given size, AT_MOST caps the wanted size at the given size, and UNSPECIFIED
    // keeps the wanted size.
    int result = defaultSize;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(defaultSize, specSize);
      }
    }
    return result;
  }

  public void setRankResource(int resId, int count) {
    Bitmap rankRawBithmap = BitmapFactory.decodeResource(getResources(), resId);
    // Scaled once to the cell size, so onDraw draws it without scaling.
    rankBitmap = Bitmap.createScaledBitmap(rankRawBithmap, cellWidth, cellHeight, true);
    rankCount = count;
    Logger.debug("ScoreRankView", "setRankResouce count =" + rankCount);
    invalidate();
  }

  public ScoreRankView(Context context) {
    super(context);
    initSize();
  }

  public ScoreRankView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initSize();
  }

  public ScoreRankView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initSize();
  }

  int dpToPx(int dp) {
    // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 40 dp at density 1.5 gives
    // 60.5, which becomes 60.
    return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
  }
}
