package com.zalrovex.lib.screen;

import com.badlogic.gdx.f;

/**
 * Dialog callback that passes the entered text to the trigger's controller as message 1.
 */
final class MessageSender 
	implements f
{

	MessageSender(DialogTrigger trigger)
	{
		owner = trigger;
	}

	@Override
	public final void a(String message)
	{
		owner.controller.sendMessage((byte) 1, new Object[] { message });
	}
	
	final DialogTrigger owner;
}
