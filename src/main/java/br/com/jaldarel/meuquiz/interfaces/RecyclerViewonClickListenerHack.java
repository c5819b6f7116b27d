/*
 * Reports a click or a long click with the view and its position.
 */
package br.com.jaldarel.meuquiz.interfaces;

import android.view.View;

public interface RecyclerViewonClickListenerHack {

    public void onClikListener (View view, int position);

    public void onLongClickListener (View view, int position);
}
