/*
 * Fixed sizes for a 176 by 208 screen, its sprites and its small font, used for layout and
 * drawing.
 */
package gallerex;

public class PhoneSystem
{
    public static final int FontSize = 8;

    public static final int SpriteWidth = 22;
    public static final int SpriteHeight = 22;

    public static final int ScreenWidth = 176;
    public static final int ScreenHeight = 208;

    public static final int UnusedAreaHeight = 32;

    // Animation
    public static final int AnimSpeed = 1;

} // End of Class PhoneSystem
