package com.evlato.gt.Utilities;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.evlato.gt.Adapter.GridMenuAdapter;

/**
 * Turns the options grid over around its vertical axis (to the fleet menu, or back when reverse is
 * false). Halfway through, the caller's animate.transform swaps the grid's adapter; the second half
 * shows the new face.
 */
public class FlipAnimationFleet extends Animation {

    public interface animate {
        void transform(float interpolatedTime);
    }

    private final View view;
    private final GridMenuAdapter adapter;
    private final animate listener;
    private final boolean forward;
    private Camera camera;
    private float centerX;
    private float centerY;

    public FlipAnimationFleet(View view, GridMenuAdapter adapter, animate listener, boolean forward) {
        this.view = view;
        this.adapter = adapter;
        this.listener = listener;
        this.forward = forward;
        setDuration(500);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = (float) (180.0 * interpolatedTime);
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;
        }
        if (!forward) {
            degrees = -degrees;
        }
        listener.transform(interpolatedTime);
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
