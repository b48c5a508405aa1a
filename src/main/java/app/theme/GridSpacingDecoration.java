/*
 * RecyclerView decoration that splits a fixed spacing between grid columns by integer arithmetic
 * on each item's column, adding outer edges only when includeEdge is set.
 */
package app.theme;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private boolean includeEdge;
  public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view); // item position
    int column = position % spanCount; // item column

    // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30 per column,
    // so every gap and both edges are 30.
    if (includeEdge) {
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;

      if (position < spanCount) { // top edge
        outRect.top = spacing;
      }
      outRect.bottom = spacing; // item bottom
    } else {
      // Same example without edges: 0/20, 10/10 and 20/0, giving 30 between columns and none at
      // the sides; top spacing starts from the second row.
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;
      if (position >= spanCount) {
        outRect.top = spacing; // item top
      }
    }
  }

}
