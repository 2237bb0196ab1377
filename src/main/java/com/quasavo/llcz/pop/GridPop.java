/*
 * A popup whose content is inflated from the layout id passed in; that layout must contain a
 * GridView with id pop_grid. Callers fill and listen to the grid through getAllItemGrid. The popup
 * spans the full width and wraps its height.
 */
package com.quasavo.llcz.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.quasavo.llcz.activity.R;

/** Drop-down with a grid of package sizes; a tap outside dismisses it. */
public class GridPop extends PopupWindow {
	private GridView grid;

	public GridPop(Context context, int layout) {
		super(context);
		View view = LayoutInflater.from(context).inflate(layout, null);
		grid = (GridView) view.findViewById(R.id.pop_grid);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key events, so back closes it; the transparent background
		// leaves only the inflated layout visible.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public GridView getAllItemGrid() {
		return grid;
	}
}
