/*
 * Runs the game inside AndroidLauncher through LauncherRun and checks how sign-in choices are
 * asked and saved in the wedge preferences, and that game events, panel buttons and retries reach
 * the GpgsClient and the ads log.
 */
package com.alrador;

import static org.junit.Assert.*;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.gui.GameWorksStartPanel;
import com.alrador.levels.GameLevel;
import com.alrador.screens.App;
import com.alrador.ui.Button;

import de.golfgl.gdxgamesvcs.GpgsClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Sign-in, achievements, leaderboards and ads, with the game running inside AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

	private LauncherRun _run;

	@After
	public void close() {
		// Tests that build the activity themselves leave _run null.
		if (_run != null) _run.close();
	}

	private SharedPreferences wedge() {
		return _run.launcher.getSharedPreferences("wedge", Context.MODE_PRIVATE);
	}

	/** A save whose first-start prompt was already answered. */
	private void promptSeen() {
		wedge().edit().putBoolean(App.FIRST_START, true).commit();
	}

	private GameWorksStartPanel prompt(App app) {
		return _run.call(() -> app.getHud().GetGameWorksStartPanel());
	}

	/** The buttons inside the group, in drawing order. */
	private List<Button> buttons(Group group) {
		// Breadth first: open is a queue of groups, each group's buttons are taken in child order,
		// and nested groups are searched after every group queued before them.
		return _run.call(() -> {
			List<Button> found = new ArrayList<Button>();
			List<Group> open = new ArrayList<Group>();
			open.add(group);
			while (!open.isEmpty())
				for (Actor actor : open.remove(0).getChildren()) {
					if (actor instanceof Button) found.add((Button) actor);
					else if (actor instanceof Group) open.add((Group) actor);
				}
			return found;
		});
	}

	/**
	 * Messages logged under the Ads tag, in log order, which the banner and interstitial checks
	 * read.
	 */
	private List<String> ads() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) messages.add(item.msg);
		return messages;
	}

	@Test
	public void theFirstLoadAsksOnceYesSignsInNoSignsOutAndTheChoiceIsSaved() {
		_run = new LauncherRun();
		GpgsClient gs = _run.launcher._gsClient;
		assertFalse(gs.isSessionActive());
		App app = _run.play();
		// Accepting the prompt starts a session and removes the prompt.
		_run.tap(prompt(app).getAcceptButton());
		assertNull(prompt(app));
		assertTrue(gs.isSessionActive());
		_run.back();
		// The saved answer is read after leaving the game.
		assertTrue(wedge().getBoolean(App.GAMEWORKS_ACTIVATED, false));
		assertNull(prompt(_run.play()));

		// another save on the same device: asked again, and no signs out
		_run.back();
		// Clearing the wedge preferences drops FIRST_START, so the next game asks again.
		wedge().edit().clear().commit();
		app = _run.play();
		_run.tap(prompt(app).getDeniedButton());
		assertNull(prompt(app));
		// Denying ends the session that the earlier yes started.
		assertFalse(gs.isSessionActive());
		_run.back();
		assertFalse(wedge().getBoolean(App.GAMEWORKS_ACTIVATED, true));
		assertNull(prompt(_run.play()));
		// A saved no keeps the player signed out on later loads.
		assertFalse(gs.isSessionActive());
	}

	@Test
	public void aSavedYesSignsInByItselfOnEachLoad() {
		_run = new LauncherRun();
		wedge().edit().putBoolean(App.FIRST_START, true).putBoolean(App.GAMEWORKS_ACTIVATED, true).commit();
		GpgsClient gs = _run.launcher._gsClient;
		assertFalse(gs.isSessionActive());
		_run.play();
		assertTrue(gs.isSessionActive());

		// After logging off, the saved yes signs the player in again on the next load.
		gs.logOff();
		_run.back();
		_run.play();
		assertTrue(gs.isSessionActive());
	}

	@Test
	public void theGameWorksPanelSignsInAndOutAndOpensTheBoardsWhenSignedIn() throws Throwable {
		_run = new LauncherRun();
		// The spy is stored back into the launcher so that the game calls it and verify sees those
		// calls.
		GpgsClient gs = _run.launcher._gsClient = spy(_run.launcher._gsClient);
		promptSeen();
		App app = _run.play();
		// The first button in the level is taken as the one that opens the GameWorks panel.
		Button gameWorks = buttons(app.getLevel()).get(0);

		_run.tap(gameWorks);
		// accept, deny, leaderboard, achievements, close
		List<Button> panel = buttons(app.getHud().GetGameWorksPanel());
		// The leaderboard and achievement buttons stay hidden while signed out.
		assertFalse(panel.get(2).isVisible());
		assertFalse(panel.get(3).isVisible());
		_run.tap(panel.get(0));
		assertTrue(gs.isSessionActive());
		assertNull(app.getHud().GetGameWorksPanel());

		_run.tap(gameWorks);
		panel = buttons(app.getHud().GetGameWorksPanel());
		_run.tap(panel.get(2));
		verify(gs).showLeaderboards("YOUR_LEADERBOARD_ID");
		_run.tap(panel.get(3));
		verify(gs).showAchievements();
		// Deny here signs out and closes the panel.
		_run.tap(panel.get(1));
		assertFalse(gs.isSessionActive());
		assertNull(app.getHud().GetGameWorksPanel());
	}

	@Test
	public void theLevelsAchievementAndLeaderboardEventsReachTheGameService() {
		_run = new LauncherRun();
		GpgsClient gs = _run.launcher._gsClient = spy(_run.launcher._gsClient);
		promptSeen();
		GameLevel level = (GameLevel) _run.play().getLevel();
		_run.run(() -> {
			level.triggerAchievementUnlock("ACHIEVEMENT_UNLOCK_4");
			level.triggerAchievementIncrement("ACHIEVEMENT_INCREMENT_4");
			level.triggerLeaderboardScore("LEADERBOARD_SCORE", 36);
		});
		verify(gs).unlockAchievement("ACHIEVEMENT_UNLOCK_4");
		// An increment reaches the service as a step of 1, with 100f as the last argument.
		verify(gs).incrementAchievement("ACHIEVEMENT_INCREMENT_4", 1, 100f);
		// The score is submitted with a null tag.
		verify(gs).submitToLeaderboard("LEADERBOARD_SCORE", 36, null);
	}

	@Test
	public void everySecondRetryShowsAnInterstitial() {
		_run = new LauncherRun();
		promptSeen();
		App app = _run.play();
		List<Integer> shown = new ArrayList<Integer>();
		for (int retry = 1; retry <= 4; retry++) {
			_run.run(() -> app.getHud().notifyRetry());
			_run.ui();
			shown.add(Collections.frequency(ads(), "interstitial shown"));
		}
		// Counts taken after retries 1 to 4: an interstitial is shown on the second and the
		// fourth.
		assertEquals("[0, 1, 1, 2]", shown.toString());
	}

	@Test
	public void theBannerShowsDuringAGameAndHidesOnTheTitle() {
		_run = new LauncherRun();
		promptSeen();
		// Same path as the launcher layout: the content view's first child, then its child at
		// index 1.
		View banner = ((ViewGroup) ((ViewGroup) _run.launcher.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		_run.play();
		assertEquals(View.VISIBLE, banner.getVisibility());
		_run.back();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void pauseAndResumeReachTheBanner() {
		// Built without LauncherRun, so _run stays null and close does nothing.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		controller.pause();
		controller.resume();
		List<String> lifecycle = ads();
		lifecycle.removeIf(message -> !message.matches("banner (paused|resumed)"));
		// The first resume comes from setup, followed by the pause and resume above.
		assertEquals("[banner resumed, banner paused, banner resumed]", lifecycle.toString());
		controller.pause().stop().destroy();
	}
}
