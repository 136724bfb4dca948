/*
 * Draws a bar chart of prices with black axes, a tick and label under each bar slot, and the price
 * printed above each nonzero bar. Margins are sized from the measured text "99" plus fixed dp
 * gaps. Bars scale so the largest price reaches the top margin, and a sample curve is shown until
 * setupCurve supplies data.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

public class PriceChartView extends View {

    /**
     * mLabels is read with the same index as mPrices, so it needs at least as many entries.
     */
    public String[] mLabels;
    public float[] mPrices;

    void setupInitialCurve() {
        mPrices = new float[]{1, 2, 0, 4, 5, 6, 17};
        mLabels = new String[]{"0", "1", "2", "3", "4", "5", "6+"};
    }

    public PriceChartView(Context context) {
        super(context);
        setupInitialCurve();
    }

    public PriceChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInitialCurve();
    }

    public PriceChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupInitialCurve();
    }

    public void setupCurve(float[] prices, String[] labels) {
        mPrices = prices;
        mLabels = labels;
    }

    float dpToPixels(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Centers the text on x by its measured width and treats y as the top, moving the baseline
     * down by the height of "a".
     */
    void drawCenteredText(Canvas canvas, String text, float x, float y, Paint textPaint) {
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        float w = textBounds.width();
        textPaint.getTextBounds("a", 0, 1, textBounds);
        canvas.drawText(text, x - w/2, y + textBounds.height(), textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textPaint = new Paint();
        textPaint.setColor(0xFF000000);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(dpToPixels(15));
        textPaint.setAntiAlias(true);

        Rect textBounds = new Rect();
        textPaint.getTextBounds("99", 0, 2, textBounds);

        Paint linePaint = new Paint();
        linePaint.setColor(0xFF000000);
        float tickLen = dpToPixels(5);
        float textPad = dpToPixels(15);

        // Both margins come from the size of "99" plus the tick length and text gap, leaving room
        // for the label row under the axis.
        float leftPad = textBounds.width() + tickLen + textPad;
        float bottomPad = textBounds.height() + textPad + tickLen;
        canvas.drawLine(leftPad, 0, leftPad, getHeight() - bottomPad, linePaint);
        canvas.drawLine(leftPad, getHeight() - bottomPad, getWidth(), getHeight() - bottomPad, linePaint);

        float chartWidth = getWidth() - leftPad;
        float chartHeight = getHeight() - bottomPad - textPad;

        // Each price gets an equal slot. Ticks sit at slot centers, and bars span the middle half
        // of a slot, from a quarter to three quarters of its width.
        float division = chartWidth / mPrices.length;
        float maxPrice = 0;
        for(int i=0; i<mPrices.length; i++) {
            maxPrice = Math.max(mPrices[i], maxPrice);
        }

        {
            float textWidth = textBounds.width();
            for(int i=0; i<mPrices.length; i++) {
                float x = leftPad + i * division + division/2;
                float target_y = getHeight() - bottomPad + tickLen;
                canvas.drawLine(x, getHeight() - bottomPad, x, target_y, linePaint);

                drawCenteredText(canvas, String.valueOf(mLabels[i]), x, target_y + textPad, textPaint);
            }
        }

        //Draw bars
        linePaint.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLUE, Color.GREEN, Shader.TileMode.MIRROR));
        // The gradient shader is set only after the axes and ticks are drawn, so those stay black.
        // Prices print with at most two decimals, for example 4.5 or 17.
        DecimalFormat df = new DecimalFormat("#.##");
        for(int i=0; i<mPrices.length; i++) {
            // Zero prices draw no bar or label. When every price is zero every bar is skipped, so
            // the division by maxPrice below never meets zero.
            if(mPrices[i] == 0)
                continue;

            // The top of the largest price's bar lands at textPad, leaving room for its label.
            // Example with the initial data: maxPrice 17 and price 4 give y = 13/17 of chartHeight
            // plus textPad.
            float y = (maxPrice - mPrices[i]) * chartHeight / maxPrice + textPad;
            float x = leftPad + i * division + division/4;

            canvas.drawRect(x, y, x + division/2, getHeight() - bottomPad, linePaint);

            String priceString = df.format(mPrices[i]);
            drawCenteredText(canvas, priceString, x + division/4, y - textBounds.height() - dpToPixels(2), textPaint);
        }
    }
}
