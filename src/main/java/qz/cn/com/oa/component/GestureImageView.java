/*
 * Shows one drawable that the user can pan, pinch-zoom, fling and double-tap to zoom, all by
 * changing the shared imageMatrix drawn in MATRIX scale mode. onMeasure fits and centers the image
 * and creates imageMatrix, and until then onTouch declines events. onTouch pans on drag, then
 * passes every event to a GestureDetectorCompat (fling, single and double tap) and a
 * ScaleGestureDetector (pinch). Flings and zooms run as 200 ms view animations that rewrite the
 * matrix each frame. settleToBounds ends most gestures by animating the image back to the view
 * edges or to the center.
 */
package qz.cn.com.oa.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class GestureImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {
    /**
     * 控件的宽度
     * */
    private int viewWidth;
    /**
     * 控件的高度
     * */
    private int viewHeight;
    /**
     * Drawable read at the last measure; null until then or when no image is set, and onScale
     * ignores pinches while it is null.
     */
    private Drawable drawable;
    private int drawableWidth;
    private int drawableHeight;
    /**
     * Scale that fits the image to the view; double tap toggles back to it and onScaleEnd restores
     * it after pinching smaller.
     */
    private float baseScale;

    private Context context;
    /**
     * Set to 8 times baseScale; scaleAt clamps pinches to it and double tap aims at half of it.
     */
    private float maxScale; // max Scale
    private float minScale; // min Scale
    private float touchX;
    private float touchY;
    /**
     * Pointer position from the previous event; each ACTION_MOVE pans by the difference and then
     * stores the new position.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * 是否在双击的状态
     * */
    private boolean isDoubleTapping;
    /**
     * 缩放手势识别
     * */
    private ScaleGestureDetector scaleDetector;
    private  GestureDetectorCompat gestureDetector;
    /**
     * 图像的变换矩阵
     * */
    private Matrix imageMatrix;

    public GestureImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet,0);
    }

    public GestureImageView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet,style);
        setOnTouchListener(this);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, this);
        initGestures();
        // MATRIX mode makes the view draw with the matrix given to setImageMatrix instead of
        // fitting the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    private void initGestures() {
        gestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = 0;
                float dy = 0;
                // Velocities are in pixels per second, and an axis below 50 gets no movement.
                // Example: velocityX 2500 gives 2500/5000 = 0.5, times 500 = 250 px; 8000 gives
                // 1.6, capped to 1, so 500 px.
                if(Math.abs(velocityX) > 50){
                    dx = velocityX/5000; // 这个数字就是图片可以滑动的速度
                    dx = dx > 1 ? 1:dx;
                    dx *= 500;
                }
                if(Math.abs(velocityY) > 50){
                    dy = velocityY/5000; // 这个数字就是图片可以滑动的速度
                    dy = dy > 1 ? 1:dy;
                    dy *= 500;
                }
                if(Math.abs(dx) > 0 || Math.abs(dy) > 0){
                    clearAnimation();
                    FlingAnimation fa = new FlingAnimation(dx, dy);
                    // 滑动加速默认
                    fa.setInterpolator(new DecelerateInterpolator());
                    // 设置持续时间
                    fa.setDuration(200);
                    startAnimation(fa);
                    fa.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the fling the image may sit past an edge, so it is animated
                            // back inside or to the center.
                            settleToBounds();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap not followed by a second one closes the screen when the context is
                // an Activity.
                if(context instanceof Activity){
                    ((Activity)context).onBackPressed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 其实这里是一个很麻烦的问题主要就是怎样计算放大的比率
                float scale = maxScale /2; // 应该的比率的中间
                float currentScale = getCurrentScale();
                // The target is maxScale/2, which is 4 times baseScale, and the factor is relative
                // to the current scale. Example: baseScale 0.5 at current 0.5 gives target 2 and
                // factor 4; a second double tap sees 2 not greater than 2 and uses 0.5/2 = 0.25,
                // returning to 0.5.
                if(scale > currentScale){
                    scale /= currentScale;
                }else{
                    // 已经放大时恢复到基础比率
                    scale = baseScale / currentScale;
                }
                clearAnimation();
                // Set after onTouch has cleared it for this ACTION_DOWN, so the coming ACTION_UP
                // skips settleToBounds and the zoom's end listener settles instead.
                isDoubleTapping = true;
                animateZoom(scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass rebuilds imageMatrix from scratch, so any zoom or pan is lost when the
        // view is measured again.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        drawable = getDrawable();
        if(drawable != null){
            drawableWidth = drawable.getIntrinsicWidth();
            drawableHeight = drawable.getIntrinsicHeight();
            computeBaseScale();
            centerImage();
        }
    }
    /**
     * 计算基础的缩放比率
     * */
    private void computeBaseScale(){
        // Stays 1 when no branch matches, such as when a drawable side exactly equals the view
        // side.
        float scale = 1;
        if(drawable != null){
            // Example: a 2000x1000 drawable in a 1000x1500 view gives 1000/2000 = 0.5; a 500x300
            // drawable gets min(1500/300, 1000/500) = 2 and is enlarged.
            if(drawableWidth > viewWidth && drawableHeight < viewHeight){
                scale = 1f * viewWidth / drawableWidth;
            }else if(drawableHeight > viewHeight && drawableWidth < viewWidth){
                scale = 1f * viewHeight / drawableHeight;
            }else if(drawableHeight > viewHeight && drawableWidth > viewWidth){
                float scaleV = viewHeight * 1f / drawableHeight;
                float scaleH = viewWidth * 1f / drawableWidth;
                scale = Math.min(scaleV, scaleH);
            }else if (drawableHeight < viewHeight && drawableWidth < viewWidth) {
                float scaleV = viewHeight * 1f / drawableHeight;
                float scaleH = viewWidth * 1f / drawableWidth;
                scale = Math.min(scaleV, scaleH);
            }
            baseScale =  scale;
            maxScale  = baseScale * 8;
            minScale  = baseScale * 0.5f;
        }
    }
    /**
     * 中心图片
     * */
    private void centerImage(){
        // 首先确定坐标的位置
        float x = viewWidth/2 - drawableWidth/2;
        // Offsets use integer division. Example: view 1000x1500 and drawable 2000x1000 translate
        // by (-500, 250), then scaling by 0.5 about (500, 750) places the image at left 0, top
        // 500, size 1000x500.
        float y = viewHeight/2 - drawableHeight/2;
        imageMatrix = new Matrix();
        imageMatrix.postTranslate(x, y);
        imageMatrix.postScale(baseScale, baseScale, viewWidth/2, viewHeight/2);
        setImageMatrix(imageMatrix);
    }
    /**
     * 获取当前的缩放比列
     * */
    private float getCurrentScale(){
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Reading the X scale alone is enough because every change made here is a uniform scale or
        // a translation.
        return values[Matrix.MSCALE_X];
    }
    /**
     * 获取当前的位置
     * */
    private RectF getDisplayRect(Matrix matrix) {
        RectF rectF = new RectF();
        if(drawable == null){
            return null;
        }
        rectF.set(0, 0, drawableWidth, drawableHeight);
        matrix.mapRect(rectF);
        return rectF;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // 首先判断图片是否加载
        if(drawable != null){
            // 只要不在额放大的临界下都是可以放大的
            float scaleFactor = detector.getScaleFactor();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();
            // Returning true makes the detector measure the next factor from the current span, so
            // each factor is a step that postScale compounds. scaleAt only changes imageMatrix,
            // which is shown when setImageMatrix next runs, as on the next ACTION_MOVE.
            scaleAt(scaleFactor, focusX, focusY);
            logMessage("scaleFactor:" + scaleFactor);
        }
        return true;
    }
    /**
     * 主要的缩放操作
     * */
    public void scaleAt(float newScale, float focusX, float focusY) {
        float currentScale = getCurrentScale();
        float nextScale = currentScale * newScale;
        // Each clamp applies only in the direction of its limit, so a pinch at max can still zoom
        // out. Example: current 3.5 and factor 1.5 would give 5.25, so the factor becomes 4/3.5 ≈
        // 1.14 and lands on 4.
        if(nextScale >= maxScale && newScale > 1){
            newScale = maxScale /  currentScale;
        }
        if(nextScale <= minScale && newScale < 1){
            newScale = minScale / currentScale;
        }
        imageMatrix.postScale(newScale, newScale, focusX, focusY);
    }
    /**
     * onScaleBegin
     * */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }
    /**
     * onScaleEnd 这个还是要怎么去进行布局
     * 重新复位 图片会有抖动
     * */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        float currentScale = getCurrentScale();
        // Below baseScale the image jumps back to it about the view center without animation;
        // scales above it are kept.
        if(currentScale < baseScale){
            float scale = baseScale / currentScale;
            imageMatrix.postScale(scale, scale, viewWidth/2, viewHeight/2);
            setImageMatrix(imageMatrix);
        }
    }
    /**
     * @param v  触摸的 view
     * @param event 触摸事件
     *
     * */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // No matrix exists until onMeasure has seen a drawable, so touches are declined until
        // then.
        if(imageMatrix == null){
            return false;
        }
        boolean handled = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                isDoubleTapping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans by the first pointer's movement, also during a pinch, and this
                // setImageMatrix call also shows the pinch changes from scaleAt.
                touchX = event.getX();
                touchY = event.getY();
                float movedY = touchY - lastTouchY;
                float movedX = touchX - lastTouchX;
                imageMatrix.postTranslate(movedX , movedY);
                setImageMatrix(imageMatrix);
                lastTouchX = touchX;
                lastTouchY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                if(!isDoubleTapping){
                    settleToBounds();
                }
                break;
        }
        // The detectors run after the switch so that onDoubleTap, fired on the second ACTION_DOWN,
        // sets isDoubleTapping after the DOWN case has cleared it.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return handled;
    }
    /**
     * 日志打印
     * */
    public void logMessage(String msg){
        Log.e("gestureimageview", msg);
    }
    /**
     * 图片位置调整
     * */
    private void settleToBounds() {
        // 中心位置控制
        float dx = 0, dy = 0;
        // These locals shadow the fields and use the current laid-out size.
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        RectF rect = getDisplayRect(imageMatrix);
        float width = rect.width();
        float height = rect.height();

        // 横向调整
        if(width > viewWidth ){
            // 宽于当前控件
            // 检查左右边界
            if(rect.left > 0){
                // A larger image is only pulled to close a gap on one side. Example: view width
                // 1000 and image from 100 to 1300 move by -100.
                dx = -rect.left;
            }else if(rect.right < viewWidth){
                dx = viewWidth - rect.right;
            }
        }else{
            // 控制左右的位置
            dx = viewWidth/2 - (rect.left + rect.right)/2;
        }
        // Vertical uses the same rules as horizontal, where a narrower image is centered: width
        // 600 spanning 100 to 700 in a 1000 view moves by 500 - 400 = 100.
        if(height > viewHeight){
            // 检查上下的边界
            if(rect.top > 0){
                dy = -rect.top;
            }else if(rect.bottom < viewHeight){
                dy = viewHeight - rect.bottom;
            }
        }else{
            dy = viewHeight/2  - (rect.top + rect.bottom)/2;
        }
        // The correction is animated like a fling, even when dx and dy are both 0.
        FlingAnimation dia = new FlingAnimation(dx, dy);
        dia.setInterpolator(new DecelerateInterpolator());
        dia.setDuration(200);
        startAnimation(dia);
    }
    /**
     * 以指定点为中心的缩放动画
     * */
    private void animateZoom(float scale, float pivotX, float pivotY) {
        ZoomAnimation zoomAnimation = new ZoomAnimation(scale, pivotX, pivotY);
        zoomAnimation.setInterpolator(new DecelerateInterpolator());
        zoomAnimation.setDuration(200);
        startAnimation(zoomAnimation);
        zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // ZoomAnimation draws with its own matrices and leaves imageMatrix at the start
                // state, so the final shown matrix is copied back before settling.
                Matrix matrix = getImageMatrix();
                imageMatrix.set(matrix);
                settleToBounds();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * 平移动画
     * */
    class FlingAnimation extends Animation{
        // 滑动的总距离
        private float velocityX;
        private  float velocityY;
        /**
         * Distance already applied; each frame adds only the difference, so the total equals the
         * full distance when interpolatedTime reaches 1.
         */
        private float lastDx = 0;
        private float lastDy  = 0;

        public FlingAnimation(float dx, float dy){
            super();
            this.velocityX = dx;
            this.velocityY = dy;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: distance 300 at half the duration gives interpolatedTime 0.75 with
            // DecelerateInterpolator, so dx is 225 and the step is 225 minus the previous dx.
            float dx = velocityX * interpolatedTime;
            float dy = velocityY * interpolatedTime;
            imageMatrix.postTranslate(dx - lastDx, dy - lastDy);
            // 重新设置新的矩阵
            setImageMatrix(imageMatrix);
            lastDx = dx;
            lastDy = dy;
        }
    }
    /**
     * 缩放动画
     * */
    class ZoomAnimation extends Animation{
        /**
         * Snapshot of imageMatrix when the animation is made; every frame scales a fresh copy, so
         * frames do not compound.
         */
        Matrix startMatrix = new Matrix();
        float targetScale;

        float pivotX;
        float pivotY;
        public ZoomAnimation(float scae, float centerX ,float centerY){
            this.targetScale = scae;
            this.pivotX = centerX;
            this.pivotY = centerY;
            startMatrix.set(imageMatrix);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Moves linearly in interpolated time from 1 to targetScale; with target 4,
            // interpolatedTime 0.5 gives 2.5.
            float scale = interpolatedTime * (targetScale - 1 ) + 1;
            Matrix m = new Matrix(startMatrix);
            m.postScale(scale, scale, pivotX, pivotY);
            setImageMatrix(m);
            logMessage(m.toString());
            logMessage("scale:" + interpolatedTime + " " + scale);
        }
    }
}
