/*
 * Detects when the soft keyboard opens or closes by comparing the height of the window's visible
 * area on each layout pass of a root view. Subclasses set idRootLaytout and then call
 * attachKeyboardListeners; each change then calls the onShowKeyboard or onHideKeyboard hook and
 * sends a local broadcast. onDestroy detaches the listener.
 */
package br.com.jaldarel.meuquiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ActivityBasica extends AppCompatActivity {

    /**
     * Must be set by the subclass before attachKeyboardListeners, because that method looks up the
     * root view by this id.
     */
    protected int idRootLaytout;
    /**
     * A visible-height change larger than this many pixels counts as the keyboard opening or
     * closing.
     */
    final int MIN_KEYBOARD_HEIGHT_PX   = 150;
    private boolean keyboardListenersAttached = false;
    private ViewGroup rootLayout;
    protected boolean isKeyboardShowing     = false;
    public ProgressDialog mProgressDialog;
    protected boolean jaCarregouPropaganda;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rootLayout is only assigned once the listener is attached, so removal is skipped
        // otherwise.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    protected void attachKeyboardListeners() {
        // Guards against adding the same listener twice when the method is called more than once.
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = findViewById(idRootLaytout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        private final Rect windowVisibleDisplayFrame = new Rect();
        // Starts at zero, so the first layout pass only records a baseline and reports nothing.
        private int lastVisibleDecorViewHeight;

        @Override
        public void onGlobalLayout() {
            rootLayout.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);

            final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

            final LocalBroadcastManager mB = LocalBroadcastManager.getInstance(ActivityBasica.this);

            // Example: last height 1800, now 1000 gives 1800 > 1150, so shown; last 1000, now 1800
            // gives 1150 < 1800, so hidden; a change of 100 matches neither branch.
            if (lastVisibleDecorViewHeight != 0) {
                if (lastVisibleDecorViewHeight > visibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX) {
                    // Keyboard height is the window's full height minus the bottom edge of the
                    // visible frame, both in the same frame.
                    final int currentKeyboardHeight = rootLayout.getRootView().getHeight() - windowVisibleDisplayFrame.bottom;
                    // Keyboard probably just became visible

                    isKeyboardShowing = true;
                    onShowKeyboard(currentKeyboardHeight);
                    // Sent only within the app; receivers filter on this action and read the
                    // height from the "KeyboardHeight" extra.
                    Intent intent = new Intent("KeyboardWillShow");
                    intent.putExtra("KeyboardHeight",currentKeyboardHeight);
                    mB.sendBroadcast(intent);

                } else if (lastVisibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX < visibleDecorViewHeight) {
                    // Keyboard probably just became hidden

                    isKeyboardShowing = false;
                    onHideKeyboard();
                    Intent intent = new Intent("KeyboardWillHide");
                    mB.sendBroadcast(intent);
                }
            }

            // Updated on every pass, so small changes below the threshold also move the baseline.
            lastVisibleDecorViewHeight = visibleDecorViewHeight;
        }
    };


    /**
     * Empty by default; subclasses override only the hooks they need.
     */
    protected void onShowKeyboard(int keyboardHeight){}// override this in child
    protected void onHideKeyboard(){}

}
