/*
 * Holds the outcome of one reachability check: a mode fixed at construction, plus title, result
 * text and a success flag that callers fill in through setters.
 */
package webtools.ddm.com.webtools.tools.reachability;

public class ReachData {

    private final ReachTool.Mode type;

    private String title;

    private String result;

    private boolean ok;

    public ReachData(ReachTool.Mode type) {
        this.type = type;
        // Starts with empty strings rather than null, so the getters and toString never give null
        // before the setters run.
        this.title = "";
        this.result = "";
        // Counts as failed until setOk(true) is called.
        this.ok = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }

    public String getTitle() {
        return title;
    }

    public ReachTool.Mode getType() {
        return type;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Title: " + title + " Result: " + result + " Type: " + type + " OK: " + ok;
    }
}
