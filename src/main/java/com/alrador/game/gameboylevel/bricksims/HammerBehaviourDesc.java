/*
 * Settings copied into hammer behaviours: speeds, travel length and wait times.
 */
package com.alrador.game.gameboylevel.bricksims;

public class HammerBehaviourDesc{
	public float _speedUp = 120;
	public float _speedDown = 50;
	public float _length = 30;
	public float _waitTimeUp = 4;
	public float _waitTimeDown = 1;
}
