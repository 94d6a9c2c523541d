/*
 * Catalogue of risk kinds. Each constant fixes an icon, the AppScreen to open, a score, a severity
 * level from 1 to 4, an action label string and a colour. RiskItem copies the score and level from
 * here when it is built.
 */
package com.lorlebex.antivirus.data;

import io.lanwa.antivirus.R;

import com.lorlebex.antivirus.ui.screen.AppScreen;

public enum RiskType {
	
	/**
	 * Level 1 entries are the only ones with a non-zero score: Virus 50, JunkFile and Payment 20,
	 * BrowserHistory 10.
	 */
	Virus(R.drawable.icon_virus, AppScreen.VirusScreen, 50, 1, R.string.remove, R.color.colorDangerRed),
	JunkFile(R.drawable.icon_junk, AppScreen.JunkScreen, 20, 1,R.string.boost, R.color.colorDangerRed ),
	BrowserHistory(R.drawable.icon_browsing_history, AppScreen.BrowserHistoryScreen, 10, 1, R.string.remove, R.color.colorDangerRed),
	Payment(R.drawable.icon_payment_security, AppScreen.PaymentScreen, 20, 1, R.string.remove, R.color.colorDangerRed),

	NotBinding(R.drawable.card_icon_locate, AppScreen.DeviceScreen, 0, 2, R.string.enable, R.color.colorRiskYellow),
	NotBackup(R.drawable.icon_btn_backup, AppScreen.BackupScreen, 0, 2, R.string.backup, R.color.colorRiskYellow),
	WIFI(R.drawable.icon_btn_wifi, AppScreen.WIFIScreen, 0, 2, R.string.change, R.color.colorRiskYellow),

	/**
	 * OverLay reuses the payment screen, and DebugMode and UnknownSource share icon, screen, label
	 * and colour, differing only as constants.
	 */
	OverLay(R.drawable.icon_rc_usage_access, AppScreen.PaymentScreen, 0, 3, R.string.enable, R.color.colorRiskCard1),
	ResidualFile(R.drawable.card_risk3_bk_yellow_pic, AppScreen.ResidualScreen, 0, 3, R.string.Clean, R.color.colorRiskCard2),
	DebugMode(R.drawable.icon_rc_unknown_sources, AppScreen.DebugModeScreen, 0, 3, R.string.disallow, R.color.colorRiskCard3),
	UnknownSource(R.drawable.icon_rc_unknown_sources, AppScreen.DebugModeScreen, 0, 3, R.string.disallow, R.color.colorRiskCard3),

	/**
	 * These three have a null screen, so callers of getScreen must handle null for them.
	 */
	Root(R.drawable.card_risk4_root, null, 0, 4, R.string.keep_me_protected, R.color.colorRiskCard4),
	HeartBleed(R.drawable.card_icon_risk, null, 0, 4, R.string.keep_me_protected, R.color.colorSafeBlue),
	StageFright(R.drawable.card_risk4_stage, null, 0, 4, R.string.keep_me_protected, R.color.colorRiskCard5),

	/**
	 * Adware is level 3 although it is declared after the level 4 group.
	 */
	Adware(R.drawable.card_risk3_adware, AppScreen.AdwareScreen, 0, 3, R.string.remove, R.color.colorRiskYellow);


	private int iconRes;
	private AppScreen screen;
	private int score;
	private int level;

	public int getIconRes() {
		return iconRes;
	}

	/**
	 * Unlike the other attributes, titleRes and colorRes are public and non-final, so any code can
	 * change them for every user of the constant.
	 */
	public int titleRes;
	public int colorRes;

	public AppScreen getScreen() {
		return screen;
	}

	public int getLevel() {
		return level;
	}

	public int getScore() {
		return score;
	}

	/**
	 * actionTitle is stored in titleRes.
	 */
	private RiskType(int iconRes, AppScreen screen, int score, int level, int actionTitle, int colorRes) {
		this.iconRes = iconRes;
		this.screen = screen;
		this.score = score;
		this.level = level;
		this.titleRes = actionTitle;
		this.colorRes = colorRes;
	}
}
