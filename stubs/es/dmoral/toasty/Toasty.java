// Stand-in for the Toasty library (es.dmoral.toasty.Toasty), not served. Only the colour configuration is
// kept; toasts themselves would be plain android.widget.Toast.
package es.dmoral.toasty;

public class Toasty {

    private static int warningColor;
    private static int textColor;

    public static class Config {

        private int warningColor = Toasty.warningColor;
        private int textColor = Toasty.textColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setWarningColor(int warningColor) {
            this.warningColor = warningColor;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public void apply() {
            Toasty.warningColor = warningColor;
            Toasty.textColor = textColor;
        }
    }
}
