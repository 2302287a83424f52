/*
 * Draws five concentric translucent rings around the view's centre and grows them outward on every
 * frame. Each onDraw widens the starting radius and then calls invalidate, so the view keeps
 * redrawing.
 */
package com.velsarix.cleanrubbish.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class Rotateball8weight extends AppCompatImageView {
    private Paint circlePaintOne;
    private Paint arcPaint;
    private float centerX;
    private float centerY;
    /**
     * Grows by 2 per frame from 100 and resets when it reaches 800, which the even steps hit
     * exactly after 350 frames.
     */
    private  int startradius=100;
    public Rotateball8weight(Context context) {
        this(context,null);
    }

    public Rotateball8weight(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Rotateball8weight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();


    }

    private void init() {
        circlePaintOne = new Paint();
        //透明填充画笔
        int color = Color.parseColor("#12FFFFFF");
        circlePaintOne.setColor(color);
        circlePaintOne.setAntiAlias(true);
        arcPaint = new Paint();
        //设置圆的边框
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(color);
        arcPaint.setStrokeWidth(5);
        arcPaint.setAntiAlias(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (getMeasuredWidth()) / 2;
        centerY = (getMeasuredHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        startradius+=2;
        if (startradius==800){
            startradius=100;
        }
        // Rings are 200 px apart, from startradius out to startradius + 800. Each is stroked at 5
        // px and also filled in the same translucent colour, so the overlapping fills make the
        // colour denser toward the centre.
        for (int i = 0; i < 5; i++) {
            //画圆
            canvas.drawCircle(centerX, centerY, startradius+i*200, arcPaint);
            //同心圆绘制
            canvas.drawCircle(centerX, centerY, startradius + i * 200, circlePaintOne);
        }

        // Requests the next frame right away, which drives the animation without a timer.
        invalidate();
    }

}
