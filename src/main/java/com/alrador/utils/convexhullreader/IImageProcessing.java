/*
 * Callbacks for an image scan: begin once, process each pixel, end once.
 */
package com.alrador.utils.convexhullreader;

public interface IImageProcessing 
{
	public void begin(int width, int height);
	public void end(int width, int height);
	public void process(int y, int x, int r, int g, int b, int a, int width, int height);
}
