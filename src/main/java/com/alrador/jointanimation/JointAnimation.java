package com.alrador.jointanimation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

// -----------------------------------------------------------------------------
/**
 * The <c>JointAnimation</c> class represents a single animation, a set of
 * joint-position key frames, and a frame duration value to determine when
 * to advance from one frame to the next.
 * 
 * Animation can also be looped based on specific configuration settings
 * defined in the <c>PlayMode</c> enumeration.
 * 
 */
public class JointAnimation
{
	// Enumeration Section ------------------------------------------------------
	/**
	 * The <c>PlayMode</c> enumertion defines the possible animation play modes
	 *that can be used internal to an animation object.
	 */
	public enum PlayMode
	{
		/**
		 * Indicates the animation key frames will be played in a normal fashion
		 * starting from the first frame and progressing to the last.
		 */
		NORMAL,
		/**
		 * Indicates the animation key frames will be played in a normal fashion
		 * starting from the last frame and progressing towards the first.
		 */
		REVERSED,
		/**
		 * Indicates the animation key frames will be played in a normal fashion
		 * starting from the first frame and progressing to the last.
		 * When the last frame is reached, the animation will restart
		 * from the first key frame automatically.
		 */
		LOOP,
		/**
		 * Indicates the animation key frames will be played in a normal fashion
		 * starting from the last frame and progressing towards the first.
		 * When the first frame is reached, the animation will restart
		 * from the last key frame automatically.
		 */
		LOOP_REVERSED,
		/**
		 * Indicates the animation key frames will be played in a normal fashion
		 * starting from the first frame and progressing towards the end.
		 * When the last frame is reached, the animation will go back towards
		 * the first frame, and repeat, giving a looping effect to the animation.
		 */
		LOOP_PINGPONG,
		/** Indicates the animation key frames will be played in a random order from 
		 * any available frame in the sequence of frames. */
		LOOP_RANDOM
	}

	// Field Section ------------------------------------------------------------
	private PlayMode playMode = PlayMode.NORMAL;
	/**
	 * After construction or setFrameDuration, animationDuration always equals frame count times
	 * frameDuration. Writing frameDuration directly leaves it stale.
	 */
	public float frameDuration;
	public float animationDuration;
	final JointAtlas.ImageData[] keyFrames;


	// Constructor Section ------------------------------------------------------
	/**
	 * Constructs a new <c>JointAnimation</c> object with the specified frame
		* duration and frame data array.
	 * @param frameDuration The frame duration (amount of time to keep each
	 * frame) in seconds.
		* @param arrayKeyFrames The array of data elements that represent each 
	 * key frame.
	 */
		public JointAnimation(float frameDuration, Array<? extends JointAtlas.ImageData> arrayKeyFrames)
	{
		this.frameDuration = frameDuration;
		// For example, 4 frames at 0.1 s each give 0.4 s.
		this.animationDuration = arrayKeyFrames.size * frameDuration;
		// Copies the frame references, so later changes to the source Array do not alter this
		// animation. The ImageData objects themselves are shared.
		this.keyFrames = new JointAtlas.ImageData[arrayKeyFrames.size];
		for (int i = 0, n = arrayKeyFrames.size; i < n; i++)
		{
			this.keyFrames[i] = arrayKeyFrames.get(i);
		}
		this.playMode = PlayMode.NORMAL;
	}

		/**
		 * Constructs a new <c>JointAnimation</c> object with the specified frame
		 * duration, frame data array and play mode.
		 * 
		 * @param frameDuration
		 *            The frame duration (amount of time to keep each frame) in
		 *            seconds.
		 * @param arrayKeyFrames
		 *            The array of data elements that represent each key frame.
		 * @param playMode
		 *            The initial play mode.
		 */
		public JointAnimation(float frameDuration, Array<? extends JointAtlas.ImageData> arrayKeyFrames, PlayMode playMode)
	{
		this.frameDuration = frameDuration;
		this.animationDuration = arrayKeyFrames.size * frameDuration;
		this.keyFrames = new JointAtlas.ImageData[arrayKeyFrames.size];
		for (int i = 0, n = arrayKeyFrames.size; i < n; i++)
		{
			this.keyFrames[i] = arrayKeyFrames.get(i);
		}
		this.playMode = playMode;
	}
	// Constructor Section ------------------------------------------------------
	/**
	 * Constructs a new <c>JointAnimation</c> object with the specified frame
	 * duration and frame data array.
	 * 
	 * @param frameDuration
	 *            The frame duration (amount of time to keep each frame) in
	 *            seconds.
	 * @param keyFrames
	 *            The array of data elements that represent each key frame.
	 */
	public JointAnimation(float frameDuration, JointAtlas.ImageData... keyFrames)
	{
		this.frameDuration = frameDuration;
		this.animationDuration = keyFrames.length * frameDuration;

		// The varargs array is kept, not copied. A caller that passes an array directly shares it
		// with this animation.
		this.keyFrames = keyFrames;
		this.playMode = PlayMode.NORMAL;
	}
	
	
		// Methods Section ----------------------------------------------------------
		/**
		 * Returns a <c>KeyFrame</c> based on the current animation playing mode per
		 * the specified state time.
		 * 
		 * @param stateTime
		 *            A moment in time relative to the frame rate and total frame
		 *            count, such that <c>stateTime / frameDuration = frameNumber</c>
		 * @param looping
		 *            If true, the animation will loop, if false, it will not loop.
		 * @return The key frame instance.
		 */
		public JointAtlas.ImageData getKeyFrame(float stateTime, boolean looping)
	{
		// we set the play mode by overriding the previous mode based on looping
		// parameter value
			JointAnimation.PlayMode oldPlayMode = playMode;
			// Looping turns NORMAL into LOOP and REVERSED into LOOP_REVERSED; other modes stay as
			// they are.
			JointAnimation.PlayMode newPlayMode = oldPlayMode;
		if (looping && (oldPlayMode == PlayMode.NORMAL || oldPlayMode == PlayMode.REVERSED))
		{
			if (oldPlayMode == PlayMode.NORMAL)
				newPlayMode = PlayMode.LOOP;
			else
				newPlayMode = PlayMode.LOOP_REVERSED;
		}
		else if (!looping && !(oldPlayMode == PlayMode.NORMAL || oldPlayMode == PlayMode.REVERSED))
		{
			// Not looping turns LOOP_REVERSED into REVERSED, and every other looping mode,
			// including LOOP_PINGPONG and LOOP_RANDOM, into NORMAL.
			if (oldPlayMode == PlayMode.LOOP_REVERSED)
				newPlayMode = PlayMode.REVERSED;
			else
				newPlayMode = PlayMode.NORMAL;
		}
		playMode = newPlayMode;
			// The override lasts only for this lookup. The stored mode is put back before
			// returning, so getPlayMode never reports it.
			JointAtlas.ImageData keyFrame = getKeyFrame(stateTime);
		// now we restore the old play mode
		playMode = oldPlayMode;

		return keyFrame;
	}

	/**
	 * Returns a <c>KeyFrame</c> based on the current animation playing mode on
	 * the specified state time.
	 * 
	 * @param stateTime
	 *            A moment in time relative to the frame rate and total frame
	 *            count, such that <c>stateTime / frameDuration = frameNumber</c>
	 * @return The key frame instance.
	 */
		public JointAtlas.ImageData getKeyFrame(float stateTime)
	{
		int frameNumber = getKeyFrameIndex(stateTime);
		return keyFrames[frameNumber];
	}

	/**
	 * Returns key frame number based on the specified state time.
	 * 
	 * @param stateTime
	 *            A moment in time relative to the frame rate and total frame
	 *            count, such that <c>stateTime / frameDuration = frameNumber</c>
	 * @return The appropriate key frame index for the given state time and
	 *         animation playing mode.
	 */
	public int getKeyFrameIndex(float stateTime)
	{
		// A single frame skips the arithmetic. With one frame the ping-pong period 2*1-2 would be
		// zero, and the modulo would throw.
		if (keyFrames.length == 1)
			return 0;

		// The cast truncates toward zero: stateTime 0.25 with frameDuration 0.1 gives frame 2.
		int frameNumber = (int) (stateTime / frameDuration);
		switch (playMode)
		{
		case NORMAL:
			// Holds on the last frame: with 4 frames, frame 7 gives 3.
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
			break;

		case LOOP:
			// With 4 frames, frame 6 gives 2.
			frameNumber = frameNumber % keyFrames.length;
			break;

		case LOOP_PINGPONG:
			// The cycle is 2n-2 long, so the end frames are not repeated. With 4 frames the
			// indices run 0,1,2,3,2,1 and then start over.
			frameNumber = frameNumber % ((keyFrames.length * 2) - 2);
			if (frameNumber >= keyFrames.length)
				frameNumber = keyFrames.length - 2 - (frameNumber - keyFrames.length);
			break;

		case LOOP_RANDOM:
			// MathUtils.random(int) includes both ends, so any index from 0 to n-1 can come back.
			// stateTime is ignored, and repeated calls at the same time can differ.
			frameNumber = MathUtils.random(keyFrames.length - 1);
			break;

		case REVERSED:
			// Clamps at the first frame: with 4 frames, frame 0 gives 3 and frame 5 gives 0.
			frameNumber = Math.max(keyFrames.length - frameNumber - 1, 0);
			break;

		case LOOP_REVERSED:
			frameNumber = frameNumber % keyFrames.length;
			// With 4 frames, frame 5 wraps to 1 and then maps to 2.
			frameNumber = keyFrames.length - frameNumber - 1;

			break;

		default:
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
			break;
		}

		return frameNumber;
	}

	/**
	 * Returns the set of key frames associated with this animation instance.
	 *
	 * @return The array of key frames in this animation instance.
	 */
		public JointAtlas.ImageData[] getKeyFrames()
	{
		// Returns the backing array itself, so writes to it change this animation.
		return keyFrames;
	}

	/**
	 * Returns the current play mode associated with this animation instance.
	 *
	 * @return The current PlayMode enumeration value.
	 */
	public PlayMode getPlayMode()
	{
		return playMode;
	}

	/**
	 * Sets the current play mode associated with this animation instance.
	 *
	 * @param playMode
	 *            The new PlayMode to set for this animation.
	 */
	public void setPlayMode(PlayMode playMode)
	{
		this.playMode = playMode;
	}

	/**
	 * Returns true if the specified state time is equal to or greater than
	 * the total animation time; in other words, if the animation will loop
	 * at the specified stateTime.
	 * 
	 * @param stateTime
	 *            A moment in time relative to the frame rate and total frame
	 *            count, such that <c>stateTime / frameDuration = frameNumber</c>
	 * @return True if the animation total frame count and timing will loop at
	 *         the specified state time, false otherwise.
	 */
	public boolean isAnimationFinished(float stateTime)
	{
		// Uses the same truncation as getKeyFrameIndex and ignores the play mode. With 4 frames of
		// 0.1 s, this is true from frame 4 onward, that is, once stateTime reaches 0.4.
		int frameNumber = (int) (stateTime / frameDuration);
		return keyFrames.length - 1 < frameNumber;
	}

	/**
	 * Sets the duration of each key frame in the animation.
	 * 
	 * @param frameDuration
	 *            The frame duration to assign the animation.
	 */
	public void setFrameDuration(float frameDuration)
	{
		this.frameDuration = frameDuration;
		// Recomputes animationDuration so it stays equal to frame count times frameDuration.
		this.animationDuration = keyFrames.length * frameDuration;
	}
}
