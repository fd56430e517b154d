/*
 * Builds the game's sprites, view, sound host and engine from three static collaborators: a
 * renderer, a sound host provider and a level loader. Each must be installed through its setter
 * before the methods that use it run, because those methods dereference the fields directly. Each
 * sprite factory fills position, size, transform and frame data arrays, passes those same array
 * objects to the renderer's createMesh, then wires Animation states by target, next and duration.
 * It then picks a starting stage and calls saveState. Sound slots 0 to 6 are loaded before the
 * host is started.
 */
package com.drarinix.games.respawn.engine;

import android.app.Activity;
import android.view.View;

import com.drarinix.games.respawn.R;
import com.drarinix.games.respawn.api.GameHost;
import com.drarinix.games.respawn.api.HostProvider;
import com.drarinix.games.respawn.api.LevelLoader;
import com.drarinix.games.respawn.api.Renderer;

import java.io.File;

public class SceneFactory {
	/**
	 * Frame n of the countdown mesh is the drawable gfx_n, for n from 0 to 9.
	 */
	static final int[] digitFrames = new int[] {
	        R.drawable.gfx_0,
	        R.drawable.gfx_1,
	        R.drawable.gfx_2,
	        R.drawable.gfx_3,
	        R.drawable.gfx_4,
	        R.drawable.gfx_5,
	        R.drawable.gfx_6,
	        R.drawable.gfx_7,
	        R.drawable.gfx_8,
	        R.drawable.gfx_9
	};
	    
	/**
	 * createSquare indexes this by colour, so colour must be 0 to 3. Any other value throws
	 * ArrayIndexOutOfBoundsException before a mesh is created.
	 */
	static final int[] squareFrames = new int[] {
	        R.drawable.gfx_square_orange,
	        R.drawable.gfx_square_blue,
	        R.drawable.gfx_square_pink,
	        R.drawable.gfx_square_green
	};
	
	/**
	 * Null until setRenderer runs, so createGameView and every sprite factory throw
	 * NullPointerException if called earlier.
	 */
	static Renderer renderer;
	static HostProvider sounds;
	static LevelLoader levelLoader;
	
	/**
	 * Delegates to the installed loader, which is given target to fill. The returned int is
	 * whatever the loader reports.
	 */
	public static int loadLevel(int levelNumber, byte[][] target) {
		return levelLoader.loadLevel(levelNumber, target);
	}
	
	public static View createGameView(Activity activity) {
		// Passes the application context rather than the activity itself.
		return renderer.createView(activity.getApplicationContext());
	}
	
	public static GameHost createSounds() {
		GameHost soundHost = sounds.getHost(7);
		// Slots 1 and 2 are both loaded with spawn.ogg, so either index plays the same sound.
		soundHost.loadSound(0, "sounds" + File.separator + "select.ogg");
		soundHost.loadSound(1, "sounds" + File.separator + "spawn.ogg");
		soundHost.loadSound(2, "sounds" + File.separator + "spawn.ogg");
		soundHost.loadSound(3, "sounds" + File.separator + "gameover.ogg");
		soundHost.loadSound(4, "sounds" + File.separator + "success.ogg");	
		soundHost.loadSound(5, "sounds" + File.separator + "start.ogg");
		soundHost.loadSound(6, "sounds" + File.separator + "completed.ogg");
		// Called only after all seven slots are loaded, so the host starts with every sound
		// registered.
		soundHost.start();
		return soundHost;
	}
	
	public static GameEngine createGameEngine(View gameView, GameHost gameHost) {
		return new GameEngine(gameView, gameHost);
	}
	
	public static final Sprite createBackground(float atX, float atY) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 1, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		// Single-frame mesh built from the same position, size, transform and frame data arrays
		// stored on the sprite.
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { R.drawable.gfx_back }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation pause = new Pause();
		pause.target = result;
		// The background only ever holds a pause stage and has no states array.
		result.stage = pause;
		return result;
	}
	
	public static final Sprite createCountdown(float atX, float atY, int duration) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 0.75f, 0, 0.75f };
		result.frameData = new int[] { 0, 1 };
		
		result.mesh = renderer.createMesh(result.position, result.size, digitFrames, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation pause = new Pause();
		Animation scaleUp = new ScaleUp(0.75f);
		Animation dim = new Dim();
		Animation shrinkOut = new ShrinkOut();
		Animation cycle = new Cycle();
		
		// Five states. pause is listed but is not linked from any next field, and the sprite
		// starts at scaleUp.
		result.states = new Animation[] { pause, scaleUp, dim, shrinkOut, cycle };
		
		pause.target = result;
		scaleUp.target = result;
		scaleUp.next = dim;
		scaleUp.duration = 15;
		dim.target = result;
		dim.next = shrinkOut;
		// Sets dim so that the whole pass lasts duration ticks. For example, duration 60 gives 15
		// + 30 + 15 across scaleUp, dim and shrinkOut. A duration below 30 makes this value
		// negative.
		dim.duration = duration - 30;
		shrinkOut.target = result;
		shrinkOut.next = cycle;
		shrinkOut.duration = 15;
		cycle.target = result;
		// cycle has zero duration and leads back to scaleUp, closing the loop. The countdown
		// therefore repeats scaleUp, dim, shrinkOut and cycle with no exit in these links.
		cycle.next = scaleUp;
		cycle.duration = 0;
		
		result.stage = scaleUp;
		
		// Runs after every link and the starting stage are set, so the saved state includes them.
		result.saveState();
		return result;
	}
	
	public static final Sprite createSquare(float atX, float atY, int colour, int index) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 512, 512 };
		result.transform = new float[] { 0.5f, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { squareFrames[colour] }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		// Shared by spawning, spawned and wrongColour. blank, collecting and collected use 20
		// instead.
		final int duration = 50;
		Animation normal = new Pause();
		Animation spawning = new Pulse();
		Animation blank = new FadeOut();
		Animation spawned = new EaseIn();
		// collecting and collected run LerpReverse with opposite argument pairs, 1.0 to 0.5 and
		// 0.5 to 1.0.
		Animation collecting = new LerpReverse(1.0f, 0.5f);
		Animation collected = new LerpReverse(0.5f, 1.0f);
		Animation wrongColour = new Pulse();
		
		result.states = new Animation[] { normal, spawning, blank, spawned, collecting, collected, wrongColour };

		normal.target = result;
		spawning.target = result;
		spawning.next = normal;
		spawning.duration = duration;
		blank.target = result;
		blank.next = normal;
		blank.duration = 20;
		spawned.target = result;
		spawned.next = normal;
		spawned.duration = duration;
		// The square starts at normal, which has no next field set here.
		result.stage = normal;
		collecting.target = result;
		collecting.next = normal;
		collecting.duration = 20;
		collected.target = result;
		collected.duration = 20;
		collected.next = normal;
		wrongColour.target = result;
		// wrongColour chains into collecting, which then returns to normal, so a wrong-colour
		// pulse takes 50 + 20 ticks before settling. collected returns straight to normal.
		wrongColour.next = collecting;
		wrongColour.duration = duration;
		
		result.saveState();
		return result;
	}
	
	public static void setRenderer(Renderer renderer) {
		SceneFactory.renderer = renderer;
	}
	
	public static void setLevelLoader(LevelLoader levelLoader) {
		SceneFactory.levelLoader = levelLoader;
	}
	
	public static void setSounds(HostProvider sounds) {
		SceneFactory.sounds = sounds;
	}

	public static int getLevelCount() {
		return levelLoader.getLevelCount();
	}
	
	public static final Sprite createRespawnScreen(float atX, float atY) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 1, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { R.drawable.gfx_respawn }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation pause = new Pause();
		// Same two-state layout as the tutorial and level select screens: a resting pause, and a
		// hide of 30 ticks that returns to it.
		Animation hide = new Hide();
		
		result.states = new Animation[] { pause, hide };
		
		pause.target = result;
		result.stage = pause;
		hide.target = result;
		hide.next = pause;
		hide.duration = 30;
		
		result.saveState();
		return result;
	}
	
	public static final Sprite createTutorialScreen(float atX, float atY) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 1, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { R.drawable.gfx_tutorial }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation pause = new Pause();
		Animation hide = new Hide();
		
		result.states = new Animation[] { pause, hide };
		
		pause.target = result;
		result.stage = pause;
		hide.target = result;
		hide.next = pause;
		hide.duration = 30;
		
		result.saveState();
		return result;
	}
	
	public static final Sprite createLevelSelect(float atX, float atY) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 1, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { R.drawable.gfx_level_select }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation pause = new Pause();
		Animation hide = new Hide();
		
		result.states = new Animation[] { pause, hide };
		
		pause.target = result;
		result.stage = pause;
		hide.target = result;
		hide.next = pause;
		hide.duration = 30;
		
		result.saveState();
		return result;
	}
	
	public static final Sprite createCompletedScreen(float atX, float atY) {
		Sprite result = new Sprite();
		result.position = new float[] { atX, atY };
		result.size = new float[] { 1024, 1024 };
		result.transform = new float[] { 1, 0, 1 };
		result.frameData = new int[] { 0, 1 };
		
		// Two frames, gfx_between then gfx_completed. The mesh itself decides which is shown
		// through frameData.
		result.mesh = renderer.createMesh(result.position, result.size, new int[] { R.drawable.gfx_between, R.drawable.gfx_completed }, new float[] { 1.0f, 1.0f }, result.transform, result.frameData);
		
		Animation animation0 = new Pause();
		animation0.target = result;
		result.stage = animation0;
		// LerpTween and Spin each run for 60 ticks and then fall back to animation0. Neither is
		// the starting stage, so both only run if other code switches the stage.
		Animation animation1 = new LerpTween(0.0f, 1.0f);
		animation1.target = result;
		animation1.next = animation0;
		animation1.duration = 60;
		Animation animation2 = new Spin(24.0f);
		animation2.target = result;
		animation2.next = animation0;
		animation2.duration = 60;
		
		// Built after the links are wired. Index 0 is the resting pause and indexes 1 and 2 are
		// the two 60-tick animations.
		result.states = new Animation[] { animation0, animation1, animation2 };
		
		// Captures the initial pause stage together with the wired states.
		result.saveState();
		return result;
	}
}
