/*
 * Draws a circular water gauge: two sine waves filled downward inside a clipped circle, with the
 * level as a percentage and a label over a translucent disc. Two Timer threads feed the drawing.
 * moveWaterLine shifts the wave phase, and change drains the level to 0 and then fills it to a
 * target, updating score and the pixel height up. Both write fields that onDraw reads, and they
 * request redraws with postInvalidate because they run off the UI thread.
 */
package com.velsarix.cleanrubbish.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * describe:圆形水波纹控件
 */
public class MyView extends View {
    //第一条曲线
    private float[] firstWaterLine;
    //第二条曲线
    private float[] secondWaterLine;
    //画笔
    private Paint paint;
    private Paint waterPaint;
    private int len;//控件长度
    private float move;//绘制位置移动点
    private int score;
    private float level=100;
    private TimerTask task;
    private Timer waterTimer;

    // 控件半径
    private float radius;

    //1: 水位上升, 2: 水位回落
    int state=2;
    /**
     * Per-tick step sizes: back drains the level and go fills it.
     */
    private int[] back = {2,2,4,4,6,6,8,8,10};
    private int[] go = {10,10,8,8,6,6,4,4,2};
    private int go_index=0;
    private int back_index=0;
    private boolean isRunning;
    //剪切圆角半径
    private int clipRadius;
    /**
     *所画的水层高度
     */
    int up=0;
    Paint textPaint;
    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //画笔
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setAntiAlias(true);
        waterPaint = new Paint();
        waterPaint.setColor(Color.RED);
        waterPaint.setAntiAlias(true);
        moveWaterLine();
    }

    /**
     * 水位先回落到0,再上升到指定值
     * @param target 目标值
     */
    public void change(final float target){
        // isRunning turns true at once, so a second call before the first run ends is ignored.
        // Each run starts its steps from the first entries.
        if (isRunning){
            return;
        }
        isRunning = true;
        go_index = 0;
        back_index = 0;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // State 2 drains the level to 0 first, then state 1 fills it up to target. The
                // timer is cancelled only once the rise reaches target.
                switch (state){
                    case 1:{
                        level+=go[go_index];
                        go_index++;
                        // Holding the index on the last entry makes a long fill keep stepping by 2
                        // and a long drain keep stepping by 10.
                        if (go_index == go.length){
                            go_index--;
                        }

                        // Clamp so that an overshooting step never shows more than target.
                        if (level>=target){
                            level = target;
                            state=2;
                            isRunning = false;
                            timer.cancel();
                        }
                    }
                    break;
                    // From level 100, the nine back steps remove 50 and five more steps of 10
                    // reach 0, so the drain takes 14 ticks of 30 ms.
                    case 2:{
                        isRunning=true;
                        level-=back[back_index];
                        back_index++;
                        if (back_index==back.length){
                            back_index--;
                        }

                        if (level<=0){
                            level =0;
                            state=1;
                        }
                    }
                    break;

                }


                score= (int) level;
                // Converts the percentage to pixels of the water circle's diameter. With len 400,
                // clipRadius is 145, so level 50 gives up = 50/100*145*2 = 145, which puts the
                // surface at the circle's centre.
                up = (int) (level/100*clipRadius*2);
                Log.d("print",getClass().getSimpleName() +">>>>------score------->"+score);
                postInvalidate();
            }
        },500,30);
    }

    public void moveWaterLine(){

        // Stops the earlier phase task and its timer before a new one starts, so two timers do not
        // advance move together.
        if (task != null){
            task.cancel();
            waterTimer.cancel();
        }
         task = new TimerTask() {
            @Override
            public void run() {

                // move is the sine phase in radians. It advances by 1 every 200 ms, and the task
                // and its timer stop after 100 steps.
                move+=1;
                if (move==100){
                    task.cancel();
                    waterTimer.cancel();
                }
                postInvalidate();
            }
        };
        waterTimer = new Timer();
        waterTimer.schedule(task,500,200);


    }
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the smaller offered size and reports a square of that side.
        len = Math.min(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec)) ;
        radius = len / 2;
        // The water circle sits 55 px inside the edge and drawText's disc sits 40 px inside it,
        // which leaves a 15 px ring of disc around the water.
        clipRadius = len/2-55;
        //初始化曲线
        firstWaterLine = new float[len];
        secondWaterLine = new float[len];
        setMeasuredDimension(len,len);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWaterView(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        Paint discPaint = new Paint();
        discPaint.setAlpha(50);
        discPaint.setARGB(50,236,241,243);
        RectF rectF = new RectF(40, 40, radius*2-40, radius*2-40);
        // A 360-degree sweep that includes the centre fills the whole inset oval, which is a
        // circle because the view is square.
        canvas.drawArc(rectF, 0,
                360, true, discPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(clipRadius/2);
        canvas.drawText(score+"%",
                radius,
                radius+ clipRadius /4,textPaint);
        textPaint.setTextSize(clipRadius/7);
        canvas.drawText("手机空间已占用",
                radius, radius-clipRadius/4,textPaint);
    }

    /**
     * 绘制两条曲线
     * @param canvas
     */

    private void drawWaterView(Canvas canvas) {
        float w = (float) (2*Math.PI/len);
        for (int i = 0; i < len; i++) {
            // After the translate below, these are y offsets from the circle's bottom, so a larger
            // up lifts the surface. The second curve has amplitude 15 and a phase 10 radians
            // ahead, so the two waves are offset.
            firstWaterLine[i] = (float) (Math.sin(w * i + move)*10-up);
        }
        for (int i = 0; i < len; i++) {
            secondWaterLine[i] = (float) (Math.sin(w * i + move + 10)*15-up);
        }
        // The clip and translate stay between save and restore, so drawText works in plain view
        // coordinates.
        canvas.save();
        Path path = new Path();
        if (score>30){
            waterPaint.setColor(Color.parseColor("#FFF4821E"));
        }else {
            waterPaint.setColor(Color.GREEN);
        }

        path.reset();
        path.addCircle(len/2, len/2,  clipRadius, Path.Direction.CCW);
        canvas.clipPath(path);
        // Moves the origin to the bottom of the clip circle, so y = 0 is empty and y =
        // -2*clipRadius is full.
        canvas.translate(0, len/2 + clipRadius);
        // Each column is drawn from the wave down to y = len, below the circle, and the clip trims
        // it to the water body.
        for (int i = 0; i < len; i++) {
            //画水面以下的部分
            canvas.drawLine(i,   firstWaterLine[i], i, len, waterPaint);
        }
        for (int i = 0; i < len; i++) {
            //画水面以下的部分
            canvas.drawLine(i, secondWaterLine[i], i, len, waterPaint);
        }
        canvas.restore();

    }

}
