package com.alrador.game.astroidlevel;

/**
 * Base of the pooled holo bricks; the pooled subclass keeps the brick's timing and colours.
 */
public class HoloBrick
{
}
