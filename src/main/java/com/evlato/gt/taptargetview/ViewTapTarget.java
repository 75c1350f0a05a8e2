/*
 * Builds a tap target from an on-screen View by recording its screen bounds and a bitmap snapshot
 * for the icon once the view has been laid out. The caller's onReady runnable runs only after both
 * are set.
 */
package com.evlato.gt.taptargetview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/** Represents a target anchored to a {@link View} instance. */
public class ViewTapTarget extends TapTarget {

  final View view;

  protected ViewTapTarget(View view, CharSequence title, CharSequence description, CharSequence hint) {
    super(title, description, hint);
    this.view = view;
  }

  @Override
  public void onReady(final Runnable onReady) {
    ViewUtil.onLaidOut(view, new Runnable() {
      @Override public void run() {

        int location1[] = new int[2];
        view.getLocationOnScreen(location1);
        // getLocationOnScreen gives the top-left corner, so the bounds are in screen coordinates:
        // a 100x40 view at (20, 300) yields Rect(20, 300, 120, 340).
        bounds = new Rect(location1[0],location1[1], location1[0]+view.getWidth(), location1[1] +view.getHeight());
        // Bitmap.createBitmap throws for a zero width or height, so this needs the view to have a
        // nonzero size when the block runs.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The icon is a snapshot of the view drawn into its own bitmap.
        icon = new BitmapDrawable(view.getContext().getResources(), bitmap);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        onReady.run();
      }
    });
  }
}
