/*
 * Draws a half-circle arc that fades from transparent at its tail to white at its head and creeps
 * round the view one degree per frame. No animator drives it: each onDraw advances startAngle and
 * calls invalidate(), so the speed of the turn follows the frame rate.
 */
package com.velsarix.cleanrubbish.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.velsarix.cleanrubbish.R;

public class Rotateball3weight extends AppCompatImageView {

    private Paint circlePaintOne,arcPaint;
    private float radius;
    /**
     * These are degrees clockwise from the positive x axis, kept from 0 to 359; the first draw
     * uses 211, because onDraw adds one before drawing.
     */
    private int startAngle = 210;
    private final Matrix matrix = new Matrix();


    public Rotateball3weight(Context context) {
        this(context,null);
    }

    public Rotateball3weight(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Rotateball3weight(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        radius = getMeasuredWidth()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //起始度数，0度起始位置为横向方向，90度为竖直方向。

        //需要用这个来作为圆的轨迹，从startAngle处绘制一个圆中的半边。
        RectF  rectF =  new RectF(10, 10,getWidth()-10  , getHeight()-10);
        startAngle += 1;
        // Steps of one always land exactly on 360, so an equality test is enough to wrap.
        if(startAngle == 360){
            startAngle = 0;
        }
        int[] colors = new int[]{
                Color.parseColor("#00000000"),Color.parseColor("#FFFFFF")
        };
        // Gradient positions are fractions of a turn from the arc's start, so they run 0 to 0.5
        // for every startAngle; the shader is turned to startAngle below.
        float[] positions = new float[]{0, 180*1.0f/360};
        Log.d("print",getClass().getSimpleName() + ">>>>-角度和值----------->"+startAngle+ "  "+(startAngle+180)+"  "+positions[0]+"   "+positions[1]);
        SweepGradient sweepGradient = new SweepGradient(radius,radius,colors,positions);
        // Turning the shader by startAngle about the centre moves gradient position 0 to the arc's
        // start: at startAngle 300 the arc runs round to 120 degrees, transparent at 300 and white
        // at 120.
        matrix.setRotate(startAngle, radius, radius);
        sweepGradient.setLocalMatrix(matrix);
        arcPaint.setShader(sweepGradient);
        canvas.drawArc(rectF, startAngle, 180,false,arcPaint);
        // Calling this from inside onDraw requests the next frame, so the view keeps redrawing for
        // as long as it is drawn.
        invalidate();

    }

}
