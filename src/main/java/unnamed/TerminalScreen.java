package unnamed;

import java.util.ArrayList;

/**
 * The text a terminal session has printed: a list of lines with a cursor on the last ones. Old lines
 * are dropped past the line limit. Shared between the reader thread and the UI thread.
 */
public final class TerminalScreen {
    public final int maxLines;
    private final ArrayList<StringBuilder> lines = new ArrayList<>();
    private int row;
    private int column;

    public TerminalScreen(int maxLines) {
        this.maxLines = Math.max(1, maxLines);
        lines.add(new StringBuilder());
    }

    /** Writes one character at the cursor, overwriting what is there. */
    public synchronized void put(char c) {
        StringBuilder line = lines.get(row);
        while (line.length() < column) line.append(' ');
        if (column < line.length()) line.setCharAt(column, c);
        else line.append(c);
        column++;
    }

    public synchronized void carriageReturn() {
        column = 0;
    }

    public synchronized void lineFeed() {
        row++;
        if (row >= lines.size()) lines.add(new StringBuilder());
        while (lines.size() > maxLines) {
            lines.remove(0);
            row--;
        }
    }

    public synchronized void backspace() {
        if (column > 0) column--;
    }

    public synchronized void tab() {
        column = (column / 8 + 1) * 8;
    }

    /** Moves the cursor by the given columns within the current line. */
    public synchronized void moveColumn(int delta) {
        column = Math.max(0, column + delta);
    }

    public synchronized void setColumn(int value) {
        column = Math.max(0, value);
    }

    /** Erases from the cursor to the end of the line (mode 0), from its start (1) or all of it (2). */
    public synchronized void eraseLine(int mode) {
        StringBuilder line = lines.get(row);
        if (mode == 0) {
            if (column < line.length()) line.setLength(column);
        } else if (mode == 1) {
            for (int i = 0; i <= column && i < line.length(); i++) line.setCharAt(i, ' ');
        } else {
            line.setLength(0);
        }
    }

    /** Deletes the given number of characters at the cursor. */
    public synchronized void deleteChars(int count) {
        StringBuilder line = lines.get(row);
        if (column < line.length()) line.delete(column, Math.min(line.length(), column + count));
    }

    /** Clears the shown text; what was printed before is dropped. */
    public synchronized void clear() {
        lines.clear();
        lines.add(new StringBuilder());
        row = 0;
        column = 0;
    }

    /** Starts a fresh screen, like clear(). */
    public synchronized void reset() {
        clear();
    }

    public synchronized String getText() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) out.append('\n');
            out.append(lines.get(i));
        }
        return out.toString();
    }
}
