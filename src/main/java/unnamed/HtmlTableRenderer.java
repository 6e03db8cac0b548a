/*
 * Holds a kind code and a fragmented flag, and uses the flag in three ways: a visitor call chosen
 * by kind, a toString report, and renderHtml, which turns a ConnectionSnapshot into a standalone
 * HTML page. The page shows the snapshot's plain text in a pre block, or its rows either as a
 * table or as one card per row. Cards are used only when fragmented is set and there are many
 * columns or very long values. The bit-reading constructor sets the flag from the first bytes of a
 * payload and throws FragmentationException when the given options rule out the path that parsing
 * takes.
 */
package unnamed;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class HtmlTableRenderer implements Renderable, TableRenderer, HtmlWriter {
    /**
     * Both shared instances use kind 0, so visit sends them to onNotFragmented and toString
     * reports the opposite of their flag.
     */
    public static final HtmlTableRenderer NOT_FRAGMENTED = new HtmlTableRenderer((byte) 0, false);
    public static final HtmlTableRenderer FRAGMENTED = new HtmlTableRenderer((byte) 0, true);
    public final byte kind;
    public boolean fragmented;

    public HtmlTableRenderer(byte kind, boolean fragmented) {
        this.kind = kind;
        this.fragmented = fragmented;
    }

    /**
     * The fragmented flag keeps its default of false with this constructor.
     */
    public HtmlTableRenderer(byte kind) {
        this.kind = kind;
    }

    /**
     * Always gives kind 8. Only payload formats 6 and 3 pass the argument check. At most the first
     * 4 bytes are copied, through a read-only view, so the payload buffer's own position is left
     * unchanged; fewer bytes are copied when fewer remain.
     */
    public HtmlTableRenderer(FragmentationOptions options, Payload2 payload) throws FragmentationException {
        this.kind = 8;
        boolean uncompressed = false;
        Checks.checkArgument(payload.format == 6 || payload.format == 3);
        ByteBuffer data = payload.data;
        byte[] head = new byte[Math.min(4, data.remaining())];
        data.asReadOnlyBuffer().get(head);
        BitReader reader = new BitReader(head.length, head);
        // options.forbidden throws before any bit is used. The later option checks throw only on
        // the branch that reaches them.
        if (options.forbidden) {
            throw new FragmentationException();
        }
        // A set first bit ends parsing at once and leaves the result false, so none of the later
        // option checks run.
        if (!reader.readFlag()) {
            int nal_ref_idc = reader.readBits(2);
            boolean classBit1 = reader.readFlag();
            if (options.forbidGrouped) {
                throw new FragmentationException();
            }
            if (classBit1) {
                // For a two-bit value of 0 or 3 no bit is read and reserved_one_bit is taken as
                // true, which also rules out the three-bit skip further down.
                boolean reserved_one_bit = nal_ref_idc != 3 && nal_ref_idc != 0 ? reader.readFlag() : true;
                reader.skipBit();
                if (!options.requireFlag) {
                    throw new FragmentationException();
                }
                if (reader.readFlag()) {
                    if (!options.allowOptional) {
                        throw new FragmentationException();
                    }
                    reader.skipBit();
                }
                if (options.forbidExtra) {
                    throw new FragmentationException();
                }
                if (nal_ref_idc != 3) {
                    reader.skipBit();
                }
                reader.skipBits(options.paddingBits);
                // Only a two-bit value of 1 whose reserved bit read as 0 skips three more bits.
                // Example: value 1 with reserved bit 0 skips 3 bits and then reads a byte, and a
                // zero byte gives false.
                if (nal_ref_idc != 2 && nal_ref_idc != 0 && !reserved_one_bit) {
                    reader.skipBits(3);
                }
                // Values 0 and 3 give true without reading further; values 1 and 2 give true only
                // when the next 8 bits are not all zero.
                if (nal_ref_idc == 3 || nal_ref_idc == 0) {
                    uncompressed = true;
                } else {
                    uncompressed = reader.readBits(8) != 0;
                }
            } else {
                // With the class bit clear no further options are checked and the result is true.
                uncompressed = true;
            }

        }
        fragmented = uncompressed;
    }

    /**
     * Escape the minimum set of characters for safe inclusion in HTML text / attribute values.
     */
    public static String escapeHtml(String value) {
        // Null and empty input both give an empty string. Ampersands are replaced first, so the
        // entities added by the later replacements are not escaped a second time.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Returns the header text at index, not a row cell. It is used for th text, card keys and
     * data-label attributes, and an index past the header list gives an empty string.
     */
    public static String getCellText(ConnectionSnapshot r, int index) {
        List<String> headers = r.headers;
        if (index < headers.size()) {
            String key = headers.get(index);
            return key;
        }
        return "";
    }

    @Override
    public void visit(Object v) {
        // Kind 4 calls onFragmented and every other kind calls onNotFragmented; both receive the
        // current flag.
        switch (kind) {
            case 4:
                ((HtmlVisitor) v).onFragmented(fragmented);
                break;
            default:
                ((HtmlVisitor) v).onNotFragmented(fragmented);
                break;
        }
    }

    @Override
    public String renderHtml(ConnectionSnapshot r) {
        StringBuilder sb = new StringBuilder();
        // The title and the h1 both fall back from title to host to type, testing each for
        // emptiness and not just for null.
        sb.append("<!DOCTYPE html>\n")
                .append("<html><head>\n")
                .append("<meta charset=\"utf-8\">\n")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n")
                .append("<title>")
                .append(escapeHtml(TextUtils.isEmpty(r.title) ? (TextUtils.isEmpty(r.host) ? r.type : r.host) : r.title))
                .append("</title>\n")
                .append("<style>\n")
                .append("body{font-family:sans-serif;font-size:13px;color:#222;background:#fff;margin:16px}\n")
                .append("h1{font-size:18px;margin:0 0 6px}\n")
                .append(".meta{color:#666;font-size:12px;margin-bottom:14px}\n")
                .append(".meta div{margin-bottom:2px}\n")
                .append(".wrap{overflow-x:auto}\n")
                .append("table{border-collapse:collapse;width:100%;table-layout:fixed}\n")
                .append("th,td{border:1px solid #ccc;padding:4px 6px;text-align:left;vertical-align:top;overflow-wrap:anywhere}\n")
                .append("th{background:#f0f0f0}\n")
                .append("td.nw{white-space:nowrap}\n")
                .append("tr:nth-child(even) td{background:#fafafa}\n")
                .append(".card{border:1px solid #ccc;border-radius:4px;padding:8px 10px;margin-bottom:10px}\n")
                .append(".card h2{font-size:14px;margin:0 0 6px}\n")
                .append(".kv{margin-bottom:2px}\n")
                .append(".k{color:#666;display:inline-block;width:28%;vertical-align:top}\n")
                .append(".v{display:inline-block;width:70%;vertical-align:top;overflow-wrap:anywhere}\n")
                .append("pre{white-space:pre-wrap;word-wrap:break-word;font-size:12px}\n")
                .append(".foot{color:#888;font-size:11px;margin-top:16px}\n")
                // Narrow screens: rows become stacked blocks labelled by their column
                .append("@media(max-width:640px){.wrap{overflow-x:visible}\n")
                .append("table{min-width:0 !important;border:0}thead{display:none}\n")
                .append("table,tbody,tr,td{display:block;width:auto}\n")
                .append("tr{border:1px solid #ccc;border-radius:4px;padding:6px 8px;margin-bottom:10px}\n")
                .append("tr:nth-child(even) td{background:transparent}\n")
                .append("td{border:0;padding:2px 0}td.nw{white-space:normal}td:empty{display:none}\n")
                .append("td:before{content:attr(data-label);display:block;color:#666;font-size:11px}}\n")
                // Print: tighter fonts, keep rows unbroken
                .append("@media print{body{margin:0;font-size:9pt}h1{font-size:13pt}.meta{font-size:8pt}\n")
                .append("table{font-size:8pt;min-width:0 !important}.wrap{overflow:visible}\n")
                .append("thead{display:table-header-group}\n")
                .append("tr,.card{page-break-inside:avoid;break-inside:avoid}}\n")
                .append("</style>\n")
                .append("</head><body>\n")
                .append("<h1>")
                .append(escapeHtml(TextUtils.isEmpty(r.title) ? (TextUtils.isEmpty(r.host) ? r.type : r.host) : r.title))
                .append("</h1>\n")
                .append("<div class=\"meta\">\n");
        // Each meta line is written only when its value is non-empty, so the meta div can be left
        // empty.
        if (!TextUtils.isEmpty(r.appName)) {
            sb.append("<div>").append(escapeHtml(r.appName)).append("</div>\n");
        }
        if (!TextUtils.isEmpty(r.timestamp)) {
            sb.append("<div>").append(escapeHtml(r.timestamp)).append("</div>\n");
        }
        sb.append("</div>\n");
        // A snapshot that is not tabular shows its text escaped inside a pre block, and the column
        // logic is skipped.
        if (!r.isTabular()) {
            sb.append("<pre>")
                    .append(escapeHtml(r.text))
                    .append("</pre>\n");
        } else {
            List<List<String>> rows = r.rows;
            // Columns with at least one non-empty value
            List<Integer> visible = new ArrayList<>();
            // Only indices below the header count are candidates. A cell past a row's end counts
            // as empty, and cells beyond the headers are never shown.
            int columns = r.headers.size();
            for (int col = 0; col < columns; col++) {
                boolean has = false;
                for (List<String> row : rows) {
                    if (col < row.size() && !TextUtils.isEmpty(row.get(col))) {
                        has = true;
                        break;
                    }
                }
                if (has) {
                    visible.add(col);
                }
            }
            // When every column is blank, all header columns are kept; when there are no headers,
            // visible stays empty.
            if (visible.isEmpty()) {
                // all blank - still show the header row rather than an empty table
                for (int col = 0; col < columns; col++) {
                    visible.add(col);
                }
            }
            // Whether any kept column holds a value (or header) longer than 160 characters
            boolean hugeCell = false;
            for (int i = 0; i < visible.size(); i++) {
                int col = visible.get(i);
                // The header's length counts as well, so a 200-character header alone makes
                // hugeCell true. Null cells are skipped.
                int max = getCellText(r, col).length();
                for (List<String> row : rows) {
                    if (col < row.size() && row.get(col) != null) {
                        max = Math.max(max, row.get(col).length());
                    }
                }
                if (max > 160) {
                    hugeCell = true;
                    break;
                }
            }
            // Many columns, or several columns with a very long value, use the card layout
            final boolean cardView = fragmented && (visible.size() >= 8 || (visible.size() >= 5 && hugeCell));
            if (cardView) {
                for (List<String> row : rows) {
                    // Rows with no cells are skipped in both layouts.
                    if (row.isEmpty()) {
                        continue;
                    }
                    // Card header: up to two leading non-empty values, the second only if short;
                    // the remaining columns go into the key-value list.
                    final StringBuilder lead = new StringBuilder();
                    int shown = 0;
                    // Example: if the first two kept values are "alice" and "GET /x", the lead is
                    // "alice · GET /x" and shown is 2. An empty first value gives no lead, and a
                    // second value over 40 characters stops the lead at one value.
                    for (int i = 0; i < visible.size() && i < 2; i++) {
                        final int col = visible.get(i);
                        final String v = col < row.size() ? row.get(col) : "";
                        if (TextUtils.isEmpty(v)) {
                            break;
                        }
                        if (i > 0 && v.length() > 40) {
                            break;
                        }
                        if (lead.length() > 0) {
                            lead.append(" \u00b7 ");
                        }
                        lead.append(v);
                        shown++;
                    }
                    final StringBuilder body = new StringBuilder();
                    // The body starts at shown so that lead values are not repeated. Empty values
                    // are dropped and the rest are labelled by their header.
                    for (int i = shown; i < visible.size(); i++) {
                        final int col = visible.get(i);
                        final String v = col < row.size() ? row.get(col) : "";
                        if (TextUtils.isEmpty(v)) {
                            continue;
                        }
                        body.append("<div class=\"kv\"><span class=\"k\">")
                                .append(escapeHtml(getCellText(r, visible.get(i))))
                                .append("</span><span class=\"v\">")
                                .append(escapeHtml(v))
                                .append("</span></div>");
                        body.append("\n");
                    }
                    // A row whose kept values are all empty produces no card at all.
                    if (lead.length() == 0 && body.length() == 0) {
                        continue;
                    }
                    sb.append("<div class=\"card\">\n");
                    if (lead.length() > 0) {
                        // The joined lead is escaped as one string, after the middle-dot
                        // separators are added.
                        sb.append("<h2>")
                                .append(escapeHtml(lead.toString()))
                                .append("</h2>\n");
                    }
                    sb.append(body);
                    sb.append("</div>\n");
                }
            } else {
                // Column widths from the longest value in each column, header included.
                int[] charsPerCol = new int[visible.size()];
                int totalChars = 0;
                for (int i = 0; i < visible.size(); i++) {
                    int col = visible.get(i);
                    int max = getCellText(r, col).length();
                    for (List<String> row : rows) {
                        if (col < row.size() && row.get(col) != null) {
                            max = Math.max(max, row.get(col).length());
                        }
                    }
                    // Long columns are capped at 48 characters
                    int clipped = Math.min(max, 48);
                    charsPerCol[i] = clipped;
                    totalChars += clipped;
                }
                // This keeps the percentage division below from using zero. If every kept value
                // and header is empty, totalChars becomes the column count, and each column then
                // gets 1% through the floor of 1.
                if (totalChars <= 0) {
                    totalChars = visible.size();
                }
                int tableWidthPx = 0;
                for (int c : charsPerCol) {
                    tableWidthPx += Math.max(56, c * 7); // 7px per character, at least 56px
                }
                sb.append("<div class=\"wrap\">\n")
                        .append("<table style=\"min-width:")
                        .append(tableWidthPx).append("px\">\n");
                // Each column's share is proportional to its capped width
                sb.append("<colgroup>");
                for (int i = 0; i < charsPerCol.length; i++) {
                    // Example: widths 10, 48 and 30 over a total of 88 round to 11%, 55% and 34%.
                    int pct = Math.max(1, Math.round(Math.min(charsPerCol[i], 48) * 100f / totalChars));
                    sb.append("<col style=\"width:").append(pct).append("%\">");
                }
                sb.append("</colgroup>\n");
                sb.append("<thead><tr>");
                for (int c : visible) {
                    sb.append("<th>")
                            .append(escapeHtml(getCellText(r, c)))
                            .append("</th>");
                }
                sb.append("</tr></thead>\n")
                        .append("<tbody>\n");
                // This is based on the capped widths. Three columns capped at 48 give 144, which
                // is over 110, so no cell is held to one line.
                boolean manyColumns = totalChars > 110;
                for (List<String> row : rows) {
                    if (row.isEmpty()) {
                        continue;
                    }
                    sb.append("<tr>");
                    // data-label carries the header so that the narrow-screen td:before rule can
                    // print it above each value.
                    for (int i = 0; i < visible.size(); i++) {
                        // Short columns stay on one line unless the table is already wide
                        sb.append(!manyColumns && charsPerCol[i] <= 19 ? "<td class=\"nw\" data-label=\"" : "<td data-label=\"")
                                .append(escapeHtml(getCellText(r, visible.get(i))))
                                .append("\">")
                                .append(escapeHtml(visible.get(i) < row.size() ? row.get(visible.get(i)) : ""))
                                .append("</td>");
                    }
                    sb.append("</tr>\n");
                }
                sb.append("</tbody></table>\n")
                        .append("</div>\n");
            }
        }
        // The footer appears when the host or the URL is non-empty, with a middle dot between them
        // only when both are present.
        if (!TextUtils.isEmpty(r.host) || !TextUtils.isEmpty(r.url)) {
            sb.append("<div class=\"foot\">");
            if (!TextUtils.isEmpty(r.host)) {
                sb.append(escapeHtml(r.host));
            }
            if (!TextUtils.isEmpty(r.url)) {
                if (!TextUtils.isEmpty(r.host)) {
                    sb.append(" \u00b7 ");
                }
                sb.append(escapeHtml(r.url));
            }
            sb.append("</div>\n");
        }
        sb.append("</body></html>\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                // For kind 0 the reported expected value is the inverse of the flag, so
                // NOT_FRAGMENTED prints expected=true.
                boolean anotherFragmented = !fragmented;
                return "IncorrectFragmentation" + "{expected=" + anotherFragmented + "}";
            default:
                return super.toString();
        }
    }
}
