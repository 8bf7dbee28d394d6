/*
 * Converts between vector arrays, flat float coordinate arrays and paths, and shuffles arrays in
 * place. Both convertVertices methods use the interleaved layout x0,y0,x1,y1, so one undoes the
 * other.
 */
package com.alrador.utils;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.alrador.pathes.LinearPath;

import java.util.Random;

public class ArrayConvert {
	
	/**
	 * Each vector fills two consecutive slots, so three vectors give six floats.
	 */
	public static float[] convertVertices(Vector2[] list) {
		float[] result = new float[list.length*2];
		
		int offset = 0;
		
		for (int i=0;i<list.length;i++) {
			result[offset+0] = list[i].x;
			result[offset+1] = list[i].y;
			offset += 2;
		}
		
		return result;
	}
	
	/**
	 * Returns null for fewer than two floats or an odd count, since a last value would have no
	 * partner.
	 */
	public static Vector2[] convertVertices(float[] list) {

		if (list.length < 2)
			return null;
		
		if ((list.length % 2) != 0)
			return null;
		
		Vector2 result[] = new Vector2[list.length/2];
		
		// i walks the y slots and i/2 is the pair index: i=1 fills result[0] and i=3 fills
		// result[1].
		for (int i=1;i<list.length;i+=2) {
			float x = list[i-1];
			float y = list[i];
			
			result[i/2] = new Vector2(x,y);
		}
		
		return result;
	}
	
	public enum PathMode { LinearPath, CatmullRomSpline } 
	
	
	
	/**
	 * Path steps are copied in order; a pathMode matching neither branch, such as null, returns
	 * null.
	 */
	public static Path<Vector2> convertPath(org.newdawn.slick.util.pathfinding.Path pathFinding, PathMode pathMode) {
		Path<Vector2> result = null;
		
		int pathLength = pathFinding.getLength();
		Vector2 vectorList[] = new Vector2[pathLength];
		
		for (int i=0;i<pathLength;i++) {
			Vector2 v = new Vector2(pathFinding.getX(i),pathFinding.getY(i));
			vectorList[i] = v;
		}

		if (pathMode == PathMode.LinearPath) {
			result = new LinearPath<Vector2>(vectorList, false);
		} else 	if (pathMode == PathMode.CatmullRomSpline){
			result = new CatmullRomSpline<Vector2>(vectorList, false);
		}
		
		
		return result;
	}


	private static Random random =  null;
	
	/**
	 * T[] items = new T[]{};
	 * ArrayConvert.shuffle(items);
	 */
    public static<T> void shuffle(T[] items) {
		if (random == null)
			random = new Random();
   	 	
   	 	// Fisher-Yates: going down from the end, slot i-1 swaps with a random slot in 0..i-1, so
   	 	// three items give swaps at i=3 and i=2; lengths 0 and 1 stay untouched.
   	 	for(int i=items.length; i > 1; i--) 
   	 		swap(items, i - 1, random.nextInt(i));
   	 
    }
    
    private static<T> void swap(T[] arr, int i, int j) {
    	T tmp = arr[i];
    	arr[i] = arr[j];
    	arr[j] = tmp;
    }
    
    
    /** Converts the vector2[] to Vector3[]. Z is simply set to 0 */
    public static Vector3[] toVector3Array(Vector2[] v2Array) {
    	Vector3[] result = new Vector3[v2Array.length];
    	
    	for (int i=0;i<result.length;i++) {
    		result[i] = new Vector3(v2Array[i].x,v2Array[i].y,0f);
    	}
    	
    	return result;
    }
	
}
