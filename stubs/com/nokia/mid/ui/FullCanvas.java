// Stand-in for Nokia's UI API (com.nokia.mid.ui.FullCanvas), which isn't served:
// just the member that GalleRex calls, on top of MIDP 2.0's Canvas.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    /**
     * FullCanvas Constructor: the canvas takes the whole screen
     */
    protected FullCanvas()
    {
        setFullScreenMode(true);

    } // End of FullCanvas Constructor

} // End of Class FullCanvas
