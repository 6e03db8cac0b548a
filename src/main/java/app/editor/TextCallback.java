/*
 * Receives a piece of text, such as the editor contents from JsValueCallback.
 */
package app.editor;

public interface TextCallback {
    void accept(CharSequence arg0);
}
