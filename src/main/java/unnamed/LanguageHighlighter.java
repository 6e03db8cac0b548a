/*
 * Builds one combined regular expression per language, made of comment, tag, string, number and
 * keyword alternatives, and turns each match into a coloured span. The constructor chooses the
 * comment and keyword patterns by language name, reads the four colours once and compiles the
 * pattern. tokenize then walks the text with that pattern and returns {start, end, colour} triples
 * in text order.
 */
package unnamed;

import android.content.Context;

import webtools.ddm.com.webtools.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex highlighter for one language, chosen by kind (the order EditorUtils.forLanguage uses):
 * 0 bash, 1 c, 2 coffee, 3 cpp, 4 cs, 5 css, 6 dart, 7 go, 8 hs, 9 html, 10 java, 11 js,
 * 12 json, 13 lua, 14 pl, 15 php, 16 py, 17 rb, 18 rs, 19 scala, 20 sql, 21 xml, 22 yaml.
 * Comments, strings, numbers and keywords (and markup tags) are coloured with the aeview_syntax_*
 * colours.
 */
public final class LanguageHighlighter extends PlainHighlighter {

    /**
     * Indexed by the unsigned kind; any kind past the end gets the name none, which falls to the
     * default C-style branch below.
     */
    private static final String[] NAMES = {"bash", "c", "coffee", "cpp", "cs", "css", "dart", "go", "hs",
            "html", "java", "js", "json", "lua", "pl", "php", "py", "rb", "rs", "scala", "sql", "xml", "yaml"};

    /**
     * The block form ends at its closing marker or, because $ has no MULTILINE flag, at the end of
     * the whole text, so an unclosed comment colours everything after it.
     */
    private static final String C_COMMENTS = "//[^\\n]*|/\\*[\\s\\S]*?(?:\\*/|$)";
    private static final String HASH_COMMENTS = "#[^\\n]*";
    /**
     * An escape is consumed as a pair, so an escaped quote does not end the string; the closing
     * quote is optional and newlines are excluded, so an unterminated string stops at the line
     * end.
     */
    private static final String STRINGS = "\"(?:\\\\.|[^\"\\\\\\n])*\"?|'(?:\\\\.|[^'\\\\\\n])*'?";

    public final Pattern pattern;
    public final int commentColor;
    public final int stringColor;
    public final int numberColor;
    public final int keywordColor;

    public LanguageHighlighter(Context context, byte kind) {
        // Masking keeps a negative byte positive: kind -1 becomes 255, which is past NAMES and
        // gives none.
        int k = kind & 0xff;
        language = k < NAMES.length ? NAMES[k] : "none";
        name = language;
        commentColor = EditorUtils.getThemeColor(context, R.color.aeview_syntax_comment);
        stringColor = EditorUtils.getThemeColor(context, R.color.aeview_syntax_string);
        numberColor = EditorUtils.getThemeColor(context, R.color.aeview_syntax_number);
        keywordColor = EditorUtils.getThemeColor(context, R.color.aeview_syntax_keyword);

        String comments;
        String keywords;
        switch (language) {
            case "bash":
                comments = HASH_COMMENTS;
                keywords = "if|then|else|elif|fi|for|while|until|do|done|case|esac|in|function|return|local|export|echo|exit|set|unset|shift|source|read";
                break;
            case "py":
                comments = HASH_COMMENTS;
                keywords = "and|as|assert|async|await|break|class|continue|def|del|elif|else|except|False|finally|for|from|global|if|import|in|is|lambda|None|nonlocal|not|or|pass|raise|return|True|try|while|with|yield|self";
                break;
            case "rb":
                comments = HASH_COMMENTS;
                keywords = "alias|and|begin|break|case|class|def|do|else|elsif|end|ensure|false|for|if|in|module|next|nil|not|or|redo|rescue|retry|return|self|super|then|true|undef|unless|until|when|while|yield|require";
                break;
            case "pl":
                comments = HASH_COMMENTS;
                keywords = "my|our|local|sub|if|elsif|else|unless|while|until|for|foreach|last|next|redo|return|use|require|package|print|die|eq|ne|lt|gt|le|ge";
                break;
            case "coffee":
                comments = HASH_COMMENTS;
                keywords = "if|else|unless|then|for|in|of|while|until|loop|return|break|continue|class|extends|new|try|catch|finally|throw|and|or|not|is|isnt|true|false|null|undefined|yes|no|on|off|when";
                break;
            case "yaml":
                comments = HASH_COMMENTS;
                keywords = "true|false|null|yes|no|on|off";
                break;
            case "lua":
                comments = "--\\[\\[[\\s\\S]*?(?:\\]\\]|$)|--[^\\n]*";
                keywords = "and|break|do|else|elseif|end|false|for|function|goto|if|in|local|nil|not|or|repeat|return|then|true|until|while";
                break;
            case "hs":
                comments = "\\{-[\\s\\S]*?(?:-\\}|$)|--[^\\n]*";
                keywords = "case|class|data|default|deriving|do|else|if|import|in|infix|infixl|infixr|instance|let|module|newtype|of|then|type|where";
                break;
            case "sql":
                comments = "--[^\\n]*|/\\*[\\s\\S]*?(?:\\*/|$)";
                keywords = "(?i:select|from|where|insert|into|values|update|set|delete|create|table|drop|alter|index|join|left|right|inner|outer|on|and|or|not|null|is|as|order|by|group|having|limit|offset|union|distinct|primary|key|foreign|references|default)";
                break;
            case "html":
            case "xml":
                comments = "<!--[\\s\\S]*?(?:-->|$)";
                keywords = null;
                break;
            case "css":
                comments = "/\\*[\\s\\S]*?(?:\\*/|$)";
                keywords = "important|inherit|initial|none|auto|solid|block|inline|flex|grid|absolute|relative|fixed";
                break;
            case "json":
                comments = null;
                keywords = "true|false|null";
                break;
            case "php":
                comments = C_COMMENTS + "|" + HASH_COMMENTS;
                keywords = "abstract|and|array|as|break|case|catch|class|const|continue|default|do|echo|else|elseif|extends|false|final|for|foreach|function|global|if|implements|include|instanceof|interface|namespace|new|null|or|private|protected|public|require|return|static|switch|throw|true|try|use|var|while";
                break;
            default:
                comments = C_COMMENTS;
                keywords = "abstract|as|async|await|auto|bool|boolean|break|byte|case|catch|char|class|const|continue|def|default|delete|do|double|else|enum|export|extends|extern|false|final|finally|float|fn|for|func|function|go|if|impl|implements|import|in|include|instanceof|int|interface|let|long|match|mod|mut|namespace|new|nil|null|object|override|package|private|protected|pub|public|return|self|short|static|struct|super|switch|this|throw|throws|trait|true|try|type|typeof|unsigned|use|using|val|var|void|volatile|where|while|yield";
                break;
        }
        // Alternation order decides which group wins at one position, and each match is consumed
        // whole before the search moves on, so a comment that starts first swallows any quotes,
        // numbers or keywords inside it.
        StringBuilder regex = new StringBuilder();
        if (comments != null) {
            regex.append("(?<comment>").append(comments).append(")|");
        }
        if (language.equals("html") || language.equals("xml")) {
            // Tag openings such as <div or </a:b and the closers > and /> go into the group named
            // keyword; attribute values are then picked up by the string group.
            regex.append("(?<keyword></?[A-Za-z][\\w:.-]*|/?>)|");
        }
        regex.append("(?<string>").append(STRINGS).append(")|");
        // The word boundaries keep digits inside identifiers out: 3.14 is one number token, while
        // x1 gives none.
        regex.append("(?<number>\\b\\d+(?:\\.\\d+)?\\b)");
        if (keywords != null) {
            // Word boundaries here stop if from matching inside a longer name such as iffy; html
            // and xml get no word group, and json gets no comment group.
            regex.append("|(?<word>\\b(?:").append(keywords).append(")\\b)");
        }
        pattern = Pattern.compile(regex.toString());
    }

    @Override
    public ArrayList<int[]> tokenize(CharSequence text) {
        ArrayList<int[]> tokens = new ArrayList<>();
        Matcher m = pattern.matcher(text);
        // Group names are looked up in the pattern text because asking a Matcher for a group name
        // the pattern lacks throws IllegalArgumentException.
        boolean hasComment = pattern.pattern().contains("(?<comment>");
        boolean hasTag = pattern.pattern().contains("(?<keyword>");
        boolean hasWord = pattern.pattern().contains("(?<word>");
        while (m.find()) {
            // Lets a caller on a worker thread cancel a long highlight by interrupting it; the
            // tokens found so far are still returned.
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            // A zero-length match would give an empty span, so it is skipped.
            if (m.end() == m.start()) {
                continue;
            }
            int color;
            if (hasComment && m.group("comment") != null) {
                color = commentColor;
            } else if (hasTag && m.group("keyword") != null) {
                color = keywordColor;
            } else if (m.group("string") != null) {
                color = stringColor;
            } else if (m.group("number") != null) {
                color = numberColor;
            } else if (hasWord && m.group("word") != null) {
                color = keywordColor;
            } else {
                continue;
            }
            tokens.add(new int[]{m.start(), m.end(), color});
        }
        return tokens;
    }
}
