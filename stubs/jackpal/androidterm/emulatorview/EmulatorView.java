/*
 * Stand-in for jackpal.androidterm.emulatorview.EmulatorView (Android Terminal Emulator's terminal
 * view, not served by any package registry). A small working view: it shows the text the attached
 * session prints (appended, scrolled to the end) and sends what is typed to the session's output.
 * Only the members the app calls are here; the names are the ones the app's code uses.
 */
package jackpal.androidterm.emulatorview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import unnamed.EmulatorKeyState;
import unnamed.TerminalSession;

public class EmulatorView extends TextView {

    /** Ctrl armed for the next typed key. */
    public boolean C;
    /** Fn armed for the next typed key. */
    public boolean D;
    /** Modifier state shared with the screen's menu. */
    public final EmulatorKeyState U = new EmulatorKeyState();

    public TerminalSession session;
    private boolean selectingText;
    private volatile boolean updatePending;
    private float downX;
    private float downY;
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            updatePending = false;
            i(false);
        }
    };

    public EmulatorView(Context context) {
        super(context);
        init();
    }

    public EmulatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmulatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTypeface(Typeface.MONOSPACE);
        setGravity(Gravity.TOP | Gravity.START);
        setMovementMethod(new ScrollingMovementMethod());
        setVerticalScrollBarEnabled(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Shows the session's output from now on and sends typed keys to it. */
    public void attachSession(TerminalSession terminalSession) {
        session = terminalSession;
        // Output arrives in small pieces; updates are coalesced into one redraw per 30 ms.
        terminalSession.updateListener = new Runnable() {
            @Override
            public void run() {
                if (!updatePending) {
                    updatePending = true;
                    postDelayed(updater, 30);
                }
            }
        };
        i(false);
    }

    /** Refreshes the shown text from the session and scrolls to the end. */
    public void i(boolean force) {
        TerminalSession s = session;
        if (s == null) return;
        String text = s.getTranscript();
        if (force || !text.contentEquals(getText())) {
            setText(text);
        }
        if (!selectingText && getLayout() != null) {
            int bottom = getLayout().getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
            scrollTo(0, Math.max(0, bottom));
        }
    }

    /** Toggles text selection, so the shown output can be selected and copied. */
    public void h() {
        selectingText = !selectingText;
        setTextIsSelectable(selectingText);
        if (!selectingText) {
            // Turning selection off also drops the scrolling and focus the view needs.
            setMovementMethod(new ScrollingMovementMethod());
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }

    /** The remote program never tracks the mouse in this view. */
    public boolean isMouseTrackingActive() {
        return false;
    }

    /** Sends an xterm mouse report (used for wheel events) to the session. */
    public void sendMouseEventCode(MotionEvent event, int button) {
        int col = Math.max(0, (int) (event.getX() / Math.max(1f, getPaint().measureText("M")))) + 1;
        int row = Math.max(0, (int) (event.getY() / Math.max(1, getLineHeight()))) + 1;
        send(new byte[]{27, '[', 'M', (byte) (32 + button), (byte) (32 + Math.min(col, 223)), (byte) (32 + Math.min(row, 223))});
    }

    /** A tap (not a scroll) focuses the view and shows the keyboard. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (selectingText) return handled;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && session != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(this, 0);
            }
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return !selectingText;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (selectingText) return null;
        outAttrs.inputType = InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                typeText(text.toString());
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int n = 0; n < Math.max(1, beforeLength); n++) send(new byte[]{127});
                return true;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) onKeyDown(event.getKeyCode(), event);
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (selectingText || session == null) return super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                send(new byte[]{13});
                return true;
            case KeyEvent.KEYCODE_DEL:
                send(new byte[]{127});
                return true;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                send("\u001b[3~".getBytes(StandardCharsets.US_ASCII));
                return true;
            case KeyEvent.KEYCODE_TAB:
                send(new byte[]{9});
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                send(new byte[]{27});
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                send("\u001b[A".getBytes(StandardCharsets.US_ASCII));
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                send("\u001b[B".getBytes(StandardCharsets.US_ASCII));
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                send("\u001b[C".getBytes(StandardCharsets.US_ASCII));
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                send("\u001b[D".getBytes(StandardCharsets.US_ASCII));
                return true;
            case KeyEvent.KEYCODE_BACK:
                return super.onKeyDown(keyCode, event);
            default:
                break;
        }
        // Ctrl+Shift+V and other shortcuts are left to the screen's key listener.
        if (event.isCtrlPressed() && event.isShiftPressed()) return super.onKeyDown(keyCode, event);
        int ch = event.getUnicodeChar(event.getMetaState() & ~KeyEvent.META_CTRL_MASK);
        if (ch == 0) return super.onKeyDown(keyCode, event);
        if (event.isCtrlPressed()) C = true;
        typeText(new String(Character.toChars(ch)));
        return true;
    }

    /** Sends typed text, applying an armed Ctrl or Fn modifier to its first character. */
    public void typeText(String text) {
        if (text.isEmpty()) return;
        boolean ctrl = C || (U.active && U.ctrlKey.armed);
        boolean fn = D || (U.active && U.fnKey.armed);
        if (ctrl || fn) {
            char c = text.charAt(0);
            String rest = text.substring(1);
            C = false;
            D = false;
            U.ctrlKey.armed = false;
            U.fnKey.armed = false;
            U.refresh();
            invalidate();
            if (ctrl) {
                char lower = Character.toLowerCase(c);
                if (lower >= 'a' && lower <= 'z') send(new byte[]{(byte) (lower - 'a' + 1)});
                else if (c == ' ' || c == '2' || c == '@') send(new byte[]{0});
                else if (c == '[') send(new byte[]{27});
                else if (c == '\\') send(new byte[]{28});
                else if (c == ']') send(new byte[]{29});
                else send(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            } else {
                send(fnSequence(c).getBytes(StandardCharsets.UTF_8));
            }
            if (!rest.isEmpty()) send(rest.replace('\n', '\r').getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(text.replace('\n', '\r').getBytes(StandardCharsets.UTF_8));
    }

    // Fn + W/A/S/D gives the arrows, Fn + 1..0 gives F1..F10, Fn + P/N page up/down.
    private static String fnSequence(char c) {
        switch (Character.toLowerCase(c)) {
            case 'w': return "\u001b[A";
            case 's': return "\u001b[B";
            case 'd': return "\u001b[C";
            case 'a': return "\u001b[D";
            case 'p': return "\u001b[5~";
            case 'n': return "\u001b[6~";
            case 'h': return "\u001b[H";
            case 'e': return "\u001b[F";
            case '1': return "\u001bOP";
            case '2': return "\u001bOQ";
            case '3': return "\u001bOR";
            case '4': return "\u001bOS";
            case '5': return "\u001b[15~";
            case '6': return "\u001b[17~";
            case '7': return "\u001b[18~";
            case '8': return "\u001b[19~";
            case '9': return "\u001b[20~";
            case '0': return "\u001b[21~";
            default: return String.valueOf(c);
        }
    }

    private void send(byte[] bytes) {
        TerminalSession s = session;
        if (s != null) s.write(bytes.length, bytes);
    }
}
