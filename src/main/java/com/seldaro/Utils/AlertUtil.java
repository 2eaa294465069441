/*
 * Builds every dialog from one private factory that sets the custom style, bounce animation,
 * dimming, a transparent window and non-cancelable mode, then writes the message into
 * txtDialogMessage. The public methods differ only in layout and in what the buttons run: message
 * wires a single OK button, confirm wires Yes and No, and each click dismisses the dialog before
 * its action. Showing goes through show, which skips a dialog whose activity is already finishing.
 * The progress dialog is built apart and shown at once, and its caller owns dismissing it.
 */
package com.seldaro.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;

import com.seldaro.R;
import com.seldaro.RegisterActivity;
import com.seldaro.RegisterWithMyCardActivity;
import com.seldaro.SplashActivity;
import com.seldaro.ViewTermsAndConditionActivity;
import com.seldaro.models.GetLatestAppVersionResponse;

/**
 * The app's dialogs: a message with OK (custom_dialog_errore), a question with two answers
 * (custom_dialog_logout) and the update offer (custom_dialog_update_version).
 */
public class AlertUtil {

    /**
     * Every layout passed here must contain txtDialogMessage, since the text is set on that view
     * unconditionally.
     */
    private static Dialog dialog(Context context, int layout, String message) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtDialogMessage)).setText(message);
        return dialog;
    }

    private static void show(Context context, Dialog dialog) {
        // Shows unless the context is an activity that is finishing; a context that is not an
        // activity is always shown.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /** A message; OK closes it, then runs onOk when there is one. */
    private static void message(final Context context, String message, final Runnable onOk) {
        final Dialog dialog = dialog(context, R.layout.custom_dialog_errore, message);
        dialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before onOk runs means an action that finishes the activity or opens
                // another screen leaves no dialog attached.
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        show(context, dialog);
    }

    /** A question; Yes closes it and runs onYes, No closes it and runs onNo when there is one. */
    private static void confirm(Context context, String message, final Runnable onYes, final Runnable onNo) {
        final Dialog dialog = dialog(context, R.layout.custom_dialog_logout, message);
        dialog.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // onYes is called without a null check; every caller in this class passes one,
                // while onNo may be null.
                onYes.run();
            }
        });
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onNo != null) {
                    onNo.run();
                }
            }
        });
        show(context, dialog);
    }

    /** The blocking progress dialog shown while a web API call of a screen runs. */
    public static Dialog showProgressDialog(Context context) {
        // Uses the default dialog theme rather than AlertDialogCustom and bypasses show, so it
        // appears even while the activity is finishing.
        Dialog progressbarfull = new Dialog(context);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, as the platform refuses window features once content is
        // set.
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);
        progressbarfull.show();
        // Nothing here dismisses it; the caller keeps the returned dialog and must dismiss it on
        // every outcome, as the screens' success and failure callbacks do.
        return progressbarfull;
    }

    public static void showInfoDialog(Context context, String message) {
        message(context, message, null);
    }

    /** OK also closes the screen. */
    public static void showInfoDialogWithFinishActivity(final Context context, String message) {
        // context must be an Activity, because OK casts it to finish the screen.
        message(context, message, new Runnable() {
            @Override
            public void run() {
                ((Activity) context).finish();
            }
        });
    }

    /** New terms must be accepted: OK opens them. */
    public static void viewTermsAndConditionDialog(final Context context, String message) {
        message(context, message, new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, ViewTermsAndConditionActivity.class));
            }
        });
    }

    /** Asks whether the new member has a loyalty card to link, and opens that registration. */
    public static void createConfirmDialogForLinkCard(final Context context, String message) {
        // Yes opens the card-linking registration and No the plain one, so either answer leads to
        // a registration screen.
        confirm(context, message, new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, RegisterWithMyCardActivity.class));
            }
        }, new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, RegisterActivity.class));
            }
        });
    }

    /** Explains why notifications need the permission before the system asks for it. */
    public static void showConfirmDialogForPermission(Context context, final ActivityResultLauncher<String> launcher) {
        confirm(context, context.getString(R.string.key_pushMessagePerNotAllow), new Runnable() {
            @Override
            public void run() {
                // The launcher delivers the grant or denial to its owner; No only closes the
                // dialog.
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }, null);
    }

    /**
     * Log out: the session is dropped (token, user id, weekly-ad settings date), the app counts as
     * logged out, and it starts again from its first screen.
     */
    public static void showConfirmDialogWithLogoutActivity(final Context context, String message) {
        confirm(context, message, new Runnable() {
            @Override
            public void run() {
                // Clears the stored session and settings first, then marks the app logged out and
                // not a guest, all before the splash screen starts.
                PrefUtils.logoutUser(context);
                PrefUtils.ClearSettingsDataWhileLogoutUser(context);
                PrefUtils.setPrefIsLogout(context, true);
                PrefUtils.setPrefIsGuestUser(context, false);
                Intent intent = new Intent(context, SplashActivity.class);
                // CLEAR_TASK with NEW_TASK empties the back stack, so back from the splash cannot
                // reach a signed-in screen; NEW_TASK also lets a non-activity context start it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        }, null);
    }

    /** A newer version is in the store: Update now opens its page there, Not now closes. */
    public static void updateAppDialog(GetLatestAppVersionResponse.MobileAppVersion version, final Context context) {
        // The message is the string, a space, then the server's version text, e.g. the string
        // followed by " 3.2".
        final Dialog dialog = dialog(context, R.layout.custom_dialog_update_version,
                context.getString(R.string.key_newVersionDialog) + " " + version.getAndroidappversion());
        dialog.findViewById(R.id.btnUpdateNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Tries the store app's market scheme first; when no app handles it, the
                    // ActivityNotFoundException leads to the store's web page instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });
        dialog.findViewById(R.id.lblNotNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show(context, dialog);
    }
}
