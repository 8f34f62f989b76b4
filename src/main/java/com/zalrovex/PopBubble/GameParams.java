/*
 * Mutable static gameplay values and the last message text, shared globally with no
 * synchronization.
 */
package com.zalrovex.PopBubble;

final public class GameParams {
	public static int bubbleCount = 82;
	public static float speedScale = 2;
	public static int scoreLimit = 100;
	public static int comboLength = 8;
	
	public static String lastMessage = "";
}
