package com.lorlebex.antivirus.ui.screen.level3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.signup.SignUpRequest;
import com.lorlebex.antivirus.task.signup.SignUpTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

/**
 * Registers an account with an email and a password; on success the screen closes back to login.
 */
public final class SignUpFragment extends BaseScreen {
    View rootView;
    EditText emailText;
    EditText passwordText;
    CustomTextView messageText;
    CustomTextView signUpButton;

    @Override
    public final String getScreenName() {
        return AppScreen.SignUpScreen.title;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ActivityMain) getActivity()).setToolbarColor(getResources().getColor(R.color.colorSafeBlue));
        setupScreen();
        rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        emailText = (EditText) rootView.findViewById(R.id.et_email);
        passwordText = (EditText) rootView.findViewById(R.id.et_password);
        messageText = (CustomTextView) rootView.findViewById(R.id.tv_message);
        signUpButton = (CustomTextView) rootView.findViewById(R.id.btn_submit);
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.f.a.b_2.a(getActivity(), "FragmentSignUp_SignUpButton");
                signUpButton.setEnabled(false);
                messageText.setText("");
                SignUpRequest request = new SignUpRequest("SignUpEvent");
                request.setEmail(emailText.getText().toString());
                request.setPassword(passwordText.getText().toString());
                TaskManager.getInstance().submit(new SignUpTask(request));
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

    /**
     * A request without a server result had an email the task refused.
     */
    public final void onEventMainThread(SignUpRequest event) {
        signUpButton.setEnabled(true);
        if (event.getResult() == null) {
            messageText.setText(getString(R.string.invalid_email));
        } else if (event.getSuccess()) {
            Toast.makeText(getActivity(), getString(R.string.sign_up_done), Toast.LENGTH_LONG).show();
            getActivity().finish();
        } else {
            messageText.setText(CommonUtils.getStringResourceByName(event.getResult().second));
        }
    }
}
