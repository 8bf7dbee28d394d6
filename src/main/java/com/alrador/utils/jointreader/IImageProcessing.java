/*
 * Callback that receives one pixel's position, 0–255 channels and image size.
 */
package com.alrador.utils.jointreader;

public interface IImageProcessing
{
	void process(int y, int x, int r, int g, int b, int a, int w, int h);
}
