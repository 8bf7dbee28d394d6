/*
 * Platform hook with direct Save and Open calls and dialog-based variants, all exchanging content
 * as strings.
 */
package com.alrador;

public interface IDialogExecutor {
	
    public void Save(String dateiname, String inhalt);

    public String Open(String dateiname);
    
    public void SaveDialog(String inhalt);
    
    public String OpenFileDialog();
    
}
