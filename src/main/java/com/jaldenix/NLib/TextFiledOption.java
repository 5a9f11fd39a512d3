/*
 * Holds the values for one keyboard-open request, built by NativeCall.openIMEKeyboard and read in
 * GLSurfaceView's handler; a null text is stored as an empty string so the later append always
 * gets a value.
 */
package com.jaldenix.NLib;

class TextFiledOption 
{
	public TextFiledOption(String str, int max, int len, int option, int type) 
	{
		text		= (str == null ? "" : str);
		maxLine		= max;
		maxLength	= len;
		imeOption	= option;	
		inputType	= type;
	}
	
	public String	text;
	
	public int		maxLine;
	public int		maxLength;
	public int		imeOption;
	public int		inputType;
}
