/*
 * Callbacks from HorizontalSlidingPanel, each given a 0-based section index.
 */
package com.alrador.ui;

public interface ISlidingPanelListener {
	public void OnSectionChanged(int sectionIndex);
	public void OnSectionFits(int sectionIndex);
	public void OnSectionFitsChanged(int sectionIndex);
}
