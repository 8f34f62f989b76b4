package com.zalrovex.lib.scroll;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.ui.Element;

/**
 * Scrolls its children with a drag, clipped to its own bounds.
 */
public class Scroller extends Element
{
	/**
	 * The last drag point in design units.
	 */
	private float lastX, lastY;

	public Scroller(Element parent)
	{
		super(parent);
	}

	/**
	 * x, y in screen pixels.
	 */
	public void startDrag(int x, int y)
	{
		// Stored in design units, so drag deltas match child positions.
		lastX = x * GameEngine.scaleX;
		lastY = y * GameEngine.scaleY;
	}

	/**
	 * x, y in screen pixels; true when the children moved.
	 */
	public boolean drag(int x, int y)
	{
		return scrollTo(x * GameEngine.scaleX, y * GameEngine.scaleY);
	}

	/**
	 * x, y in design units.
	 */
	public void endDrag(float x, float y)
	{
		// Unlike drag, this takes design units.
		scrollTo(x, y);
	}

	/**
	 * Moves the children with the point, as far as their bounds allow: content larger than the
	 * scroller keeps covering it, smaller content stays inside it.
	 */
	private boolean scrollTo(float x, float y)
	{
		// The bounding box of all children.
		float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
		for (int i = 0; i < children.size; ++i)
		{
			Element child = children.get(i);
			left = Math.min(left, child.x);
			top = Math.min(top, child.y);
			right = Math.max(right, child.x + child.width);
			bottom = Math.max(bottom, child.y + child.height);
		}
		// For a width of 400 with children spanning 0 to 600, dx stays in -200..0. For children
		// spanning 50 to 250, dx stays in -50..150.
		float dx = clamp(x - lastX, -left, width - right);
		float dy = clamp(y - lastY, -top, height - bottom);
		// The last point moves even when the step is clamped, so a drag past the limit does not
		// build up.
		lastX = x;
		lastY = y;
		// With no children the bounds stay at their extremes, and nothing moves.
		if (children.size == 0 || dx == 0 && dy == 0)
			return false;
		for (int i = 0; i < children.size; ++i)
		{
			Element child = children.get(i);
			child.setPosition(child.x + dx, child.y + dy);
		}
		return true;
	}

	private static float clamp(float value, float a, float b)
	{
		// The bounds may come in either order.
		return Math.max(Math.min(a, b), Math.min(Math.max(a, b), value));
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y)
	{
		// Clipping ends after the children are drawn, so only they are clipped to the scroller.
		GameEngine.beginClipping(batch, x, y, width, height);
		super.draw(batch, x, y);
		GameEngine.endClipping(batch);
	}
}
