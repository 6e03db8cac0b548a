package unnamed;

import webtools.ddm.com.webtools.ui.HttpResponse;

/**
 * Receives the response text read back from HttpResponse's editor and highlights it again (moved
 * here from the merged ByteTaggedDispatcher, kind 15).
 */
public final class ResponseTextConsumer implements TextConsumer {
    public final byte type;
    public final Object value;

    public ResponseTextConsumer(Object value, byte b) {
        this.type = b;
        this.value = value;
    }

    /** Kind 15: the response text read back from HttpResponse's editor, highlighted again. */
    @Override
    public void onText(String text) {
        CharSequence charSequence = text;
        HttpResponse httpResponse = (HttpResponse) this.value;
        if (charSequence == null || httpResponse.isFinishing()) {
            return;
        }
        String detectFormat = httpResponse.darkMode ? HttpResponse.detectFormat(charSequence.toString()) : null;
        PlainHighlighter forLanguage = EditorUtils.forLanguage(httpResponse, detectFormat != null ? detectFormat : "none");
        httpResponse.dataView.setSyntax(forLanguage);
        if (detectFormat == null) {
            httpResponse.dataView.clearSpans(new TextRange(0, charSequence.length()));
        }
    }
}
