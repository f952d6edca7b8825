/*
 * Plays tunes and short effects through one shared Nokia Sound object, all kept in static state. A
 * caller points Music at a tune, sets PlayMusicFlag and then calls PlayMusic on each tick.
 * StopSound halts the tone and rewinds the tune.
 */
package gallerex;

import com.nokia.mid.sound.Sound;

public class GalleRexSound
{
    //master sound on off switch
    public static boolean SoundOnOff = true;
    public static boolean PlayMusicFlag = false;

    //uses nokia sound
    public static Sound tone = new Sound(440, 1);

    /**
     * Pace control. A larger Tempo leaves more idle calls between notes.
     */
    public static int Tempo = 0;
    public static int TempoDelay = 0;
    public static int NoteDuration = 2000;
    public static int NotePosition = 0;

    //notes
    private static int NOTE_A3  = 220;
    private static int NOTE_G4S = 415;
    private static int NOTE_A4  = 440;
    private static int NOTE_C5  = 523;
    private static int NOTE_C5S = 554;
    private static int NOTE_D5  = 587;
    private static int NOTE_D5S = 622;
    private static int NOTE_E5  = 659;
    private static int NOTE_F5  = 698;
    private static int NOTE_F5S = 740;
    private static int NOTE_G5  = 784;
    private static int NOTE_G5S = 831;
    private static int NOTE_A5  = 880;
    private static int NOTE_A5S = 932;
    private static int NOTE_B5  = 988;
    private static int NOTE_C6  = 1046;
    private static int REST     = 0;
    private static int END      = -1;

    //current tune playing
    public static int[] Music = null;

    //game music
    public static int[] TitleTune =
            {
                    NOTE_E5,NOTE_F5,NOTE_G5,
                    REST,NOTE_F5,NOTE_G5,NOTE_A5,
                    REST,NOTE_G5,NOTE_A5,NOTE_B5,
                    REST,NOTE_C5,
                    END
            };

    //end tune
    public static int[] WinTune =
            {
                    NOTE_E5,NOTE_F5,NOTE_G5,
                    END
            };

    public static void PlayMusic()
    {
        // With Tempo 0, a call that finds TempoDelay at 0 only counts it up to 1. The next call
        // plays a note and resets it, so a note sounds every second call. Tempo N gives one note
        // every N+2 calls.
        if(GalleRexSound.SoundOnOff == true && (PlayMusicFlag == true & (Tempo<TempoDelay)))
        {
            // Music must be set whenever PlayMusicFlag is true. Reaching END stops playback, so
            // the flag must be set again to replay.
            if(Music[NotePosition] == END)
            {
                PlayMusicFlag = false;
                StopSound();
                NotePosition = 0;
            }
            else
            {
                tone.init(Music[NotePosition], NoteDuration);
                tone.play(1);
                TempoDelay = 0;
                NotePosition++;
                // A tune without END wraps back to its first note and loops.
                if (NotePosition >= Music.length)
                {
                    NotePosition = 0;
                }
            }
        }
        else
        {
            // This branch also runs while sound is off or music is stopped, so TempoDelay keeps
            // growing during those times.
            TempoDelay++;
        }
    }

    //short high sound effect
    public static void SFX01()
    {
        if(SoundOnOff == true)
        {
            tone.init(840, 50);
            tone.play(1);
        }
    }

    //short lower sound effect
    public static void SFX02()
    {
        if(SoundOnOff == true)
        {
            tone.init(640, 50);
            tone.play(1);
        }
    }


    //stop the tone and the music, rewinding to the first note
    public static void StopSound()
    {
        tone.stop();
        PlayMusicFlag = false;
        NotePosition = 0;
    }
}
