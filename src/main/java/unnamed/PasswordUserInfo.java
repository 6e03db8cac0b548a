/*
 * Holds the password for one SshSession and gives it to JSch for both password and
 * keyboard-interactive prompts; no passphrase is ever offered. A host key question blocks JSch's
 * thread while the main thread shows a non-cancelable dialog built from the fingerprints in the
 * session's SharedPreferencesHostKeyRepository. A CountDownLatch and an AtomicBoolean carry the
 * answer back.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import webtools.ddm.com.webtools.R;

/**
 * Answers JSch's prompts for one SSH session: the stored password (also for keyboard-interactive
 * logins) and the passphrase, and asks the user on the screen whether to trust an unknown or
 * changed host key (showing the SHA-256 fingerprints).
 */
public final class PasswordUserInfo implements UserInfo, UIKeyboardInteractive {
    public final SshSession sshSession;
    public final String password;

    public PasswordUserInfo(SshSession sshSession, String password) {
        this.sshSession = sshSession;
        // A null password becomes "", so promptPassword and promptKeyboardInteractive can test
        // isEmpty without a null check.
        this.password = password != null ? password : "";
    }

    @Override
    public String getPassphrase() {
        return null;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public boolean promptPassword(String message) {
        // With an empty password the prompt is declined instead of answered with an empty string.
        return !password.isEmpty();
    }

    @Override
    public boolean promptPassphrase(String message) {
        return false;
    }

    /** JSch asks this for an unknown or changed host key; the user decides on the screen. */
    @Override
    public boolean promptYesNo(String message) {
        final Activity activity = sshSession.activity;
        // With no live screen to ask on, or a cancelled session, the answer is no at once, so the
        // key is rejected.
        if (activity == null || activity.isFinishing() || sshSession.cancelled) return false;
        SharedPreferencesHostKeyRepository repo = sshSession.hostKeyRepository;
        final String text;
        // A known fingerprint means the stored key differs from the server's, so both are shown.
        // With only the server's fingerprint this is a first contact. Otherwise JSch's own message
        // is shown.
        if (repo.knownFingerprint != null) {
            text = activity.getString(R.string.app_ssh_key_changed, repo.host, repo.knownFingerprint, repo.serverFingerprint);
        } else if (repo.serverFingerprint != null) {
            text = activity.getString(R.string.app_ssh_key_unknown, repo.host, repo.serverFingerprint);
        } else {
            text = message;
        }
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicBoolean accepted = new AtomicBoolean(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    answered.countDown();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.app_ssh_host_key)
                        .setMessage(text)
                        .setCancelable(false)
                        .setPositiveButton(R.string.app_yes, (dialog, which) -> {
                            accepted.set(true);
                            answered.countDown();
                        })
                        .setNegativeButton(R.string.app_no, (dialog, which) -> answered.countDown())
                        .show();
            }
        });
        try {
            // Waits at most two minutes. On timeout, on interruption, or when the activity is
            // already finishing, accepted stays false and the key is rejected.
            answered.await(2, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return accepted.get();
    }

    @Override
    public void showMessage(String message) {
    }

    @Override
    public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo) {
        // Returns null when there is no password. Otherwise every prompt gets the password, so two
        // prompts give two copies.
        if (password.isEmpty()) return null;
        String[] answers = new String[prompt.length];
        for (int i = 0; i < prompt.length; i++) answers[i] = password;
        return answers;
    }
}
