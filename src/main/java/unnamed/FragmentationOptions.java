package unnamed;

/**
 * The header flags a fragmented payload may carry (read by the HtmlTableRenderer kind 8
 * constructor).
 */
public final class FragmentationOptions {
    public boolean forbidden;
    public boolean forbidGrouped;
    public boolean requireFlag;
    public boolean allowOptional;
    public boolean forbidExtra;
    public int paddingBits;
}
