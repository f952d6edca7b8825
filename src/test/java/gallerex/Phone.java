package gallerex;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GalleRex in MicroEmulator's Headless host inside the test JVM, presses its keys,
 * and reads a frame: a Graphics that keeps the strings and counts the sprite tiles drawn
 */
public class Phone extends Graphics
{
    // Key codes of the emulator's default device
    static final int Up = -1, Down = -2, Select = -5, LeftSoft = -6, RightSoft = -7, Star = 42;

    /**
     * Set once by start and shared by every test in the JVM.
     */
    static GalleRexMIDlet midlet;
    static GalleRexCanvas canvas;

    String text = "";
    int tiles = 0;
    int boxY = -1; // Top of the first filled box: the menu's selection box


    static void start() throws InterruptedException
    {
        // Loads the MIDlet through the system class loader, so its static fields are the same ones
        // the tests read and set.
        Headless.main(new String[] {"--usesystemclassloader", "gallerex.GalleRexMIDlet"});
        midlet = (GalleRexMIDlet) MIDletBridge.getCurrentMIDlet();
        // Display has no current screen until the MIDlet sets one.
        waitFor(() -> Display.getDisplay(midlet).getCurrent() != null);
        canvas = (GalleRexCanvas) Display.getDisplay(midlet).getCurrent();
    }


    // Keys land between two frames, so that a spin always takes the same frames
    static void press(int... keys)
    {
        synchronized (canvas)
        {
            for (int key : keys)
                canvas.keyPressed(key);
        }
    }


    static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Gives up after 15 s with a failed assertion rather than hanging.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(2);
        }
    }


    // Draws one more frame and reads it
    static Phone frame()
    {
        Phone g = new Phone();
        canvas.paint(g);
        return g;
    }


    static boolean showing(String name) throws IOException
    {
        // Compares every pixel of the loaded background with the named resource image.
        int[] shown = new int[PhoneSystem.ScreenWidth * PhoneSystem.ScreenHeight];
        int[] wanted = new int[shown.length];
        GalleRexMain.Background.getRGB(shown, 0, PhoneSystem.ScreenWidth, 0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
        Image.createImage(name).getRGB(wanted, 0, PhoneSystem.ScreenWidth, 0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
        return Arrays.equals(shown, wanted);
    }


    // The title screen is loaded and takes the menu keys
    static void waitForTitle() throws InterruptedException
    {
        waitFor(() -> GalleRexCanvas.GameState == 0 && !GalleRexCanvas.QuitFlag);
    }


    // From wherever the game is: Quit to the title screen, then Start
    static void newGame() throws InterruptedException
    {
        // Presses the right soft key on each poll until the title shows, since quitting needs both
        // an ask and a confirm.
        waitFor(() ->
        {
            if (GalleRexCanvas.GameState != 0)
                press(RightSoft);
            return GalleRexCanvas.GameState == 0;
        });
        waitForTitle();
        // Up first puts the box on Start, whatever was selected before.
        press(Up, Select);
        waitFor(() -> !GalleRexMain.NewLevelFlag);
    }


    // Makes the next spin stop the reels on these positions: each turns SpinTime + 5 steps more than the one before
    static void landOn(final int... stops)
    {
        GalleRexMain.random = new Random()
        {
            int reel = 0;

            public int nextInt()
            {
                // Call n turns SpinTime + 5n steps. Even calls start that far behind their stop,
                // and odd calls that far ahead. If SpinTime were 10, call 1 with a stop at 7 would
                // start at (7 + 15) % 8 = 6.
                int turns = GalleRexMain.SpinTime + 5 * (reel % 5);
                int start = stops[reel % 5] + (reel % 2 == 0 ? -turns : turns);
                reel++;
                // Java's % keeps the sign: -3 % 8 is -3, and adding 8 then taking % 8 gives 5.
                return (start % 8 + 8) % 8;
            }
        };
    }


    static void spin() throws InterruptedException
    {
        press(Select);
        waitFor(() -> GalleRexMain.DoneWin);
    }


    public void drawString(String s, int x, int y, int anchor)
    {
        text += s + "\n";
    }

    public void drawImage(Image image, int x, int y, int anchor)
    {
        // An image that isn't loaded fails the frame.
        if (image == null)
            throw new NullPointerException();
        // Only draws from the sprite sheet count as tiles.
        if (image == GalleRexMain.Sprites)
            tiles++;
    }

    public void fillRect(int x, int y, int width, int height)
    {
        // Keeps only the first filled box.
        if (boxY < 0)
            boxY = y;
    }

    public void setClip(int x, int y, int width, int height)
    {
    }

    public void setColor(int rgb)
    {
    }

    public void setFont(Font font)
    {
    }
}
