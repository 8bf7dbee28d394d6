/*
 * Lists the culling kinds AABB and BOX2D_AABB as enum constants.
 */
package com.alrador.entities;

public enum CullingType {

	AABB,
	BOX2D_AABB,
	
}
