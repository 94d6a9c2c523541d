package com.lorlebex.antivirus.ui.screen.level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.password.ForgotPasswordData;
import com.lorlebex.antivirus.task.password.ForgotPasswordTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

/**
 * Asks the server to reset the password of the account with the given email and shows its answer.
 */
public final class ForgotPasswordFragment extends BaseScreen {
    View rootView;
    EditText emailText;
    CustomTextView messageText;
    CustomTextView resetButton;

    @Override
    public final String getScreenName() {
        return AppScreen.ForgotPasswordScreen.title;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityMain) getActivity()).setToolbarColor(getResources().getColor(R.color.colorSafeBlue));
        setupScreen();
        rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        emailText = (EditText) rootView.findViewById(R.id.et_email);
        messageText = (CustomTextView) rootView.findViewById(R.id.tv_message);
        resetButton = (CustomTextView) rootView.findViewById(R.id.btn_submit);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.f.a.b_2.a(getActivity(), "FragmentForgotPassword_ResetButton");
                resetButton.setEnabled(false);
                messageText.setText("");
                ForgotPasswordData data = new ForgotPasswordData("ForgotPasswordEvent");
                data.setEmail(emailText.getText().toString().trim());
                TaskManager.getInstance().submit(new ForgotPasswordTask(data));
            }
        });
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void onEventMainThread(ForgotPasswordData event) {
        resetButton.setEnabled(true);
        messageText.setText(CommonUtils.getStringResourceByName(event.getResult().second));
    }
}
