/*
 * Callbacks reporting how a screen ended: finish, cancel, close, dismiss, retry or a result.
 */
package unnamed;

/**
 * 界面事件回调接口
 */
public interface ActionListener {

    void onFinish();

    void onCancel();

    void onClose();

    void onDismiss();

    void onRetry();

    void onResult(ActionResult result, String s, String s2);
}
