/*
 * Callback that receives the id of a button released inside its bounds.
 */
package com.ixvator.pockettiger.Button;

public interface IButtonInterface {
	public void ButtonClickNotification(int aId);
	
}
