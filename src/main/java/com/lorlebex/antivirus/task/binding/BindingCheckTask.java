/*
 * Checks whether an account token is stored and updates the NotBinding risk to match, then posts
 * its event with the token in the text.
 */
package com.lorlebex.antivirus.task.binding;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

public final class BindingCheckTask extends BaseTask {

    public BindingCheckTask(BindingCheckData result) {
        this.event = result;
        taskName = "BindingCheckTask";
    }

    @Override
    public final void run() {
        String token = Prefs.getString2("account_token", null);
        // A stored token clears the NotBinding risk; without one a NotBinding risk item is
        // inserted, and the text reads "Token : null" because Java concatenates null as that word.
        if (token != null) {
            event.setText("Token : " + token);
            AntivirusApp.getAvManager().resolveRisk(RiskType.NotBinding);
        } else {
            event.setText("Token : " + token);
            RiskItem risk = new RiskItem(RiskType.NotBinding, AntivirusApp.getAppContext().getString(R.string.worry_about_phone_loss), AntivirusApp.getAppContext().getString(R.string.risk_desc_not_binding));
            AntivirusApp.getAvManager().insertRisk(risk);
        }
        event.markConsumed(true);
        postResult(event);
    }
}
