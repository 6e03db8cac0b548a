package com.belromex.dirdialog;

public class DirDialogException extends Exception
{
	/**
	 * Constructor
	 * @param message Error message
	 */
	public DirDialogException(String message)
	{
		super(message);
	}
}
