/*
 * Colours source text in an Editable with ForegroundColorSpans. getLanguageType picks a language
 * from the file's extension or MIME type, and getBounds finds the line around a cursor position.
 * highlight then colours keywords or tags red, numbers and quoted strings blue, and comments grey.
 * Each pass first clears CharacterStyle spans over its match, so where matches overlap the later
 * pass wins: comments over values over keywords.
 */
package webtools.ddm.com.webtools.tools.editor;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.utils.Utils;

public class SyntaxTool {

  public enum Language {
    ID_NO, ID_WEB, ID_PHP, ID_JS
  }

  public static class Bounds {
    /**
     * Both fields stay -1 when no line satisfies the position test, so callers must check them
     * before using them as indices.
     */
    public int start = -1, end = -1;
  }

  private static final int COLOR_COMMENTS = Color.parseColor("#606060");
  private static final int COLOR_BLUE = Color.parseColor("#0073BF");
  private static final int COLOR_RED = Color.parseColor("#960000");

  private static final Pattern syntaxPHP = Pattern.compile("\\b(__halt_compiler|abstract|and|array|as|break|callable|case|catch|class|clone|const|continue|declare|default|die|do|echo|else|elseif|empty|enddeclare|endfor|endforeach|endif|endswitch|endwhile|eval|exit|extends|final|for|foreach|function|global|goto|if|implements|include|include_once|instanceof|insteadof|interface|isset|list|namespace|new|or|print|private|protected|public|require|require_once|return|static|switch|throw|trait|try|unset|use|var|while|xor)\\b");
  private static final Pattern syntaxJS = Pattern.compile("\\b(abstract|boolean|break|byte|case|catch|char|class|const|continue|default|do|double|else|extends|false|final|finally|float|for|function|goto|if|implements|import|in|instanceof|int|interface|long|native|new|null|package|private|protected|public|return|short|static|super|switch|synchronized|this|throw|throws|transient|true|try|var|void|while|with)\\b");
  private static final Pattern syntaxWeb = Pattern.compile("<[^>]*>|<\\/[^>]*>");
  /**
   * MULTILINE lets ^ and $ match at every line break, so each find() yields one line without its
   * terminator.
   */
  private static final Pattern stringBounds = Pattern.compile("^.*?$", Pattern.MULTILINE);
  /**
   * Matches whole-word digit runs, or double- or single-quoted text; without DOTALL the lazy .*?
   * stops at the first closing quote on the same line.
   */
  private static final Pattern value = Pattern.compile("\\b(\\d+)\\b|\".*?\"|'.*?'");
  private static final Pattern commentWeb = Pattern.compile("<!--.*?-->", Pattern.MULTILINE);
  private static final Pattern commentPHP = Pattern.compile("#(.*?$)|(\\/\\/.*?$)|\\/\\*(.*?)\\*\\/", Pattern.MULTILINE | Pattern.DOTALL);
  private static final Pattern commentJS = Pattern.compile("\\/\\/\\*\\*.*?$|\\/\\/.*?$|\\/\\*.*?\\*\\/", Pattern.MULTILINE | Pattern.DOTALL);

  public static void clearHighlighting(Editable editable, int min, int max) {
    // getSpans returns every span overlapping the range; only CharacterStyle spans are removed, so
    // spans of other types stay attached.
    for (Object span : editable.getSpans(min, max, Object.class)) {
      if (span instanceof CharacterStyle)
        editable.removeSpan(span);
    }
  }

  public static Bounds getBounds(Editable editable, int position) {
    Bounds result = new Bounds();
    Matcher matcher = stringBounds.matcher(editable);
    while (matcher.find()) {
      // The start bound is strict and the end bound inclusive. For the text "ab\ncd", position 2
      // gives start 0 and end 2, and position 5 gives start 3 and end 5.
      if (matcher.start() < position && matcher.end() >= position) {
        result.start = matcher.start();
        result.end = matcher.end();
        break;
      }
    }

    return result;
  }

  public static Language getLanguageType(String file) {
    Language language = Language.ID_NO;
    // The MIME type is used only when neither extension check matches, so a .js or .php name
    // decides the language by itself.
    String mime = Utils.getMimeType(file);

    if (file.endsWith(".js") || file.endsWith(".javascript")) language = Language.ID_JS;
    else if (file.endsWith(".php")) language = Language.ID_PHP;
    else if (isWebFile(mime)) language = Language.ID_WEB;
    return language;
  }

  public static void highlight(Editable editable, Language type, int start, int count) {
    Matcher matchSyntax = null;
    Matcher commentSyntax = null;
    Matcher valueSyntax = null;

    try {
      switch (type) {
        case ID_PHP:
          // Matcher.region takes an end index, so count serves as the end index here; a region
          // outside the text throws IndexOutOfBoundsException, which the catch below swallows,
          // leaving highlighting unfinished.
          matchSyntax = syntaxPHP.matcher(editable).region(start, count);
          commentSyntax = commentPHP.matcher(editable).region(start, count);
          // This value matcher has no region, so for PHP and JS numbers and strings are recoloured
          // across the whole text, unlike ID_WEB.
          valueSyntax = value.matcher(editable);
          break;

        case ID_JS:
          matchSyntax = syntaxJS.matcher(editable).region(start, count);
          commentSyntax = commentJS.matcher(editable).region(start, count);
          valueSyntax = value.matcher(editable);
          break;

        case ID_WEB:
          matchSyntax = syntaxWeb.matcher(editable).region(start, count);
          commentSyntax = commentWeb.matcher(editable).region(start, count);
          valueSyntax = value.matcher(editable).region(start, count);
          break;
      }

      // ID_NO assigns no matcher, so all three blocks are skipped and the text keeps its current
      // spans.
      if (matchSyntax != null) {
        while (matchSyntax.find()) {
          clearHighlighting(editable, matchSyntax.start(), matchSyntax.end());
          ForegroundColorSpan span = new ForegroundColorSpan(COLOR_RED);
          editable.setSpan(span, matchSyntax.start(), matchSyntax.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }

      if (valueSyntax != null) {
        while (valueSyntax.find()) {
          clearHighlighting(editable, valueSyntax.start(), valueSyntax.end());
          ForegroundColorSpan span = new ForegroundColorSpan(COLOR_BLUE);
          editable.setSpan(span, valueSyntax.start(), valueSyntax.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }

      // Comments are coloured last so any keyword or quoted string inside a comment ends up grey.
      if (commentSyntax != null) {
        while (commentSyntax.find()) {
          clearHighlighting(editable, commentSyntax.start(), commentSyntax.end());
          ForegroundColorSpan span = new ForegroundColorSpan(COLOR_COMMENTS);
          editable.setSpan(span, commentSyntax.start(), commentSyntax.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    } catch (IndexOutOfBoundsException ignored) {}
  }

  /**
   * This is a substring test, so "text/html" and "application/xhtml+xml" both pass, while a null
   * or empty MIME type returns false.
   */
  private static boolean isWebFile(String mime) {
    return !TextUtils.isEmpty(mime) && (mime.contains("htm") || mime.contains("xml"));
  }
}
