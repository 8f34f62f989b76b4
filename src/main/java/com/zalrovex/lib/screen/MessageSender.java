/*
 * Text input listener that passes the entered text to the trigger's controller as a MSG_TEXT
 * message with a one-element array.
 */
package com.zalrovex.lib.screen;

import com.badlogic.gdx.Input;
import com.zalrovex.lib.ui.Controller;

final class MessageSender 
	implements Input.TextInputListener
{

	MessageSender(DialogTrigger trigger)
	{
		owner = trigger;
	}

	@Override
	public final void input(String message)
	{
		owner.controller.sendMessage(Controller.MSG_TEXT, new Object[] { message });
	}
	
	final DialogTrigger owner;
}
