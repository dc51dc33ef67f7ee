/*
 * Static helpers that build and show the app's AlertDialog variants: one-button tips, two-button
 * confirms, a loading spinner, text, number and masked-number input prompts, and a pick-one list.
 * Every dialog starts from a dialogBuilder overload, which sets a title, message or custom view
 * only when one is given, so a null leaves that part of the dialog empty. The show methods then
 * add buttons, make the dialog cancelable by back press and outside touch, and return the shown
 * Dialog so callers can dismiss it. loadingDialog alone returns a dialog that has not been shown
 * yet.
 */
package com.tallevo.base.myUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tallevo.base.R;
import com.tallevo.base.view.OnItemClickListener;

import java.util.List;

public class DialogUtil {

    /**
     * Null parts are skipped rather than passed on, so dialogBuilder(ctx, null, "Saved") gives a
     * dialog with a message and no title.
     */
    public static Builder dialogBuilder(Context context, String title, String message) {
        Builder builder = new Builder(context);
        if (message != null) {
            builder.setMessage(message);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * Same as the plain-text overload, except the message is parsed as HTML, so "<b>Done</b>" is
     * shown in bold.
     */
    public static Builder dialogBuilder(Context context, String title, String message, int r) {
        Builder builder = new Builder(context);
        if (message != null) {
            builder.setMessage(Html.fromHtml(message));
        }
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * Puts a caller-built view, such as the inflated input layout, in the content area in place of
     * a message.
     */
    public static Builder dialogBuilder(Context context, String title, View view) {
        Builder builder = new Builder(context);
        if (view != null) builder.setView(view);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * Any id of 0 or less counts as absent. With titleId 0 and a valid contentId, title stays null
     * and the dialog shows only a message. A positive id that names no string throws from
     * getString.
     */
    public static Builder dialogBuilder(Context context, int titleId, int contentId) {
        String title = null;
        String content = null;
        if (titleId > 0) {
            title = context.getResources().getString(titleId);
        }
        if (contentId > 0) {
            content = context.getResources().getString(contentId);
        }
        return dialogBuilder(context, title, content);
    }

    /**
     * One-button tip whose button reads the confirm string and which has no dismiss callback.
     */
    public static Dialog showTips(Context context, String title, String message) {
        return showTips(context, title, message, context.getString(R.string.confirm), null);
    }

    /**
     * Unlike dialogBuilder(Context, int, int), both ids are resolved right away, so each must name
     * a real string resource; 0 is not treated as absent.
     */
    public static Dialog showTips(Context context, int titleId, int contentId) {
        return showTips(context, context.getString(titleId), context.getString(contentId));
    }

    public static Dialog showTips(Context context, int titleId, int contentId,
                                  int btnTextId,
                                  DialogInterface.OnDismissListener onDismissListener) {
        return showTips(context, context.getString(titleId), context.getString(contentId),
                context.getString(btnTextId), onDismissListener);
    }

    /**
     * The button gets a null click listener because AlertDialog buttons dismiss the dialog on
     * their own. Any follow-up belongs in onDismissListener, which fires for the button, back
     * press and outside touch alike.
     */
    public static Dialog showTips(Context context,
                                  String title,
                                  String message,
                                  String btnText,
                                  DialogInterface.OnDismissListener onDismissListener) {
        Builder builder = dialogBuilder(context, title, message);
        builder.setCancelable(true);
        builder.setPositiveButton(btnText, null);
        // Outside-touch and dismiss settings go on the Dialog that show() returns. A dismissal
        // needs a user action, so setting the listener after show() loses no event.
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * Convenience overload with no dismiss listener.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message,
                                             String positiveBtnText, DialogInterface.OnClickListener positiveOnClickListener,
                                             String negativeBtnText, DialogInterface.OnClickListener negativeOnClickListener) {
        return showTwoButtonDialog(context, title, message, positiveBtnText, positiveOnClickListener, negativeBtnText, negativeOnClickListener, null);
    }

    /**
     * Each button runs its own listener and then dismisses the dialog. onDismissListener runs
     * after either button and also after back press or outside touch, so code placed there cannot
     * tell how the dialog closed.
     */
    public static Dialog showTwoButtonDialog(Context context, String title, String message,
                                             String positiveBtnText, DialogInterface.OnClickListener positiveOnClickListener,
                                             String negativeBtnText, DialogInterface.OnClickListener negativeOnClickListener,
                                             DialogInterface.OnDismissListener onDismissListener) {
        Builder builder = dialogBuilder(context, title, message);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveBtnText, positiveOnClickListener);
        builder.setNegativeButton(negativeBtnText, negativeOnClickListener);
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(onDismissListener);
        return dialog;
    }

    /**
     * Returned without being shown, so the caller controls show() and dismiss(). Outside touches
     * are ignored, but a back press still cancels the dialog and that cancel reaches
     * mCancelListener.
     */
    public static ProgressDialog loadingDialog(Context context, DialogInterface.OnCancelListener mCancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(mCancelListener);
        return progressDialog;
    }

    /**
     * Callback for the input dialogs; it receives the field's text when the positive button is
     * pressed.
     */
    public interface OnInputDialogClickListener<T> {
        void onClick(T t);
    }

    /**
     * Same as the hint overload, with the input_hint string used as the field's hint.
     */
    public static Dialog showInputEditTextDialog(Context context,
                                                 String title,
                                                 String des,
                                                 String positiveDes,
                                                 OnInputDialogClickListener<String> eventOnInputDialogClickListener,
                                                 String negativeDes,
                                                 DialogInterface.OnClickListener negativeOnClickListener) {
        return showInputEditTextDialog(context,
                title,
                des,
                context.getString(R.string.input_hint),
                positiveDes, eventOnInputDialogClickListener,
                negativeDes,
                negativeOnClickListener
        );

    }

    public static Dialog showInputEditTextDialog(Context context,
                                                 String title,
                                                 String des,
                                                 String hint,
                                                 String positiveDes,
                                                 OnInputDialogClickListener<String> eventOnInputDialogClickListener,
                                                 String negativeDes,
                                                 DialogInterface.OnClickListener negativeOnClickListener) {
        // Inflated with a null parent because AlertDialog supplies the container. The layout must
        // contain editText and des_tv, or the lookups below return null.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        EditText editText = view.findViewById(R.id.editText);
        editText.setHint(hint);
        TextView textView = view.findViewById(R.id.des_tv);
        textView.setText(des);
        Builder builder = dialogBuilder(context, title, view);
        builder.setCancelable(true);
        // The text is read when the button is tapped, not when the dialog is built, so the
        // listener gets exactly what the user typed, or an empty string if nothing was typed. The
        // dialog closes after the callback whatever the text is, so any validation must re-prompt.
        builder.setPositiveButton(positiveDes, (dialog, which) -> {
            if (eventOnInputDialogClickListener != null) {
                eventOnInputDialogClickListener.onClick(editText.getText().toString());
            }
        });
        builder.setNegativeButton(negativeDes, negativeOnClickListener);
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Works like showInputEditTextDialog, but hintText is placed in the field as editable starting
     * text, while hint appears only when the field is empty. For example, hintText "5" opens the
     * field holding 5, and pressing the positive button without editing delivers "5".
     */
    public static Dialog showInputNumberEditTextDialog(Context context,
                                                       String title,
                                                       String des,
                                                       String hint,
                                                       String hintText,
                                                       String positiveDes,
                                                       OnInputDialogClickListener<String> eventOnInputDialogClickListener,
                                                       String negativeDes,
                                                       DialogInterface.OnClickListener negativeOnClickListener) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        EditText editText = view.findViewById(R.id.editText);
        editText.setText(hintText);
        editText.setHint(hint);
        // TYPE_CLASS_NUMBER alone accepts digits only, with no sign or decimal point. The callback
        // still gets a String, which may be empty.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView textView = view.findViewById(R.id.des_tv);
        textView.setText(des);
        Builder builder = dialogBuilder(context, title, view);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveDes, (dialog, which) -> {
            if (eventOnInputDialogClickListener != null) {
                eventOnInputDialogClickListener.onClick(editText.getText().toString());
            }
        });
        builder.setNegativeButton(negativeDes, negativeOnClickListener);
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Same flow as the other input dialogs, but the digits are masked as they are typed; the
     * callback still receives them as plain text.
     */
    public static Dialog showPWDInputEditTextDialog(Context context,
                                                    String title,
                                                    String des,
                                                    String hint,
                                                    String positiveDes,
                                                    OnInputDialogClickListener<String> eventOnInputDialogClickListener,
                                                    String negativeDes,
                                                    DialogInterface.OnClickListener negativeOnClickListener) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        EditText editText = view.findViewById(R.id.editText);
        editText.setHint(hint);
        // The number class combined with the password variation gives a numeric keyboard whose
        // entry is hidden on screen.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        TextView textView = view.findViewById(R.id.des_tv);
        textView.setText(des);
        Builder builder = dialogBuilder(context, title, view);
        builder.setCancelable(true);
        builder.setPositiveButton(positiveDes, (dialog, which) -> {
            if (eventOnInputDialogClickListener != null) {
                eventOnInputDialogClickListener.onClick(editText.getText().toString());
            }
        });
        builder.setNegativeButton(negativeDes, negativeOnClickListener);
        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shows one row per string. Tapping a row passes the string at that index and the index itself
     * to the listener, and then the list dialog closes.
     */
    public static Dialog showListDialog(Context context, String title, List<String> strings,
                                        OnItemClickListener<String> eventOnItemClickListener){
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, strings), (dialog, which) -> {
                    if(eventOnItemClickListener != null){
                        eventOnItemClickListener.onItemClick(strings.get(which), which);
                    }
                }).create();
        // Unlike the builder-based helpers, this one calls create() and then show() explicitly,
        // and it leaves cancel and outside-touch behaviour at the platform defaults.
        alertDialog.show();
        return alertDialog;
    }
}
