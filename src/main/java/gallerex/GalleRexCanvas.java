/*
 * Runs a five-reel slot game on a full-screen canvas with a splash screen, a title menu, the reels
 * and a win screen. A background thread does one frame every 100 ms: updateState loads the splash
 * and title screens and counts the splash time, drawScreen paints the frame, and then the thread
 * sleeps for whatever is left of the 100 ms. Most state sits in public static fields shared with
 * GalleRexMain and GalleRexSound, and GameState picks which branch of updateState, drawScreen and
 * keyPressed runs. Stop ends the loop and frees the images, music and random source, and Start
 * loads them again when it finds random set to null. Key presses start spins, hold or nudge reels,
 * pause, quit, and move between the screens.
 */
package gallerex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GalleRexCanvas extends FullCanvas implements Runnable
{
    // * Global
    //
    private final GalleRexMIDlet midlet; // Pointer to MIDlet class
    /**
     * Target frame length in milliseconds; run waits for whatever part of it is left after
     * updating and painting.
     */
    private static final int FrameTime = 100;
    /**
     * Volatile so that run, on its own thread, sees the null that Stop writes and leaves its loop.
     */
    private volatile Thread gameThread = null;

    /**
     * Static, so it stays true for the life of the class once any canvas has been built;
     * keyPressed drops every key until then.
     */
    private static boolean ready = false;
    public static boolean SkipOnlyOnce = true;

    // * Menu
    //
    private int menuIndex = 0;
    /**
     * The menu has two rows, Start and Quit, and keyPressed keeps menuIndex between 0 and
     * menuCount - 1.
     */
    private int menuCount = 2;

    /**
     * Counts updateState ticks on the splash screen; the title screen follows after 35 ticks.
     */
    private int splashTime = 0;

    /**
     * Worked out again on each title frame from the screen size, so they hold no state between
     * frames.
     */
    private static int menuX, menuY;

    // * Game Data
    //
    public static int GameState = -1; // -1 Splash (QD), 0 = Main Menu (Title Screen), 1 = Game, 2 = Win Screen
    /**
     * Shown as HI$ by DrawCreditsOrWin when the game is over, paused or being quit.
     */
    public static int HighestCredits = 0;

    /**
     * False shows the credit count in the header and true shows the win; each new spin clears it.
     */
    public static boolean DrawFlag = false;
    /**
     * Each spin costs one credit; drawScreen holds the value between 0 and 999999 on every game
     * frame.
     */
    public static int Credits = 0;
    public static int Win = 0;
    public static boolean FirstSpinFlag = false;
    /**
     * Set when credits, win and all reels have run out; it hides the quit-again message and
     * switches the header to HI$.
     */
    public static boolean LastSpinFlag = false;

    /**
     * Frames a timed message lasts; MessageDelay is set back to this when a level starts and
     * DrawTimedMessage counts it down.
     */
    public static int MessageTime = 35;
    public static int MessageDelay = GalleRexCanvas.MessageTime;

    /**
     * While true, updateState is skipped and the hold/nudge and light sweeps stop advancing.
     */
    public static boolean PauseFlag = false; // No
    /**
     * Has two uses: on the splash and title screens it means the screen's images still need
     * loading, and in the game and win screens it marks a quit request that blocks spins.
     */
    public static boolean QuitFlag = true;
    /**
     * Set by the first quit press; while it is set, a second right soft key press returns to the
     * title.
     */
    public static boolean QuitAgainFlag = false;

    // * Init Game Classes
    //
    public GalleRexMain Game = null;


    /**
     * GalleRexCanvas Constructor
     *
     * @param parent a reference to the MIDlet class
     */
    public GalleRexCanvas(GalleRexMIDlet parent)
    {
        // Kept so that the Quit menu entry can call ExitRequested.
        midlet = parent;

        // Indicate that we are ready to process user input
        ready = true;

    } // End of GalleRexCanvas Constructor


    //////////////////////////////////////////////////
    // Game Code

    // Frame rate counters: Fps = frames counted in the last second, FrameCount = frames counted so far in this second
    public static long LastTime = 0, Fps = 0, FrameCount = 0;
    public int ReelArrayPos;
    /**
     * Set to a new font several times in each frame; Stop clears it.
     */
    public static Font CurrentFont; // For Strings


    /**
     * Start time
     */
    synchronized void Start()
    {
        // Resumed after Stop(): load back what it released
        if (GalleRexMain.random == null)
        {
            // A null random source is the sign that Stop released the resources, so this block
            // reloads them before the loop starts again.
            GalleRexMain.random = new Random();
            GalleRexSound.StopSound();
            // A failed load is ignored, which leaves Sprites null.
            try {GalleRexMain.Sprites = Image.createImage("/Sprites.png"); } catch (IOException e) {}

            // Game and win screens get their backgrounds back here; for splash and title, QuitFlag
            // makes updateState reload them on its next tick.
            if (GameState == 1)
                GalleRexMain.SelectBackground();
            else if (GameState == 2)
                try {GalleRexMain.Background = Image.createImage("/Spin2Win.png"); } catch (IOException e) {}
            else
                QuitFlag = true; // Splash and Title Screen load their own
        }

        // Creating thread
        gameThread = new Thread(this);
        // Starting it
        gameThread.start();
        // Game is created after the thread has started, so the first frames can run before it
        // exists.
        Game = new GalleRexMain();

    } // End of Start()


    /**
     * Stops the game loop and releases the game resources
     */
    synchronized void Stop()
    {
        // Game Main
        Game = null;

        // The loop tests this field on each pass, so run ends after its current frame, which may
        // still be waiting out up to FrameTime ms.
        gameThread = null;
        // With these references cleared the images and music can be freed; Start reloads them on
        // resume.
        GalleRexMain.Background = null;
        GalleRexMain.Sprites = null;
        CurrentFont = null;
        GalleRexSound.Music = null;
        GalleRexMain.random = null;

    } // End of Stop()


    /**
     * Game loop
     */
    public void run()
    {
        // We take current thread to go into while(true) loop below.
        // In case gameThread will change, that is when user exits the game,
        // this thread will not be current anymore and while(true) loop will end.
        Thread currentThread = Thread.currentThread();

        // This is the actual game loop - Process, repaint, and then wait for next frame
        try
        {
            // A thread started by an earlier Start sees a different gameThread after a restart and
            // leaves, so only one loop drives the game.
            while (currentThread == gameThread)
            {
                // The frame start time, used below to work out how long to wait.
                long time = System.currentTimeMillis();

                // Update game state
                if (!PauseFlag)
                    updateState();

                // Draw the frame
                if (isShown())
                {
                    // serviceRepaints blocks until paint has run, so the time measured below
                    // includes the drawing.
                    repaint(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
                    serviceRepaints();
                }

                // For example, if the update and paint took 30 ms, time becomes 30 and the thread
                // waits 70 ms; at 100 ms or more it only yields.
                time = System.currentTimeMillis() - time;
                if (time < FrameTime)
                {
                    // wait needs this object's monitor and gives it up while waiting, so the
                    // synchronized methods can run during the pause.
                    synchronized (this)
                    {
                        this.wait(FrameTime - time);
                    }
                }
                else
                    Thread.yield();
            }
        } catch (InterruptedException e)
        {
        }

    } // End of run()


    /**
     * This methods updates the game state, animate sprite and moves them
     * appropriately
     */
    private synchronized void updateState()
    {
        // * Game States:
        //
        // -1 Splash (QD), 0 = Main Menu (Title Screen), 1 = Game, 2 = Win Screen

        // * Splash
        //
        if (GameState == -1 && QuitFlag)
        {
            // Load Splash
            GalleRexMain.Background = null;
            // If the image fails to load, Background stays null.
            try {GalleRexMain.Background = Image.createImage("/XingLogo.png"); } catch (IOException e) {}
            // Clearing the flag makes the next tick count splashTime instead of loading again.
            QuitFlag = false;
        }
        else if (GameState == -1 && !QuitFlag)
        {
            // Wait
            splashTime++;
            // At FrameTime 100 ms, 35 ticks is about 3.5 seconds of splash.
            if (splashTime >= 35)
            {
                // Setting QuitFlag here tells the title branch below to load its image and music
                // on the next tick.
                QuitFlag = true;
                GameState = 0;
            }
        }

        // * Main Menu (Title Screen)
        //
        else if (GameState == 0 && QuitFlag)
        {
            // Load Title Screen
            GalleRexMain.Background = null;
            // Loaded once per visit, since QuitFlag is cleared straight after.
            try {GalleRexMain.Background = Image.createImage("/TitleScreen.png"); } catch (IOException e) {}
            QuitFlag = false;

            // Turn Sound Off, then load Title Theme
            GalleRexSound.StopSound();
            // Music is only queued here; GalleRexSound.PlayMusic, called from drawScreen each
            // frame, plays it.
            GalleRexSound.Music =  GalleRexSound.TitleTune;
            GalleRexSound.PlayMusicFlag = true;
        }

    } // End of updateState()


    /**
     * Method that is called by Java to request, that this graphic component
     * should draw itself
     */
    public void paint(Graphics g)
    {
        // Draw Screen
        drawScreen(g);

    } // End of paint()


    /**
     * Draws an actual frame to the screen
     *
     * @param g Contains graphics context in which we draw in our case, final
     *          screen
     */
    private synchronized void drawScreen(Graphics g)
    {
        // * Draw the Background
        //
        g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
        // The background is drawn first on each frame, so everything else lies on top of it.
        g.drawImage(GalleRexMain.Background, 0, 0, (Graphics.TOP | Graphics.LEFT));

        // Play Music
        GalleRexSound.PlayMusic();

        // -1 = Splash (QD), 0 = Main Menu (Title Screen), 1 = Game, 2 = Win Screen

        // * Splash Screen
        //
        if (GameState == -1 && !QuitFlag)
        {
            // Sound Info
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, PhoneSystem.FontSize);
            g.setFont(CurrentFont);
            // Centred at x 88, half of the 176-pixel screen width, near the bottom of the splash
            // image.
            DrawStringCenter(g, GalleRexData.SoundMessage, PhoneSystem.ScreenWidth / 2, 195, 0x888888);

            // The font is put back to medium so that later drawing on this frame does not keep the
            // small size.
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);
        }

        // * Main Menu (Title Screen)
        //
        if (GameState == 0 && !QuitFlag)
        {
            // Menu Options
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(CurrentFont);
            // With a 176 by 208 screen this gives menuX 1 and menuY 160; the box moves 14 pixels
            // per row, so row 1 puts it at y 172.
            menuX = (PhoneSystem.ScreenWidth / 2) - 87;
            menuY = (PhoneSystem.ScreenHeight) - 48;
            drawSelectionBox(g, menuX - 1, menuY - 2 + (menuIndex * 14), 52, 15);
            g.setColor(0x000000);
            // Rows sit 14 pixels apart, the same step as the selection box.
            g.drawString(GalleRexData.MenuStart, menuX + 10, menuY + 0, 0);
            g.drawString(GalleRexData.MenuQuit, menuX + 10, menuY + 14, 0);
        }

        // * Game
        //
        else if (GameState == 1)
        {
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, PhoneSystem.FontSize);
            g.setFont(CurrentFont);

            // These run in paint, so the light sweep and hold/nudge draw move on once per painted
            // frame and stand still while paused.
            if (!PauseFlag)
            {
                // RandomizeHoldNudge clears DoHoldNudgeFlag, so the draw happens once per request.
                if (GalleRexMain.DoHoldNudgeFlag)
                    RandomizeHoldNudge();

                if (GalleRexMain.DoLightsFlag)
                    RandomizeLights();
            }


            // * Draw Game
            //
            Game.draw(g);


            // Credits
            //

            // Check for overflow
            if (Credits < 0)
                Credits = 0;

            // Check for overflow
            if (Credits > 999999)
                Credits = 999999;

            // Out of credits: this was the last spin
            if ((Credits == 0) && (Win <= 0) && (!GalleRexMain.SpinReel1) && (!GalleRexMain.SpinReel2) && (!GalleRexMain.SpinReel3) && (!GalleRexMain.SpinReel4) && (!GalleRexMain.SpinReel5))
            {
                // Ends the game: the set quit flags block spins, and one right soft key press then
                // returns to the title.
                LastSpinFlag = true;
                QuitFlag = true;
                QuitAgainFlag = true;
                PauseFlag = false;
            }

            DrawCreditsOrWin(g);

            // Cleared after the first drawn frame of a level; until then keyPressed ignores spin,
            // pause and quit keys.
            GalleRexMain.NewLevelFlag = false;

            // Pause and Quit
            //

            int TextOffset = 4;

            // Pause is drawn at x 6 and Quit at x 145 (176 - 32 + 1), both at y 185.
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(CurrentFont);
            // Pause
            if (PauseFlag)
                DrawString(g, GalleRexData.GamePaused, 2 + TextOffset, 185);
            // Quit
            if (QuitFlag)
                DrawString(g, GalleRexData.GameQuit, PhoneSystem.ScreenWidth - (28 + TextOffset) + 1, 185);

            // Goes back to the small font for the centred quit-again message.
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, PhoneSystem.FontSize);
            g.setFont(CurrentFont);
            // Quit Again?
            if (QuitAgainFlag && !LastSpinFlag)
                DrawTimedMessage(g, GalleRexData.GameQuitAgain);

            // Coins are drawn last, on top of the text.
            GalleRexMain.DrawCoins(g);
        }


        // * Win Screen
        //
        else if (GameState == 2)
        {
            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, PhoneSystem.FontSize);
            g.setFont(CurrentFont);


            // Game draws the win screen, and the clip is reset afterwards in case that drawing
            // changed it.
            Game.draw(g);

            g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);

            // The win amount appears only once GalleRexMain reports the spin complete.
            if (GalleRexMain.CompletedSpin)
                DrawWin(g);


            // Pause and Quit
            //

            int TextOffset = 4;

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(CurrentFont);
            // Pause
            if (PauseFlag)
                DrawString(g, GalleRexData.GamePaused, 2 + TextOffset, 185);
            // Quit
            if (QuitFlag)
                DrawString(g, GalleRexData.GameQuit, PhoneSystem.ScreenWidth - (28 + TextOffset) + 1, 185);

            CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, PhoneSystem.FontSize);
            g.setFont(CurrentFont);
            // Quit Again?
            if (QuitAgainFlag && !LastSpinFlag)
                DrawTimedMessage(g, GalleRexData.GameQuitAgain);

            // Pause, quit and coin drawing is the same as in the game branch above.
            GalleRexMain.DrawCoins(g);
        }

    } // End of drawScreen()


    /**
     * Draws menu selection box on the screen
     *
     * @param g Graphics where menu selection must be drawn
     * @param x x of selection box
     * @param y y of selection box
     * @param width width of selection box
     * @param height height of selection box
     */
    private static void drawSelectionBox(Graphics g, int x, int y, int width, int height)
    {
        // A full-size rectangle covered by one 2 pixels smaller leaves a 1-pixel border in the
        // first colour.
        g.setColor(0xff44);
        g.fillRect(x, y, width, height);
        g.setColor(0x88ff88);

        g.fillRect(x + 1, y + 1, width - 2, height - 2);

    } // End of drawSelectionBox()


    /**
     * Sequencer is the lit position, 1 to 5, of the light sweep; keyPressed reads it to choose
     * hold (2) or nudge (4).
     */
    private static boolean sequencerReversed = false;
    public static int Sequencer = 1, LightTime = 0;
    /**
     * Allows one hold/nudge draw per spin; spins and hold or nudge presses set it back to false.
     */
    public static boolean SetOnce = false;

    //

    public static void RandomizeHoldNudge()
    {
        if (!SetOnce)
        {
            // All offers are cleared before each one gets a value from GalleRexMain.rand(2).
            GalleRexMain.HoldNudge1 = GalleRexMain.HoldNudge2 = GalleRexMain.HoldNudge3 = GalleRexMain.HoldNudge4 = GalleRexMain.HoldNudge5 = 0;

            GalleRexMain.HoldNudge1 = GalleRexMain.rand(2);
            GalleRexMain.HoldNudge2 = GalleRexMain.rand(2);
            GalleRexMain.HoldNudge3 = GalleRexMain.rand(2);
            GalleRexMain.HoldNudge4 = GalleRexMain.rand(2);
            GalleRexMain.HoldNudge5 = GalleRexMain.rand(2);

            // Random hold, so lets get at least one

            if (GalleRexMain.HoldNudge1 == 0 && GalleRexMain.HoldNudge2 == 0 && GalleRexMain.HoldNudge3 == 0 && GalleRexMain.HoldNudge4 == 0 && GalleRexMain.HoldNudge5 == 0)
            {
                // If the draw offers nothing, reels 1 and 3 are offered, so at least one reel can
                // be held or nudged.
                GalleRexMain.HoldNudge1 = 1;
                GalleRexMain.HoldNudge3 = 1;
            }

            GalleRexMain.DoHoldNudgeFlag = false;

            SetOnce = true;
        }
    }

    //

    public static void RandomizeLights()
    {
        // All lights are cleared first so that the switch below leaves one light on.
        GalleRexMain.Lights1 = GalleRexMain.Lights2 = GalleRexMain.Lights3 = GalleRexMain.Lights4 = GalleRexMain.Lights5 = 0;

        // Sweep the light back and forth between 1 and 5
        if (!sequencerReversed)
        {
            // The light bounces off each end: from 1 it goes 2, 3, 4, 5, then the step to 6 is
            // clamped to 5 and the direction flips, so each end stays lit for two frames in a row.
            Sequencer++;
            if (Sequencer > 5)
            {
                Sequencer = 5;
                sequencerReversed = !sequencerReversed;
            }
        }
        else
        {
            Sequencer--;
            if (Sequencer < 1)
            {
                Sequencer = 1;
                sequencerReversed = !sequencerReversed;
            }
        }

        // Sequencer is kept between 1 and 5 above, so one of these cases lights a lamp.
        switch (Sequencer)
        {
            case 1:
                GalleRexMain.Lights1 = 1;
                break;

            case 2:
                GalleRexMain.Lights2 = 1;
                break;

            case 3:
                GalleRexMain.Lights3 = 1;
                break;

            case 4:
                GalleRexMain.Lights4 = 1;
                break;

            case 5:
                GalleRexMain.Lights5 = 1;
                break;
        }

        //

        LightTime++;

        // r is drawn again on each call, so the frame on which the sweep stops is not fixed.
        int r = GalleRexMain.rand(6);

        // Once the sweep stops, Sequencer keeps its last position, which the 1 to 5 keys read to
        // choose hold or nudge.
        if (LightTime >= 30 + r)
        {
            LightTime = 0;
            GalleRexMain.DoLightsFlag = false;
        }
    }


    // Draw Frames Per Second
    // ----------------------

    private static void drawFps(Graphics g)
    {
        // Counts the frames in each window of just over a second; at the end of the window the
        // count is published as Fps and starts again.
        if ((System.currentTimeMillis() - LastTime) > 1000)
        {
            LastTime = System.currentTimeMillis();
            Fps = FrameCount;
            FrameCount = 0;
        } else
            FrameCount++;

        // A black copy one pixel down and to the left sits behind the green text as a shadow.
        g.setColor(0x000000); //black
        g.drawString("FPS: " + Fps, 0, 2, 0);
        g.setColor(0x00FF00); //green
        g.drawString("FPS: " + Fps, 1, 1, 0);
    } // End of drawFps()


    // Draw Credits or Win
    // -------------------

    public static void DrawCreditsOrWin(Graphics g)
    {
        g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
        g.setColor(0x00FF00);

        // The order of tests sets priority: HI$ when the game is over, paused or quitting, then a
        // jackpot, then credits, then the win.
        if (((Credits == 0) && (Win <= 0) && (LastSpinFlag)) || (PauseFlag) || (QuitFlag))
            g.drawString("HI$ " + HighestCredits, 1 + (24 - 1), 5, 0);
        else if (GalleRexMain.JackpotFlag)
            g.drawString("JACKPOT$ " + Win, 1 + (24 - 1), 5, 0);
        else if (!DrawFlag)
            g.drawString("CR$ " + Credits, 1 + (24 - 1), 5, 0);
        else
            g.drawString("WIN$ " + Win, 1 + (24 - 1), 5, 0);

    } // End of DrawCreditsOrWin()


    // Draw Win Amount
    // ---------------

    public static void DrawWin(Graphics g)
    {
        g.setColor(0x00FF00);
        // Drawn at x 79, y 84 on the win screen.
        g.drawString("$" + Win, 39 + 40, 83 + 1, 0);

    } // End of DrawWin()


    // Draw Timed Message
    // ------------------

    public static void DrawTimedMessage(Graphics g, String Data)
    {
        // Eight black copies around the centre point (88, 84), then a white copy on top of them,
        // give the text a 1-pixel black outline.
        DrawStringCenter(g, Data, 87, 83, 0x000000);
        DrawStringCenter(g, Data, 87 + 1, 83, 0x000000);
        DrawStringCenter(g, Data, 87 + 2, 83, 0x000000);

        DrawStringCenter(g, Data, 87, 83 + 1, 0x000000);
        DrawStringCenter(g, Data, 87 + 2, 83 + 1, 0x000000);

        DrawStringCenter(g, Data, 87, 83 + 2, 0x000000);
        DrawStringCenter(g, Data, 87 + 1, 83 + 2, 0x000000);
        DrawStringCenter(g, Data, 87 + 2, 83 + 2, 0x000000);

        DrawStringCenter(g, Data, 87 + 1, 83 + 1, 0xffffff);

        // Counts down once per drawn frame of the message.
        MessageDelay--;

    } // End of DrawTimedMessage()


    // Draw String
    // -----------

    public static void DrawString(Graphics g, String Data, int x, int y)
    {
        // Outlining
        g.setColor(0x000000);
        // Black copies at the eight 1-pixel offsets form an outline around the white text drawn
        // last.
        g.drawString(Data, x - 1, y - 1, 0);
        g.drawString(Data, x, y - 1, 0);
        g.drawString(Data, x + 1, y - 1, 0);

        g.drawString(Data, x - 1, y, 0);
        g.drawString(Data, x + 1, y, 0);

        g.drawString(Data, x - 1, y + 1, 0);
        g.drawString(Data, x, y + 1, 0);
        g.drawString(Data, x + 1, y + 1, 0);

        // Text
        g.setColor(0xffffff);
        g.drawString(Data, x, y, 0);

    } // End of DrawString


    // Draw String Centered
    // --------------------

    public static void DrawStringCenter(Graphics g, String Data, int x, int y, int Colour)
    {
        g.setColor(Colour);
        // The x coordinate is the centre of the string and y is its top edge.
        g.drawString(Data, x, y, (Graphics.HCENTER | Graphics.TOP));

    } // End of DrawStringCenter()


    ////////////////////////////////////////////////////////////////////////////////
    // User input processors.
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Processes key pressed.
     *
     * @param cKeyCode key code of the pressed key
     */
    public void keyPressed(int cKeyCode)
    {
        // Reject user input until the Canvas instance is declared ready
        if (!ready)
            return;


        // Toggle Sound

        if (cKeyCode == KEY_STAR)
        {
            // The star key works in every state, before the state switch, and stopping current
            // sound makes the change heard at once.
            GalleRexSound.SoundOnOff = !GalleRexSound.SoundOnOff;
            GalleRexSound.StopSound();
        }


        // Key codes: -1 = Up, -2 = Down, -5 = Select, -6 = Left soft key, -7 = Right soft key

        // Process input depending on game state (Title, Game, or Win Screen)
        switch (GameState)
        {
            // * Main Menu
            //
            case 0:
                // Accept user input
                if (cKeyCode == KEY_NUM2 || cKeyCode == -1)
                {
                    // Up is the 2 key or key code -1; the index stops at 0 and does not wrap.
                    menuIndex--;
                    if (menuIndex <= 0)
                        menuIndex = 0;
                } else if (cKeyCode == KEY_NUM8 || cKeyCode == -2)
                {
                    menuIndex++;
                    if (menuIndex >= menuCount - 1)
                        menuIndex = menuCount - 1;
                }

                // The 5 key, select and both soft keys choose the highlighted row.
                if (cKeyCode == KEY_NUM5 || cKeyCode == -6 || cKeyCode == -7 || cKeyCode == -5)
                {
                    GalleRexSound.StopSound();
                    switch (menuIndex)
                    {
                        case 0:

                            // Starting a game sets NewLevelFlag so that in-game keys stay ignored
                            // until the first game frame has been drawn.
                            GameState = 1; // Start Game!
                            GalleRexMain.InitLevel(); // Start the level
                            GalleRexMain.NewLevelFlag = true;
                            PauseFlag = false;
                            QuitFlag = false;
                            MessageDelay = MessageTime;
                            //
                            // ** Player starts the game here **
                            //
                            break;

                        case 1: // Quit
                            midlet.ExitRequested();
                            break;
                    }
                }
                break;

            // * Game Credits
            //
            case 1:
                // Spins and hold/nudge presses need no pause, no quit in progress, and the level's
                // first frame already drawn.
                if ((PauseFlag == false) && (QuitFlag == false) && (GalleRexMain.NewLevelFlag == false))
                {
                    // Spin keys are up, down, 6 to 0 and select; the 1 to 5 keys fall through to
                    // the hold/nudge branch.
                    if (
                            (Credits > 0) &&
                                    (GalleRexMain.DoLightsFlag == false) &&
                                    ((cKeyCode == -1 || cKeyCode == -2 || cKeyCode == KEY_NUM6 || cKeyCode == KEY_NUM7 || cKeyCode == KEY_NUM8 || cKeyCode == KEY_NUM9 || cKeyCode == KEY_NUM0 || cKeyCode == -5))
                            )
                    {
                        // Spin Reels
                        if ((!GalleRexMain.SpinReel1) && (!GalleRexMain.SpinReel2) && (!GalleRexMain.SpinReel3) && (!GalleRexMain.SpinReel4) && (!GalleRexMain.SpinReel5))
                        {
                            // Reel 1
                            if (!GalleRexMain.Interlock1)
                            {
                                // Held (interlocked) reels keep their position and do not spin;
                                // each free reel gets a new start from GalleRexMain.rand(8) and is
                                // set spinning.
                                GalleRexMain.Reel1Pos = GalleRexMain.rand(9 - 1);
                                GalleRexMain.SpinReel1 = true;
                            }
                            // Reel 2
                            if (!GalleRexMain.Interlock2)
                            {
                                GalleRexMain.Reel2Pos = GalleRexMain.rand(9 - 1);
                                GalleRexMain.SpinReel2 = true;
                            }
                            // Reel 3
                            if (!GalleRexMain.Interlock3)
                            {
                                GalleRexMain.Reel3Pos = GalleRexMain.rand(9 - 1);
                                GalleRexMain.SpinReel3 = true;
                            }
                            // Reel 4
                            if (!GalleRexMain.Interlock4)
                            {
                                GalleRexMain.Reel4Pos = GalleRexMain.rand(9 - 1);
                                GalleRexMain.SpinReel4 = true;
                            }
                            // Reel 5
                            if (!GalleRexMain.Interlock5)
                            {
                                GalleRexMain.Reel5Pos = GalleRexMain.rand(9 - 1);
                                GalleRexMain.SpinReel5 = true;
                            }

                            // Lights off
                            GalleRexMain.Lights1 = 0;
                            GalleRexMain.Lights2 = 0;
                            GalleRexMain.Lights3 = 0;
                            GalleRexMain.Lights4 = 0;
                            GalleRexMain.Lights5 = 0;

                            // Reset Stars
                            ClearStars();

                            GalleRexMain.JackpotFlag = false;

                            // A credit is taken only when a spin actually starts, because the
                            // block is skipped while any reel still spins.
                            Credits--;
                            DrawFlag = false;
                            FirstSpinFlag = false;

                            GalleRexMain.DoneWin = false;
                            GalleRexMain.DoneBonus = false;
                            // Lets RandomizeHoldNudge make a new draw the next time
                            // DoHoldNudgeFlag is set.
                            SetOnce = false;
                            GalleRexSound.SFX01();
                        }
                    }
                    else
                    {
                        // Six Button Support
                        // HoldNudge

                        if ((Credits > 0) && (GalleRexMain.DoLightsFlag == false))
                        {
                            // Keys = 1, 2, 3, 4, 5

                            // Reel 1
                            //
                            if ((GalleRexMain.HoldNudge1 > 0) && (cKeyCode == KEY_NUM1))
                            {
                                // Hold Reel 1
                                if (Sequencer == 2)
                                {
                                    // With the light at 2 the press holds this reel and removes
                                    // only its own offer, so other offers stay open.
                                    SetOnce = false;
                                    GalleRexMain.Interlock1 = true;
                                    GalleRexMain.HoldNudge1 = 0;
                                } else if (Sequencer == 4)
                                {
                                    SetOnce = false;
                                    // With the light at 4 the press nudges the reel one place and
                                    // clears every offer, so one nudge is allowed per draw.
                                    GalleRexMain.Reel1Pos++;
                                    ResetAllHoldNudges();
                                    GalleRexMain.DoneWin = false;
                                    ClearStars();
                                    GalleRexSound.SFX02();
                                }
                            }
                            // Reel 2
                            if ((GalleRexMain.HoldNudge2 > 0) && (cKeyCode == KEY_NUM2))
                            {
                                // Hold Reel 2
                                if (Sequencer == 2)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Interlock2 = true;
                                    GalleRexMain.HoldNudge2 = 0;
                                } else if (Sequencer == 4)
                                {
                                    SetOnce = false;
                                    // Reels 2 and 4 are nudged by minus one, while reels 1, 3 and
                                    // 5 move by plus one.
                                    GalleRexMain.Reel2Pos--;
                                    ResetAllHoldNudges();
                                    GalleRexMain.DoneWin = false;
                                    ClearStars();
                                    GalleRexSound.SFX02();
                                }
                            }
                            // Reel 3
                            if ((GalleRexMain.HoldNudge3 > 0) && (cKeyCode == KEY_NUM3))
                            {
                                // Hold Reel 3
                                if (Sequencer == 2)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Interlock3 = true;
                                    GalleRexMain.HoldNudge3 = 0;
                                } else if (Sequencer == 4)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Reel3Pos++;
                                    ResetAllHoldNudges();
                                    GalleRexMain.DoneWin = false;
                                    ClearStars();
                                    GalleRexSound.SFX02();
                                }
                            }
                            // Reel 4
                            if ((GalleRexMain.HoldNudge4 > 0) && (cKeyCode == KEY_NUM4))
                            {
                                // Hold Reel 4
                                if (Sequencer == 2)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Interlock4 = true;
                                    GalleRexMain.HoldNudge4 = 0;
                                } else if (Sequencer == 4)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Reel4Pos--;
                                    ResetAllHoldNudges();
                                    GalleRexMain.DoneWin = false;
                                    ClearStars();
                                    GalleRexSound.SFX02();
                                }
                            }
                            // Reel 5
                            if ((GalleRexMain.HoldNudge5 > 0) && (cKeyCode == KEY_NUM5))
                            {
                                // Hold Reel 5
                                if (Sequencer == 2)
                                {
                                    SetOnce = false;
                                    GalleRexMain.Interlock5 = true;
                                    GalleRexMain.HoldNudge5 = 0;
                                } else if (Sequencer == 4)
                                {
                                    SetOnce = false;
                                    // The 5 key is read here only inside the game state; on the
                                    // title screen it selects a menu row.
                                    GalleRexMain.Reel5Pos++;
                                    ResetAllHoldNudges();
                                    GalleRexMain.DoneWin = false;
                                    ClearStars();
                                    GalleRexSound.SFX02();
                                }
                            }
                        }
                    }
                }


                // Pause, Quit, and Again?
                if (!GalleRexMain.NewLevelFlag)
                {
                    // Pause and Unpause
                    if (cKeyCode == -6 && !GalleRexMain.NewLevelFlag)
                    {
                        // The left soft key toggles pause, and unpausing also cancels any quit
                        // question.
                        if (PauseFlag)
                        {
                            PauseFlag = false;

                            // Clear Quit Stuff
                            QuitFlag = false;
                            QuitAgainFlag = false;
                        } else
                            PauseFlag = true;
                    }

                    // Quit, Yes or No?
                    if (cKeyCode == -7 && !GalleRexMain.NewLevelFlag && QuitAgainFlag)
                    {
                        // A second right soft key press confirms: back to the title, with QuitFlag
                        // set so updateState reloads the title image and music.
                        QuitFlag = true;
                        QuitAgainFlag = false;
                        PauseFlag = false;
                        GameState = 0;
                    }// Quit
                    else if (GameState == 1 && cKeyCode == -7 && !GalleRexMain.NewLevelFlag)
                    {
                        // The first right soft key press pauses and shows the quit-again question.
                        QuitFlag = true;
                        QuitAgainFlag = true;

                        PauseFlag = true;
                    }
                }
                break;


            // * Win Screen
            //
            case 2:
                // Still spinning?
                if (!PauseFlag && !QuitFlag && (!GalleRexMain.CompletedSpin & Credits > 0) &&
                        (cKeyCode == -1 || cKeyCode == -2 || cKeyCode == KEY_NUM6 || cKeyCode == KEY_NUM7 || cKeyCode == KEY_NUM8 || cKeyCode == KEY_NUM9 || cKeyCode == KEY_NUM0 || cKeyCode == -5))
                {
                    // Spin Reels
                    GalleRexMain.LedSpinFlag = true;
                    // A spin key during an unfinished win spin sets LedSpinFlag and resets
                    // SpinTimer; GalleRexMain acts on them.
                    GalleRexMain.SpinTimer = 0;
                }// Spinning finished, so return to game
                else if (GalleRexMain.CompletedSpin &&
                        (cKeyCode == -1 || cKeyCode == -2 || cKeyCode == KEY_NUM6 || cKeyCode == KEY_NUM7 || cKeyCode == KEY_NUM8 || cKeyCode == KEY_NUM9 || cKeyCode == KEY_NUM0 || cKeyCode == -5))
                {
                    // Once the win spin is complete, a spin key goes back to the reels with a
                    // fresh level, as when starting from the menu.
                    GameState = 1;
                    GalleRexMain.InitLevel(); // Start the level

                    GalleRexMain.NewLevelFlag = true;

                    PauseFlag = false;
                    QuitFlag = false;
                    MessageDelay = MessageTime;
                }

                // Pause, Quit, and Again?
                if (!GalleRexMain.NewLevelFlag)
                {
                    // Pause and Unpause
                    if (cKeyCode == -6 && !GalleRexMain.NewLevelFlag)
                    {
                        // Pause and quit work here just as in the game state.
                        if (PauseFlag)
                        {
                            PauseFlag = false;

                            // Clear Quit Stuff
                            QuitFlag = false;
                            QuitAgainFlag = false;
                        } else
                            PauseFlag = true;
                    }

                    // Quit, Yes or No?
                    if (cKeyCode == -7 && !GalleRexMain.NewLevelFlag && QuitAgainFlag)
                    {
                        QuitFlag = true;
                        QuitAgainFlag = false;
                        PauseFlag = false;
                        GameState = 0;
                    }// Quit
                    else if (GameState == 2 && cKeyCode == -7 && !GalleRexMain.NewLevelFlag)
                    {
                        QuitFlag = true;
                        QuitAgainFlag = true;
                        PauseFlag = true;
                    }
                }
                break;
        } // End of switch(GameState)

    } // End of keyPressed()


    public static void ResetAllHoldNudges()
    {
        // Clears every hold/nudge offer, so the 1 to 5 keys do nothing until the next draw.
        GalleRexMain.HoldNudge1 = 0;
        GalleRexMain.HoldNudge2 = 0;
        GalleRexMain.HoldNudge3 = 0;
        GalleRexMain.HoldNudge4 = 0;
        GalleRexMain.HoldNudge5 = 0;
    } // End of ResetAllHoldNudges()


    public static void ClearStars()
    {
        // Resets all five star markers; called when a spin starts and after a nudge.
        GalleRexMain.Star1 = GalleRexMain.Star2 = GalleRexMain.Star3 = GalleRexMain.Star4 = GalleRexMain.Star5 = 0;

    } // End of ClearStars()

} // End of Class GalleRexCanvas
