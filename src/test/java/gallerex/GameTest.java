/*
 * Exercises the running slot machine through Phone's helpers. One emulator is started for the
 * class, and before each test a plain Random is restored and a fresh game is started from the
 * title screen. A test fixes the reel stops with landOn, presses keys while holding the canvas
 * lock so they land between frames, then polls the static game and canvas fields with waitFor
 * until a flag such as DoneWin marks a stage as over. Since the game thread keeps running, fields
 * are only written inside synchronized (canvas).
 */
package gallerex;

import static gallerex.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

public class GameTest
{
    @BeforeClass
    public static void startPhone() throws InterruptedException
    {
        Phone.start();
    }

    @Before
    public void startGame() throws InterruptedException
    {
        // landOn swaps GalleRexMain.random for a generator that returns fixed stops, so a fresh
        // Random stops one test's rigging from deciding spins in the next.
        GalleRexMain.random = new Random();
        newGame();
    }


    @Test
    public void startShowsTheMachineTenCreditsAndFiveReels() throws Exception
    {
        assertTrue(showing("/Machine.png"));
        Phone screen = frame();
        assertTrue(screen.text.startsWith("CR$ 10\n"));
        // frame() counts each drawImage of the Sprites image, and the starting screen is expected
        // to draw 25 of them.
        assertEquals(25, screen.tiles);
    }


    @Test
    public void spinStopsReelsInTurnThenPaysMiddleRowJackpot() throws Exception
    {
        // landOn starts each reel SpinTime + 5 × index steps away from its stop, wrapping mod 8.
        // For example, reel 1 starts at (5 − SpinTime) mod 8 and comes to rest on 5.
        landOn(5, 7, 2, 5, 6);
        press(Select);
        // The spin takes one credit, so 10 becomes 9.
        assertEquals(9, GalleRexCanvas.Credits);

        // Reels are sampled every 2 ms and each is recorded the first time its SpinReel flag is
        // false. The list therefore gives the order they stopped in, which is 1 to 5 because each
        // reel turns five steps more than the one before.
        List<Integer> stopped = new ArrayList<Integer>();
        while (stopped.size() < 5)
        {
            boolean[] spinning = {GalleRexMain.SpinReel1, GalleRexMain.SpinReel2, GalleRexMain.SpinReel3, GalleRexMain.SpinReel4, GalleRexMain.SpinReel5};
            for (int reel = 1; reel <= 5; reel++)
                if (!spinning[reel - 1] && !stopped.contains(reel))
                    stopped.add(reel);
            Thread.sleep(2);
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), stopped);

        waitFor(() -> GalleRexMain.DoneWin);
        assertEquals(250, GalleRexCanvas.Win);
        assertEquals(9 + 250, GalleRexCanvas.Credits);
        assertTrue(frame().text.startsWith("JACKPOT$ 250\n"));
        // Five star fields and five coin fields each add up to 5 after the jackpot.
        assertEquals(5, GalleRexMain.Star1 + GalleRexMain.Star2 + GalleRexMain.Star3 + GalleRexMain.Star4 + GalleRexMain.Star5);
        // Star5YPos depends on which line won: 66 for the middle row here, 22 for the rising
        // diagonal and 110 for the falling one below.
        assertEquals(66, GalleRexMain.Star5YPos);
        assertEquals(5, GalleRexMain.Coin1 + GalleRexMain.Coin2 + GalleRexMain.Coin3 + GalleRexMain.Coin4 + GalleRexMain.Coin5);
        assertSame(GalleRexSound.WinTune, GalleRexSound.Music);
    }


    @Test
    public void diagonalsPayByTheTableAndNoLineNothing() throws Exception
    {
        // Five 0s on the rising diagonal
        landOn(4, 3, 5, 7, 7);
        spin();
        assertEquals(4, GalleRexCanvas.Win);
        assertEquals(9 + 4, GalleRexCanvas.Credits);
        assertEquals(22, GalleRexMain.Star5YPos);
        assertTrue(frame().text.startsWith("WIN$ 4\n"));

        // Five 7s on the falling diagonal: no jackpot
        newGame();
        landOn(7, 0, 2, 4, 4);
        spin();
        assertEquals(100, GalleRexCanvas.Win);
        // Five 7s on a diagonal pay 100 from the table but leave JackpotFlag unset.
        assertFalse(GalleRexMain.JackpotFlag);
        assertEquals(110, GalleRexMain.Star5YPos);

        // No line
        newGame();
        // This layout has no winning line and is used as the losing spin throughout. Credits stay
        // at 9 after the one-credit stake.
        landOn(0, 1, 0, 0, 0);
        spin();
        assertEquals(0, GalleRexCanvas.Win);
        assertEquals(9, GalleRexCanvas.Credits);
        assertEquals(0, GalleRexMain.Star1);
        // The bonus lights only run after a win.
        assertFalse(GalleRexMain.DoLightsFlag);
    }


    @Test
    public void afterAWinTheLightRunsStopsAndGivesItsBonus() throws Exception
    {
        landOn(6, 4, 0, 0, 0); // Two 0s on the middle row
        spin();
        assertTrue(GalleRexMain.DoLightsFlag);
        TreeSet<Integer> lit = new TreeSet<Integer>();
        // Sequencer is sampled while the lights run. The set must hold every value from 1 to 5,
        // which shows that the light visits each one before it stops.
        while (GalleRexMain.DoLightsFlag)
        {
            lit.add(GalleRexCanvas.Sequencer);
            Thread.sleep(2);
        }
        assertEquals(new TreeSet<Integer>(Arrays.asList(1, 2, 3, 4, 5)), lit);
        waitFor(() -> GalleRexMain.DoneBonus);

        // What each light gives for a win of 3 on 20 credits
        assertEquals(0, bonus(1));
        // Light 1 gives a win of 0, and credits are 17, which is 20 − 3.
        assertEquals(17, GalleRexCanvas.Credits);

        // Light 3 shows a win of 6, and credits are 23.
        assertEquals(6, bonus(3));
        assertEquals(23, GalleRexCanvas.Credits);

        // Light 2 hands out holds or nudges and keeps GameState at 1.
        bonus(2);
        waitFor(() -> GalleRexMain.HoldNudge1 + GalleRexMain.HoldNudge2 + GalleRexMain.HoldNudge3 + GalleRexMain.HoldNudge4 + GalleRexMain.HoldNudge5 > 0);
        assertEquals(1, GalleRexCanvas.GameState);

        // Light 5 switches to GameState 2, the Spin2Win screen.
        bonus(5);
        waitFor(() -> GalleRexCanvas.GameState == 2);
        assertTrue(showing("/Spin2Win.png"));
    }

    // A win of 3 on 20 credits whose light stopped on this one; returns the win after the bonus
    private static int bonus(int light) throws InterruptedException
    {
        // newGame comes first so the fields set below are not reset afterwards. They are written
        // under the canvas lock so the game thread never sees half of them. DoneWin set with
        // DoneBonus clear puts the game at the point where a counted win awaits its bonus.
        newGame();
        synchronized (canvas)
        {
            GalleRexCanvas.FirstSpinFlag = false;
            GalleRexMain.DoneWin = true;
            GalleRexMain.DoneBonus = false;
            GalleRexCanvas.Win = 3;
            GalleRexCanvas.Credits = 20;
            GalleRexCanvas.Sequencer = light;
        }
        waitFor(() -> GalleRexMain.DoneBonus);
        return GalleRexCanvas.Win;
    }


    @Test
    public void holdKeepsAReelAndNudgeMovesItAndPaysAgain() throws Exception
    {
        // No line pays on these stops.
        landOn(7, 6, 1, 6, 0);
        spin();
        assertEquals(0, GalleRexCanvas.Win);

        // Hold: a tile on reel 1 only
        synchronized (canvas)
        {
            // Light 2 with one hold on reel 1: key 2 locks nothing on reel 2, while key 1 sets
            // Interlock1.
            GalleRexCanvas.Sequencer = 2;
            GalleRexMain.HoldNudge1 = 1;
        }
        press(Canvas.KEY_NUM2);
        assertFalse(GalleRexMain.Interlock2);
        press(Canvas.KEY_NUM1);
        assertTrue(GalleRexMain.Interlock1);

        press(Select);
        // The held reel does not spin, while reel 2 does.
        assertFalse(GalleRexMain.SpinReel1);
        assertTrue(GalleRexMain.SpinReel2);
        waitFor(() -> GalleRexMain.DoneWin);
        assertEquals(7, GalleRexMain.Reel1Pos);
        // Reel 1 is still on 7 after the spin, and the hold is cleared.
        assertFalse(GalleRexMain.Interlock1);

        // Nudge reel 1 from 7 round to 0: two 2s on the middle row
        newGame();
        landOn(7, 6, 1, 6, 0);
        spin();
        synchronized (canvas)
        {
            // Light 4 with one tile on reel 1 gives a nudge instead of a hold.
            GalleRexCanvas.Sequencer = 4;
            GalleRexMain.HoldNudge1 = 1;
        }
        int credits = GalleRexCanvas.Credits;
        // The nudge uses up the tile and moves reel 1 from 7 round to 0. The new win of 3 is paid
        // without taking a credit.
        press(Canvas.KEY_NUM1);
        assertEquals(0, GalleRexMain.HoldNudge1);
        waitFor(() -> GalleRexMain.DoneWin);
        assertEquals(0, GalleRexMain.Reel1Pos);
        assertEquals(3, GalleRexCanvas.Win);
        assertEquals(credits + 3, GalleRexCanvas.Credits);
    }


    @Test
    public void spin2WinPaysItsPrizeThenBackToTheMachine() throws Exception
    {
        bonus(5);
        waitFor(() -> GalleRexCanvas.GameState == 2);

        press(Select);
        waitFor(() -> GalleRexMain.CompletedSpin);
        // LedSeq indexes this prize table; for example, LedSeq 3 pays 7 on top of the 20 credits
        // set by bonus(5).
        int prize = new int[] {1, 3, 5, 7, 10, 15, 20, 25}[GalleRexMain.LedSeq];
        assertEquals(20 + prize, GalleRexCanvas.Credits);
        // The frame is expected to show "$" followed by the smaller of the prize and 9.
        assertTrue(frame().text.contains("$" + Math.min(prize, 9) + "\n"));

        // A second Select leaves Spin2Win for the machine, at GameState 1 with the new total.
        press(Select);
        waitFor(() -> !GalleRexMain.NewLevelFlag);
        assertEquals(1, GalleRexCanvas.GameState);
        assertTrue(showing("/Machine.png"));
        assertTrue(frame().text.startsWith("CR$ " + (20 + prize) + "\n"));
    }


    @Test
    public void pauseFreezesTheGameUntilPressedAgain() throws Exception
    {
        // Select and LeftSoft go in one locked press, so the pause begins before any frame moves
        // the reels.
        press(Select, LeftSoft);
        int reel5 = GalleRexMain.Reel5Pos;
        // After half a second paused, reel 5 has not moved but is still marked as spinning.
        Thread.sleep(500);
        Phone screen = frame();
        assertTrue(screen.text.contains("HI$ "));
        assertTrue(screen.text.contains(GalleRexData.GamePaused));
        assertEquals(reel5, GalleRexMain.Reel5Pos);
        assertTrue(GalleRexMain.SpinReel5);

        // A second LeftSoft resumes, and the spin runs to its end.
        press(LeftSoft);
        waitFor(() -> GalleRexMain.DoneWin);
        assertFalse(frame().text.contains(GalleRexData.GamePaused));
    }


    @Test
    public void quitAsksAgainThenGoesToTheTitle() throws Exception
    {
        // The first RightSoft only asks for confirmation.
        press(RightSoft);
        Phone screen = frame();
        assertTrue(screen.text.contains(GalleRexData.GameQuit));
        assertTrue(screen.text.contains(GalleRexData.GameQuitAgain));

        // LeftSoft cancels, clearing both QuitFlag and PauseFlag.
        press(LeftSoft);
        assertFalse(GalleRexCanvas.QuitFlag);
        assertFalse(GalleRexCanvas.PauseFlag);
        assertFalse(frame().text.contains(GalleRexData.GameQuitAgain));

        // Two RightSoft presses confirm the quit.
        press(RightSoft, RightSoft);
        waitForTitle();
        assertTrue(showing("/TitleScreen.png"));
    }


    @Test
    public void gameOverShowsHighestThenQuitsAndStartDealsTenAgain() throws Exception
    {
        // With one credit, the losing spin leaves 0 and ends the game.
        GalleRexCanvas.Credits = 1;
        landOn(0, 1, 0, 0, 0);
        spin();
        waitFor(() -> GalleRexCanvas.LastSpinFlag);
        Phone screen = frame();
        assertTrue(screen.text.startsWith("HI$ " + GalleRexCanvas.HighestCredits + "\n"));
        assertTrue(screen.text.contains(GalleRexData.GameQuit));

        // Select does not spin with no credits.
        press(Select);
        assertFalse(GalleRexMain.SpinReel1);
        assertEquals(0, GalleRexCanvas.Credits);

        press(RightSoft);
        waitForTitle();
        newGame();
        // A new game after quitting deals 10 credits again.
        assertEquals(10, GalleRexCanvas.Credits);
    }


    @Test
    public void tunesAndEffectsPlayThroughSoundAndStarTogglesIt() throws Exception
    {
        // A Vector is used because the game thread adds tones while the test reads them.
        final List<Integer> tones = new Vector<Integer>();
        // The replacement Sound records each frequency passed to init and plays nothing.
        GalleRexSound.tone = new Sound(440, 1)
        {
            public void init(int freq, long duration)
            {
                tones.add(freq);
            }

            public void play(int loop)
            {
            }
        };
        // The Sound constructor calls init, which records 440 before the game plays anything.
        tones.clear(); // The constructor's own tone

        landOn(0, 1, 0, 0, 0);
        press(Select);
        waitFor(() -> tones.size() == 6);
        assertEquals(Arrays.asList(840, 640, 640, 640, 640, 640), tones); // Spin, then each reel's stop

        tones.clear();
        press(RightSoft, RightSoft);
        waitForTitle();
        // The title tune is 13 tones, and the zeros in it are rests.
        waitFor(() -> tones.size() == 13);
        waitFor(() -> !GalleRexSound.PlayMusicFlag);
        assertEquals(Arrays.asList(659, 698, 784, 0, 698, 784, 880, 0, 784, 880, 988, 0, 523), tones);

        tones.clear();
        // Star turns sound off, so a whole spin records no tones. A second Star turns it back on.
        press(Star);
        assertFalse(GalleRexSound.SoundOnOff);
        newGame();
        landOn(0, 1, 0, 0, 0);
        spin();
        assertTrue(tones.isEmpty());

        press(Star);
        assertTrue(GalleRexSound.SoundOnOff);
        landOn(0, 1, 0, 0, 0);
        spin();
        assertEquals(6, tones.size());
    }


    @Test
    public void resumedAfterAPauseTheGameGoesOn() throws Exception
    {
        landOn(0, 1, 0, 0, 0);
        spin();
        int credits = GalleRexCanvas.Credits;

        // The MIDlet is paused and started again the way the emulator's host would do it.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();

        // startApp loads the background again, and credits are kept.
        waitFor(() -> GalleRexMain.Background != null);
        assertTrue(showing("/Machine.png"));
        assertEquals(credits, GalleRexCanvas.Credits);
        landOn(0, 1, 0, 0, 0);
        spin();
        assertEquals(25, frame().tiles);
    }
}
