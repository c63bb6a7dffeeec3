/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a plain Canvas that takes
 * the whole screen. GameScreen extends it.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
