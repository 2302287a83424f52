/*
 * Draws two concentric arcs around the view's centre, radius 20 in the theme colour and radius 10
 * in green offset by half a turn. Each onDraw steps them by 5 degrees and calls invalidate() for
 * the next frame. Over each 72-frame cycle the head of each arc moves steadily, while its tail
 * first holds still and then catches up.
 */
package com.velsarix.cleanrubbish.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velsarix.cleanrubbish.R;

public class Rotateball4weight extends AppCompatImageView {
    private RectF oval;
    private RectF oval1;

    private int startAngle=0;
    private Paint circlePaintOne,arcPaint;
    private float radius;

    public Rotateball4weight(Context context) {
        this(context,null);
    }

    public Rotateball4weight(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Rotateball4weight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaintOne = new Paint();
        circlePaintOne.setStyle(Paint.Style.STROKE);
        circlePaintOne.setColor(getResources().getColor(R.color.colorapptheme));
        circlePaintOne.setAntiAlias(true);
        circlePaintOne.setStrokeWidth(5);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResources().getColor(R.color.green));
        arcPaint.setStrokeWidth(5);
        arcPaint.setAntiAlias(true);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredWidth()/2;
       // The ovals are rebuilt on each measure so they stay centred on the current width, and
       // their sides set the arc radii at 20 and 10.
       oval = new RectF(radius-20, radius-20, radius+20, radius+20);
       oval1 = new RectF(radius-10, radius-10, radius+10, radius+10);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        startAngle += 5;
        if(startAngle == 360){
            startAngle = 0;

        }
        float sweepAngle,arcStartAngle;
        // In the first half the tail holds at 0 and the head sits at startAngle; in the second
        // half the tail moves twice as fast while the head stays at startAngle. For example, 270
        // gives start 180 and sweep 90, ending at 270; at 355 the sweep is 5, and after the wrap
        // to 0 nothing is drawn.
        if(startAngle<180){
            arcStartAngle=0;
            sweepAngle=startAngle;
        }else {
            arcStartAngle=(startAngle-180)*2;
            sweepAngle=360-startAngle;
        }

        canvas.drawArc(oval,arcStartAngle,sweepAngle,false,circlePaintOne);
        canvas.drawArc(oval1,arcStartAngle+180,sweepAngle,false,arcPaint);
        invalidate();

    }
}
