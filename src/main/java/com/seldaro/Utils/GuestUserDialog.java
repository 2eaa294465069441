/*
 * Shows a bottom sheet that lets a guest either close it or go to the login screen. newInstance
 * stores the new fragment and the caller's context in static fields, and onCreateView inflates the
 * layout and wires both buttons. The login button uses that saved context to end the current
 * activity and start LoginActivity in a fresh task.
 */
package com.seldaro.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.seldaro.LoginActivity;
import com.seldaro.R;

public class GuestUserDialog extends BottomSheetDialogFragment {

    static GuestUserDialog fragment;
    View view;

    TextView txtCancel;
    TextView txtLogin;
    static Context context;

    /**
     * Each call replaces the static fragment and context, so the login button always uses the last
     * caller's context. That context must be an Activity, because the login click casts it to one.
     */
    public static GuestUserDialog newInstance(Context contex) {

        fragment = new GuestUserDialog();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        context = contex;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.guest_user_dialog, container, false);
        initViews();
        setListeners();
        return view;
    }

    private void initViews() {
        txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        txtLogin = (TextView) view.findViewById(R.id.txtLogin);

    }

    private void setListeners() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                ((Activity) context).finish();
                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the existing task, so LoginActivity
                // becomes the only screen and Back does not return to the guest screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }


}
