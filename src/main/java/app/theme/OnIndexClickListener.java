/*
 * Callback receiving an int tag together with the clicked child view.
 */
package app.theme;

import android.view.View;

public interface OnIndexClickListener {
  void onChildClick(int tag, View childView);
}
