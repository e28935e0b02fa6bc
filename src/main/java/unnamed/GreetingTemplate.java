package unnamed;

/**
 * The text lines laid over one background, in the 720x1280 reference design: texts, font asset
 * paths and "#RRGGBB" colours, with sizes and margins that the editor scales to the screen.
 */
public class GreetingTemplate {

    public int lineCount;

    public String firstText;
    public String firstFont;
    public String firstColor;
    public int firstSize;
    public int firstLeft;
    public int firstTop;

    public String secondText;
    public String secondFont;
    public String secondColor;
    public int secondSize;
    public int secondLeft;
    public int secondTop;
}
