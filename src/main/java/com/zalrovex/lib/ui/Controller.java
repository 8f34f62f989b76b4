package com.zalrovex.lib.ui;

/**
 * Receives the messages of the elements it controls and keeps a state for them.
 */
public class Controller
{
	/**
	 * Message types passed as the first argument of sendMessage; the data each one carries is
	 * described there.
	 */
	public static final byte MSG_CLICK = 0, MSG_TEXT = 1, MSG_OVERLAY = 2;

	private int state;

	/**
	 * A click carries the element, entered text an Object[] with the text, an overlay a short[].
	 */
	public void sendMessage(byte type, Object data)
	{
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}
}
