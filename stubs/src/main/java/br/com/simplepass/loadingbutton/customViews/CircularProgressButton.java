// Stand-in for the unserved loading-button library: a plain Button that, while "animating",
// is disabled and shows an ellipsis in place of its text; no morphing animation.
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class CircularProgressButton extends AppCompatButton {

    private CharSequence idleText;
    private boolean animating;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        if (animating) {
            return;
        }
        animating = true;
        idleText = getText();
        setText("\u2026");
        setEnabled(false);
    }

    public void revertAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        setText(idleText);
        setEnabled(true);
    }
}
