package com.zalrovex.lib.screen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameEngine;
import com.zalrovex.lib.scroll.ScrollFrame;
import com.zalrovex.lib.scroll.Scroller;
import com.zalrovex.lib.ui.Element;

/**
 * Scroll bar that drags its track when a touch starts outside any child, and forwards clicks to
 * children otherwise.
 */
public final class DraggableScrollBar 
	extends Widget
{

	public DraggableScrollBar(Element parent) {
		super(parent);
	}
	
	@Override
	public final void draw(SpriteBatch batch, float parentOffsetX, float parentOffsetY)
	{
		// The track is drawn at the thumb position before the children, so children appear on top.
		track.draw(batch, thumb.x, thumb.y);
		super.drawChildren(batch, parentOffsetX, parentOffsetY);
	}
	@Override
	public final boolean touchDragged(int arg0, int arg1, int arg2)
	{
		boolean flag = true;
		// Only a drag that started on the bar itself moves the track; a child loses its pressed
		// state once the finger leaves it.
		if (touchTarget == this)
			flag = track.drag(arg0, arg1);
		else if (touchTarget != null && !touchTarget.contains(arg0 * GameEngine.scaleX, arg1 * GameEngine.scaleY))
		{
			touchTarget.setPressed(false);
			touchTarget = null;
		}
		return flag;
	}

	@Override
	public final boolean touchDown(int arg0, int arg1, int arg2, int arg3)
	{
		// Touch coordinates are scaled to layout space before hit testing.
		touchTarget = hitTest(GameEngine.scaleX * arg0, GameEngine.scaleY * arg1);
		// No child hit, so the bar itself owns the gesture and starts a track drag.
		if (touchTarget == null) {
			touchTarget = this;
			track.startDrag(arg0, arg1);
		}
		return true;
	}

	@Override
	public final boolean touchUp(int arg0, int arg1, int arg2, int arg3)
	{
		if (touchTarget != null)
		{
			// The click point is converted from screen space into the child's own coordinates
			// before onClick.
			if (touchTarget == this)
				track.endDrag(arg0 * GameEngine.scaleX, arg1 * GameEngine.scaleY);
			else if (touchTarget.onClick(arg0 * GameEngine.scaleX - touchTarget.getScreenX() + touchTarget.x, arg1 * GameEngine.scaleY - touchTarget.getScreenY() + touchTarget.y))
				touchTarget.setPressed(false);
			// Cleared in every case so the next touchDown starts a fresh gesture.
			touchTarget = null;
		}
		return true;
	}

	protected Scroller track;
	protected ScrollFrame thumb;
}
