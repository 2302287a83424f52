/*
 * Orbits three white dots, a third of a turn apart, around the view's centre. A ValueAnimator
 * started from the constructor sweeps an angle from 0 to 2π every 1500 ms without end, and each
 * update stores that angle and asks for a redraw. onDraw then places each dot from the angle with
 * sine and cosine, and the animator is cancelled on detach and started again on attach.
 */
package com.velsarix.cleanrubbish.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velsarix.cleanrubbish.R;

public class Rotateball2weight extends AppCompatImageView {

    private float radius;
    private Paint circlePaintOne;
    /**
     * This holds the current turn in radians, written by the animator's update listener and read
     * in onDraw.
     */
    float mCurrentRotationAngle;
    private ValueAnimator mAnimator=null;


    public Rotateball2weight(Context context) {
        this(context,null);
    }


    public Rotateball2weight(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Rotateball2weight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaintOne = new Paint();
        circlePaintOne.setColor(getResources().getColor(R.color.white));
        circlePaintOne.setAntiAlias(true);
        startAnimatorOne();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredWidth()/2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles grow clockwise on screen because y points down: an angle of π/2 puts a dot at the
        // bottom, with y equal to 2*radius - 10.
        for(int i =0;i<3;i++){
            //三个圆相隔120度（2π/3弧度）
            double angle = (float) (Math.PI * 2 / 3) * i + mCurrentRotationAngle;
            // The centre is (radius, radius) and the orbit is inset by the dot's radius of 10, so
            // each dot stays whole inside the view, e.g. at angle 0, x is 2*radius - 10.
            float y = (float) (radius + (radius-10)*Math.sin(angle));//点p(x,y)与原点o(0,0)连成一根线，y的值就是绕着原点转圈圈的其中一个值
            float x = (float) (radius + (radius-10)*Math.cos(angle));
            Log.d("print",(float) (Math.PI * 2 / 3)+"弧度="+angle+"    对应的值="+radius*Math.sin(angle));
            canvas.drawCircle(x, y, 10, circlePaintOne);
            
        }
        
    }

    private void startAnimatorOne() {
        Log.d("print",  getClass().getSimpleName() + ">>>>----kais--------->");
        // The range 0 to 2π is one full turn per cycle, and since 2π and 0 place the dots alike,
        // each restart continues the motion without a jump.
        mAnimator=ValueAnimator.ofFloat(0, (float) (Math.PI * 2));
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentRotationAngle = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    // The endless turn stops while the view is out of its window and goes on when it returns.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the animator is already running from the constructor, so this only
        // restarts it, from angle 0, after a detach has cancelled it.
        if(!mAnimator.isStarted()){
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
    }
}
