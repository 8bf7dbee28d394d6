/*
 * Constant identifier strings: twenty achievement ids, ten named FIRST_n and ten named as a pair
 * of numbers joined by x, plus one leaderboard id. The values are opaque keys, so they are to be
 * referenced only through these constants.
 */
package com.alrador;

public class Quests {

	public final static String ACHIEVEMENT_FIRST_1024 = "CgkIgbazrOsMEAIQCA";
	public final static String ACHIEVEMENT_FIRST_256 = "CgkIgbazrOsMEAIQBg";
	public final static String ACHIEVEMENT_FIRST_512 = "CgkIgbazrOsMEAIQBw";
	public final static String ACHIEVEMENT_FIRST_128 = "CgkIgbazrOsMEAIQBQ";
	public final static String ACHIEVEMENT_FIRST_2048 = "CgkIgbazrOsMEAIQCQ";
	public final static String ACHIEVEMENT_FIRST_16 = "CgkIgbazrOsMEAIQAg";
	public final static String ACHIEVEMENT_FIRST_32 = "CgkIgbazrOsMEAIQAw";
	public final static String ACHIEVEMENT_FIRST_64 = "CgkIgbazrOsMEAIQBA";
	public final static String ACHIEVEMENT_FIRST_4 = "CgkIgbazrOsMEAIQAA";
	public final static String ACHIEVEMENT_FIRST_8 = "CgkIgbazrOsMEAIQAQ";
	/**
	 * Declaration order does not follow the numbers in the names; for example FIRST_1024 comes
	 * before FIRST_256, so look constants up by name.
	 */
	public final static String ACHIEVEMENT_2x1024 = "CgkIgbazrOsMEAIQEg";
	public final static String ACHIEVEMENT_4x512 = "CgkIgbazrOsMEAIQEQ";
	public final static String ACHIEVEMENT_8x256 = "CgkIgbazrOsMEAIQEA";
	public final static String ACHIEVEMENT_16x128 = "CgkIgbazrOsMEAIQDw";
	public final static String ACHIEVEMENT_32x64 = "CgkIgbazrOsMEAIQDg";
	public final static String ACHIEVEMENT_512x4 = "CgkIgbazrOsMEAIQCg";
	public final static String ACHIEVEMENT_256x8 = "CgkIgbazrOsMEAIQCw";
	public final static String ACHIEVEMENT_128x16 = "CgkIgbazrOsMEAIQDA";
	public final static String ACHIEVEMENT_64x32 = "CgkIgbazrOsMEAIQDQ";
	public final static String ACHIEVEMENT_2x2048 = "CgkIgbazrOsMEAIQEw";
	public final static String LEADERBOARD_CLASSIC = "CgkIgbazrOsMEAIQFA";

}
