/*
 * Shows the game canvas and starts it when the platform starts the app, then stops the canvas when
 * the app is paused or destroyed.
 */
package gallerex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GalleRexMIDlet extends MIDlet {

    private final GalleRexCanvas canvas = new GalleRexCanvas(this);

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
        canvas.Start();
    }

    public void pauseApp() {
        canvas.Stop();
    }

    public void destroyApp(boolean unconditional) {
        canvas.Stop();
    }

    void ExitRequested() {
        // Stops the canvas before telling the platform that the app has ended.
        destroyApp(false);
        notifyDestroyed();
    }
}
