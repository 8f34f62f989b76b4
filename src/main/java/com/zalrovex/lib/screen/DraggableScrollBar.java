/*
 * Widget that lets a touch either drag its scroller track or click a child; touchDown picks
 * touchTarget, which touchDragged and touchUp then act on.
 */
package com.zalrovex.lib.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.scroll.ScrollFrame;
import com.zalrovex.lib.scroll.Scroller;
import com.zalrovex.lib.ui.Element;

public final class DraggableScrollBar 
	extends Widget
{

	public DraggableScrollBar(Element parent) {
		super(parent);
	}
	
	@Override
	public final void draw(SpriteBatch batch, float parentOffsetX, float parentOffsetY)
	{
		track.draw(batch, thumb.x, thumb.y);
		super.drawChildren(batch, parentOffsetX, parentOffsetY);
	}
	@Override
	public final boolean touchDragged(int x, int y, int pointer)
	{
		boolean moved = true;
		if (touchTarget == this)
			moved = track.drag(x, y);
		else if (touchTarget != null && !touchTarget.contains(x * GameEngine.scaleX, y * GameEngine.scaleY))
		{
			touchTarget.setPressed(false);
			touchTarget = null;
		}
		return moved;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button)
	{
		// Children are hit-tested in scaled coordinates; a touch on no child makes the widget
		// itself the target and starts a track drag.
		touchTarget = hitTest(GameEngine.scaleX * x, GameEngine.scaleY * y);
		if (touchTarget == null) {
			touchTarget = this;
			track.startDrag(x, y);
		}
		return true;
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button)
	{
		if (touchTarget != null)
		{
			if (touchTarget == this)
				track.endDrag(x * GameEngine.scaleX, y * GameEngine.scaleY);
			else if (touchTarget.onClick(x * GameEngine.scaleX - touchTarget.getScreenX() + touchTarget.x, y * GameEngine.scaleY - touchTarget.getScreenY() + touchTarget.y))
				touchTarget.setPressed(false);
			touchTarget = null;
		}
		return true;
	}

	protected Scroller track;
	protected ScrollFrame thumb;
}
