/*
 * Draws a loading ring of two white dots at the ends of the horizontal diameter, each reached by a
 * half-arc that fades from transparent to white, and spins the whole view with an ObjectAnimator,
 * one turn per 3000 ms without end. The animator starts in the constructor, and the public methods
 * pause, resume, restart or end that same animator.
 */
package com.velsarix.cleanrubbish.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velsarix.cleanrubbish.R;

public class Clearloadweight extends AppCompatImageView{

    private Paint circlePaintOne;
    private float radius;
    private ObjectAnimator objectAnimator;
    private Paint arcPaint;


    public Clearloadweight(Context context) {
        this(context,null);
    }

    public Clearloadweight(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Clearloadweight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaintOne = new Paint();
        circlePaintOne.setColor(getResources().getColor(R.color.white));
        circlePaintOne.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(getResources().getColor(R.color.white));
        arcPaint.setStrokeWidth(10);
        arcPaint.setAntiAlias(true);

        // Turning the view's rotation property spins everything onDraw paints as one piece, so the
        // drawing holds no angle of its own.
        objectAnimator = ObjectAnimator.ofFloat(this,"rotation",0,360);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        //ValueAnimator.RESTART代表重复执行时，每次从起点开始（从0 -> 50 ，0 -> 50 ...）;ValueAnimator.REVERSE代表重复执行时，奇数次数从起点到终点执行（从0到50），偶数次数反向从终点到起点执行（从50到0）
        objectAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is integer division, since getMeasuredWidth() is an int: a width of 101 gives
        // radius 50.
        radius = getMeasuredWidth()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dots sit 10 in from each side at height radius, on the same inset as the arc
        // rectangle, so they meet the arc ends when height equals width.
        canvas.drawCircle(radius *2 - 10,radius,10,circlePaintOne);
        canvas.drawCircle(10,radius,10,circlePaintOne);
        RectF  rectF =  new RectF(10, 10,getWidth() - 10 , getHeight() - 10);
        int[] colors = new int[]{
                Color.parseColor("#00000000"),Color.parseColor("#FFFFFF")
        };
        // These are fractions of a clockwise turn from the positive x axis: 1/36 is 10 degrees and
        // 1/2 is 180, the ends of the first arc, so that arc turns white at the left dot.
        float[] positions = new float[]{1/36f,1/2f};
        SweepGradient sweepGradientFirst = new SweepGradient(radius,radius,colors,positions);
        arcPaint.setShader(sweepGradientFirst);
        canvas.drawArc(rectF, 10, 170,false,arcPaint);

        int[] colors2 = new int[]{
                Color.parseColor("#00000000"),Color.parseColor("#FFFFFF")
        };
        float[] positions2 = new float[]{19f/36f,1f};
        SweepGradient sweepGradientSecond = new SweepGradient(radius,radius,colors2,positions2);
        arcPaint.setShader(sweepGradientSecond);
        canvas.drawArc(rectF, 180+10, 170,false,arcPaint);

    }

    public void resumeAnimator() {
        objectAnimator.resume();
    }

    public void pauseAnimator() {
        objectAnimator.pause();
    }

    public void startAnimator() {
        objectAnimator.start();
    }

    public void stopAnimator() {
        // end() sets the rotation to 360, which looks like 0, and stops the repeats;
        // startAnimator() then runs it again from 0.
        objectAnimator.end();
    }

}
