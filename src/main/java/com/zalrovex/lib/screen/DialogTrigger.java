/*
 * Element that opens a text input dialog on click and sends the entered text to callback or, when
 * callback is null, to a new MessageSender.
 */
package com.zalrovex.lib.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.zalrovex.lib.ui.Element;

public final class DialogTrigger 
	extends Element
{

	public DialogTrigger(Element parent) {
		super(parent);
	}

	@Override
	public final Element hitTest(float x, float y)
	{
		// Claims every point, so any hit test that reaches this element selects it.
		return this;
	}

	@Override
	public final boolean onClick(float x, float y)
	{
		Gdx.input.getTextInput(callback == null ? new MessageSender(this) : callback, title, message);
		return true;
	}

	@Override
	public final void initialize()
	{
		super.initialize();
		setEnabled(true);
	}

	Input.TextInputListener callback;
	private String title;
	private String message;
}
