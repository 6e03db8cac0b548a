/*
 * Insets builder whose setInsets converts the inset type and value to their platform forms and
 * passes both to the platform builder.
 */
package unnamed;

public class ChannelReporter extends InsetsBuilderBase {
    public ChannelReporter() {
    }

    public ChannelReporter(WindowInsetsHolder insets) {
        super(insets);
    }

    @Override
    public void setInsets(int type, Keyframes value) {
        PlatformInsetsCalls.setInsets(platformBuilder, InsetTypes.toPlatformType(type), value.toPlatformInsets());
    }
}
