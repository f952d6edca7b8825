/*
 * Runs a five-reel slot machine and a bonus wheel for a phone game, keeping almost all state in
 * public static fields shared with GalleRexCanvas, GalleRexData and GalleRexSound. InitLevel
 * resets the machine. Each call to draw then steps spinning reels, rebuilds the 5x5 symbol grid,
 * scores three paylines once every reel has stopped, runs the bonus step chosen by
 * GalleRexCanvas.Sequencer and paints the result. The flags FirstSpinFlag, DoneWin, DoneBonus and
 * DoLightsFlag decide which stage runs on a given call. GameState 1 is the reel game and GameState
 * 2 the bonus wheel, whose payout sets CompletedSpin so the next InitLevel keeps the credits.
 * Every picture is cut from one sprite strip in 22-pixel frames by clipping.
 */
package gallerex;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GalleRexMain
{
	// !-- Begin Application Variables
	private int counter=	0;
	
	/*------------ Sprites ------------*/
	public static Image Background=	null; // The background sprite
	/**
	 * One horizontal strip of 22-pixel frames; each draw call picks a frame by shifting this image
	 * left by frame*22 under a one-tile clip, e.g. the star is frame 26 at offset 572.
	 */
	public static Image Sprites=	null; // The sprite asset

	public static int Mx;
	public static int My;
 	/**
 	 * The draw loops declare locals with these names, so rebuilding or painting the grid never
 	 * changes these static fields.
 	 */
 	public static int MapPosX=		0; // x location on the map grid
 	public static int MapPosY=		0; // y location on the map grid

 	/**
 	 * DrawTile's parameters shadow these three fields, so painting a tile never writes them.
 	 */
 	public static int TileX=		0; // The on-screen tile location
 	public static int TileY=		0;
 	public static int Tile=			0; // The current tile
 	
 	/**
 	 * draw reads and writes GalleRexData.ReelArray, not this field.
 	 */
 	public static int[] ReelArray=	null;
 	/**
 	 * Row offset, 0 to 7, of each reel's top visible symbol in its strip; draw wraps it after
 	 * every step, so offset plus the lowest row (4) stays within 11.
 	 */
 	public static int Reel1Pos=		0;
 	public static int Reel2Pos=		0;
 	public static int Reel3Pos=		0;
 	public static int Reel4Pos=		0;
 	public static int Reel5Pos=		0;

 	/**
 	 * Reel N stops once its counter exceeds SpinTime + 5*(N-1): with 15, reel 1 stops on its 16th
 	 * spinning frame and reel 5 on its 36th.
 	 */
 	public static int SpinTime= 	15; // Timings for spinning reels
 	/**
 	 * Frames each reel has spent spinning; set back to 0 when the reel stops.
 	 */
 	public static int SpinReel1Time=0;
 	public static int SpinReel2Time=0;
 	public static int SpinReel3Time=0;
 	public static int SpinReel4Time=0;
 	public static int SpinReel5Time=0;
 	
 	/**
 	 * While true the reel steps every frame and shows ReelSpin blur tiles; all five false is what
 	 * lets scoring run.
 	 */
 	public static boolean SpinReel1= false; // Booleans for spinning reels
 	public static boolean SpinReel2= false;
 	public static boolean SpinReel3= false;
 	public static boolean SpinReel4= false;
 	public static boolean SpinReel5= false;
 	
 	/**
 	 * Cleared by InitLevel and before every payline scan; nothing in this class reads them.
 	 */
 	public static boolean Interlock1=	false; // Boolean locks for reels
 	public static boolean Interlock2=	false;
 	public static boolean Interlock3=	false;
 	public static boolean Interlock4=	false;
 	public static boolean Interlock5=	false;

 	/**
 	 * Set by bonus steps 2 and 4 and cleared by InitLevel; this class does not read it.
 	 */
 	public static boolean DoHoldNudgeFlag=	false;
 	/**
 	 * Raised when a scan finds a win; the bonus step waits until it is false again, and within
 	 * this class only InitLevel clears it.
 	 */
 	public static boolean DoLightsFlag=		false;
 	/**
 	 * True once the current stop has been scored, so the scan runs once per stop; nothing in this
 	 * class sets it back to false.
 	 */
 	public static boolean DoneWin=			false;
 	/**
 	 * Cleared after scoring and set after the bonus step, so each scored win gets at most one
 	 * bonus step.
 	 */
 	public static boolean DoneBonus=		false;
 	/**
 	 * Set only by five 7s on payline 1, the middle row.
 	 */
 	public static boolean JackpotFlag=		false;
 	public static boolean NewLevelFlag=		false;

 	/**
 	 * Source for rand, which picks reel start positions, coin x positions and the bonus wheel's
 	 * stopping time.
 	 */
 	public static Random random=			new Random();
	
	 /*------------ Objects ------------*/
	private static int spare1;
	private static int spare2;
	private static int spare3;
	private static int spare4;
	private static int spare5;
	private static int spare6;
	private static int spare7;
	private static int spare8;

 	// Draw locations for the utility tiles
 	private static int DrawX;
 	private static int DrawY;
 	private static int spare9;

	/**
	 * Symbols of the payline under test, from reel 1 to reel 5; overwritten for each of the three
	 * lines.
	 */
	private static int Symbol1;
	private static int Symbol2;
	private static int Symbol3;
	private static int Symbol4;
	private static int Symbol5;
	
	
	/**
	 * Any value above 0 draws that reel's hold/nudge tile; draw zeroes all five while any reel
	 * spins.
	 */
	public static int HoldNudge1=		0;
	public static int HoldNudge2=		0;
	public static int HoldNudge3=		0;
	public static int HoldNudge4=		0;
	public static int HoldNudge5=		0;
	
	/**
	 * Any value above 0 draws a light in the column at x 143; Lights1 is lowest (y 110) and
	 * Lights5 highest (y 22).
	 */
	public static int Lights1=			0;
	public static int Lights2=			0;
	public static int Lights3=			0;
	public static int Lights4=			0;
	public static int Lights5=			0;
	
	/**
	 * Set to 1 by SetStars to mark a winning cell; within this class only InitLevel zeroes them.
	 */
	public static int Star1=			0;
	public static int Star2=			0;
	public static int Star3=			0;
	public static int Star4=			0;
	public static int Star5=			0;
	
	/**
	 * Screen position of each star, matching the 22-pixel grid cell it marks.
	 */
	public static int Star1XPos=		0;
	public static int Star1YPos=		0;
	public static int Star2XPos=		0;
	public static int Star2YPos=		0;
	public static int Star3XPos=		0;
	public static int Star3YPos=		0;
	public static int Star4XPos=		0;
	public static int Star4YPos=		0;
	public static int Star5XPos=		0;
	public static int Star5YPos=		0;
	
	/**
	 * StarSpeed flips on every unpaused frame and StarFlash flips whenever StarSpeed turns true,
	 * so stars show for two frames and hide for two.
	 */
	public static boolean StarSpeed=	false;
	public static boolean StarFlash=	false;
	
	/**
	 * Above 0 while that coin is falling; MoveAnimCoins clears it once the coin passes the bottom
	 * of the screen.
	 */
	public static int Coin1=			0;
	public static int Coin2=			0;
	public static int Coin3=			0;
	public static int Coin4=			0;
	public static int Coin5=			0;
	
	public static int Coin1XPos=		0;
	public static int Coin1YPos=		0;
	public static int Coin2XPos=		0;
	public static int Coin2YPos=		0;
	public static int Coin3XPos=		0;
	public static int Coin3YPos=		0;
	public static int Coin4XPos=		0;
	public static int Coin4YPos=		0;
	public static int Coin5XPos=		0;
	public static int Coin5YPos=		0;
	
	/**
	 * Animation frame 0 to 3, painted as sprite frame 27 plus this value.
	 */
	public static int Coin1Frame=		0;
	public static int Coin2Frame=		0;
	public static int Coin3Frame=		0;
	public static int Coin4Frame=		0;
	public static int Coin5Frame=		0;
	
	/**
	 * Set to 1 once the bonus wheel starts; together with SpinTimer above 0 it enables drawing the
	 * marker at LedXPos/LedYPos, sprite frame 31 (682 / 22).
	 */
	public static int Led=				0;
	public static int LedXPos=			0;
	public static int LedYPos=			0;
	/**
	 * Wheel slot 0 to 7; it picks both the marker's position and the prize.
	 */
	public static int LedSeq=			0;
	public static boolean LedSpinFlag=	false;
	/**
	 * Frames the bonus wheel has run; compared each frame with 20 plus a new random 0 to 15.
	 */
	public static int SpinTimer=		0;
	/**
	 * Set when the bonus wheel pays; the next InitLevel then keeps Credits and Win instead of
	 * restarting at 10 credits.
	 */
	public static boolean CompletedSpin=	false;
	// !-- Finish Object Variables
	
	// !-- Begin Images
	static
	{
		// Loads the sprite strip once, when the class is initialised; on IOException Sprites stays
		// null.
		try
		{
			Sprites=Image.createImage("/Sprites.png");
		}
		catch (IOException e) {}
	}
	// !-- Finish Images
	
	public static void InitLevel()
	{
		// This runs upon loading a level.

			if (GalleRexCanvas.GameState == 1)
			{
				// Select a new background
				SelectBackground();
				
				// A level entered after the bonus wheel keeps the running credits; any other start
				// gives 10 credits and no win.
				if (!CompletedSpin)
				{
					GalleRexCanvas.Credits=10;
					GalleRexCanvas.Win=0;
				}
				
				GalleRexCanvas.DrawFlag=		false;
				GalleRexCanvas.PauseFlag=		false; // Is the game paused?
				GalleRexCanvas.QuitFlag=		false; // Quit to menu?
				GalleRexCanvas.QuitAgainFlag=	false; // Ok, quit to menu.
				
				// Restarts the canvas message countdown from its full MessageTime.
				GalleRexCanvas.MessageDelay=	GalleRexCanvas.MessageTime;
			
				// rand(8) yields 0 to 7, a random starting stop on each reel strip.
				Reel1Pos=		rand(8);
				Reel2Pos=		rand(8);
				Reel3Pos=		rand(8);
				Reel4Pos=		rand(8);
				Reel5Pos=		rand(8);
				
				SpinReel1Time=	0;
				SpinReel2Time=	0;
				SpinReel3Time=	0;
				SpinReel4Time=	0;
				SpinReel5Time=	0;
			
				SpinReel1=		false;
				SpinReel2=		false;
				SpinReel3=		false;
				SpinReel4=		false;
				SpinReel5=		false;
				
				Interlock1=		false;
				Interlock2=		false;
				Interlock3=		false;
				Interlock4=		false;
				Interlock5=		false;

				HoldNudge1=		0;
				HoldNudge2=		0;
				HoldNudge3=		0;
				HoldNudge4=		0;
				HoldNudge5=		0;
				
				Lights1=		0;
				Lights2=		0;
				Lights3=		0;
				Lights4=		0;
				Lights5=		0;
				
				Star1=			0;
				Star2=			0;
				Star3=			0;
				Star4=			0;
				Star5=			0;
				
				Coin1=			0;
				Coin2=			0;
				Coin3=			0;
				Coin4=			0;
				Coin5=			0;
				
				// Staggered start frames so the five coins do not turn in step; DropCoins uses the
				// same values.
				Coin1Frame=		0;
				Coin2Frame=		1;
				Coin3Frame=		3;
				Coin4Frame=		0;
				Coin5Frame=		2;
				
				DoHoldNudgeFlag=	false;
				DoLightsFlag=		false;
				GalleRexCanvas.LightTime=		0;
				GalleRexCanvas.SetOnce=			false;
				
				// FirstSpinFlag keeps draw from scoring the random starting layout before the
				// player has spun.
				GalleRexCanvas.FirstSpinFlag=	true;
				GalleRexCanvas.LastSpinFlag=	false;
				
				LedSeq=			0;
				LedSpinFlag=	false;
				SpinTimer=		0;
				// Cleared only after the credit check above has read the value the bonus wheel
				// left.
				CompletedSpin=	false;
				
				// Sequencer selects the bonus step in draw; 1 is the step that takes the win back.
				GalleRexCanvas.Sequencer=		1;
			}
		
	}
	
	/**
	 * Reloads the reel-game background, dropping the old image before decoding the new one;
	 * Background stays null if loading fails.
	 */
	public static void SelectBackground()
	{
		Background=null;
		try
		{
			Background=				Image.createImage("/Machine.png");
		}
		catch (IOException e) {}
	}
	
	/**
	 * Advances and paints one frame of the shared state. In GameState 1 it moves and scores the
	 * reels (skipped while paused) and then paints them. In GameState 2 it runs and paints the
	 * bonus wheel marker. Painting still happens while paused, so the screen stays frozen but
	 * visible.
	 */
	public void draw(Graphics g)
	{					
		// ----------------------------
		// Drawing Thread
		// ----------------------------
			
		// ~Start Game
		if (GalleRexCanvas.GameState == 1)
		{

			if (!GalleRexCanvas.PauseFlag)
			{
				// The counter grows only while the reel spins, so the stop test below can fire
				// only for a spinning reel.
				if (SpinReel1)
				{
					SpinReel1Time++;
				}
				// Reel 1 stops first and each later reel needs 5 more frames, giving a
				// left-to-right stop with one SFX02 click per reel.
				if (SpinReel1Time > SpinTime+0)
				{
					SpinReel1Time=	0;
					SpinReel1=		false;
					GalleRexSound.SFX02();
				}
				
				if (SpinReel2)
				{
					SpinReel2Time++;
				}
				if (SpinReel2Time > SpinTime+5)
				{
					SpinReel2Time=	0;
					SpinReel2=		false;
					GalleRexSound.SFX02();
				}
				
				if (SpinReel3)
				{
					SpinReel3Time++;
				}
				if (SpinReel3Time > SpinTime+10)
				{
					SpinReel3Time=	0;
					SpinReel3=		false;
					GalleRexSound.SFX02();
				}
				
				if (SpinReel4)
				{
					SpinReel4Time++;
				}
				if (SpinReel4Time > SpinTime+15)
				{
					SpinReel4Time=	0;
					SpinReel4=		false;
					GalleRexSound.SFX02();
				}
				
				if (SpinReel5)
				{
					SpinReel5Time++;
				}
				if (SpinReel5Time > SpinTime+20)
				{
					SpinReel5Time=	0;
					SpinReel5=		false;
					GalleRexSound.SFX02();
				}
				
				// Reels stopped earlier in this frame do not step. Odd-numbered reels count up and
				// even-numbered reels count down, so neighbouring reels scroll opposite ways.
				if (SpinReel1)
				{
					Reel1Pos++;
				}
				if (SpinReel2)
				{
					Reel2Pos--;
				}
				if (SpinReel3)
				{
					Reel3Pos++;
				}
				if (SpinReel4)
				{
					Reel4Pos--;
				}
				if (SpinReel5)
				{
					Reel5Pos++;
				}
				
				// upkeep
				if (Reel1Pos > 7)
				{
					// Wraps the position back into 0 to 7, e.g. 8 becomes 0 and -1 becomes 7; a
					// reel moves one step per frame, so one check is enough.
					Reel1Pos=0;
				}
				else if (Reel1Pos < 0)
				{
					Reel1Pos=7;
				}
				if (Reel2Pos > 7)
				{
					Reel2Pos=0;
				}
				else if (Reel2Pos < 0)
				{
					Reel2Pos=7;
				}
				if (Reel3Pos > 7)
				{
					Reel3Pos=0;
				}
				else if (Reel3Pos < 0)
				{
					Reel3Pos=7;
				}
				if (Reel4Pos > 7)
				{
					Reel4Pos=0;
				}
				else if (Reel4Pos < 0)
				{
					Reel4Pos=7;
				}
				if (Reel5Pos > 7)
				{
					Reel5Pos=0;
				}
				else if (Reel5Pos < 0)
				{
					Reel5Pos=7;
				}

				// Rebuilds the 5x5 grid in row-major order (index row*5+column) from the reel
				// strips. The cell in column c and row r takes Reels[c + (pos+r)*5], so the strip
				// table holds five columns and is read up to row 7+4 = 11. Example: reel 3 at
				// position 6, row 4, reads Reels[2 + 10*5] = Reels[52].
				for (int MapPosX=0; MapPosX < 5; MapPosX++)
				{
					for (int MapPosY=0; MapPosY < 5; MapPosY++)
					{
						switch (MapPosX)
						{
							default:
								break;
							case 0:
								GalleRexData.ReelArray[MapPosY*5+MapPosX]=GalleRexData.Reels[MapPosX+((Reel1Pos+MapPosY)*5)];
								break;
							case 1:
								GalleRexData.ReelArray[MapPosY*5+MapPosX]=GalleRexData.Reels[MapPosX+((Reel2Pos+MapPosY)*5)];
								break;
							case 2:
								GalleRexData.ReelArray[MapPosY*5+MapPosX]=GalleRexData.Reels[MapPosX+((Reel3Pos+MapPosY)*5)];
								break;
							case 3:
								GalleRexData.ReelArray[MapPosY*5+MapPosX]=GalleRexData.Reels[MapPosX+((Reel4Pos+MapPosY)*5)];
								break;
							case 4:
								GalleRexData.ReelArray[MapPosY*5+MapPosX]=GalleRexData.Reels[MapPosX+((Reel5Pos+MapPosY)*5)];
								break;
						}
					}
				}

				// Spinning columns are then overwritten from the single ReelSpin strip at index
				// pos+row (up to 11), so only stopped reels show their real symbols.
				for (int MapPosY=0; MapPosY < 5; MapPosY++)
				{
					if (SpinReel1)
					{
						GalleRexData.ReelArray[MapPosY*5+0]=GalleRexData.ReelSpin[Reel1Pos+MapPosY];
					}
					if (SpinReel2)
					{
						GalleRexData.ReelArray[MapPosY*5+1]=GalleRexData.ReelSpin[Reel2Pos+MapPosY];
					}
					if (SpinReel3)
					{
						GalleRexData.ReelArray[MapPosY*5+2]=GalleRexData.ReelSpin[Reel3Pos+MapPosY];
					}
					if (SpinReel4)
					{
						GalleRexData.ReelArray[MapPosY*5+3]=GalleRexData.ReelSpin[Reel4Pos+MapPosY];
					}
					if (SpinReel5)
					{
						GalleRexData.ReelArray[MapPosY*5+4]=GalleRexData.ReelSpin[Reel5Pos+MapPosY];
					}
				}
				
				
				// Scoring waits until all five reels have stopped and skips the untouched starting
				// layout; setting DoneWin at the end limits it to one scan per stop.
				if (!SpinReel1 && !SpinReel2 && !SpinReel3 && !SpinReel4 && !SpinReel5)
				{
					if (!GalleRexCanvas.FirstSpinFlag && !DoneWin)
					{
						// We now check for winning combinations
						/*************** Win detection ***************/
						int WinLine= 0; // Winning line, used for star locations
						int WinReels= 0; // Matching reels, used for star locations

						// Win is rebuilt from zero for this stop; WinLine and WinReels stay 0 if
						// no line pays.
						JackpotFlag=		false;
						GalleRexCanvas.Win=			0;
						Interlock1=		false;
						Interlock2=		false;
						Interlock3=		false;
						Interlock4=		false;
						Interlock5=		false;

						/************** Check Cross Line 1 ***************/
						Symbol1= GalleRexData.ReelArray[10];
						// Payline 1 is the middle row, cells 10 to 14.
						Symbol2= GalleRexData.ReelArray[11];
						Symbol3= GalleRexData.ReelArray[12];
						Symbol4= GalleRexData.ReelArray[13];
						Symbol5= GalleRexData.ReelArray[14];

						// Pays a run of equal symbols that starts at reel 1, testing the longest
						// run first, so a five-run is not also paid as a shorter run. For symbols
						// 0 to 6 a run of n pays symbol+n-1: three 4s pay 6 and five 6s pay 10.
						// Symbol 7 pays 5, 10 and 25 for runs of 2 to 4, and 250 for five on this
						// line.
						if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0 && Symbol5 == 0)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 0 && Symbol2 == 0)
						{
							GalleRexCanvas.Win=	1;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1 && Symbol5 == 1)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 1 && Symbol2 == 1)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2 && Symbol5 == 2)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 2 && Symbol2 == 2)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3 && Symbol5 == 3)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 3 && Symbol2 == 3)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4 && Symbol5 == 4)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 4 && Symbol2 == 4)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5 && Symbol5 == 5)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 5 && Symbol2 == 5)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6 && Symbol5 == 6)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 1;
							WinReels= 5;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 6 && Symbol2 == 6)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 1;
							WinReels= 2;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7 && Symbol5 == 7)
						{
							// Five 7s on the middle row are the only jackpot, paying 250 where the
							// diagonals pay 100.
							GalleRexCanvas.Win=	250;
							WinLine= 1;
							WinReels= 5;
							JackpotFlag =	true; // Set a jackpot flag
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7)
						{
							GalleRexCanvas.Win=	25;
							WinLine= 1;
							WinReels= 4;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 1;
							WinReels= 3;
						}
						else if (Symbol1 == 7 && Symbol2 == 7)

						{
							GalleRexCanvas.Win=	5;
							WinLine= 1;
							WinReels= 2;
						}

						/************** Check Cross Line 2 ***************/
						Symbol1= GalleRexData.ReelArray[20];
						// Payline 2 is the rising diagonal, from bottom-left cell 20 through the
						// centre cell 12 to top-right cell 4.
						Symbol2= GalleRexData.ReelArray[16];
						Symbol3= GalleRexData.ReelArray[12];
						Symbol4= GalleRexData.ReelArray[8];
						Symbol5= GalleRexData.ReelArray[4];

						// Same table as payline 1 except that five 7s pay 100. A match here
						// replaces, and does not add to, the Win, WinLine and WinReels set by
						// payline 1.
						if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0 && Symbol5 == 0)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 0 && Symbol2 == 0)
						{
							GalleRexCanvas.Win=	1;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1 && Symbol5 == 1)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 1 && Symbol2 == 1)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2 && Symbol5 == 2)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 2 && Symbol2 == 2)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3 && Symbol5 == 3)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 3 && Symbol2 == 3)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4 && Symbol5 == 4)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 4 && Symbol2 == 4)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5 && Symbol5 == 5)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 5 && Symbol2 == 5)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6 && Symbol5 == 6)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 6 && Symbol2 == 6)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 2;
							WinReels= 2;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7 && Symbol5 == 7)
						{
							GalleRexCanvas.Win=	100;
							WinLine= 2;
							WinReels= 5;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7)
						{
							GalleRexCanvas.Win=	25;
							WinLine= 2;
							WinReels= 4;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 2;
							WinReels= 3;
						}
						else if (Symbol1 == 7 && Symbol2 == 7)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 2;
							WinReels= 2;
						}

						/************** Check Cross Line 3 ***************/
						Symbol1= GalleRexData.ReelArray[0];
						// Payline 3 is the falling diagonal, from top-left cell 0 through 12 to
						// bottom-right cell 24.
						Symbol2= GalleRexData.ReelArray[6];
						Symbol3= GalleRexData.ReelArray[12];
						Symbol4= GalleRexData.ReelArray[18];
						Symbol5= GalleRexData.ReelArray[24];

						// A match here overrides both earlier lines, so the last paying line in
						// the order 1, 2, 3 decides Win and where the stars go.
						if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0 && Symbol5 == 0)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0 && Symbol4 == 0)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 0 && Symbol2 == 0 && Symbol3 == 0)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 0 && Symbol2 == 0)
						{
							GalleRexCanvas.Win=	1;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1 && Symbol5 == 1)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1 && Symbol4 == 1)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 1 && Symbol2 == 1 && Symbol3 == 1)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 1 && Symbol2 == 1)
						{
							GalleRexCanvas.Win=	2;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2 && Symbol5 == 2)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2 && Symbol4 == 2)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 2 && Symbol2 == 2 && Symbol3 == 2)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 2 && Symbol2 == 2)
						{
							GalleRexCanvas.Win=	3;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3 && Symbol5 == 3)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3 && Symbol4 == 3)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 3 && Symbol2 == 3 && Symbol3 == 3)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 3 && Symbol2 == 3)
						{
							GalleRexCanvas.Win=	4;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4 && Symbol5 == 4)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4 && Symbol4 == 4)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 4 && Symbol2 == 4 && Symbol3 == 4)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 4 && Symbol2 == 4)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5 && Symbol5 == 5)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5 && Symbol4 == 5)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 5 && Symbol2 == 5 && Symbol3 == 5)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 5 && Symbol2 == 5)
						{
							GalleRexCanvas.Win=	6;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6 && Symbol5 == 6)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6 && Symbol4 == 6)
						{
							GalleRexCanvas.Win=	9;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 6 && Symbol2 == 6 && Symbol3 == 6)
						{
							GalleRexCanvas.Win=	8;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 6 && Symbol2 == 6)
						{
							GalleRexCanvas.Win=	7;
							WinLine= 3;
							WinReels= 2;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7 && Symbol5 == 7)
						{
							GalleRexCanvas.Win=	100;
							WinLine= 3;
							WinReels= 5;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7 && Symbol4 == 7)
						{
							GalleRexCanvas.Win=	25;
							WinLine= 3;
							WinReels= 4;
						}
						else if (Symbol1 == 7 && Symbol2 == 7 && Symbol3 == 7)
						{
							GalleRexCanvas.Win=	10;
							WinLine= 3;
							WinReels= 3;
						}
						else if (Symbol1 == 7 && Symbol2 == 7)
						{
							GalleRexCanvas.Win=	5;
							WinLine= 3;
							WinReels= 2;
						}
						
						// Set stars
						SetStars(WinLine,WinReels);						
						// Drops one coin per credit won, up to five; all reels are stopped here,
						// so DropCoins' own check passes.
						DropCoins();
						
						// A win starts the lights sequence, and the bonus step below waits for it
						// to end.
						if (GalleRexCanvas.Win > 0 && !DoLightsFlag)
						{
							DoLightsFlag=true;
						}
						
						// Win is 0 when no line paid, so nothing changes then.
						GalleRexCanvas.Credits+=GalleRexCanvas.Win; // add GalleRexCanvas.Win to credits counter
						DoneWin=					true; // We have finished our win calculation
						DoneBonus=					false; // Bonus is not finished
					}
				}
				else
				{
					// While any reel spins, all hold/nudge tiles are hidden.
					HoldNudge1=	0;
					HoldNudge2=	0;
					HoldNudge3=	0;
					HoldNudge4=	0;
					HoldNudge5=	0;
				}
				
				// Bonus
				if (!DoneBonus && DoneWin && GalleRexCanvas.Win > 0 && !DoLightsFlag)
				{
					// Each Sequencer value is one bonus outcome; within this class only InitLevel
					// sets it, to 1.
					switch (GalleRexCanvas.Sequencer)
					{
						// Takes the win back: e.g. a Win of 5 credited at scoring is subtracted
						// again, leaving credits as they were before the stop.
						case 1:
							GalleRexCanvas.Credits-= GalleRexCanvas.Win;
							GalleRexCanvas.Win= 0;
							break;
						case 2: // Hold and Nudge.
							DoHoldNudgeFlag=	true;
							break;
						// Double up: credits get the win a second time and Win doubles, e.g. Win 4
						// adds 4 more (8 in all), shows Win 8 and drops a fresh set of coins.
						case 3: // Double Up
							GalleRexCanvas.Credits+=GalleRexCanvas.Win;
							GalleRexCanvas.Win+=GalleRexCanvas.Win;
							DropCoins();
							break;
						case 4: // Another Hold and Nudge
							DoHoldNudgeFlag=true;
							break;
						case 5: // Spin-2-Win Switch level to bonus round.
							// Switches to the bonus wheel with its own background; the GameState 2
							// branch of draw takes over from the next call.
							Background=null;
							try
							{
								Background=				Image.createImage("/Spin2Win.png");
							}
							catch (IOException e) {}
							GalleRexCanvas.GameState=2;
							break;
							
						default:
							break;
					}
					// Marks the bonus step as done so it runs only once per win.
					DoneBonus=			true;
					GalleRexCanvas.SetOnce=			false;
				}
			}
			
			// Equate 'HighestCredits' as the highest credits achieved
			if (GalleRexCanvas.Credits > GalleRexCanvas.HighestCredits)
			{
				GalleRexCanvas.HighestCredits=GalleRexCanvas.Credits;
			}
			
			// Paints the grid at cells 1 to 5 on each axis, so the reels cover pixels 22 to 131 in
			// both directions.
			for (int MapPosY=0; MapPosY < 5; MapPosY++)
			{
				for (int MapPosX=0; MapPosX < 5; MapPosX++)
				{
					DrawTile(g, MapPosX+1, MapPosY+1, GalleRexData.ReelArray[MapPosY*5+MapPosX]);
				}
			}
			
			// DrawFlag is raised only after a real spin while credits remain; InitLevel lowers it.
			if (!SpinReel1 && !SpinReel2 && !SpinReel3 && !SpinReel4 && !SpinReel5)
			{
				// We have stopped spinning
				if (GalleRexCanvas.Credits > 0 && !GalleRexCanvas.FirstSpinFlag)
				{
					GalleRexCanvas.DrawFlag=true;
				}
			}

			/*---------- Draw Order Utility Tiles ----------*/
			DrawY=			139; // Set Y Draw Location
			
			// If HoldNudge tiles are active, we will draw them
			if (HoldNudge1 > 0)
			{
				// Hold/nudge tiles form a row at y 139 under the reels, one per reel column; reel
				// N uses sprite frame 15+N, e.g. offset 352 is frame 16 for reel 1.
				DrawX= 22;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-352,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (HoldNudge2 > 0)
			{
				DrawX= 44;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-374,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (HoldNudge3 > 0)
			{
				DrawX= 66;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-396,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (HoldNudge4 > 0)
			{
				DrawX= 88;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-418,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (HoldNudge5 > 0)
			{
				DrawX= 110;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-440,(DrawY),Graphics.LEFT | Graphics.TOP);
			}

			// Lights form a column at x 143 to the right of the reels, from Lights5 at the top
			// (frame 25) to Lights1 at the bottom (frame 21).
			DrawX=			143;
			if (Lights5 > 0)
			{
				DrawY= 22;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-550,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (Lights4 > 0)
			{
				DrawY= 44;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-528,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (Lights3 > 0)
			{
				DrawY= 66;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-506,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (Lights2 > 0)
			{
				DrawY= 88;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-484,(DrawY),Graphics.LEFT | Graphics.TOP);
			}
			if (Lights1 > 0)
			{
				DrawY= 110;
				g.setClip((DrawX),DrawY,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(DrawX)-462,(DrawY),Graphics.LEFT | Graphics.TOP);
			}

			/*---------- Draw Stars ----------*/
			if (Star1 > 0  && StarFlash)
			{
				// Stars use sprite frame 26 (572 / 22) and show only during the StarFlash half of
				// the blink.
				g.setClip((Star1XPos),Star1YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(Star1XPos)-572,Star1YPos,Graphics.LEFT | Graphics.TOP);
			}
			if (Star2 > 0  && StarFlash)
			{
				g.setClip((Star2XPos),Star2YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(Star2XPos)-572,Star2YPos,Graphics.LEFT | Graphics.TOP);
			}
			if (Star3 > 0  && StarFlash)
			{
				g.setClip((Star3XPos),Star3YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(Star3XPos)-572,Star3YPos,Graphics.LEFT | Graphics.TOP);
			}
			if (Star4 > 0  && StarFlash)
			{
				g.setClip((Star4XPos),Star4YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(Star4XPos)-572,Star4YPos,Graphics.LEFT | Graphics.TOP);
			}
			if (Star5 > 0  && StarFlash)
			{
				g.setClip((Star5XPos),Star5YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(Star5XPos)-572,Star5YPos,Graphics.LEFT | Graphics.TOP);
			}
			
			// StarSpeed halves the blink rate: starting from both flags true after SetStars, stars
			// show for two frames, hide for two, and so on. Pausing freezes the blink.
			if (!GalleRexCanvas.PauseFlag)
			{
				StarSpeed=		!StarSpeed;
				if(StarSpeed)
				{
					StarFlash=		!StarFlash;
				}
			}

		}
		
		// ~Start Bonus
		if (GalleRexCanvas.GameState == 2)
		{
			// On each unpaused frame the marker moves one slot around eight fixed points, and the
			// wheel may stop.
			if (LedSpinFlag && !GalleRexCanvas.PauseFlag)
			{
				Led=1; // enable
				// Wraps 7 back to 0 so the marker keeps going around the ring.
				LedSeq+=1;
				if (LedSeq > 7)
				{
					LedSeq= 0;
				}
				switch (LedSeq)
				{
					case 0:
						LedXPos=83;
						LedYPos=48;
						break;
					case 1:
						LedXPos=107;
						LedYPos=59;
						break;
					case 2:
						LedXPos=118;
						LedYPos=84;
						break;
					case 3:
						LedXPos=107;
						LedYPos=108;
						break;
					case 4:
						LedXPos=83;
						LedYPos=120;
						break;
					case 5:
						LedXPos=60;
						LedYPos=108;
						break;
					case 6:
						LedXPos=48;
						LedYPos=83;
						break;
					case 7:
						LedXPos=60;
						LedYPos=60;
						break;
				}
				SpinTimer+=1;
				// r is drawn anew each frame (0 to 15), so the wheel stops on the first frame
				// where SpinTimer exceeds 20+r: never before frame 21, and always by frame 36.
				int r=rand(16);
				if (SpinTimer > 20+r)
				{
					// Prize for the slot where the marker stops: 1, 3, 5, 7, 10, 15, 20 or 25.
					switch (LedSeq)
					{
						case 0:
							GalleRexCanvas.Win=1;
							break;
						case 1:
							GalleRexCanvas.Win=3;
							break;
						case 2:
							GalleRexCanvas.Win=5;
							break;
						case 3:
							GalleRexCanvas.Win=7;
							break;
						case 4:
							GalleRexCanvas.Win=10;
							break;
						case 5:
							GalleRexCanvas.Win=15;
							break;
						case 6:
							GalleRexCanvas.Win=20;
							break;
						case 7:
							GalleRexCanvas.Win=25;
							break;
					}
					// Credits receive the full prize before Win is capped at 9, e.g. slot 7 adds
					// 25 credits but leaves Win at 9.
					GalleRexCanvas.Credits+=GalleRexCanvas.Win;
					if (GalleRexCanvas.Win > 9)
					{
						GalleRexCanvas.Win=9;
					}
					// Ending the spin and setting CompletedSpin lets the next InitLevel keep these
					// credits.
					LedSpinFlag=false;
					CompletedSpin=true;
					GalleRexSound.SFX01();
				}
			}
			
			// The marker stays hidden until the wheel has run for at least one frame.
			if (Led > 0 && SpinTimer > 0)
			{
				g.setClip((LedXPos),LedYPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
				g.drawImage(Sprites,(LedXPos)-682,LedYPos,Graphics.LEFT | Graphics.TOP);
			}
		}
	}
	
	/**
	 * Paints one 22-pixel cell: it clips to grid cell (TileX, TileY) and shifts the strip left by
	 * Tile*22 so only that frame shows. Example: Tile 3 at (2,1) clips at (44,22) and draws the
	 * strip at x -22, exposing strip pixels from 66.
	 */
	public void DrawTile(Graphics g, int TileX, int TileY, int Tile)
	{
		g.setClip((TileX*22),(TileY*22),PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
		g.drawImage(Sprites,(TileX*22)-(Tile*22),(TileY*22),Graphics.LEFT | Graphics.TOP);
	}
	
	// !-- Begin Tools ----------
	// Number generator
	static int rand(int scale)
	{
		// only allow positive numbers
		return ((random.nextInt() << 1) >>> 1) % scale;
	}
	
	/**
	 * Switches the music to the win tune when a line paid and restarts the blink in its visible
	 * phase. It then marks the first WinReels cells of payline WinLine with stars at those cells'
	 * screen positions. With WinLine 0 no star is placed.
	 */
	public void SetStars(int WinLine, int WinReels)
	{
		if (WinReels > 0)
		{
			// Stops the current sound before queueing the win tune through PlayMusicFlag.
			GalleRexSound.StopSound();
			GalleRexSound.Music=GalleRexSound.WinTune;
			GalleRexSound.PlayMusicFlag= true;
		}
		
		StarSpeed=	  true;
		StarFlash= true;
		switch (WinLine)
		{
			// Middle row: every star at y 66, with x stepping 22 per reel from 22.
			case 1:
				switch (WinReels)
				{
					case 2:
						Star1= 1;
						Star2= 1;
						Star1XPos= 22;
						Star1YPos= 66;
						Star2XPos= 44;
						Star2YPos= 66;
						break;
					case 3:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star1XPos= 22;
						Star1YPos= 66;
						Star2XPos= 44;
						Star2YPos= 66;
						Star3XPos= 66;
						Star3YPos= 66;
						break;
					case 4:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star1XPos= 22;
						Star1YPos= 66;
						Star2XPos= 44;
						Star2YPos= 66;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 66;
						break;
					case 5:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star5= 1;
						Star1XPos= 22;
						Star1YPos= 66;
						Star2XPos= 44;
						Star2YPos= 66;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 66;
						Star5XPos= 110;
						Star5YPos= 66;
						break;
				}
				break;
			// Rising diagonal: y falls by 22 per reel, starting from 110.
			case 2:
				switch (WinReels)
				{
					case 2:
						Star1= 1;
						Star2= 1;
						Star1XPos= 22;
						Star1YPos= 110;
						Star2XPos= 44;
						Star2YPos= 88;
						break;
					case 3:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star1XPos= 22;
						Star1YPos= 110;
						Star2XPos= 44;
						Star2YPos= 88;
						Star3XPos= 66;
						Star3YPos= 66;
						break;
					case 4:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star1XPos= 22;
						Star1YPos= 110;
						Star2XPos= 44;
						Star2YPos= 88;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 44;
						break;
					case 5:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star5= 1;
						Star1XPos= 22;
						Star1YPos= 110;
						Star2XPos= 44;
						Star2YPos= 88;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 44;
						Star5XPos= 110;
						Star5YPos= 22;
						break;
				}
				break;
			// Falling diagonal: x and y both step by 22 from (22, 22).
			case 3:
				switch (WinReels)
				{
					case 2:
						Star1= 1;
						Star2= 1;
						Star1XPos= 22;
						Star1YPos= 22;
						Star2XPos= 44;
						Star2YPos= 44;
						break;
					case 3:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star1XPos= 22;
						Star1YPos= 22;
						Star2XPos= 44;
						Star2YPos= 44;
						Star3XPos= 66;
						Star3YPos= 66;
						break;
					case 4:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star1XPos= 22;
						Star1YPos= 22;
						Star2XPos= 44;
						Star2YPos= 44;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 88;
						break;
					case 5:
						Star1= 1;
						Star2= 1;
						Star3= 1;
						Star4= 1;
						Star5= 1;
						Star1XPos= 22;
						Star1YPos= 22;
						Star2XPos= 44;
						Star2YPos= 44;
						Star3XPos= 66;
						Star3YPos= 66;
						Star4XPos= 88;
						Star4YPos= 88;
						Star5XPos= 110;
						Star5YPos= 110;
						break;
				}
				break;
		}
	}
	
	/**
	 * Starts min(Win, 5) coins at y -22, one tile above the top edge, each at a random x from 0 to
	 * 154 and with staggered frames; e.g. Win 3 drops coins 1 to 3. Does nothing while any reel
	 * spins or while Win is 0.
	 */
	public void DropCoins()
	{
		if (GalleRexCanvas.Win > 0 && !SpinReel1 && !SpinReel2 && !SpinReel3 && !SpinReel4 && !SpinReel5)
		{
			if (GalleRexCanvas.Win > 0)
			{
				Coin1= 1;
				Coin1Frame= 0;
				Coin1XPos= rand(155);
				Coin1YPos= -22;
			}
			if (GalleRexCanvas.Win > 1)
			{
				Coin2= 1;
				Coin2Frame= 1;
				Coin2XPos= rand(155);
				Coin2YPos= -22;
			}
			if (GalleRexCanvas.Win > 2)
			{
				Coin3= 1;
				Coin3Frame= 3;
				Coin3XPos= rand(155);
				Coin3YPos= -22;
			}
			if (GalleRexCanvas.Win > 3)
			{
				Coin4= 1;
				Coin4Frame= 0;
				Coin4XPos= rand(155);
				Coin4YPos= -22;
			}
			if (GalleRexCanvas.Win > 4)
			{
				Coin5= 1;
				Coin5Frame= 2;
				Coin5XPos= rand(155);
				Coin5YPos= -22;
			}
		}
	}
	
	/**
	 * Paints each active coin with sprite frames 27 to 30 and then, unless paused, moves them, so
	 * each call both shows and advances the fall.
	 */
	public static void DrawCoins(Graphics g)
	{
		if (Coin1 > 0)
		{
			g.setClip((Coin1XPos),Coin1YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
			g.drawImage(Sprites,(Coin1XPos)-((27+Coin1Frame))*22,Coin1YPos,Graphics.LEFT | Graphics.TOP);
		}
		if (Coin2 > 0)
		{
			g.setClip((Coin2XPos),Coin2YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
			g.drawImage(Sprites,(Coin2XPos)-((27+Coin2Frame))*22,Coin2YPos,Graphics.LEFT | Graphics.TOP);
		}
		if (Coin3 > 0)
		{
			g.setClip((Coin3XPos),Coin3YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
			g.drawImage(Sprites,(Coin3XPos)-((27+Coin3Frame))*22,Coin3YPos,Graphics.LEFT | Graphics.TOP);
		}
		if (Coin4 > 0)
		{
			g.setClip((Coin4XPos),Coin4YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
			g.drawImage(Sprites,(Coin4XPos)-((27+Coin4Frame))*22,Coin4YPos,Graphics.LEFT | Graphics.TOP);
		}
		if (Coin5 > 0)
		{
			g.setClip((Coin5XPos),Coin5YPos,PhoneSystem.SpriteWidth,PhoneSystem.SpriteHeight);
			g.drawImage(Sprites,(Coin5XPos)-((27+Coin5Frame))*22,Coin5YPos,Graphics.LEFT | Graphics.TOP);
		}
		if (!GalleRexCanvas.PauseFlag)
		{
			MoveAnimCoins();
		}
	}
	
	/**
	 * Steps each active coin's frame through 0 to 3 and moves it down: the outer coins fall 7,
	 * coins 2 and 4 fall 8 and the middle coin 9 pixels per call. A coin ends once its y exceeds
	 * ScreenHeight; e.g. coin 3 starting at -22 reaches y 50 after 8 calls.
	 */
	public static void MoveAnimCoins()
	{
		int CoinSpeed= 7; // The larger the number, the faster they fall.
		if (Coin1 > 0)
		{
			Coin1Frame+=1;
			if (Coin1Frame > 3)
			{
				Coin1Frame= 0;
			}
			Coin1YPos+=CoinSpeed;
			if (Coin1YPos > PhoneSystem.ScreenHeight)
			{
				Coin1=0;
			}
		}
		if (Coin2 > 0)
		{
			Coin2Frame+=1;
			if (Coin2Frame > 3)
			{
				Coin2Frame= 0;
			}
			Coin2YPos+=(CoinSpeed+1);
			if (Coin2YPos > PhoneSystem.ScreenHeight)
			{
				Coin2=0;
			}
		}
		if (Coin3 > 0)
		{
			Coin3Frame+=1;
			if (Coin3Frame > 3)
			{
				Coin3Frame= 0;
			}
			Coin3YPos+=(CoinSpeed+2);
			if (Coin3YPos > PhoneSystem.ScreenHeight)
			{
				Coin3=0;
			}
		}
		if (Coin4 > 0)
		{
			Coin4Frame+=1;
			if (Coin4Frame > 3)
			{
				Coin4Frame= 0;
			}
			Coin4YPos+=(CoinSpeed+1);
			if (Coin4YPos > PhoneSystem.ScreenHeight)
			{
				Coin4=0;
			}
		}
		if (Coin5 > 0)
		{
			Coin5Frame+=1;
			if (Coin5Frame > 3)
			{
				Coin5Frame= 0;
			}
			Coin5YPos+=CoinSpeed;
			if (Coin5YPos > PhoneSystem.ScreenHeight)
			{
				Coin5=0;
			}
		}
	}
}
