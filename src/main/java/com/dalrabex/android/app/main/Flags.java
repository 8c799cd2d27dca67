/*
 * Holds static game state shared across scene activities: progress level, travel direction, the
 * two cut flags and dialog text flags.
 */
package com.dalrabex.android.app.main;

public class Flags {
	
	public static int currentDirection = 0;
	
	public static int level = 0;
	public static int phoneCallFlag = 0;
	
	public static boolean stillLeftNotCut = true;
	public static boolean stillRightNotCut = true;
	
	public static boolean isTextRunning = false;
	public static boolean cutTextRunning = false;  
	public static boolean gotFirstItem = false;
}
