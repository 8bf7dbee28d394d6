package com.alrador;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.assets.Assets;
import com.alrador.screens.App;
import com.alrador.screens.TitleScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test helper: starts AndroidLauncher under Robolectric, fires the GL surface callbacks so the game
 * runs on the GL thread at 480x800, waits for the title screen, and runs code and input on the GL thread.
 */
final class LauncherRun {
	final ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
	final AndroidLauncher launcher = controller.get();
	final AlraDor game = (AlraDor) launcher.getApplicationListener();
	private static final File ASSETS = assetsApk();

	private static File assetsApk() {
		Path root = Paths.get("src/main/assets");
		File apk = new File("target/test-assets.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk)); Stream<Path> files = Files.walk(root)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// stored, not compressed, as an APK keeps them: Android opens sounds as file descriptors
				byte[] bytes = Files.readAllBytes(file);
				ZipEntry entry = new ZipEntry("assets/" + root.relativize(file).toString().replace('\\', '/'));
				CRC32 crc = new CRC32();
				crc.update(bytes);
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(bytes.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(bytes);
			}
		} catch (IOException e) { throw new UncheckedIOException(e); }
		return apk;
	}

	LauncherRun() {
		// Robolectric serves an app's assets only from an APK: the game's assets go in as one
		launcher.getAssets().addAssetPath(ASSETS.getAbsolutePath());
		ViewGroup adLayout = (ViewGroup) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(adLayout.getChildAt(0))).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
		until(() -> game.getScreen() instanceof TitleScreen);
	}

	/** Runs the code on the GL thread between two frames and waits for it. */
	<T> T call(Callable<T> code) {
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try { result[0] = code.call(); } catch (Throwable t) { result[1] = t; }
			done.countDown();
		});
		try {
			if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("GL thread did not run the code");
		} catch (InterruptedException e) { throw new AssertionError(e); }
		if (result[1] instanceof RuntimeException) throw (RuntimeException) result[1];
		if (result[1] != null) throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked") T value = (T) result[0];
		return value;
	}

	void run(Runnable code) {
		call(() -> { code.run(); return null; });
	}

	/** Lets frames and UI-thread posts run until the condition, checked on the GL thread, holds; fails after 20 s. */
	void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!call(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
			ui();
		}
		ui();
	}

	/** Runs what the game posted to the UI thread. */
	void ui() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	App app() {
		return (App) game.getScreen();
	}

	/** Starts a game from the title screen with a tap on its top half, and waits for the level to load. */
	App play() {
		tap(240, 200);
		until(() -> game.getScreen() instanceof App && app().getLevel().isLoaded());
		return app();
	}

	/** Leaves the game for the title screen, as the accepted "Back?" panel does. */
	void back() {
		run(() -> app().triggerBack());
		until(() -> game.getScreen() instanceof TitleScreen);
	}

	/** A touch down and up at screen pixels, handed to the game's input processor on the GL thread. */
	void tap(int x, int y) {
		run(() -> {
			Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
			Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
		});
	}

	/** Taps the middle of the actor where the player sees it. */
	void tap(Actor actor) {
		Vector2 at = call(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		tap((int) at.x, (int) at.y);
	}

	void close() {
		run(() -> Assets.GetInstance().dispose());
		launcher.finish();
		controller.pause().stop().destroy();
	}
}
