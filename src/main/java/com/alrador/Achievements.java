/*
 * Keeps integer achievement progress in a static SaveGame store named "Achievements", keyed by id.
 * Reads default to 0, and every write goes through setAchievementValue, which stores a value only
 * when it is higher than the one already stored.
 */
package com.alrador;

import com.alrador.achievements.Achievement;
import com.alrador.savegame.SaveGame;

import java.util.ArrayList;
import java.util.List;

public class Achievements {
	
	private static SaveGame _saveGame_achievements = new SaveGame("Achievements");
	
	public static void Clear(){
		_saveGame_achievements.Clear();
	}
	
	public static int getAchievementValue(String id){
		return _saveGame_achievements.GetSavedIntegerValue(id, 0);
	}
	
	public static void incrementAchievementValue(String id){
		incrementAchievementValue(id, 1);
	}
	
	public static void incrementAchievementValue(String id, int value){
		setAchievementValue(id, getAchievementValue(id)+value);
	}
	
	/**
	 * Values only rise. With 3 stored, setting 5 saves 5, while setting 2 or incrementing by a
	 * negative amount leaves 3 in place.
	 */
	public static void setAchievementValue(String id, int value){
		if(value>_saveGame_achievements.GetSavedIntegerValue(id)){
			_saveGame_achievements.SaveIntegerValue(id, value);
		}
	}
	
	public static void Flush(){
		_saveGame_achievements.Flush();
	}
	
	public static Achievement[] getGlobalAchiements() {
		List<Achievement> globalAchievements = new ArrayList<Achievement>();
		
		
		return globalAchievements.toArray(new Achievement[]{});
	}
	
}
