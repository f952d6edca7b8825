package gallerex;

import static gallerex.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

// In the order the phone goes through them: splash, title menu, quit
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
    @BeforeClass
    public static void startPhone() throws InterruptedException
    {
        Phone.start();
    }


    @Test
    public void atStartSplashThenTitleWithItsTune() throws Exception
    {
        // GameState is −1 before the splash image is loaded.
        assertEquals(-1, GalleRexCanvas.GameState);
        waitFor(() -> GalleRexMain.Background != null);
        long loaded = System.currentTimeMillis();
        assertTrue(showing("/XingLogo.png"));
        assertTrue(frame().text.contains(GalleRexData.SoundMessage));

        waitForTitle();
        assertTrue(System.currentTimeMillis() - loaded >= 3000); // 35 frames of 100 ms
        assertTrue(showing("/TitleScreen.png"));
        assertEquals("Start\nQuit\n", frame().text);
        assertSame(GalleRexSound.TitleTune, GalleRexSound.Music);
        assertTrue(GalleRexSound.PlayMusicFlag);
    }


    @Test
    public void menuSelectionMovesBetweenStartAndQuitOnly() throws Exception
    {
        waitForTitle();
        // Phone records the y of the first filled box, which is the selection box. The two menu
        // items are 14 apart.
        int start = frame().boxY;

        // Three Downs move the box only one step, because it stops at the last item. Three Ups
        // likewise stop at the first.
        press(Down, Down, Down);
        assertEquals(start + 14, frame().boxY);
        press(Up, Up, Up);
        assertEquals(start, frame().boxY);
        // Keys 8 and 2 move the box the same way as Down and Up.
        press(Canvas.KEY_NUM8);
        assertEquals(start + 14, frame().boxY);
        press(Canvas.KEY_NUM2);
        assertEquals(start, frame().boxY);
    }


    @Test
    public void quitFromMenuDestroysTheMidlet() throws Exception
    {
        waitForTitle();
        press(Down, Select);

        // Choosing Quit returns the emulator to its Launcher and nulls Background and random.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
        assertNull(GalleRexMain.Background);
        assertNull(GalleRexMain.random);
    }
}
