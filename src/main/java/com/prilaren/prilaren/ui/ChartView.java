/*
 * Draws a bar chart of counts per bucket, by default a mana curve labelled 0 to 6+. The y axis is
 * scaled to the largest count plus one, and the bars are gradient-filled with their values above
 * them. Callers replace the data through setupCurve, and the next onDraw uses it. Labels are
 * indexed by curve position, so the labels array must be at least as long as the curve. All sizes
 * are recomputed from the view's current width and height on every draw.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ChartView extends View {
	/**
	 * Counts are used directly as indexes into the y-axis points, so they must be non-negative.
	 */
	public int[] mManaCurve;
	public String[] mLabels;
	
	void setupInitialCurve() {
		// Each constructor sets these defaults, so onDraw never meets null arrays before
		// setupCurve is called.
		mManaCurve = new int[] {1, 2, 0, 4, 5, 6, 17};
		mLabels = new String[] {"0","1","2","3","4","5","6+"};		
	}
	public ChartView(Context context) {
		super(context);
		setupInitialCurve();
	}
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupInitialCurve();
	}
	
	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupInitialCurve();
	}

	/**
	 * Stores the caller's arrays as they are and calls no invalidate, so the change shows on the
	 * next draw.
	 */
	public void setupCurve(int[] manaCurve, String[] mLabels) {
		mManaCurve = manaCurve;
		this.mLabels = mLabels;
	}

	float dpToPixels(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	//this function draws the string s, horizontally centered on x,
    //with its top at y.
	//TODO: clean this up
    void drawCenteredText(Canvas canvas, String s, float x,float y,Paint paint) {
	    Rect textRect=new Rect();
	    paint.getTextBounds(s, 0, s.length(), textRect);
	    canvas.drawText(s,x-textRect.width()/2.0f,y+textRect.height(), paint);	    
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
	    final int BLACK=0xFF000000;		

	    //setup a uniform paint for all drawing operations.
	    Paint drawPaint=new Paint();
	    drawPaint.setColor(BLACK);
	    drawPaint.setTypeface(Typeface.SANS_SERIF);
	    // Text scales with view height; a 300 px tall view gets 20 px text.
	    drawPaint.setTextSize(getHeight()/15.0f);
	    drawPaint.setAntiAlias(true);//helps draw fonts nicely

	    Rect textBounds = new Rect();
	    // The bounds of "99" set both the width kept for y-axis labels and the height of one text
	    // line, so the space is sized for two-digit labels.
	    drawPaint.getTextBounds("99", 0, 2, textBounds);
	    
	    final float fButtSpacer=5;
	    final float fLeftSpacer=5;

	    Paint graphPaint = new Paint();
	    graphPaint.setColor(BLACK);

	    // The x axis sits high enough to leave room below it for one label line plus two 5 dp
	    // spacers.
	    final float graphButt = getHeight()-textBounds.height()-dpToPixels(fButtSpacer)-dpToPixels(fLeftSpacer);
	    final float graphLeft = dpToPixels(fLeftSpacer)+textBounds.width()+dpToPixels(fLeftSpacer);
	    canvas.drawLine(graphLeft, 0, graphLeft, graphButt, graphPaint);
	    canvas.drawLine(graphLeft, graphButt, getWidth(), graphButt, graphPaint);//x axis
	    final float graphWidth = getWidth()-graphLeft; //not including x-axis labelling
	    final float graphHeight = graphButt-dpToPixels(fButtSpacer); //not including x-axis labelling
	    // Each bucket gets an equal slot; 7 buckets across 700 px give 100 px slots.
	    final float barSpacing = graphWidth/mManaCurve.length;
	    int maxCurve = 0;
	    for(int i=0; i<mManaCurve.length; i++) {
	    	maxCurve = Math.max(mManaCurve[i], maxCurve);
	    }
	    // One step of headroom keeps the tallest bar below the top and keeps maxCurve nonzero when
	    // all counts are 0, so the division below is safe from zero.
	    maxCurve++; 

	    //==============
	    //draw y axis

	    final float fTextLeftSpacer = dpToPixels(fLeftSpacer);
	    final float fTextLine = textBounds.width()+fTextLeftSpacer;
	    // One y position per whole count from 0 to maxCurve, indexed by count, so a bar's top is a
	    // direct lookup.
	    float[] yAxisPoints = new float[maxCurve+1];
	    // Aims for about five labels: the default peak of 17 makes maxCurve 18, giving 19 points
	    // and an interval of 3, so labels fall at 3, 6 and so on up to 18.
	    final int yAxisLabelInterval = Math.max(yAxisPoints.length/5, 1);//ensure nonzero
	    for(int i=0; i<yAxisPoints.length; i++) {
	    	// Count maxCurve maps to the top spacer, and count 0 lands exactly on graphButt,
	    	// because graphHeight is graphButt minus that same 5 dp spacer.
	    	yAxisPoints[i] = fTextLeftSpacer+graphHeight*(maxCurve-i)/maxCurve;
	    	if(i!=0 && (i%yAxisLabelInterval)==0) {
	    	    canvas.drawLine(fTextLine, yAxisPoints[i], fTextLine+dpToPixels(fLeftSpacer), yAxisPoints[i], graphPaint);
	    	    drawCenteredText(canvas, String.valueOf(i), textBounds.width()/2.0f, yAxisPoints[i]-textBounds.height()/2.0f, drawPaint);
	    	}	    
	    }

	    //draw x axis
	    //tick marks at equal intervals
	    //label each interval with mana cost: 0,1,2,3,4,5,6+
	    for(int i=0; i<mManaCurve.length; i++) {
	    	// Ticks sit at slot centres; slot 2 of 100 px slots lands at graphLeft plus 250.
	    	final float tickX = graphLeft + i*barSpacing + barSpacing/2.0f;
	    	final float tickTop = graphButt + dpToPixels(fLeftSpacer);
	    	canvas.drawLine(tickX, graphButt, tickX, tickTop, graphPaint);
	    	//draw label to this tick
	    	float labelTop = tickTop + dpToPixels(fLeftSpacer);
	    	drawCenteredText(canvas, String.valueOf(mLabels[i]), tickX, labelTop, drawPaint);
	    }

	    //draw bars with a vertical blue-to-green gradient
	    final int BLUE = 0xff0000ff;
	    final int GREEN = 0xff00ff00;
	    // The gradient spans the whole view height, so a bar's colour depends on its position on
	    // screen, not on its own height.
	    Shader grad = new LinearGradient(0, 0, 0, getHeight(), BLUE, GREEN, Shader.TileMode.MIRROR);
		graphPaint.setShader(grad);

	    for(int i=0; i<mManaCurve.length; i++) {
	    	// Empty buckets get neither a bar nor a value label.
	    	if(mManaCurve[i]==0) { continue;}
	    	final float barWidth = barSpacing/2.0f;
	    	// A bar fills the middle half of its slot, with a quarter-slot margin on each side.
	    	final float bl = i*barSpacing+graphLeft+barSpacing/4.0f; //center the bar in its slot
	    	final float bt = yAxisPoints[mManaCurve[i]];
	    	canvas.drawRect(bl, bt, bl+barWidth, graphButt, graphPaint);
	    	final float fMarginAboveBar = dpToPixels(2);
	    	// drawCenteredText puts the top of the text at y, so subtracting one text height plus
	    	// 2 dp places the value just above the bar.
	    	drawCenteredText(canvas, String.valueOf(mManaCurve[i]), bl+barWidth/2.0f, bt-textBounds.height()-fMarginAboveBar, drawPaint);	    	
	    }	    
	}
}
