/*
 * Progress widget whose initialize detaches its bar and label children so draw paints them itself,
 * sliding the bar 10 units right each frame inside the label's clip and wrapping it back to its
 * start.
 */
package com.zalrovex.lib.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Element;

public final class ProgressWidget 
	extends Widget
{

	public ProgressWidget(Element parent) {
		super(parent);
	}

	@Override
	public final void draw(SpriteBatch batch, float parentOffsetX, float parentOffsetY)
	{
		super.draw(batch, parentOffsetX, parentOffsetY);
		if (bar != null && label != null)
		{
			// The bar is clipped to the label rectangle so it only shows inside it, and not at
			// all without a label.
			GameEngine.beginClipping(batch, label.x, label.y, label.width, label.height);
			bar.x += 10.0f;
			// The bar wraps once it passes two widths beyond its start; e.g. width 50 from start 0
			// resets after x exceeds 100.
			if (bar.x > (barStartX + bar.width * 2))
				bar.x = barStartX;
			bar.draw(batch, bar.x, bar.y);
			GameEngine.endClipping(batch);
		}
		
		if (label != null)
			label.draw(batch, label.x, label.y);
	}

	@Override
	public final void initialize() {
		bar = findChild("bar");
		label = findChild("label");

		if (label != null)
			detach(label);
		if (bar != null) 
		{
			detach(bar);
			barStartX = bar.x;
		}
	}

	@Override
	public final void onEnter() {
		// Restores the starting position on each entry; this needs a bar child.
		bar.setPosition(barStartX, bar.y);
	}

	Element bar;
	Element label;
	float barStartX;

}
