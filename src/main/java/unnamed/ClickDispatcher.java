/*
 * Each kind gives one of three click behaviours. Kind 0 looks up a public method by name on the
 * view's context chain and calls it, like android:onClick. Kind 2 checks the FTP connection and
 * the typed name, then asks the session's client to rename an entry. Every other kind sends an
 * auto-complete field's text to FTPSession.submitInput and closes the dialog if the input is
 * accepted. The fields hold different objects for each kind, so onClick casts them by kind.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import webtools.ddm.com.webtools.R;
import webtools.ddm.com.webtools.ui.FTPSession;

// Click listener shared by several screens; kind selects the action.
public final class ClickDispatcher
    implements android.view.View.OnClickListener
{

    /**
     * The first constructor fixes 0, the second fixes 2, and the third takes the caller's byte,
     * which selects case 1 or the default branch.
     */
    public final byte kind;
    public final KeyEvent.Callback target;
    public final Object argument;
    /**
     * Not final, because kind 0 stores the resolved Method here and its Context in owner on the
     * first click, so later clicks skip the lookup.
     */
    public Object extra;
    public Object owner;

    /**
     * Only the method name is stored here; the lookup waits until the first click, when the view's
     * context chain is available.
     */
    public ClickDispatcher(View view, String s)
    {
        kind = 0;
        target = view;
        argument = s;
    }

    public ClickDispatcher(FTPSession ftpsession, GotoDialog gotodialog, EditText edittext, String s)
    {
        kind = 2;
        target = gotodialog;
        extra = edittext;
        argument = s;
        owner = ftpsession;
    }

    /**
     * Whatever byte is passed, onClick casts owner to FTPSession, target to AutoCompleteTextView
     * and extra to GotoDialog for that kind.
     */
    public ClickDispatcher(Object obj, AutoCompleteTextView autocompletetextview, HistoryStore historystore, GotoDialog gotodialog, byte byte0)
    {
        kind = byte0;
        target = autocompletetextview;
        argument = historystore;
        extra = gotodialog;
        owner = obj;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
        case 0:
        {
            View sourceView = (View) target;
            Method method = (Method) extra;
            // Once a method is found, the labelled break jumps past the throw below; if the loop
            // ends without a match, control reaches the exception.
            resolve:
            if (method == null)
            {
                // Walk up the context chain looking for the android:onClick handler
                Context context = sourceView.getContext();
                String methodName = (String) argument;
                while (context != null)
                {
                    try
                    {
                        // A restricted context is not searched, but the walk still moves on to its
                        // base context.
                        if (!context.isRestricted())
                        {
                            // getMethod finds only public methods, including inherited ones, whose
                            // single parameter is exactly View.
                            method = context.getClass().getMethod(methodName, View.class);
                            if (method != null)
                            {
                                extra = method;
                                owner = context;
                                break resolve;
                            }
                        }
                    }
                    catch (NoSuchMethodException ignored) { }
                    // The search moves inward through ContextWrapper.getBaseContext; a context
                    // that is not a wrapper ends the search.
                    if (context instanceof ContextWrapper)
                    {
                        context = ((ContextWrapper) context).getBaseContext();
                    } else
                    {
                        context = null;
                    }
                }
                // An id of -1 (View.NO_ID) has no resource name, so the id part of the message is
                // left out.
                int id = sourceView.getId();
                String idText = id == -1 ? ""
                        : " with id '" + sourceView.getContext().getResources().getResourceEntryName(id) + "'";
                throw new IllegalStateException(new StringBuilder("Could not find method ").append(methodName)
                        .append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ")
                        .append(sourceView.getClass()).append(idText).toString());
            }
            try
            {
                // Runs on the context where the method was found, not on the view's own context,
                // using the cached method after the first click.
                method.invoke((Context) owner, view);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
            }
            catch (InvocationTargetException e)
            {
                throw new IllegalStateException("Could not execute method for android:onClick", e);
            }
            return;
        }

        case 1:
        {
            FTPSession session = (FTPSession) owner;
            AutoCompleteTextView input = (AutoCompleteTextView) target;
            HistoryStore history = (HistoryStore) argument;
            int mode = FTPSession.defaultMode;
            // The dialog closes only when submitInput returns true, so rejected input leaves it
            // open for correction.
            if (session.submitInput(input, history))
            {
                ((GotoDialog) extra).dismiss();
            }
            return;
        }

        case 2:
        {
            EditText edittext = (EditText) extra;
            GotoDialog dialog = (GotoDialog) target;
            FTPSession session = (FTPSession) owner;
            // When the session is not connected, the dialog is closed and a toast is shown; no
            // rename is attempted.
            if (!session.isConnected())
            {
                dialog.dismiss();
                String message = session.getString(R.string.app_ftp_nc);
                ToastUtils.show(message);
            } else
            {
                String text = edittext.getText().toString();
                // Input made only of whitespace counts as empty: the error is shown on the field
                // and the dialog stays open.
                if (text.trim().isEmpty())
                {
                    AppUtils2.showError(edittext, session.getString(R.string.app_error_in));
                } else
                {
                    dialog.dismiss();
                    // The loading state is set before the rename is queued.
                    session.setLoading(true);
                    // FtpClient.rename queues RNFR/RNTO on the session's worker and lists the
                    // folder again.
                    String name = (String) argument;
                    session.ftpClient.rename(name, text);
                }
            }
            return;
        }

        // Matches case 1: submit the text and dismiss the dialog only if it is accepted.
        default:
        {
            FTPSession screen = (FTPSession) owner;
            AutoCompleteTextView input = (AutoCompleteTextView) target;
            HistoryStore history = (HistoryStore) argument;
            if (screen.submitInput(input, history))
            {
                ((GotoDialog) extra).dismiss();
            }
            return;
        }
        }
    }
}
