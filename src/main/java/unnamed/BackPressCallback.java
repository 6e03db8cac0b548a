package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back handler of the onboarding, premium and rate screens (kind 0 BoardActivity, 1
 * PermissionsActivity, 2 PremiumActivity, 3 RateActivity, 4 SocialProofActivity). While enabled it
 * takes the back press and does nothing with it, so these screens are left only through their own
 * buttons.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final byte kind;

    public BackPressCallback(byte kind, boolean enabled) {
        super(enabled);
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
    }
}
