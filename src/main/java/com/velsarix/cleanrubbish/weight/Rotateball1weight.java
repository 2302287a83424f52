/*
 * Moves two white dots around a closed loop of four cubic curves through the side midpoints of a
 * square inset by 10, and draws the second dot mirrored through the centre from the first. onDraw
 * rebuilds the loop and its PathMeasure each frame. The first draw starts a ValueAnimator that
 * runs a distance from 0 to the loop's length every 1500 ms, and each update looks up the point at
 * that distance and asks for a redraw. Detaching cancels it and resets the status so that the next
 * draw starts it again.
 */
package com.velsarix.cleanrubbish.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velsarix.cleanrubbish.R;

public class Rotateball1weight extends AppCompatImageView {


    private Paint circlePaintOne;
    private float radius;
    private Path rotationPath;
    private PathMeasure pathMeasure;//要用到路经测量，方便获取坐标位置信息


    public Rotateball1weight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init();
    }

    public Rotateball1weight(Context context){
        this(context,null);

    }
    public Rotateball1weight(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init() {
        rotationPath = new Path();
        circlePaintOne = new Paint();
        circlePaintOne.setColor(getResources().getColor(R.color.white));
        circlePaintOne.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredWidth()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //构建圆形路径
        rotationPath.reset();
        rotationPath.moveTo(radius,10);//设置该路径起始位置。向水平和竖直方向移动10，这个点就是其中一个圆的圆心
        // Each curve's control points are its own start and the square's corner, here (radius,10)
        // and (2*radius-10,10), which bends the loop out toward the corners.
        rotationPath.cubicTo(radius,10,radius*2 - 10,10,radius*2 - 10,radius);
        rotationPath.cubicTo(radius*2 - 10,radius,radius*2 - 10,radius*2 - 10,radius,radius*2 - 10);
        rotationPath.cubicTo(radius,radius*2 - 10,10,radius*2 - 10,10,radius);
        rotationPath.cubicTo(10,radius,10,10,radius,10);
        rotationPath.close();//该方法作用为：闭合该路径。创建一条连接最后一个点跟第一个点的线段。
        pathMeasure = new PathMeasure(rotationPath,false);//测量该路径，不强制闭合。
        // mCurrentPositionOne stays (0,0) until the first update, so the first frame puts the dots
        // at the top-left corner and at (2*radius, 2*radius).
        canvas.drawCircle(mCurrentPositionOne[0], mCurrentPositionOne[1],10,circlePaintOne);
        // This is a point reflection through (radius, radius): with radius 50, a first dot at
        // (50,10) puts the second at (50,90).
        canvas.drawCircle(radius-mCurrentPositionOne[0]+radius, radius-mCurrentPositionOne[1]+ radius, 10, circlePaintOne);

        // The start has to come after pathMeasure is assigned above, because both the animator's
        // range and its updates read it.
        if(currentStatus == -1){//未有其他状态处理
            currentStatus = 1;
            startAnimatorOne();
        }

    }

    private float[] mCurrentPositionOne = new float[2];
    private int currentStatus = -1;
    private ValueAnimator valueAnimatorOne = null;

    private void startAnimatorOne() {
        if(valueAnimatorOne == null){
            // The range is set from the loop length at the first start only; later starts reuse
            // this animator and that range even if the view has been resized.
            valueAnimatorOne = ValueAnimator.ofFloat(0, pathMeasure.getLength());//设置该动画从0到值的圆的总周长
            valueAnimatorOne.setDuration(1500);
            valueAnimatorOne.setInterpolator(new LinearInterpolator());//设置该动画方式为线性。
            valueAnimatorOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {//让动画更新。
                    //获取当前点坐标 封装值到pos中。
                    float value = (float) animation.getAnimatedValue();
                    //mCurrentPosition此时就是当前坐标
                    pathMeasure.getPosTan(value,mCurrentPositionOne,null);
                    postInvalidate();//让刷新，执行onDraw方法。
                }
            });
            valueAnimatorOne.setRepeatCount(ValueAnimator.INFINITE);

        }
        valueAnimatorOne.start();
    }

    // Stops the endless lap when the view leaves its window; the next draw after it returns
    // starts it again.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(valueAnimatorOne != null){
            valueAnimatorOne.cancel();
        }
        currentStatus = -1;
    }


}
