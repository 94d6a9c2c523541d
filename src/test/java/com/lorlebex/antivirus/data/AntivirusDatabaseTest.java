package com.lorlebex.antivirus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntivirusDatabaseTest {

    final AntivirusDatabase db = AntivirusApp.getAvManager();

    private static RiskItem risk(RiskType type, String title) {
        return new RiskItem(type, title, "desc");
    }

    @Test
    public void aResolvedRiskComesBackWhenFoundAgainButAnIgnoredOneStaysIgnored() {
        db.insertRisk(risk(RiskType.Virus, "2"));
        db.resolveRisk(RiskType.Virus);
        assertEquals(ItemState.RESOLVED, db.getRiskList(RiskType.Virus).get(0).getState());
        db.insertRisk(risk(RiskType.Virus, "3"));
        assertEquals(ItemState.ALIVE, db.getRiskList(RiskType.Virus).get(0).getState());

        RiskItem ignored = risk(RiskType.Root, "root");
        ignored.setState(ItemState.IGNORED);
        db.insertRisk(ignored);
        db.insertRisk(risk(RiskType.Root, "again"));
        db.resolveRisk(RiskType.Root);
        RiskItem root = db.getRiskList(RiskType.Root).get(0);
        assertEquals(ItemState.IGNORED, root.getState());
        assertEquals("root", root.getTitle());
    }

    @Test
    public void risksAreListedByTheirTypesLevelAndOneRowAType() {
        db.insertRisk(risk(RiskType.Virus, "1"));
        db.insertRisk(risk(RiskType.Virus, "2"));
        db.insertRisk(risk(RiskType.WIFI, "open"));
        List<RiskItem> levelOne = db.getRisksByLevel(1);
        assertEquals(1, levelOne.size());
        assertEquals("2", levelOne.get(0).getTitle());
        assertEquals(RiskType.WIFI, db.getRisksByLevel(2).get(0).getType());
        db.deleteRisk(RiskType.WIFI);
        assertEquals(1, db.getRiskList(null).size());
    }

    private static ScannedApp app(String pkg, int score, boolean trusted) {
        ScannedApp app = new ScannedApp(pkg, pkg);
        app.setMd5("md5-" + pkg);
        app.setApkPath("/data/app/" + pkg + ".apk");
        app.setScore(score);
        app.setTrusted(trusted);
        return app;
    }

    @Test
    public void dangerousAppsAreTheUntrustedOnesScoredEightOrMore() {
        db.insertApps(Arrays.asList(app("a.virus", 10, false), app("a.trusted", 10, true), app("a.safe", 1, false), app("a.adware", 7, false)));
        List<ScannedApp> dangerous = db.getDangerousApps(8);
        assertEquals(1, dangerous.size());
        assertEquals("a.virus", dangerous.get(0).getPackageName());
        assertEquals("a.adware", db.getRiskScoreSevenApps(7).get(0).getPackageName());

        ScannedApp virus = db.getApp("a.virus");
        virus.setTrusted(true);
        db.updateApp(virus);
        assertTrue(db.getDangerousApps(8).isEmpty());
        db.deleteApp("a.safe");
        assertNull(db.getApp("a.safe"));
    }

    @Test
    public void aTaskKeepsItsStateAndNameUntilDeleted() {
        BaseTask task = new BaseTask();
        task.taskName = "CloudScanTask";
        db.insertTask(task);
        assertEquals(TaskState.NEW, db.getTask("CloudScanTask").state);
        task.state = TaskState.DONE;
        db.updateTask(task);
        assertEquals(TaskState.DONE, db.getTask("CloudScanTask").state);
        db.deleteTask("CloudScanTask");
        assertNull(db.getTask("CloudScanTask"));
    }

    @Test
    public void historyKeepsEachEventWithItsTargetNewestFirstAndForgetsAWithdrawnOne() throws Exception {
        db.recordRiskAction(ProtectionEvent.UninstalledSafeApp, "Notes");
        Thread.sleep(2);
        db.recordRiskAction(ProtectionEvent.BoostedMemory, "12 MB");
        List<ProtectionRecord> history = db.getRiskHistoryBefore(System.currentTimeMillis());
        assertEquals(2, history.size());
        assertEquals(ProtectionEvent.BoostedMemory, history.get(0).getActionCategory());
        assertEquals("Notes", db.getLatestRiskHistory(ProtectionEvent.UninstalledSafeApp).getActionTarget());

        db.deleteRiskHistory(ProtectionEvent.UninstalledSafeApp, "Notes");
        assertNull(db.getLatestRiskHistory(ProtectionEvent.UninstalledSafeApp));
        assertEquals(1, db.getRiskHistoryBefore(System.currentTimeMillis()).size());
    }
}
