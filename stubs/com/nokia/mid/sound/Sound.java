// Stand-in for Nokia's UI API (com.nokia.mid.sound.Sound), which isn't served:
// a small working replacement with just the members that GalleRex calls.
// One tone at a time, as on the phone, played as a square wave through javax.sound.sampled;
// where the machine has no sound device it plays nothing and the game goes on.
package com.nokia.mid.sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Sound
{
    private static final int SampleRate = 8000;
    private static final AudioFormat Format = new AudioFormat(SampleRate, 8, 1, true, false);

    private int frequency; // Hz, 0 is a rest (silence)
    private long duration; // Milliseconds
    private Clip clip = null; // What this Sound is playing


    /**
     * Sound Constructor
     *
     * @param freq     tone frequency in Hz
     * @param duration tone duration in milliseconds
     */
    public Sound(int freq, long duration)
    {
        init(freq, duration);

    } // End of Sound Constructor


    /**
     * Sets the tone that play() plays
     */
    public void init(int freq, long duration)
    {
        this.frequency = freq;
        this.duration = duration;

    } // End of init()


    /**
     * Plays the tone loop times, first cutting off what this Sound was playing
     */
    public synchronized void play(int loop)
    {
        stop();

        // Square wave: half a period high, half a period low
        byte[] wave = new byte[(int) (SampleRate * duration / 1000)];
        for (int i = 0; i < wave.length; i++)
        {
            if (frequency > 0)
                wave[i] = (byte) (((long) i * frequency * 2 / SampleRate) % 2 == 0 ? 32 : -32);
        }

        try
        {
            clip = AudioSystem.getClip();
            clip.open(Format, wave, 0, wave.length);
            clip.loop(loop - 1);
        } catch (Exception e)
        {
            // No sound device: nothing to play on
            clip = null;
        }

    } // End of play()


    /**
     * Cuts off the tone
     */
    public synchronized void stop()
    {
        if (clip != null)
        {
            clip.close();
            clip = null;
        }

    } // End of stop()

} // End of Class Sound
