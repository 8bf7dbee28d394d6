/*
 * Player input contract: begin/end callbacks for left, right, shoot and jump, a mine press, raw
 * key and screen presses, a per-frame update and a ring value.
 */
package com.alrador.game.controller;

public interface IController {
	public void update(float dt);	
	public void OnButtonLeftBegin();
	public void OnButtonLeftEnd();
	public void OnButtonRightBegin();
	public void OnButtonRightEnd();
	public void OnButtonShootBegin();
	public void OnButtonShootEnd();
	public void OnButtonJumpBegin();
	public void OnButtonJumpEnd();
	public void OnButtonMineBegin();
	public void OnKeyPressed(int keyCode, float dt);	
	public void OnScreenPressed(int index, float dt);
	public float getRingValue();
}
