/*
 * Element that draws its children row by row, columns per row, and hit-tests by finding the cell
 * under a point.
 */
package com.zalrovex.lib.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.ui.Element;
import com.zalrovex.lib.util.GridUtils;

/*
 * Lays out its children in a grid of equally sized cells.
 */
public final class GridLayout extends Element
{

	byte columns;
	
	byte rows;
	
	short horizontalGap;
	short verticalGap;
	Element cellTemplate;

	@Override
	public final void draw(SpriteBatch batch, float parentOffsetX, float parentOffsetY)
	{
		short indexOffsetY = 0;

		for (short i = 0; i < children.size; ++i)
		{
			Element container = children.get(i);
			// With 3 columns, child 4 is drawn in column 1 of row 1, since the row offset grows
			// after children 2, 5 and so on.
			container.draw(batch, parentOffsetX + (i % columns) * (container.width + horizontalGap),
				parentOffsetY + indexOffsetY);

			if ((i + 1) % columns == 0)
				indexOffsetY += container.height + verticalGap;
		}
	}

	@Override
	public final Element hitTest(float absoluteX, float absoluteY)
	{
		Element child = null;

		// Points right of or below the grid, sized from cellTemplate and the gaps, return null.
		if (!(absoluteX > (cellTemplate.width + horizontalGap) * columns) && !(absoluteY > (cellTemplate.height + verticalGap) * rows))
		{
			// E.g. cell width 40 plus gap 10 maps x 120 to column 2.
			short index = (short)GridUtils.toIndex((byte)Math.floor(absoluteY / (cellTemplate.height
					+ verticalGap)), (byte)Math.floor(absoluteX / (cellTemplate.width + horizontalGap)), columns);

			if (index < children.size)
				child = children.get(index).hitTest(absoluteX, absoluteY);
		}

		return child;
	}

	protected GridLayout() {
		super(null);
	}
}
