/*
 * Login screen that signs users in with email and password, or through QQ, WeChat or Weibo via
 * ShareSDK. The listener classes in this package call back into its package-private fields and
 * methods. The submit path and signInWith show a non-cancelable progress dialog and hand work to
 * LoginTask. The result returns as a LoginRequest event, delivered through EventBus only between
 * onStart and onStop. On that event the buttons are re-enabled, the dialog is dismissed, and the
 * fragment either pops itself or shows the error text.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.task.login.LoginRequest;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.widget.MessageToaster;

import io.lanwa.antivirus.R;

import java.util.Locale;

public final class LoginFragment extends BaseScreen {

	public static String TAG = "FragmentLogin";
	View rootView;
	EditText emailInput;
	EditText passwordInput;
	CustomTextView signUpButton;
	CustomTextView forgotPasswordButton;
	Button submitButton;
	ImageView qqButton;
	ImageView weixinButton;
	ImageView weiboButton;
	ActivityMain activity;
	/**
	 * Read in onCreate and applied to the toolbar in onCreateView, which runs afterwards.
	 */
	int primaryColor;
	ViewTreeObserver qqLayoutObserver;
	ViewTreeObserver weiboLayoutObserver;
	/**
	 * QqLayoutListener and WeiboLayoutListener set these after their first pass, so onResume stops
	 * registering them.
	 */
	boolean qqLayoutDone = false;
	boolean weiboLayoutDone = false;
	ProgressDialog progressDialog;
	/**
	 * Records which input type PasswordVisibilityToggle last applied, and false matches the masked
	 * type set in onCreateView.
	 */
	boolean passwordVisible = false;
	ImageView passwordToggle;
	private boolean resultPending = false;
	/**
	 * Set on a successful login event, after which onBackPressed finishes the activity instead of
	 * popping.
	 */
	private boolean loginSucceeded = false;
	private int counter = 0;

	private String pendingPlatform;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("AV", "Fragment OnCreate");

		this.primaryColor = this.getActivity().getResources()
				.getColor(R.color.colorSafeBlue);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-enables buttons that an earlier submit may have left disabled.
		resetClickable();
		// onCreateView normally sets activity, and this covers a resume where it is still null.
		if (activity == null) {

			activity = (ActivityMain) this.getActivity();
		}

		/**
		 * Get the size for the QQ login icon
		 */
		if (qqButton != null && !qqLayoutDone) {

			// Each resume before the first layout pass adds another listener, and the done flag
			// makes only the first one do the work.
			qqLayoutObserver = qqButton.getViewTreeObserver();
			qqLayoutObserver
					.addOnGlobalLayoutListener(new QqLayoutListener(this));
		}

		/**
		 * Get the size for the Weibo login icon
		 */
		if (weiboButton != null && !weiboLayoutDone) {

			weiboLayoutObserver = weiboButton.getViewTreeObserver();
			weiboLayoutObserver
					.addOnGlobalLayoutListener(new WeiboLayoutListener(this));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (ActivityMain) this.getActivity();

		rootView = inflater.inflate(R.layout.fragment_login, container, false);

		/**
		 * Email input field
		 */
		emailInput = (EditText) rootView.findViewById(R.id.et_username);

		// A stored account email is used only when it contains "@"; otherwise the Google account
		// name is filled in.
		if (Prefs.getString2("account_email", null) != null
				&& Prefs.getString2("account_email", null).contains("@")) {
			emailInput.setText(Prefs.getString2("account_email", null));
		} else {
			emailInput.setText(AccountUtils.getGoogleAccountName());
		}

		/**
		 * Password input field
		 */
		passwordInput = (EditText) rootView.findViewById(R.id.et_password);
		passwordToggle = (ImageView) rootView.findViewById(R.id.imgPwdShow);
		/**
		 * Set the primary color
		 */
		((ActivityMain) this.getActivity()).setToolbarColor(primaryColor);

		/**
		 * Set the submit button text
		 */
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setText(getString(R.string.login).toUpperCase(
				Locale.getDefault()));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		/**
		 * Set the sign up button text
		 */
		signUpButton = (CustomTextView) rootView.findViewById(R.id.btn_sign_up);
		signUpButton.setText(getString(R.string.login_signup).toUpperCase(
				Locale.getDefault()));
		signUpButton.setOnClickListener(new SignUpClickListener(this));

		/**
		 * Set the forgot password button text
		 */
		forgotPasswordButton = (CustomTextView) rootView
				.findViewById(R.id.btn_forgot_password);
		forgotPasswordButton.setText(getString(R.string.login_forgetpassword)
				.toUpperCase(Locale.getDefault()));
		forgotPasswordButton
				.setOnClickListener(new ForgotPasswordClickListener(this));

		/**
		 * Set the QQ button click listener
		 */
		qqButton = (ImageView) rootView.findViewById(R.id.imgQQ);
		qqButton.setOnClickListener(new QqLoginClickListener(this));

		/**
		 * Set the Weixin button click listener
		 */
		weixinButton = (ImageView) rootView.findViewById(R.id.imgWeixin);
		weixinButton.setOnClickListener(new WechatLoginClickListener(this));

		/**
		 * Set the Weibo click listener
		 */
		weiboButton = (ImageView) rootView.findViewById(R.id.imgWeibo);
		weiboButton.setOnClickListener(new WeiboLoginClickListener(this));

		emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
		passwordInput
				.setOnFocusChangeListener(new PasswordFocusListener(this));

		// The text class plus the password variation masks the characters, and
		// PasswordVisibilityToggle switches between this and the visible variant.
		passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);

		passwordToggle.setOnClickListener(new PasswordVisibilityToggle(this));

		return rootView;
	}

	/**
	 * Convert dp to pixels
	 * 
	 * @param dp
	 *            dp value
	 * @return pixel value
	 */
	int dpToPx(final int dp) {
		// If reading display metrics throws, density stays 0 and every input maps to 0. Otherwise
		// 48 at density 2.0 gives 96.
		float density = 0;
		try {
			density = activity.getApplicationContext().getResources()
					.getDisplayMetrics().density;
		} catch (Exception e) {
		}

		return Math.round((float) dp * density);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so login events arrive only while the
		// fragment is started.
		de.greenrobot.event.EventBus.getDefault().register(this);
		Log.e(TAG, "Fragment OnStart");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			resultPending = false;
		}
	}

	@Override
	public void onStop() {
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("AV", "Activity onSaveInstanceState");
		outState.putInt("keyFragment", 1);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public String getScreenName() {
		return AppScreen.LoginScreen.title;
	}

	/**
	 * Handle for login result
	 * 
	 * @param loginRequest
	 */
	public void onEventMainThread(LoginRequest loginRequest) {

		// Requests not marked consumed are ignored, leaving buttons and dialog as they were.
		if (loginRequest.isConsumed()) {

			resetClickable();

			hideProgress();

			if (loginRequest.getSuccess()) {

				// On success the fragment pops itself to return to the screen below it.
				this.getActivity().getSupportFragmentManager().popBackStack();
				loginSucceeded = true;
			} else {
				MessageToaster.show(activity, loginRequest.getText());
			}

		}

	}

	@Override
	protected void onBackPressed() {

		// Any exception here, such as from a null activity, is swallowed without feedback.
		try {
			/**
			 * If there is already an account token in SharedPreferences, then
			 * go back even if the login is canceled. Otherwise, finish the
			 * login screen.
			 */
			if (Prefs.getString2("account_token", null) != null
					&& !loginSucceeded) {

				activity.getSupportFragmentManager().popBackStack();
			} else {

				activity.finish();

			}
		} catch (Exception e) {

		}

	}

	/**
	 * Reset click status for buttons
	 */
	private void resetClickable() {
		// Re-enables the same three views SubmitClickListener disables, and the null checks cover
		// calls made before onCreateView.
		if (qqButton != null) {
			qqButton.setClickable(true);
		}

		if (weiboButton != null) {
			weiboButton.setClickable(true);
		}

		if (submitButton != null) {
			submitButton.setClickable(true);
		}
	}

	void showProgress() {

		if (activity != null) {
			// Each call creates a new dialog and overwrites the field, so hideProgress dismisses
			// only the latest one. The dialog cannot be cancelled, so it stays until a result,
			// error or cancel callback.
			progressDialog = ProgressDialog.show(activity, null,
					getString(R.string.login_logging));

			progressDialog.setCancelable(false);
		}

	}

	void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	public void signInWith(String platformName) {

		this.pendingPlatform = platformName;

		ShareSDK.initSDK(activity);

		Platform platform = ShareSDK.getPlatform(pendingPlatform);

		// An unknown platform name shows no dialog and registers no callback.
		if (null != platform) {

			/**
			 * Remove the authorization if the status is authorized already
			 */
			if (platform.isAuthValid()) {

				platform.removeAccount(true);

			}
			// The dialog is shown before showUser starts authorization. ShareLoginListener
			// dismisses it on error or cancel, and the login event dismisses it after completion.
			showProgress();
			platform.SSOSetting(false);
			// A fresh listener carries the platform name so onComplete can map it to an
			// AuthProvider.
			platform.setPlatformActionListener(new ShareLoginListener(this, platformName));

			platform.showUser(null);

		}
	}
}
