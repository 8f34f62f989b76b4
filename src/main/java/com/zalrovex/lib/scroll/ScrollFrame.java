package com.zalrovex.lib.scroll;

import com.zalrovex.lib.ui.Element;

/**
 * The frame a scroll track is drawn in; its x, y place the track.
 */
public class ScrollFrame extends Element
{
	public ScrollFrame(Element parent)
	{
		// Adds nothing to Element; its position is what counts.
		super(parent);
	}
}
